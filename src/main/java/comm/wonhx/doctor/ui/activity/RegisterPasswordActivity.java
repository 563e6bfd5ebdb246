/*
 * Last registration step: reads the phone and SMS code from the Intent extras, requires a password
 * of at least 6 characters and posts the registration through the inherited requestParams and
 * webHttpconnection under request code 1. The reply arrives in requestJsonOnSucceed, which on code
 * "0" stores the member and doctor ids through DoctorUserManager and opens
 * RegisterSucceedActivity. A checkbox switches the password field between shown and hidden text.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVInstallation;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.RegisterInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;

/**
 * 注册第三步 设置密码
 */
public class RegisterPasswordActivity extends BaseAc implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private TextView txt_cancel;
	private EditText regist_password;
	private CheckBox regist_cbox;
	private Button btn_start;
	private String phonestring;
	/**
	 * Both stay null when the Intent carries no extras.
	 */
	private String verificationstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_password);
		initView();
		initData();
		initHttp();
	}

	private void initView() {
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		regist_password = (EditText) findViewById(R.id.regist_password);
		regist_cbox = (CheckBox) findViewById(R.id.regist_cbox);
		btn_start = (Button) findViewById(R.id.btn_start);
		txt_cancel.setOnClickListener(this);
		regist_cbox.setOnCheckedChangeListener(this);
		btn_start.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phonestring = bundle.getString("phone");
			verificationstring = bundle.getString("verification");
		}
	}

	private void initHttp() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancel:
			finish();
			break;

		case R.id.btn_start:
			String password = regist_password.getText().toString();
			// The length test also covers the empty string; "12345" is rejected and "123456"
			// accepted, spaces included.
			if (password.equals("") || password.length() < 6) {
				ShowToast.Short(this, "您输入密码为空或小于6位密码");
			} else {
				String registurl = ConfigHttpUrl.registerUrl();
				// The inherited parameter set is cleared first so fields from an earlier request
				// are not sent again.
				cleanrequestParams();
				requestParams.addBodyParameter("phone", phonestring);
				requestParams.addBodyParameter("password", password);
				requestParams.addBodyParameter("member_type", "2");
				requestParams.addBodyParameter("sms_code", verificationstring);
				requestParams.addBodyParameter("device_type", "2");
				requestParams.addBodyParameter("device_token",
						AVInstallation.getCurrentInstallation().getInstallationId() + "");
				buildProgressDialog(R.string.registering);
				// Request code 1 is what requestJsonOnSucceed checks to recognize this reply.
				webHttpconnection.postValue(registurl, requestParams, 1);
				Log.i("======医生注册==url========",
						"phone:" + phonestring + "---device_token:"
								+ AVInstallation.getCurrentInstallation().getInstallationId());
			}
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// 如果选中，显示密码
			regist_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			// 否则隐藏密码
			regist_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		}
	}

	@Override
	public void requestJsonOnSucceed(String jsonString, int weathCode) {
		super.requestJsonOnSucceed(jsonString, weathCode);
		// Replies for other request codes are left to the superclass.
		if (1 == weathCode) {
			Log.i("======医生注册==json========", jsonString);
			cancleProgressDialog();
			RegisterInfo jsonobj = JSON.parseObject(jsonString, RegisterInfo.class);

			if (jsonobj.getCode().equals("0")) {
				int userid = jsonobj.getMember_id();
				int doctor_id=jsonobj.getDoctor_id();
				// Both ids are stored as their decimal strings.
				DoctorUserManager.setUserID(mContext, String.valueOf(userid));
				DoctorUserManager.setDoctorID(mContext, String.valueOf(doctor_id));
				Intent intent = new Intent(RegisterPasswordActivity.this, RegisterSucceedActivity.class);
				startActivity(intent);
				ShowToast.Short(this,jsonobj.getMsg());
				// The server message is shown for success and failure alike; finishing keeps back
				// navigation from returning to the password form.
				finish();
			} else {
				ShowToast.Short(this,jsonobj.getMsg());
			}

		}
	}

	@Override
	public void requestJsonOnError(int weathCode) {
		super.requestJsonOnError(weathCode);
		runUI("注册失败");
	}
}
