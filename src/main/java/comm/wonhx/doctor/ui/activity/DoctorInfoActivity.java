/*
 * Shows a doctor's profile in one of two modes, chosen by whether the launching intent carries
 * extras. With extras it displays another member's profile read-only; when "type" is "1" it also
 * offers approve and reject buttons that post a clinic audit result (flag 2). Without extras it
 * shows the signed-in doctor's own profile, with phone and introduction rows that open
 * DoctorInfoAlterActivity. Each resume fetches the profile for member_idstring (flag 1), so edits
 * made in the editor appear on return, and the last loaded phone, introduction and specialties are
 * cached for the editor.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.DoctorMaterialInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.ShowToast;

/**
 * 个人资料
 * 
 */
public class DoctorInfoActivity extends BaseAc implements View.OnClickListener {
	private CommonBaseTitle common_title;
	private CircleImageView img_circle_photo;// 医生头像
	private TextView txt_name;// 医生名字
	private TextView txt_zhicheng;// 职称
	private TextView txt_sex;// 性别
	private TextView txt_hospital;// 所属医院
	private TextView txt_keshi_phone;// 科室电话
	private TextView txt_location;// 所在位置
	private LinearLayout llayout_phone;// 手机号
	private TextView txt_phone;// 手机号
	private TextView txt_good;// 擅长
	private LinearLayout llayout_introduce;// 个人简介
	private TextView txt_introduce;

	private LinearLayout llayout_message;
	private Button btn_yes;
	private Button btn_no;

	/**
	 * Selects whose profile is loaded; in audit mode it is also the member_id field of the audit
	 * post.
	 */
	private String member_idstring;
	private String clinic_idstring;
	private String clinic_medicine_idstring;// 机构医生id

	/**
	 * These start empty and are replaced by each successful load, so opening the editor before the
	 * first load passes empty values, and good_subjectsString is still null.
	 */
	private String phoneString = "";
	private String introductionString = "";
	private String good_subjectsString;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DoctorMaterialInfo doctorMySelfrinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_info);
		initView();
		// initData must run after initView because it changes views, and before onResume so
		// member_idstring is set when initHttp builds its URL.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initHttp();
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		img_circle_photo = (CircleImageView) findViewById(R.id.img_circle_photo);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_zhicheng = (TextView) findViewById(R.id.txt_zhicheng);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		txt_hospital = (TextView) findViewById(R.id.txt_hospital);
		txt_keshi_phone = (TextView) findViewById(R.id.txt_keshi_phone);
		txt_location = (TextView) findViewById(R.id.txt_location);
		llayout_phone = (LinearLayout) findViewById(R.id.llayout_phone);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_good = (TextView) findViewById(R.id.txt_good);
		llayout_introduce = (LinearLayout) findViewById(R.id.llayout_introduce);
		txt_introduce = (TextView) findViewById(R.id.txt_introduce);

		llayout_message = (LinearLayout) findViewById(R.id.llayout_message);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_no = (Button) findViewById(R.id.btn_no);

		btn_yes.setOnClickListener(this);
		btn_no.setOnClickListener(this);
		llayout_phone.setOnClickListener(this);
		llayout_introduce.setOnClickListener(this);
	}

	public void initData() {
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			String namestring = extras.getString("name");
			clinic_medicine_idstring = extras.getString("clinic_medicine_id");
			member_idstring = extras.getString("member_id");
			clinic_idstring = extras.getString("clinic_id");
			String typestring = extras.getString("type");
			// "0" hides the audit buttons and "1" shows them; any other value leaves the layout's
			// default visibility.
			if (typestring.equals("0")) {
				llayout_message.setVisibility(View.GONE);
			} else if (typestring.equals("1")) {
				llayout_message.setVisibility(View.VISIBLE);
			}

			// Disabling the rows keeps another doctor's data out of the editor, which saves under
			// the signed-in user's id.
			llayout_phone.setEnabled(false);
			llayout_introduce.setEnabled(false);

			common_title.setTitle(namestring + "的资料");
		} else {
			llayout_phone.setEnabled(true);
			llayout_introduce.setEnabled(true);

			common_title.setTitle("我的资料");
			llayout_message.setVisibility(View.GONE);
			// This mode leaves the clinic ids unset; they are read only by the audit request,
			// whose buttons are hidden here.
			member_idstring = DoctorUserManager.getUserID(mContext);
		}
	}

	private void initHttp() {
		buildProgressData();
		String url = ConfigHttpUrl.getDoctorMaterialUrl(member_idstring);
		webHttpconnection.getValue(url, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_phone:
			// Both editor entries send the same three cached values and differ only in "type": "1"
			// for the phone and "2" for the introduction.
			Intent intent1 = new Intent(this, DoctorInfoAlterActivity.class);
			intent1.putExtra("type", "1");
			intent1.putExtra("phone", phoneString);
			intent1.putExtra("introduction", introductionString);
			intent1.putExtra("good_subjects", good_subjectsString);
			startActivity(intent1);
			break;
		case R.id.llayout_introduce:
			Intent intent2 = new Intent(this, DoctorInfoAlterActivity.class);
			intent2.putExtra("type", "2");
			intent2.putExtra("phone", phoneString);
			intent2.putExtra("introduction", introductionString);
			intent2.putExtra("good_subjects", good_subjectsString);
			startActivity(intent2);
			break;

		case R.id.btn_yes:// 审核通过
			// Both buttons post to the same audit endpoint and differ only in the status code
			// passed.
			sendHttp("1");
			break;
		case R.id.btn_no:// 审核不通过
			sendHttp("3");
			break;

		default:
			break;
		}
	}

	// 诊所创建者审核
	private void sendHttp(String audit_status) {
		buildProgressData();
		String url = ConfigHttpUrl.setClinicAuditStatusUrl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("member_id", member_idstring);
		params.addBodyParameter("clinic_id", clinic_idstring);// 诊所id
		params.addBodyParameter("clinic_medicine_id", clinic_medicine_idstring);// 申请者的id
		params.addBodyParameter("audit_status", audit_status);// 审核状态(1通过，3不通过)
		webHttpconnection.postValue(url, params, 2);
	}

	@Override
	public void requestJsonOnSucceed(String jsonStr, int msgFlag) {
		super.requestJsonOnSucceed(jsonStr, msgFlag);
		if (msgFlag == 1) {
			Log.i("===我的资料=json====", jsonStr);
			DoctorMaterialInfo dMaterialInfo = JSON.parseObject(jsonStr,
					DoctorMaterialInfo.class);
			if (null != dMaterialInfo) {
				if (dMaterialInfo.getCode().equals("0")) {
					DoctorMaterialInfo.DoctorMaterial data = dMaterialInfo.getData();

					try {
						imageLoader.displayImage(
								ConfigHttpUrl.getAllWebFile(data
										.getLog_img_path()), img_circle_photo,
								ImageLoaderUtils.getAvatarOption());
					} catch (Exception e) {
						// 头像加载失败时忽略
					}

					txt_name.setText(data.getName());
					txt_zhicheng.setText(data.getTitle());
					txt_phone.setText(data.getPhone());

					txt_hospital.setText(data.getHospitalName());
					txt_keshi_phone.setText(data.getDept_tel());
					txt_location.setText(data.getAddress());

					txt_good.setText(data.getGood_subjects());// 擅长
					txt_introduce.setText(data.getIntroduction());// 个人简介

					// Any sex value other than "1", including a missing one, is shown as female;
					// the constant-first equals needs no null check.
					if ("1".equals(data.getSex())) {
						txt_sex.setText("男");
					} else {
						txt_sex.setText("女");
					}

					// Cached so the editor can resend whichever of phone and introduction is not
					// being changed.
					phoneString = data.getPhone();
					introductionString = data.getIntroduction();
					good_subjectsString = data.getGood_subjects();
				} else {
					ShowToast.Short(this, dMaterialInfo.getMsg());
				}
			}
		}
		if (msgFlag == 2) {
			Log.i("===诊所创建者审核加入者=json====", jsonStr);
			DoctorMaterialInfo dMaterialInfo = JSON.parseObject(jsonStr,
					DoctorMaterialInfo.class);
			if (null != dMaterialInfo) {
				// The audit reply is parsed with the profile model only to read code and msg;
				// success closes the screen, and failure shows the server message.
				if (dMaterialInfo.getCode().equals("0")) {
					finish();
				} else {
					Short(dMaterialInfo.getMsg());
				}
			}
		}
	}

}
