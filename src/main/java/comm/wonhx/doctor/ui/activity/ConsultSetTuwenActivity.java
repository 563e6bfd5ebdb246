/*
 * Lets the doctor enable text-and-image consultation (service type "2") with a price, or cancel
 * it. Each resume fetches the current prices (msgFlag 1) and fills the field from the type "2"
 * entry. Saving sends a cancel request (msgFlag 3) when the toggle is on; otherwise it validates
 * the amount and posts it (msgFlag 2). Replies update the shared ConfigConstant.TuwinStatus flag
 * and close the screen. A successful cancel also returns result 1 with status "1", which
 * ConsultListTuWenActivity uses to close itself.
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

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.WorkServicePriceInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @Title: ConsultSetTuwenActivity.java
 * @Package comm.wonhx.doctor.ui.activity
 * @Description: 设置图文咨询
 */
public class ConsultSetTuwenActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle common_title;
	private TextView tv_next;
	private EditText txt_values;
	private ToggleButton seting_toggles;
	/**
	 * True means the next save cancels the service instead of saving a price. It tracks the toggle
	 * and is reset to false when a type "2" price is loaded.
	 */
	private Boolean isSetting_tooggles = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settuwenservice);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume keeps the field and toggle in step with the server.
		initHttp();
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("图文咨询服务");
		common_title.setRightTitle("保存");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);

		txt_values = (EditText) findViewById(R.id.txt_values);
		seting_toggles = (ToggleButton) findViewById(R.id.seting_toggles);
		seting_toggles.setChecked(isSetting_tooggles);
		seting_toggles
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isSetting_tooggles = isChecked;
					}
				});

	}

	private void initHttp() {
		buildProgressData();
		String url = ConfigHttpUrl.getServicePriceUrl(this);
		webHttpconnection.getValue(url, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			// With the toggle on, the price field is ignored.
			if (isSetting_tooggles) {
				sendCancel("2");
			} else {
				// The empty check runs before the format check so each case gets its own toast.
				// Unlike the phone screen, nesting rather than early returns keeps only one
				// request path.
				if (TextUtils.isEmpty(txt_values.getText())) {
					ShowToast.Short(mContext, "请您输入图文咨询的费用");
					txt_values.setFocusable(true);
				} else {
					if (!isNumber(txt_values.getText().toString())) {
						ShowToast.Short(mContext, "请您输入正确的金额");
						txt_values.setFocusable(true);
					} else {
						// "2" is the service type for this screen, and the reply arrives with
						// msgFlag 2.
						sendHttp("2", txt_values.getText()
								.toString());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void sendHttp(String typeid, String value) {
		buildProgressData();
		// Clearing first keeps parameters from an earlier post out of this request.
		cleanrequestParams();

		String url = ConfigHttpUrl.setServicePriceUrl();
		requestParams.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
		requestParams.addBodyParameter("service_type", typeid);
		requestParams.addBodyParameter("service_price", value);
		webHttpconnection.postValue(url, requestParams, 2);
	}

	private void sendCancel(String typeid) {
		String url = ConfigHttpUrl.setServiceCancelUrl(mContext, typeid);
		webHttpconnection.getValue(url, 3);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("===图文服务设置=json===", json);
			WorkServicePriceInfo sPriceInfo = JSON.parseObject(json,
					WorkServicePriceInfo.class);
			if (sPriceInfo != null && sPriceInfo.getCode().equals("0")) {
				List<WorkServicePriceInfo.WorkServicePrice> data = sPriceInfo.getData();
				for (WorkServicePriceInfo.WorkServicePrice servicePrice : data) {
					// Only the type "2" entry fills the screen. If none exists, the toggle and
					// field keep their current state.
					if (servicePrice.getService_type().equals("2")) {
						isSetting_tooggles = false;
						seting_toggles.setChecked(isSetting_tooggles);
						txt_values.setText(servicePrice.getService_price());
					}
				}
			}
		}
		if (msgFlag == 2) {
			Log.i("===开通图文咨询并且设置价格=json===", json);
			WorkServicePriceInfo pricesInfo = JSON.parseObject(json,
					WorkServicePriceInfo.class);
			if (pricesInfo != null) {
				if (pricesInfo.getCode().equals("0")) {
					Short(pricesInfo.getMsg());
					// TuwinStatus is a static flag, true after a successful save and false after a
					// cancel. Unlike the phone screen, a save always finishes without a success
					// screen.
					ConfigConstant.TuwinStatus = true;
					 finish();
				} else {
					Short(pricesInfo.getMsg());
				}
			}
		}
		
		if (msgFlag == 3) {
			Log.i("===取消图文咨询=json===", json);
			WorkServicePriceInfo sPriceInfo = JSON.parseObject(json,
					WorkServicePriceInfo.class);
			if (sPriceInfo != null) {
				if (sPriceInfo.getCode().equals("0")) {
					Short(sPriceInfo.getMsg());
					ConfigConstant.TuwinStatus = false;
					Intent intent = new Intent();
					// Result code 1 with status "1" is exactly what ConsultListTuWenActivity
					// checks before finishing itself.
					intent.putExtra("status", "1");
					setResult(1,intent);
					finish();
				} else {
					Short(sPriceInfo.getMsg());
				}
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}

	public static boolean isNumber(String str) {
		/* 判断是否为最多两位小数的金额 */
		Pattern pattern = Pattern
				.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
		Matcher match = pattern.matcher(str);
		if (match.matches() == false) {
			return false;
		} else {

			return true;
		}

	}
}
