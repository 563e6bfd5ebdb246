/*
 * Second step of registration, where the user enters the SMS code. The phone number and image-code
 * text arrive from the launching Intent, and a 60-second countdown starts on the resend label as
 * soon as the screen is created. Tapping that label posts the phone and image code to the
 * SMS-verification URL and restarts the same countdown when the server answers code "0".
 * Confirming hands the phone and typed code to RegisterPasswordActivity and closes this screen.
 * The terms link opens a bundled HTML page.
 */
package comm.wonhx.doctor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.RegisterInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.utils.MyCountDownTime;

/**
 * 注册短信验证
 * 
 */
public class RegisterSMSActivity extends BaseAc implements View.OnClickListener {

	private Button btn_sms_submit;// 确定按钮
	private EditText edit_sms_verification;// 短信验证码
	private TextView txt_cancel, txt_time, registServerCase; // 取消,控制发送验证码的文本
	private MyCountDownTime myCountDownTime;// 控制发送验证码时间
	/**
	 * Filled from the "phone" and "imgCodeText" extras in initData; both stay null when no extras
	 * arrive, and both are posted whenever a new code is requested.
	 */
	private String phone;
	private String imgCodeText;// 图形验证码输入的值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_sms);
		initView();
		initData();
		initHttp();
		// Counts 60 000 ms in 1 000 ms steps on txt_time.
		startTime();// 启动短信验证码定时器
	}

	private void initView() {
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		edit_sms_verification = (EditText) findViewById(R.id.edit_sms_verification);
		btn_sms_submit = (Button) findViewById(R.id.btn_sms_submit);
		txt_time = (TextView) findViewById(R.id.txt_time);
		registServerCase = (TextView) findViewById(R.id.registServerCase);
		txt_cancel.setOnClickListener(this);
		btn_sms_submit.setOnClickListener(this);
		txt_time.setOnClickListener(this);
		registServerCase.setOnClickListener(this);
		
		edit_sms_verification.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Submit is enabled only at exactly six characters, so 5 or 7 characters disable
				// it; the background is the same in both branches, so only the enabled state
				// changes.
				if(s.length()==6){
					btn_sms_submit.setEnabled(true);
					btn_sms_submit.setBackgroundResource(R.drawable.my_selector_pressed_btn);
				}else{
					btn_sms_submit.setEnabled(false);
					btn_sms_submit.setBackgroundResource(R.drawable.my_selector_pressed_btn);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		txt_time.addTextChangedListener(new TextWatcher() {
			@SuppressLint("ResourceAsColor") @Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Blue only when the label text equals exactly the string also handed to the
				// countdown; any other text turns it grey.
				if(s.toString().equals("重新获取验证码")){
					txt_time.setTextColor(Color.parseColor("#0e86ff"));
				}else{
					txt_time.setTextColor(Color.parseColor("#cccccc"));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			phone = bundle.getString("phone");
			imgCodeText = bundle.getString("imgCodeText");
		}
	}
	
	private void initHttp() {

	}

	public void onClick(View v) {
		Bundle bundel;// 转接activity参数
		switch (v.getId()) {
		case R.id.txt_cancel:
			finish();
			break;
		case R.id.txt_time:// 获取验证码(即再次获取)
			getRegistCode();
			break;
		case R.id.btn_sms_submit: {// 确定
			// The server checks the code with the registration.
			String verificationstring = edit_sms_verification.getText()
					.toString();
			Intent intent = new Intent(this, RegisterPasswordActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("verification", verificationstring);
			startActivity(intent);

			// Finishing after starting the password step keeps Back from returning here.
			finish();
			break;
		}
		case R.id.registServerCase:
			bundel = new Bundle();
			// MyClauseActivity receives these under the "url" and "titleName" keys.
			bundel.putString("url", "file:///android_asset/zhuce.html");
			bundel.putString("titleName", "脑科名医医生注册服务协议");
			Intent intent = new Intent();
			intent.setClass(this, MyClauseActivity.class);
			intent.putExtras(bundel);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 验证码时间
	 */
	private void startTime() {
		// One countdown is kept and reused, so a restart after a successful resend calls start()
		// on the same object.
		if (null == myCountDownTime) {
			myCountDownTime = new MyCountDownTime(60 * 1000, 1 * 1000,
					txt_time, "重新获取验证码");
		}
		myCountDownTime.start();// 计时器启动
	}

	/**
	 * 取消验证码时间
	 */
	private void cancelTime() {
		if (null != myCountDownTime) {// 取消定时器
			myCountDownTime.cancel();
			myCountDownTime.onFinish();
		}
	}
	
	/**
	 * 获取注册验证码
	 */
	public void getRegistCode() {
		// 获取短信验证码
		Log.i("===从新=获取短信验证码======", "电话："+phone+"	输入的图片验证码："+imgCodeText);
		String url = ConfigHttpUrl.registerSmsVerificationUrl();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		// The image code typed on the previous screen is sent as "ident_code" together with the
		// phone.
		params.addBodyParameter("ident_code", imgCodeText);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("===从新=获取短信验证码=失败=====", msg+ "");
						// A failed request only shows a network hint; the countdown is not
						// restarted.
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("===从新==获取短信验证码按钮=json====", responseInfo.result.toString()+ "");
						RegisterInfo info = JSON.parseObject(responseInfo.result.toString(), RegisterInfo.class);
						if(info != null){
							// Only code "0" restarts the countdown, while the server message is
							// toasted for any parsed response.
							if(info.getCode().equals("0")){
								startTime();// 启动短信验证码定时器
							}
							Toast.makeText(RegisterSMSActivity.this.mContext, info.getMsg()+"", 1).show();
						}
					}
				});
	
	}

}
