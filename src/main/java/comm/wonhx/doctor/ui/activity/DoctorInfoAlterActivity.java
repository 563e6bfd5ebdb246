/*
 * Edits one field of the signed-in doctor's profile: the contact phone when the "type" extra is
 * "1", or the introduction when it is "2". The intent also carries the current phone and
 * introduction, and saving posts both, replacing only the edited one. A success reply (flag 1)
 * shows the server message and closes the screen, so the profile screen reloads on resume.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.DoctorMaterialInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;

/**
 * 编辑自己的资料
 * 
 * 
 */
public class DoctorInfoAlterActivity extends BaseAc implements
		View.OnClickListener {
	private CommonBaseTitle common_title;
	private EditText edit_introduce;
	private EditText edit_phone;

	private String type;

	private String phonestring;
	private String introductionstring;
	private String good_subjectsstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_data);
		initView();
		initData();
		// setView runs last because it reads type and the cached strings that initData fills in.
		setView();
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		edit_introduce = (EditText) findViewById(R.id.edit_introduce);
		edit_phone = (EditText) findViewById(R.id.edit_phone);

	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			type = extras.getString("type");// 类型（1修改联系电话，2修改个人简介）
			phonestring = extras.getString("phone");
			introductionstring = extras.getString("introduction");
			good_subjectsstring = extras.getString("good_subjects");
		}
	}

	private void setView() {
		if (type.equals("1")) {
			common_title.setTitle("联系电话");
			edit_phone.setVisibility(View.VISIBLE);
			edit_introduce.setVisibility(View.GONE);
		} else if (type.equals("2")) {
			common_title.setTitle("个人简介");
			edit_phone.setVisibility(View.GONE);
			edit_introduce.setVisibility(View.VISIBLE);
		}

		// Both fields are filled whatever the type, though only one of them is visible.
		edit_phone.setText(phonestring);
		edit_introduce.setText(introductionstring);

		common_title.setRightTitle("保存");
		TextView tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:// 保存
			if (type.equals("1")) {
				String edit_phonestring = edit_phone.getText().toString();
				// An empty entry is refused with a toast and nothing is sent; whitespace alone
				// still passes.
				if (edit_phonestring.equals("")) {
					Short("请输入联系电话");
					return;
				}
				// The introduction passed here is the unchanged value from the intent, so saving a
				// phone keeps the existing introduction.
				sendHttp(edit_phonestring, introductionstring,
						good_subjectsstring);
			} else if (type.equals("2")) {
				String edit_introduce_string = edit_introduce
						.getText().toString();
				if (edit_introduce_string.equals("")) {
					Short("请输入个人简介");
					return;
				}
				// This mirrors the phone case: the phone comes from the intent and only the
				// introduction is new.
				sendHttp(phonestring,
						edit_introduce_string,
						good_subjectsstring);
			}
			break;

		default:
			break;
		}
	}

	// 设置或修改专家资料
	private void sendHttp(String phonestring, String introductionstring,
			String good_subjectsstring) {
		buildProgressData();
		String url = ConfigHttpUrl.setDoctorMaterialUrl();
		RequestParams params = new RequestParams();
		// The member id comes from the signed-in user, not from the intent.
		params.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));// 用户id

		params.addBodyParameter("phone", phonestring);// 医师联系电话
		params.addBodyParameter("introduction", introductionstring);// 个人简介

		webHttpconnection.postValue(url, params, 1);
	}

	@Override
	public void requestJsonOnSucceed(String jsonStr, int msgFlag) {
		super.requestJsonOnSucceed(jsonStr, msgFlag);
		if (msgFlag == 1) {
			Log.i("===我的资料=提交=json====", jsonStr);
			DoctorMaterialInfo dMaterialInfo = JSON.parseObject(jsonStr,
					DoctorMaterialInfo.class);
			if (null != dMaterialInfo) {
				// Both outcomes toast the server's msg; only code "0" also closes the editor.
				if (dMaterialInfo.getCode().equals("0")) {
					ShowToast.Short(this, dMaterialInfo.getMsg());
					finish();
				} else {
					ShowToast.Short(this, dMaterialInfo.getMsg());
				}
			}
		}
	}

}
