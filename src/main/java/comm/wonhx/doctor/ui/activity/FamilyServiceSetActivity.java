/*
 * Lets the doctor open the family-doctor service with up to four prices, or cancel it. onCreate
 * binds the views and at once requests the saved prices with tag 1, and requestJsonOnSucceed
 * writes them back into the matching fields. The save button in the title bar does one of two
 * things. When the toggle is checked it sends the cancel request with tag 3; otherwise it posts
 * the non-empty prices as a JSON array with tag 2. Each integer tag given to webHttpconnection
 * comes back as msgFlag, and a successful open or cancel updates ConfigConstant.FamilyStatus and
 * closes the screen.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.FamilyServiceSetInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.List;

public class FamilyServiceSetActivity extends BaseAc implements View.OnClickListener {

	private EditText edit_price1, edit_price3, edit_price6, edit_price12;
	private CommonBaseTitle common_title;
	private TextView tv_next;

	private ToggleButton seting_toggles;
	/**
	 * Mirrors the toggle's checked state and starts false, so the toggle opens unchecked; onClick
	 * reads this field, not the widget.
	 */
	private Boolean isSetting_tooggles = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_serviceset);
		initView();
		initHttp();
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("服务设置");
		common_title.setRightTitle("保存");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		edit_price1 = (EditText) findViewById(R.id.edit_price1);
		edit_price3 = (EditText) findViewById(R.id.edit_price3);
		edit_price6 = (EditText) findViewById(R.id.edit_price6);
		edit_price12 = (EditText) findViewById(R.id.edit_price12);

		// 开通／取消 按钮
		seting_toggles = (ToggleButton) findViewById(R.id.toggle_service);
		seting_toggles.setChecked(isSetting_tooggles);
		seting_toggles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSetting_tooggles = isChecked;
			}
		});
	}

	/**
	 * 获取设置的价格
	 */
	private void initHttp() {
		buildProgressData();
		// Tag 1 sends the response to the branch of requestJsonOnSucceed that fills the price
		// fields.
		String servicePriceUrl = ConfigHttpUrl.getFamilyIsSetServiceUrl(this);
		webHttpconnection.getValue(servicePriceUrl, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_next:
				// A checked toggle makes save send the cancel request, and no price field is read
				// on this path.
				if (isSetting_tooggles) {// 不开通
					sendCancel();
				} else {// 开通
					// 判断是否输入价格
					if (TextUtils.isEmpty(edit_price1.getText()) && TextUtils.isEmpty(edit_price3.getText())
							&& TextUtils.isEmpty(edit_price6.getText()) && TextUtils.isEmpty(edit_price12.getText())) {
						ShowToast.Short(mContext, "请填写任意价格后点保存确定");
						edit_price1.setFocusable(true);
						return;
					}

					String edit_price1string = edit_price1.getText().toString();
					String edit_price3string = edit_price3.getText().toString();
					String edit_price6string = edit_price6.getText().toString();
					String edit_price12string = edit_price12.getText().toString();

					// For example, prices typed only in the first and last fields give a
					// two-element array with price_type "1" and "4".
					JSONArray setJsonPrice = setJsonPrice(edit_price1string, edit_price3string, edit_price6string, edit_price12string);
					sendHttp(setJsonPrice.toString());// 开通
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Builds one {price, price_type} object per non-empty field and skips empty ones, so the array
	 * holds zero to four entries. The codes 1 to 4 follow the field order edit_price1,
	 * edit_price3, edit_price6, edit_price12, the same codes requestJsonOnSucceed uses to fill the
	 * fields back in. Price text is sent as typed, with no numeric check.
	 */
	private JSONArray setJsonPrice(String edit_price1string, String edit_price3string, String edit_price6string, String edit_price12string) {
		JSONArray jsonArray = new JSONArray();
		if (!edit_price1string.equals("")) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("price", edit_price1string);
			jsonObject.put("price_type", "1");
			jsonArray.add(jsonObject);
		}
		if (!edit_price3string.equals("")) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("price", edit_price3string);
			jsonObject.put("price_type", "2");
			jsonArray.add(jsonObject);
		}
		if (!edit_price6string.equals("")) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("price", edit_price6string);
			jsonObject.put("price_type", "3");
			jsonArray.add(jsonObject);
		}
		if (!edit_price12string.equals("")) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("price", edit_price12string);
			jsonObject.put("price_type", "4");
			jsonArray.add(jsonObject);
		}
		return jsonArray;
	}

	/**
	 * 发送
	 */
	private void sendHttp(String jsonString) {
		buildProgressData();
		// Clears parameters left on the shared requestParams by an earlier request before this
		// one's are added.
		cleanrequestParams();
		String dredgeUrl = ConfigHttpUrl.setFamilyIsSetServiceUrl();
		requestParams.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
		// The whole price array goes as a single form field holding its JSON text.
		requestParams.addBodyParameter("price", jsonString);
		webHttpconnection.postValue(dredgeUrl, requestParams, 2);
	}

	// 取消开通 家庭医生
	private void sendCancel() {
		String canceUrl = ConfigHttpUrl.setFamilyServiceCancelUrl(mContext);
		// Tag 3 selects the cancel branch below; unlike the other two requests, no progress
		// display is started here.
		webHttpconnection.getValue(canceUrl, 3);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("===获取家庭医生服务设置=json===", json);
			FamilyServiceSetInfo fInfo = JSON.parseObject(json, FamilyServiceSetInfo.class);
			if (fInfo != null) {
				// Each returned entry is placed by its price_type_id, and ids other than 1 to 4
				// are ignored. If two entries share an id, the later one overwrites the field.
				if (fInfo.getCode().equals("0")) {
					List<FamilyServiceSetInfo.FamilyServiceSet> data = fInfo.getData();
					for (FamilyServiceSetInfo.FamilyServiceSet sPrice : data) {
						if(sPrice.getPrice_type_id().equals("1")){
							edit_price1.setText(sPrice.getService_price());
						}
						if(sPrice.getPrice_type_id().equals("2")){
							edit_price3.setText(sPrice.getService_price());
						}
						if(sPrice.getPrice_type_id().equals("3")){
							edit_price6.setText(sPrice.getService_price());
						}
						if(sPrice.getPrice_type_id().equals("4")){
							edit_price12.setText(sPrice.getService_price());
						}
					}
				}
			}
		}
		if (msgFlag == 2) {
			Log.i("===开通家庭医生并且设置价格=json===", json);
			FamilyServiceSetInfo sPriceInfo = JSON.parseObject(json, FamilyServiceSetInfo.class);
			if(sPriceInfo != null){
				if(sPriceInfo.getCode().equals("0")){
					Short(sPriceInfo.getMsg());
					// Stores the opened state in the static ConfigConstant.FamilyStatus, which
					// outlives this activity.
					ConfigConstant.FamilyStatus = true;
					finish();
				}else{
					Short(sPriceInfo.getMsg());
				}
			}
		}
		if (msgFlag == 3) {
			Log.i("===取消家庭医生=json===", json);
			FamilyServiceSetInfo sPriceInfo = JSON.parseObject(json, FamilyServiceSetInfo.class);
			if(sPriceInfo != null){
				if(sPriceInfo.getCode().equals("0")){
					Short(sPriceInfo.getMsg());
					ConfigConstant.FamilyStatus = false;
					Intent intent = new Intent();
					intent.putExtra("status","1");
					// Returns result code 1 with extra status "1" to the caller before finishing;
					// only the cancel path sets a result.
					setResult(1,intent);
					finish();
				}else{
					Short(sPriceInfo.getMsg());
				}
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}
}
