/*
 * Creates a new mobile clinic or edits an existing one, depending on whether the launching intent
 * carries extras. In edit mode the extras prefill the form. The logo, department and location are
 * picked in other activities started for a result, and onActivityResult stores the chosen logo
 * path, address and coordinates in fields. Saving checks the form, then posts it with flag 1 for a
 * create or flag 2 for an edit, and requestJsonOnSucceed routes the reply by that flag. The logo
 * is sent as Base64 text: read from the picked file when creating, and taken from the displayed
 * bitmap when editing.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicNewInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.activity.location.SelectLocationActivity;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.camera.Base64Util;

import java.io.File;
import java.io.FileInputStream;

public class ClinicNewActivity extends BaseAc implements View.OnClickListener {
	private LinearLayout llayout_uploading;
	private CommonBaseTitle common_title;
	private CircleImageView img_clinic_icon;
	private LinearLayout llayout_empty;
	private EditText edit_name;
	private EditText edit_scope;
	private EditText edit_detail;
	private LinearLayout llayout_keshi;
	private TextView txt_location;
	private RelativeLayout llayout_location;
	/**
	 * Path of the picked logo file; null means no logo has been chosen yet and blocks saving. Edit
	 * mode sets it to an empty string, so an existing clinic can be saved without picking a new
	 * logo.
	 */
	private String resultpath1 = null;
	/**
	 * Base64 logo sent as logo_img_path. It is kept across saves, so a failed encoding reuses the
	 * previous value, which is null on the first save.
	 */
	private String fileContent;
	/**
	 * Address and coordinates start empty and are sent as empty strings unless the edit extras or
	 * the location picker set them.
	 */
	private String addressstring = "";
	private String lngstring = "";
	private String latsstring = "";
	private String clinic_idstring;
	/**
	 * Non-null extras mark edit mode; onClick checks this to choose between alterHttp and
	 * uplodData.
	 */
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_new);
		initView();
		initData();
	}

	void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setRightTitle("保存");
		TextView tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);

		llayout_uploading = (LinearLayout) findViewById(R.id.llayout_uploading);
		img_clinic_icon = (CircleImageView) findViewById(R.id.img_clinic_icon);
		llayout_empty = (LinearLayout) findViewById(R.id.llayout_empty);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_scope = (EditText) findViewById(R.id.edit_scope);
		edit_detail = (EditText) findViewById(R.id.edit_detail);
		llayout_keshi = (LinearLayout) findViewById(R.id.llayout_keshi);
		txt_location = (TextView) findViewById(R.id.txt_location);
		llayout_location = (RelativeLayout) findViewById(R.id.llayout_location);
		llayout_location.setOnClickListener(this);

		llayout_keshi.setOnClickListener(this);
		llayout_empty.setOnClickListener(this);
		llayout_uploading.setOnClickListener(this);

		edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while the name field has text.
				if (!edit_name.getText().toString().equals("")) {
					llayout_empty.setVisibility(View.VISIBLE);
				} else {
					llayout_empty.setVisibility(View.GONE);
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
		extras = getIntent().getExtras();
		if (extras != null) {
			clinic_idstring = extras.getString("clinic_id");
			String namestring = extras.getString("name");
			String good_subjectsstring = extras.getString("good_subjects");
			String infostring = extras.getString("info");
			String logo_img_pathstring = extras.getString("logo_img_path");

			addressstring = extras.getString("address");
			lngstring = extras.getString("lng");
			latsstring = extras.getString("lat");
			// Empty rather than null, so the null check in onClick passes and alterHttp re-encodes
			// the logo currently shown in the view.
			resultpath1 = "";
			common_title.setTitle("修改诊所资料");

			// Any failure loading the stored logo is ignored, and the form still opens with the
			// other fields filled.
			try {
				ImageLoader.getInstance().displayImage(
						ConfigHttpUrl.getAllWebFile(logo_img_pathstring),
						img_clinic_icon, ImageLoaderUtils.getAvatarOption());

			} catch (Exception e) {
			}

			edit_name.setText(namestring);
			edit_scope.setText(good_subjectsstring);
			edit_detail.setText(infostring);
			txt_location.setText(addressstring);
		} else {
			common_title.setTitle("创建移动诊所");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request codes are 1 for the logo from the camera screen, 2 for the department and 3 for
		// the location. onActivityResult handles code 3 and any result that carries a resultpath
		// extra.
		case R.id.llayout_uploading:
			Intent intent1 = new Intent(mContext, CameraActivity.class);
			intent1.putExtra("value", "1");
			startActivityForResult(intent1, 1);
			break;
		case R.id.llayout_empty:
			edit_name.setText("");
			break;
		case R.id.llayout_keshi:
			Intent intent2 = new Intent(mContext, ACbasicKeshiActivity.class);
			startActivityForResult(intent2, 2);
			break;
		case R.id.llayout_location:
			Intent intent = new Intent(mContext, SelectLocationActivity.class);
			startActivityForResult(intent, 3);
			break;

		case R.id.tv_next:
			String namestring = edit_name.getText().toString();
			String scopestring = edit_scope.getText().toString();
			String detailstring = edit_detail.getText().toString();
			// All three text fields must be non-empty, and resultpath1 must be non-null, which in
			// create mode means a logo was picked.
			if (resultpath1 == null || namestring.equals("")
					|| scopestring.equals("") || detailstring.equals("")) {
				Short("信息不为空");
			} else {
				// extras present means an existing clinic is being edited
				if (extras != null) {
					alterHttp(namestring, scopestring, detailstring);
				} else {
					uplodData(resultpath1, namestring, scopestring, detailstring);
				}
			}
			break;
		}
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// Flag 1 is the create reply. On code "0" its data holds the new clinic id, which opens
		// the clinic details with clinic_type 2. The server message is shown in either case.
		if (1 == msgFlag) {
			Log.i("====创建移动诊所=json=======", json + "");
			ClinicNewInfo ClinicInfo = JSON.parseObject(json,
					ClinicNewInfo.class);
			if (ClinicInfo != null) {
				if (ClinicInfo.getCode().equals("0")) {
					String data = ClinicInfo.getData();
					Bundle bundle = new Bundle();
					bundle.putString("clinic_id", data);
					bundle.putInt("clinic_type", 2);
					if (data != null) {
						startNextActivity(bundle,
								ClinicListDetailsActivity.class, true);
					}
					Toast.makeText(mContext, ClinicInfo.getMsg(),
							Toast.LENGTH_LONG).show();
				} else {

					Toast.makeText(mContext, ClinicInfo.getMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		if (2 == msgFlag) {
			Log.i("====修改移动诊所=json=======", json + "");
			ClinicNewInfo ClinicInfo = JSON.parseObject(json,
					ClinicNewInfo.class);
			if (ClinicInfo != null) {
				if (ClinicInfo.getCode().equals("0")) {
					// Both image caches are cleared before returning, so later screens load logos
					// from the server instead of from cached copies.
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiskCache();
					Toast.makeText(mContext, ClinicInfo.getMsg(),
							Toast.LENGTH_LONG).show();
					// Result code 1 tells the caller that the clinic was changed.
					setResult(1, new Intent());
					finish();
				} else {

					Toast.makeText(mContext, ClinicInfo.getMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}

	private void uplodData(String resultpath, String namestring,
			String scopestring, String detailstring) {

		try {
			// If encoding fails, the error is only logged and the request still goes out with the
			// previous fileContent.
			fileContent = Base64Util.encodeBase64File(resultpath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = ConfigHttpUrl.setClinicNewUrl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", namestring);
		params.addBodyParameter("good_subject", scopestring);
		params.addBodyParameter("info", detailstring);
		params.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
		params.addBodyParameter("logo_img_path", fileContent);
		params.addBodyParameter("address", addressstring);
		params.addBodyParameter("lng", lngstring);
		params.addBodyParameter("lat", latsstring);

		webHttpconnection.postValue(url, params, 1);
	}

	private void alterHttp(String namestring, String scopestring,
			String detailstring) {
		try {
			// Takes whatever bitmap the logo view shows, either the server logo loaded in initData
			// or a newly picked one. A cast or null failure is logged, and fileContent keeps its
			// previous value.
			Bitmap bm = ((BitmapDrawable) img_clinic_icon.getDrawable())
					.getBitmap();
			fileContent = Base64Util.bitmapToBase64(bm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = ConfigHttpUrl.setClinicAlterUrl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("clinic_id", clinic_idstring);
		params.addBodyParameter("name", namestring);
		params.addBodyParameter("good_subject", scopestring);
		params.addBodyParameter("info", detailstring);
		params.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
		params.addBodyParameter("logo_img_path", fileContent);
		params.addBodyParameter("address", addressstring);
		params.addBodyParameter("lng", lngstring);
		params.addBodyParameter("lat", latsstring);

		webHttpconnection.postValue(url, params, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The location picker returns RESULT_OK with address, lng and lat extras.
		if (resultCode == RESULT_OK && requestCode == 3) {
			addressstring = data.getExtras().getString("address");
			lngstring = data.getExtras().getString("lng");
			latsstring = data.getExtras().getString("lat");
			txt_location.setText(addressstring);
		}
		// Any result with data is treated as a possible image: the resultpath file is decoded to a
		// bitmap, but it is kept only when resultCode is 1. A missing path or an unreadable file
		// throws, the exception is swallowed, and the form stays unchanged.
		try {
			if (data != null) {
				String resultpath = data.getExtras().getString("resultpath");
				File file = new File(resultpath);
				Log.i("===图片=path=========", "\tpath:" + resultpath);
				FileInputStream fis;
				fis = new FileInputStream(file);
				Bitmap bm = BitmapFactory.decodeStream(fis);
				fis.close();
				// result code 1 carries the picked clinic logo
				switch (resultCode) {
				case 1:
					resultpath1 = resultpath;
					img_clinic_icon.setImageBitmap(bm);
					break;
				}
			}
		} catch (Exception e) {
		}

	}

}
