/*
 * Shows the doctor's bound bank card, or an add-card panel when none is bound. The card is fetched
 * in onResume rather than onCreate, so coming back from IncomeAddBankActivity reloads it. The add
 * link and the change link both lead to IncomeAddBankActivity. The change path first asks for
 * confirmation in a CommonDialog, whose OK button reports back to this activity's onClick.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.MyIncomeInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.dialog.CommonDialog;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * Description：我的银行卡
 */

public class IncomeBankCardActivity extends BaseAc implements View.OnClickListener {
    private CommonBaseTitle common_title;

    TextView addcardTextView;
    private LinearLayout ll_my_bank;
    private LinearLayout fl_addBank;
    private TextView tv_bankName, tv_banAcount, tv_changeBank;
    /**
     * Created on the first change click and reused on later ones.
     */
    private CommonDialog dailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_bankcard);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        buildProgressData();
        String url = ConfigHttpUrl.getBankCardUrl(mContext);
        webHttpconnection.getValue(url, 1);
    }

    protected void initView() {
        common_title = (CommonBaseTitle) findViewById(R.id.common_title);
        common_title.setTitle("我的银行卡");
        addcardTextView = (TextView) findViewById(R.id.tv_add);
        ll_my_bank = (LinearLayout) findViewById(R.id.ll_my_bank);
        tv_bankName = (TextView) findViewById(R.id.tv_bank_name);
        tv_banAcount = (TextView) findViewById(R.id.tv_bank_acount);
        tv_changeBank = (TextView) findViewById(R.id.tv_nextbtn);
        fl_addBank = (LinearLayout) findViewById(R.id.fl_add_bank);
        addcardTextView.setOnClickListener(this);
        tv_changeBank.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nextbtn:
                if (dailog == null) {
                    dailog = new CommonDialog(mContext);
                }
                dailog.show();
                dailog.setCancel(true, "确定要更换银行卡");
                // Registers this activity as the OK listener, which is why R.id.dialog_ok is
                // handled in this same switch.
                dailog.setBtnOkClick("确定", this);

                break;
            case R.id.tv_add:
                startActivity(new Intent(this, IncomeAddBankActivity.class));
                break;
            case R.id.dialog_ok:
                startActivity(new Intent(this, IncomeAddBankActivity.class));
                dailog.dismiss();
                break;
        }
    }

    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {
        super.requestJsonOnSucceed(json, msgFlag);
        // Closes the progress display started in onResume before the result is handled.
        cancleProgressDialog();
        if (1 == msgFlag) {
            Log.i("==获取我的银行卡=json=====", json);
            MyIncomeInfo myIncomeInfo = JSON.parseObject(json, MyIncomeInfo.class);
            if (myIncomeInfo != null) {
                if (myIncomeInfo.getCode().equals("0")) {
                    MyIncomeInfo.MyIncome data = myIncomeInfo.getData();
                    // An account number that is null, or the literal text "null", counts as no
                    // card; for example {"bank_account_num":"null"} shows the add panel. Each
                    // branch shows one panel and hides the other, and a non-"0" code changes
                    // neither.
                    if (data.getBank_account_num() != null && !data.getBank_account_num().equals("null")) {
                        fl_addBank.setVisibility(View.GONE);
                        ll_my_bank.setVisibility(View.VISIBLE);
                        tv_banAcount.setText(data.getBank_account_num());
                        tv_bankName.setText(data.getBank_account_name());
                    } else {
                        fl_addBank.setVisibility(View.VISIBLE);
                        ll_my_bank.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
