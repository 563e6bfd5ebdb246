/*
 * Collects a new patient in two stages. First the phone number is checked with a direct GET.
 * Depending on the reply code, the screen returns the phone to the caller, clears it, or hides the
 * phone row and turns the title button into a save action. Saving checks the name and birth date;
 * for type 1 it sends the patient through the base class's webHttpconnection, whose reply arrives
 * in requestJsonOnSucceed with flag 1. Both success paths return result code 1 with the phone as
 * an extra, and a date picker dialog fills in the birth date.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.model.GYselectPatientInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.Calendar;

public class GYnewPatientActivity extends BaseAc implements View.OnClickListener{

	private CommonBaseTitle common_title;
	private LinearLayout llayout_phone;
	private LinearLayout llayout_man,llayout_woman,llayout_year;
	private ImageView img_man,img_woman;
	private TextView txt_year;
	private EditText edit_phone,edit_name;
	private TextView tv_next;
	/**
	 * Non-null only when the starting intent carried extras. setView uses it to decide whether
	 * type and name apply.
	 */
	private Bundle extras;
	/**
	 * 1 posts a new patient to the server, while 2 shows the patient info title with the given
	 * name. It is read from the intent only when extras exist.
	 */
	private int type;
	private String patientName;
	/**
	 * Defaults to man. Both sex buttons and the sex value sent on save follow this flag.
	 */
	private boolean isMan= true ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_new_patient);
		initView();
		initData();
		setView();
		// Seeds the date picker with today's date. setView does not read these fields, so they can
		// be set after it.
		Calendar ca = Calendar.getInstance();
		mYear = ca.get(Calendar.YEAR);
		mMonth = ca.get(Calendar.MONTH);
		mDay = ca.get(Calendar.DAY_OF_MONTH);
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("新增患者");
		common_title.setRightTitle("下一步");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		llayout_phone = (LinearLayout) findViewById(R.id.llayout_phone);
		edit_name = (EditText) findViewById(R.id.edit_name);
		llayout_man = (LinearLayout) findViewById(R.id.llayout_man);
		img_man = (ImageView) findViewById(R.id.img_man);
		llayout_woman = (LinearLayout) findViewById(R.id.llayout_woman);
		img_woman= (ImageView) findViewById(R.id.img_woman);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		llayout_year = (LinearLayout) findViewById(R.id.llayout_year);
		txt_year = (TextView) findViewById(R.id.txt_year);
		
		llayout_year.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		llayout_man.setOnClickListener(this);
		llayout_woman.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void initData() {
		extras = getIntent().getExtras();
		if (extras != null) {
			 // Falls back to 1 when extras exist but carry no type.
			 type = getIntent().getIntExtra("type", 1);
			 patientName = getIntent().getStringExtra("name");
			 isMan = getIntent().getBooleanExtra("isMan", true);
			  
		}
	}

	private void setView() {
		if (extras != null) {
			if(type == 2){
				common_title.setTitle("患者信息");
				edit_name.setText(patientName);
			}else {
				common_title.setTitle("新增患者");
			}
		}
		
		if(isMan){
			showHint(1, img_man, img_woman);
		}else{
			showHint(0, img_man, img_woman);
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.llayout_man:
			isMan = true;
			if(isMan){
				showHint(1, img_man, img_woman);
			}else{
				showHint(0, img_man, img_woman);
			}
			break;
		case R.id.llayout_woman:
			isMan = false;
			if(isMan){
				showHint(1, img_man, img_woman);
			}else{
				showHint(0, img_man, img_woman);
			}
			break;
		case R.id.llayout_year:
			showDialog(DATE_DIALOG);
			break;
		case R.id.tv_next:
			// The right title button acts as "next" until the code-3 reply calls setRightTitle
			// with another label. From then on, any text other than the initial label sends taps
			// to saveButton.
			if(tv_next.getText().toString().equals("下一步")){
				nextButton();
			}else{
				saveButton();
			}
			break;
		
		}

	}
	
	private void saveButton() {
		String name = edit_name.getText().toString();
		String year = txt_year.getText().toString();
		String phone = edit_phone.getText().toString();
		if(name.equals("")){
			Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_LONG).show();
		}else if(year.equals("")){
			Toast.makeText(mContext, "请选择出生年月", Toast.LENGTH_LONG).show();
		}else{
			String sex ;
			// Sex is sent as 1 for man and 2 for woman.
			if(isMan){
				sex = "1";
			}else{
				sex= "2";
			}
			// Only type 1 creates the patient remotely. The progress shown here is cancelled in
			// both response handlers; other types just show a toast and close.
			if(type == 1){
				buildProgressData();
				String url = ConfigHttpUrl.setSelectPatient(mContext, name , sex , year , phone);
				webHttpconnection.getValue(url, 1);
			}else{
				Toast.makeText(mContext, "修改", Toast.LENGTH_LONG).show();
				finish();
			}
			
		}
	}

	private void nextButton() {
		if(edit_phone.getText().toString().equals("")){
			Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
		}else if(edit_phone.getText().toString().length() != 11){
			Toast.makeText(mContext, "请输入正确的手机位数", Toast.LENGTH_LONG).show();
		}else{
			String url = ConfigHttpUrl.getJudgePhoneUrl(edit_phone.getText().toString() , mContext);
			
			HttpUtils httpUtils = new HttpUtils();
			 // This request does not go through webHttpconnection, so its reply is handled in this
			 // callback rather than in requestJsonOnSucceed.
			 httpUtils.send(HttpRequest.HttpMethod.GET ,url ,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("判定手机号是医生，还是已注册的患者，还是新用户", "" + responseInfo.result.toString());
							GYselectPatientInfo info = JSON.parseObject(responseInfo.result.toString(),
									GYselectPatientInfo.class);
							String code = info.getCode();
							// Code 1 sends the phone straight back with result code 1. Code 3
							// keeps the screen open for name and birth date entry, and code 2
							// clears the phone for re-entry. Other codes change nothing.
							if(code.equals("1")){
								Toast.makeText(mContext, info.getMsg() + "", Toast.LENGTH_LONG).show();
								Intent intent = new Intent();
								intent.putExtra("phone", edit_phone.getText().toString());
								setResult(1, intent);
								finish();
								
							}else if(code.equals("3")){
								Toast.makeText(mContext, info.getMsg() + "", Toast.LENGTH_LONG).show();
								common_title.setRightTitle("保存");
								llayout_phone.setVisibility(View.GONE);
								
							}else if(code.equals("2")){
								Toast.makeText(mContext, info.getMsg() + "", Toast.LENGTH_LONG).show();
								edit_phone.setText("");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(mContext, "请求失败，请检查网络", Toast.LENGTH_LONG).show();
						}
					});
		}
	}
	/**
	 * Id passed to showDialog and matched again in onCreateDialog.
	 */
	final int DATE_DIALOG = 1;

	private DatePickerDialog.OnDateSetListener mdateListener =new DatePickerDialog.OnDateSetListener() {

	@Override
	public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
	mYear = year;
	mMonth = month;
	mDay = dayOfMonth;
	display();
	}
	};

	int mYear;
	int mMonth;
	int mDay;

	@Override
	protected Dialog onCreateDialog(int id) {
	switch (id) {
	case DATE_DIALOG:
	// The picker opens on the stored date, which is today until a date has been chosen.
	return new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
	}
	return null;
	}
	public void display() {
	// The picker's month is zero-based, hence the +1. There is no zero padding, so 5 March 1990
	// gives 1990-3-5, which saveButton sends as the year value.
	txt_year.setText(new StringBuffer().append(mYear).append("-").append(mMonth+1).append("-").append(mDay));
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		cancleProgressData();
		// Flag 1 matches the request made in saveButton.
		if(msgFlag == 1){
			Log.i("=====GYnewPatientActivity=新增患者=json========", json);
			try {
				GYselectPatientInfo info = JSON.parseObject(json, GYselectPatientInfo.class);
				// Code 0 means the patient was added. The phone goes back with result code 1, the
				// same as the code-1 path in nextButton.
				if(info.getCode().equals("0")){
					Toast.makeText(mContext, info.getMsg() + "", Toast.LENGTH_LONG).show();
					
					Intent intent = new Intent();
					intent.putExtra("phone", edit_phone.getText().toString());
					setResult(1, intent);
					finish();
				}else{
					Toast.makeText(mContext, info.getMsg() + "", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "添加失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
		// Also clears the progress indicator shown by saveButton, so it does not stay up after a
		// failed request.
		cancleProgressData();
		Toast.makeText(mContext, "请求失败", Toast.LENGTH_LONG).show();
	}
	
}
