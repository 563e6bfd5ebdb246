/*
 * Lets the doctor enable phone consultation (service type "3") with a price, or cancel it, and
 * open appointment-time setup. Each resume fetches the current prices (msgFlag 1) and fills the
 * field if a type "3" entry exists. Saving either sends a cancel request (msgFlag 3) when the
 * toggle is on, or validates the amount and posts it (msgFlag 2). All replies meet in
 * requestJsonOnSucceed, which updates the shared ConfigConstant.PhoneStatus flag and decides
 * whether to show the success screen, finish, or return a result.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
 * @Title: ConsultSetPhoneActivity.java
 * @Package comm.wonhx.doctor.ui.activity
 * @Description: 设置电话咨询
 */
public class ConsultSetPhoneActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle common_title;
	private TextView tv_next;
	private EditText txt_value;
	private ToggleButton seting_toggle;
	/**
	 * True means the next save cancels the service instead of saving a price. It follows the
	 * toggle and is reset to false when a type "3" price is loaded.
	 */
	private Boolean isSetting_toggle = false;
	private Button btn_appointment_time;
	/**
	 * Holds the price loaded for type "3". It stays "" when none was found, and a successful save
	 * reads it to tell a first activation from an edit.
	 */
	private String pricestring = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setphoneservice);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetching on every resume keeps the field and toggle in step with the server after
		// returning from other screens.
		initHttp();
	}

	private void initHttp() {
		buildProgressData();
		String url = ConfigHttpUrl.getServicePriceUrl(this);
		webHttpconnection.getValue(url, 1);
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("电话咨询服务");
		common_title.setRightTitle("保存");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);

		txt_value = (EditText) findViewById(R.id.txt_value);
		// 预约时间
		btn_appointment_time = (Button) findViewById(R.id.btn_appointment_time);
		btn_appointment_time.setOnClickListener(this);
		seting_toggle = (ToggleButton) findViewById(R.id.seting_toggle);
		seting_toggle.setChecked(isSetting_toggle);
		seting_toggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isSetting_toggle = isChecked;
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_next) {
			// When the toggle is on, the price field is not checked at all.
			if (isSetting_toggle) {
				sendCancel("3");
			} else {
				// The empty check comes first so the toast names the missing fee rather than a bad
				// amount.
				if (TextUtils.isEmpty(txt_value.getText())) {
					ShowToast.Short(mContext, "请您输入电话咨询的费用");
					txt_value.setFocusable(true);
					return;
				}

				if (!isNumber(txt_value.getText().toString())) {
					ShowToast.Short(mContext, "请您输入正确的金额");
					txt_value.setFocusable(true);
					return;
				}
				// "3" is the service type this screen manages. The server reply comes back with
				// msgFlag 2.
				sendHttp("3", txt_value.getText()
						.toString());
			}
		}
		if (v.getId() == R.id.btn_appointment_time) {
			// PhoneStatus is a static flag set true after a successful save and false after a
			// cancel. It gates the appointment-time screen until the service is on.
			if (!ConfigConstant.PhoneStatus) {
				Short("请先开通服务成功后设置预约时间！");
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				startNextActivity(bundle, ConsultAppointTimeActivity.class, true);

			}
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

	private void sendCancel(String typeid) {
		String url = ConfigHttpUrl.setServiceCancelUrl(mContext, typeid);
		webHttpconnection.getValue(url, 3);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("===电话服务设置=json===", json);
			WorkServicePriceInfo sPriceInfo = JSON.parseObject(json,
					WorkServicePriceInfo.class);
			if (sPriceInfo != null && sPriceInfo.getCode().equals("0")) {
				List<WorkServicePriceInfo.WorkServicePrice> data = sPriceInfo.getData();
				for (WorkServicePriceInfo.WorkServicePrice servicePrice : data) {
					// Only the type "3" entry updates the screen. If there is none, the toggle and
					// field keep their current state and pricestring stays "".
					if (servicePrice.getService_type().equals("3")) {
						isSetting_toggle = false;
						seting_toggle.setChecked(isSetting_toggle);
						txt_value.setText(servicePrice.getService_price());
						pricestring = servicePrice.getService_price();
					}
				}
			}
		}
		if (msgFlag == 2) {
			Log.i("===开通电话咨询并且设置价格=json===", json);
			WorkServicePriceInfo pricesInfo = JSON.parseObject(json,
					WorkServicePriceInfo.class);
			if (pricesInfo != null) {
				if (pricesInfo.getCode().equals("0")) {
					
					Short(pricesInfo.getMsg());
					ConfigConstant.PhoneStatus = true;
					// An empty pricestring means no price existed before this save, so the success
					// screen opens with type 3. Otherwise this screen just closes.
					if (pricestring.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putInt("type", 3);
						startNextActivity(bundle, ConsultSucceedActivity.class,true);
					} else {
						finish();
					}

				} else {
					Short(pricesInfo.getMsg());
				}
			}
		}

		if (msgFlag == 3) {
			Log.i("===取消电话咨询=json===", json);
			WorkServicePriceInfo sPriceInfo = JSON.parseObject(json,
					WorkServicePriceInfo.class);
			if (sPriceInfo != null) {
				if (sPriceInfo.getCode().equals("0")) {
					Short(sPriceInfo.getMsg());
					ConfigConstant.PhoneStatus = false;
					Intent intent = new Intent();
					// Returns result code 2 with status "2" to whichever screen started this one
					// for a result.
					intent.putExtra("status", "2");
					setResult(2, intent);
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
}
