/*
 * Collects bank card details for the logged-in doctor and posts them to the bank-card endpoint. A
 * button click runs isCheck, which copies every field into the String members and stops at the
 * first empty one with a toast. Only when all five fields are filled does initData post those
 * members with tag 1. On a success code the server's message is shown and the screen closes.
 * Otherwise the message is shown and the form stays open for another try.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.MyIncomeInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;

/**
 * Description：添加我的银行卡
 */
public class IncomeAddBankActivity extends BaseAc implements View.OnClickListener {
    private CommonBaseTitle common_title;
    TextView tv_next;
    EditText mycardText, et_carnumber_from, et_province, et_city, nameEditText;
    HttpUtils httpUtils;
    /**
     * Snapshot of the form taken by isCheck; initData reads these members, so it must run after a
     * successful isCheck.
     */
    String carnumber, carnumber_from, province, city, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_addbank);
        common_title = (CommonBaseTitle) findViewById(R.id.common_title);
        common_title.setTitle("绑定银行卡");
        tv_next = (TextView) findViewById(R.id.tv_nextbtn);
        tv_next.setOnClickListener(this);
        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_carnumber_from = (EditText)findViewById(R.id.et_carnumber_from);
        mycardText = (EditText) findViewById(R.id.et_carnumber);
        nameEditText = (EditText)findViewById(R.id.my_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nextbtn:
                if(isCheck()){
                    initData();
                }
                break;
        }
    }

    private boolean isCheck() {
        boolean b = false;
        carnumber = mycardText.getText().toString();
        name = nameEditText.getText().toString();
        carnumber_from = et_carnumber_from.getText().toString();
        province = et_province.getText().toString();
        city = et_city.getText().toString();
        // Checks in the order holder name, card number, bank, province, city, so only the first
        // missing field is reported; whitespace-only input counts as filled.
        if (name.equals("")) {
            ShowToast.Short(mContext, "请输入持卡人");
        }else if(carnumber.equals("")){
            ShowToast.Short(mContext, "请输入卡号");
        }else if(carnumber_from.equals("")){
            ShowToast.Short(mContext, "请输入开户行");
        }else if(province.equals("")){
            ShowToast.Short(mContext, "请输入省份");
        }else if(city.equals("")){
            ShowToast.Short(mContext, "请输入城市");
        }else {
            b = true;
        }
        return b;
    }

    private void initData() {
        // Resets the shared requestParams so no body fields from an earlier request remain.
        cleanrequestParams();
        String url = ConfigHttpUrl.setBankCardUrl();
        requestParams.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
        requestParams.addBodyParameter("bank_account", carnumber);
        requestParams.addBodyParameter("bank_name", carnumber_from);
        requestParams.addBodyParameter("province", province);
        requestParams.addBodyParameter("city", city);
        requestParams.addBodyParameter("user_name", name);
        // Tag 1 matches the only branch in requestJsonOnSucceed.
        webHttpconnection.postValue(url, requestParams, 1);
    }

    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {
        super.requestJsonOnSucceed(json, msgFlag);
        if (1 == msgFlag) {
            Log.i("==添加我的银行卡=json=====", json);
            MyIncomeInfo myIncomeInfo = JSON.parseObject(json, MyIncomeInfo.class);
            // A response that fails to parse shows no message and leaves the form open.
            if (myIncomeInfo != null) {
                if (myIncomeInfo.getCode().equals("0")) {
                    Short(myIncomeInfo.getMsg());
                    finish();
                } else {
                    Short(myIncomeInfo.getMsg());
                }
            }
        }
    }
}
