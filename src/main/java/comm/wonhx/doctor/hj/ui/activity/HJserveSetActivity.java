/*
 * Lets the doctor set the phone number used for rescue calls, and opens the time settings. On
 * create it loads the doctor's profile under flag 1, puts the phone into the field and keeps the
 * introduction and good subjects. Save leaves at once when the number is unchanged. Otherwise it
 * posts the number with the kept introduction and subjects under flag 2 and leaves once the reply
 * code is "0". On leaving, a type extra of 1 opens HJserveListActivity first, while any other type
 * just finishes.
 */
package comm.wonhx.doctor.hj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.DoctorMaterialInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;

/**
 * 急救业务==服务设置
 * @className HJserveSetActivity
 */
public class HJserveSetActivity extends BaseAc implements View.OnClickListener{

	private CommonBaseTitle common_title;
	private TextView tv_next;
	private LinearLayout llayout_to_set;
	
	private EditText edit_phone;
	//保存时随手机号一并提交
    private String introduction;
    private String goodSubjects;
    
    /**
     * Stays 0 when the type extra is missing, which takes the plain-close path on save.
     */
    private int typeInt; 
    /**
     * Phone as loaded from the profile, compared with the field to decide whether a save needs a
     * request.
     */
    String phoneString = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj_serve_set);
		initView();
		initData();
		initHttp();
	}
	
	private void initView() {
		common_title=(CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("服务设置");
		common_title.setRightTitle("保存");
		tv_next=common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		
		edit_phone=(EditText) findViewById(R.id.edit_phone);
		llayout_to_set=(LinearLayout) findViewById(R.id.llayout_to_set);
		llayout_to_set.setOnClickListener(this);
	}
	
	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			typeInt=bundle.getInt("type");
		}
	}
	
	private void initHttp() {
		buildProgressData();
		String url=ConfigHttpUrl.getDoctorMaterialUrl(DoctorUserManager.getUserID(mContext));
		webHttpconnection.getValue(url, 1);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			// phoneString is only set once the profile reply arrives. Saving is refused before that,
			// or when the typed number is empty or the text "null".
			if(phoneString==null||edit_phone.getText().toString().length()==0||edit_phone.getText().toString().equals("null")){
				ShowToast.Short(HJserveSetActivity.this, "请输入接听号码");
			}else{
				// An unchanged number sends no request and leaves at once.
				if(phoneString.equals(edit_phone.getText().toString())){
					if(typeInt==1){
						startActivity(new Intent(HJserveSetActivity.this,HJserveListActivity.class));
						finish();
					}else{
						finish();
					}
				}else{
					//提交上传手机号
					String idString=userID;
					String url=ConfigHttpUrl.setDoctorMaterialUrl();
					// The introduction and good subjects are sent again unchanged with the new
					// phone. phoneString is set in the same flag 1 branch that fills them, so
					// passing the check above means they were loaded.
					requestParams.addBodyParameter("member_id", idString);
					requestParams.addBodyParameter("phone", edit_phone.getText().toString());
					requestParams.addBodyParameter("introduction", introduction);
					requestParams.addBodyParameter("good_subjects", goodSubjects);
					buildProgressData();
					webHttpconnection.postValue(url, requestParams, 2);
				}
			}
			
			break;
			
		case R.id.llayout_to_set:
			Intent intent=new Intent(HJserveSetActivity.this,HJTimeSetActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if(msgFlag==1){
			DoctorMaterialInfo info = JSON.parseObject(json, DoctorMaterialInfo.class);
			if(info!=null){
				if(info.getCode().equals("0")){
					DoctorMaterialInfo.DoctorMaterial data=info.getData();
					edit_phone.setText(data.getPhone()+"");
					// Concatenating with "" turns a null phone into "null", which onClick treats
					// as no number when it is left in the field.
					phoneString=data.getPhone()+"";
					// These two values are kept only so they can be sent again on save.
					introduction=data.getIntroduction();
					goodSubjects=data.getGood_subjects();
				}
			}
		}
		
		if(msgFlag==2){
			Log.i("===修改手机号=提交=json====",json);
			// The save reply is parsed as the same profile type, and only its code and message are
			// read.
			DoctorMaterialInfo dMaterialInfo=JSON.parseObject(json, DoctorMaterialInfo.class);
			if(dMaterialInfo!=null){
				if(dMaterialInfo.getCode().equals("0")){
					ShowToast.Short(HJserveSetActivity.this, dMaterialInfo.getMsg());
					if(typeInt==1){
						startActivity(new Intent(HJserveSetActivity.this,HJserveListActivity.class));
						finish();
					}else{
						finish();
					}
				}else{
					// On failure the message is shown and the screen stays open for another try.
					ShowToast.Short(HJserveSetActivity.this, dMaterialInfo.getMsg());
				}
			}
		}
	}
}
