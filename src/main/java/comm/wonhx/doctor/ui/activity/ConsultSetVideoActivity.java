/*
 * Lets the doctor turn video consultation on with a price, or turn it off, and opens
 * appointment-time setup once the service is on. Each resume fetches the current prices (request
 * flag 1). Saving either posts type "4" with the entered price (flag 2) or sends the cancel
 * request (flag 3), and requestJsonOnSucceed dispatches on that flag. The static
 * ConfigConstant.VideoStatus is set by the open and cancel results, and it gates the
 * appointment-time button. pricestring remembers whether a video price already existed, which
 * decides where a successful save leads.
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

public class ConsultSetVideoActivity extends BaseAc implements View.OnClickListener {
	private TextView tv_next;
	private EditText txt_value;// 视频咨询金额
	private CommonBaseTitle common_title;
	private Button btn_appointment_time;// 预约时间
	private ToggleButton seting_toggle;// 切换开关
	/**
	 * Mirrors the toggle; true means the next save cancels the service instead of setting a price.
	 */
	private Boolean isSetting_toggle = false;// 是否打开
	/**
	 * Stays empty unless the price query returns a type "4" entry, so an empty value after a
	 * successful save means a first-time opening.
	 */
	private String pricestring = "";// 服务金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setvideoservice);
		initView();
	}

	/**
	 * Reloading here refreshes the price and toggle every time the screen returns to the
	 * foreground, not only on first creation.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initHttp();
	}

	private void initHttp() {
		buildProgressData();
		String url = ConfigHttpUrl.getServicePriceUrl(this);
		webHttpconnection.getValue(url, 1);
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("视频咨询服务");
		common_title.setRightTitle("保存");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);

		txt_value = (EditText) findViewById(R.id.txt_value);
		btn_appointment_time = (Button) findViewById(R.id.btn_appointment_time);
		btn_appointment_time.setOnClickListener(this);

		seting_toggle = (ToggleButton) findViewById(R.id.seting_toggle);
		seting_toggle.setChecked(isSetting_toggle);
		seting_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSetting_toggle = isChecked;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_next) {// 保存即开启咨询和设置服务价格
			// With the toggle on, the price field is ignored and no validation runs.
			if (isSetting_toggle) {
				sendCancel("4");// 取消服务
			} else {
				if (TextUtils.isEmpty(txt_value.getText())) {
					ShowToast.Short(mContext, "请您输入视频咨询的费用");
					txt_value.setFocusable(true);
					return;
				} else {
					// The amount must pass isNumber: for example "12.5" goes on to sendHttp, while
					// "012" or "1.234" stops here with a toast.
					if (!isNumber(txt_value.getText().toString())) {
						ShowToast.Short(mContext, "请您输入正确的金额");
						txt_value.setFocusable(true);
						return;
					}
					sendHttp("4", txt_value.getText().toString());// 开启服务
				}
				
			}
		}

		if (v.getId() == R.id.btn_appointment_time) {// 预约时间设置
			// The button only warns until ConfigConstant.VideoStatus is true, which a successful
			// open result (flag 2) sets.
			if (!ConfigConstant.VideoStatus) {
				Short("请先开通服务成功后设置预约时间！");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("type", 4);
			startNextActivity(bundle, ConsultAppointTimeActivity.class, true);
		}
	}

	// 开通视频咨询并且设置价格
	private void sendHttp(String typeid, String value) {
		buildProgressData();
		cleanrequestParams();
		String url = ConfigHttpUrl.setServicePriceUrl();
		requestParams.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));// 用户id
		requestParams.addBodyParameter("service_type", typeid);// 服务类型（4：视频服务）
		requestParams.addBodyParameter("service_price", value);// 服务价格
		webHttpconnection.postValue(url, requestParams, 2);
	}

	/**
	 * 利用正则表达式判断字符串是否是数字
	 */

	public static boolean isNumber(String str) {
		// Accepts a whole part that is "0" or has no leading zero, plus an optional dot followed
		// by up to two digits. "0", "25", "25.", "25.5" and "0.05" match, while "", "05", ".5" and
		// "1.234" do not.
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"); // 判断小数点后2位的数字的正则表达式
		Matcher match = pattern.matcher(str);
		return match.matches();
	}

	// 取消视频咨询服务
	private void sendCancel(String typeid) {
		// The service type is handed to the URL builder rather than posted as a body parameter.
		String url = ConfigHttpUrl.setServiceCancelUrl(mContext, typeid);
		webHttpconnection.getValue(url, 3);
	}

	@Override
	public void requestJsonOnSucceed(String jsonStr, int msgFlag) {
		super.requestJsonOnSucceed(jsonStr, msgFlag);
		if (msgFlag == 1) {
			Log.i("===视频服务设置=json===", jsonStr);
			WorkServicePriceInfo sPriceInfo = JSON.parseObject(jsonStr, WorkServicePriceInfo.class);
			if (sPriceInfo != null) {
				if (sPriceInfo.getCode().equals("0")) {
					List<WorkServicePriceInfo.WorkServicePrice> data = sPriceInfo.getData();
					// Only an entry whose service type is "4" updates the screen; if the list has
					// none, the field stays empty and pricestring stays "".
					for (WorkServicePriceInfo.WorkServicePrice workServicePrice : data) {
						if (workServicePrice.getService_type().equals("4")) {
							// A listed video price forces the toggle off, so a save from this
							// state sets the price rather than cancelling.
							isSetting_toggle = false;
							seting_toggle.setChecked(isSetting_toggle);
							txt_value.setText(workServicePrice.getService_price());
							pricestring = workServicePrice.getService_price();
						}
					}
				}
			}
		}
		if (msgFlag == 2) {
			Log.i("===开通视频咨询并且设置价格=json===", jsonStr);
			WorkServicePriceInfo sPriceInfo = JSON.parseObject(jsonStr, WorkServicePriceInfo.class);
			if (sPriceInfo != null) {
				if (sPriceInfo.getCode().equals("0")) {// 返回数据中0表示开通成功
					Short(sPriceInfo.getMsg());
					ConfigConstant.VideoStatus = true;

					// With no earlier price loaded, the first successful save opens
					// ConsultSucceedActivity with type 4; when a price was loaded, the save only
					// updates it and closes this screen.
					if (pricestring.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putInt("type", 4);
						startNextActivity(bundle, ConsultSucceedActivity.class, true);
					} else {
						finish();
					}

				} else {
					Short(sPriceInfo.getMsg());
				}
			}
		}
		if (msgFlag == 3) {
			Log.i("===取消视频咨询=json===", jsonStr);
			WorkServicePriceInfo sPriceInfo = JSON.parseObject(jsonStr, WorkServicePriceInfo.class);
			if (sPriceInfo != null) {
				if (sPriceInfo.getCode().equals("0")) {// 返回数据中0表示取消成功
					Short(sPriceInfo.getMsg());
					ConfigConstant.VideoStatus = false;// 视频咨询服务是否为开启状态：true为开启状态，否则为false;
					Intent intent = new Intent();
					intent.putExtra("status", "3");// 3为取消服务
					// Result code 3 together with the "status" extra lets the launching screen see
					// that the service was cancelled.
					setResult(3, intent);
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
