/*
 * Collects a doctor's basic profile and submits it before moving on to file upload. On creation it
 * requests the hospital list with msgFlag 2 and builds a fixed list of four professional titles.
 * Pick dialogs fill hospital_id and duty_id, while the department id is read from the "keshi"
 * preferences that ACbasicKeshiSubActivity writes. The next button validates the text fields and
 * posts the form with msgFlag 1. Both requests answer through requestJsonOnSucceed, which tells
 * them apart by msgFlag.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ListViewDialogAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYcityPopupWindow;
import comm.wonhx.doctor.model.HospitalInfo;
import comm.wonhx.doctor.model.ListViewDialogInfo;
import comm.wonhx.doctor.model.RegisterNextInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.dialog.ListViewDialog;
import comm.wonhx.doctor.ui.popupwindow.SexPopupWindow;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class ACbasicActivity extends BaseAc implements View.OnClickListener {
	private CommonBaseTitle common_title;
	private TextView tv_next;
	private EditText edit_name, edit_phone, edit_location, edit_good,edit_introduce;
	private LinearLayout llayout_hospital,llayout_all;
	private TextView txt_sex,txt_hospital,txt_location,txt_duty;
	private LinearLayout llayout_sex,llayout_keshi,llayout_duty,llayout_location;
	/**
	 * Hospital choices for the dialog; this stays null until a msgFlag 2 response arrives with
	 * code "0".
	 */
	private List<ListViewDialogInfo> hospitalData; 
	/**
	 * Fixed title choices from getZhichengList; the id of the chosen entry, not its label, is sent
	 * as the title parameter.
	 */
	private List<ListViewDialogInfo> 	  zhichengData; 
	private ListViewDialog confirmDialog;
	private ListViewDialog dutyDialog;
	/**
	 * Ids of the current dialog picks. Each stays null until the user chooses and is sent to the
	 * server as it stands.
	 */
	private String hospital_id,duty_id;
	/**
	 * Each pick overwrites both the shown hospital label and hospital_id, then closes the dialog.
	 */
	private ListViewDialog.ItemCallback mListener = new ListViewDialog.ItemCallback() {
		@Override
		public void itemClick(View convertView, ListViewDialogAdapter parent,
				int position) {
			ListViewDialogInfo data = parent.getItem(position);
			txt_hospital.setText(data.getName());
			hospital_id = data.getId();
			confirmDialog.dismiss();
		}
	};
	private ListViewDialog.ItemCallback mListener2 = new ListViewDialog.ItemCallback() {
		@Override
		public void itemClick(View convertView, ListViewDialogAdapter parent,
				int position) {
			ListViewDialogInfo data = parent.getItem(position);
			txt_duty.setText(data.getName());
			//输入的是职称id
			duty_id = data.getId();
			dutyDialog.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_next);
		initView();
		initHttp();
		getZhichengList();
	}
	private void initView() {
		common_title=(CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("基本信息");
		common_title.setRightTitle("下一步");
		tv_next=common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		edit_name=(EditText) findViewById(R.id.edit_name);
		edit_phone=(EditText) findViewById(R.id.edit_phone);
		edit_location=(EditText) findViewById(R.id.edit_location);
		edit_good=(EditText) findViewById(R.id.edit_good);
		edit_introduce = (EditText) findViewById(R.id.edit_introduce);
		llayout_all = (LinearLayout) findViewById(R.id.llayout_all);
		llayout_sex=(LinearLayout) findViewById(R.id.llayout_sex);
		llayout_hospital=(LinearLayout) findViewById(R.id.llayout_hospital);
		llayout_keshi=(LinearLayout) findViewById(R.id.llayout_keshi);
		llayout_duty=(LinearLayout) findViewById(R.id.llayout_duty);
		llayout_location=(LinearLayout) findViewById(R.id.llayout_location);
		txt_sex=(TextView) findViewById(R.id.txt_sex);
		txt_hospital=(TextView) findViewById(R.id.txt_hospital);
		txt_duty=(TextView) findViewById(R.id.txt_duty);
		txt_location=(TextView) findViewById(R.id.txt_location);
		llayout_sex.setOnClickListener(this);
		llayout_hospital.setOnClickListener(this);
		llayout_keshi.setOnClickListener(this);
		llayout_duty.setOnClickListener(this);
		llayout_location.setOnClickListener(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * The ids "1" to "4" are the values the server receives as title, and the order of the entries
	 * here is the order the dialog shows.
	 */
	public void getZhichengList() {
		zhichengData = new ArrayList<ListViewDialogInfo>();
		zhichengData.add(new ListViewDialogInfo("主任医师","1"));
		zhichengData.add(new ListViewDialogInfo("副主任医师","2"));
		zhichengData.add(new ListViewDialogInfo("主治医师","3"));
		zhichengData.add(new ListViewDialogInfo("住院医师","4"));
	}
	/**
	 * The progress indicator started here is dismissed at the top of requestJsonOnSucceed, which
	 * runs for both requests.
	 */
	public void initHttp() {
		buildProgressData();		
		String url = ConfigHttpUrl.getHospitalUrl();
		webHttpconnection.getValue(url, 2);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.llayout_keshi://科室
			intent = new Intent(this,ACbasicKeshiActivity.class);
			// No result is read here. ACbasicKeshiSubActivity stores the chosen department in the
			// "keshi" preferences, which registerNext reads.
			startActivityForResult(intent,1);
			break;
		case R.id.llayout_location://位置
			showPopFormBottom();
			break;
		case R.id.tv_next://下一步
			checkRegiste();
			break;
		case R.id.llayout_sex:
			SexPopupWindow sexPopupWindow = new SexPopupWindow(mContext,txt_sex);
			sexPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			sexPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			sexPopupWindow.showAtLocation(llayout_all, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.llayout_hospital://医院
			// A new dialog is built on every click from the current hospitalData, so a list that
			// arrives after a first click appears on the next one.
			confirmDialog = new ListViewDialog(mContext, hospitalData, mListener);
			confirmDialog.show();
			break;
		case R.id.llayout_duty://职称
			dutyDialog = new ListViewDialog(mContext, zhichengData, mListener2);
			dutyDialog.show();
			break;
		default:
			break;
		}
	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		cancleProgressData();
		 // Submission result: code "0" shows the server message, opens ACfileUploadActivity and
		 // finishes this form so Back does not return to it. Any other code only shows the
		 // message, and a null parse shows nothing.
		 if(1==msgFlag){
			Log.i("===验证基本信息=RegistNextActivity=返回值==json=======",json+"");
			RegisterNextInfo  nextModel = JSON.parseObject(json, RegisterNextInfo.class);
			if(nextModel!=null&&nextModel.getCode().equals("0")){
				Short(nextModel.getMsg());
				Intent intent = new Intent(this,ACfileUploadActivity.class);
				startActivity(intent);
				finish();
			}else if(nextModel!=null){
				Short(nextModel.getMsg());
			}
		 }
		 // Hospital list result: on code "0", hospitalData is rebuilt from scratch, turning each
		 // hospital's name and id into one dialog entry.
		 if(2==msgFlag){
			 Log.i("===获取医院========",json+"");
			 HospitalInfo hospitalModel = JSON.parseObject(json,HospitalInfo.class);
			 if(hospitalModel!=null){
				 if(hospitalModel.getCode().equals("0")){
					 List<HospitalInfo.Hospital> list = hospitalModel.getData();
					 hospitalData = new ArrayList<ListViewDialogInfo>();
					 for(HospitalInfo.Hospital  h:list){
						 hospitalData.add(new ListViewDialogInfo(h.getName(),h.getId()));
					 }
				 }else{
					 Short(hospitalModel.getMsg());
				 }
			 }else{
				Short("获取医院失败"); 
			 }
		 }
	}
	
	/**
	 * 检查注册信息是否填写完整
	 */
	private void checkRegiste() {
		String name = edit_name.getText().toString();
		String sex = txt_sex.getText().toString();
		String hospital = txt_hospital.getText().toString();
		String txtlocation = txt_location.getText().toString();
		String editlocation = edit_location.getText().toString();
		String good = edit_good.getText().toString();
		
		// Name, sex, hospital, city, street and specialty must be non-empty. Title, department and
		// introduction are not checked here.
		if(name.equals("")||sex.equals("")||hospital.equals("")){
			ShowToast.Short(ACbasicActivity.this, "请将信息填写完整");
			return;
		}else if(txtlocation.equals("")||editlocation.equals("")||good.equals("")){
			ShowToast.Short(ACbasicActivity.this, "请将信息填写完整");
			return;
		}else{
			//注册下一步
			registerNext();
		}
	}
	
	public void registerNext() {
		String name = edit_name.getText().toString();
		String sex_local = txt_sex.getText().toString();
		String hospital = txt_hospital.getText().toString();
		String txt_dutyce = txt_duty.getText().toString();
		String txtlocation = txt_location.getText().toString();
		String editlocation = edit_location.getText().toString();
		// City and street are joined with no separator; for example, city text "A" and street "B"
		// give the address "AB".
		String address = txtlocation + editlocation;
		String good = edit_good.getText().toString();
		String introduce = edit_introduce.getText().toString();//个人简介
		// The sex label maps to "1" for 男 and "2" for 女, and any other text leaves sex null.
		String sex = null;
		if("男".equals(sex_local)){
			sex = "1";
		}else if("女".equals(sex_local)){
			sex = "2";
		}
	
		String url = ConfigHttpUrl.setBasicInfoUrl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
		params.addBodyParameter("hospital_id", hospital_id);
		params.addBodyParameter("title", duty_id);
		// This holds the last department stored by ACbasicKeshiSubActivity.subClick, which may
		// come from an earlier visit, or null if none was ever stored.
		params.addBodyParameter("dept_id", getSharedPreferences("keshi", MODE_PRIVATE).getString("keshiId", null));
		params.addBodyParameter("name", name);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("good_subjects", good);
		params.addBodyParameter("introduction", introduce);
		params.addBodyParameter("address", address);
		Log.i("===医生验证基本信息===", "姓名："+name+"\t\t性别："+sex+"\t\t医院："+hospital_id+"\t\t职位："+txt_dutyce+"\t\t擅长："+good+"\t\t个人简介："+introduce+"\t\t执业地址："+address);
		buildProgressData();
		webHttpconnection.postValue(url, params, 1);
	}
	public void showPopFormBottom() {
	
		// txt_location is handed to the popup, and its text is what checkRegiste and registerNext
		// read as the city part of the address.
		GYcityPopupWindow gycitPopupWindow = new GYcityPopupWindow(this, txt_location);
		gycitPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED); 
		gycitPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		gycitPopupWindow.showAtLocation(llayout_all, Gravity.BOTTOM, 0, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
