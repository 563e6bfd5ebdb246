/*
 * Lets the current user change their password. Tapping the title bar's confirm text copies the
 * old, new and repeated passwords into fields. check() then validates them in a fixed order, and
 * only after that is a change request posted with request flag 1. requestJsonOnSucceed picks up
 * flag 1 and parses the reply. It closes the screen only when the server code is "0"; any other
 * code just shows the server message.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.DoctorMaterialInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;

/**
 * 修改密码
 */
public class PasswordChangeActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle common_title;
	private TextView tv_next;
	private EditText edit_old_pass;
	private EditText edit_new_pass;
	private EditText edit_anew_pass;

	/**
	 * Snapshots of the three inputs, refreshed on every confirm tap so that check() and the
	 * request use the same values.
	 */
	private String oldstring;
	private String newstring;
	private String anewstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwordchange);

		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("修改密码");
		common_title.setRightTitle("确定");
		// The title's right-hand text acts as the submit button, so it is made visible and routed
		// to onClick here.
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);

		edit_old_pass = (EditText) findViewById(R.id.edit_old_pass);
		edit_new_pass = (EditText) findViewById(R.id.edit_new_pass);
		edit_anew_pass = (EditText) findViewById(R.id.edit_anew_pass);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			oldstring = edit_old_pass.getText().toString();
			newstring = edit_new_pass.getText().toString();
			anewstring = edit_anew_pass.getText().toString();
			if (check()) {
				buildProgressData();
				String url = ConfigHttpUrl.setAlterPasswordUrl();
				
				// The repeated password is only compared locally in check() and is never sent.
				requestParams.addBodyParameter("member_id",DoctorUserManager.getUserID(mContext));
				requestParams.addBodyParameter("old_password",oldstring);
				requestParams.addBodyParameter("new_password",newstring);
				


				// Flag 1 tags this request so requestJsonOnSucceed can tell its reply apart.
				webHttpconnection.postValue(url, requestParams, 1);
			}
			break;

		}

	}
	
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1==msgFlag) {
			Log.i("==个人中心=修改密码=json====",json);
			DoctorMaterialInfo dMaterialInfo=JSON.parseObject(json, DoctorMaterialInfo.class);
			if (dMaterialInfo != null) {
				if (dMaterialInfo.getCode().equals("0")) {

					 Short(dMaterialInfo.getMsg());
                     finish();

				} else {
					Short(dMaterialInfo.getMsg());
					
				}
			}
		}
		
	}

	/**
	 * 必要验证
	 */
	boolean check() {
		// Stops at the first failing rule, so the user sees one message at a time. For example, a
		// new password of "abc12" with a different repeat reports the length rule, not the
		// mismatch.
		boolean b = false;
		if (oldstring.length() == 0) {
			runUI("请输入旧密码");
		} else if (newstring.length() == 0) {
			runUI("请输入新密码");

		} else if (newstring.length() < 6) {
			runUI("密码不能少于6位");
		} else if (!newstring.equals(anewstring)) {
			runUI("新密码2次输入不一致");
		} else {
			b = true;
		}
		return b;
	}

}
