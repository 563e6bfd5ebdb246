/*
 * Lets the doctor edit the reason they follow a patient. The launching intent supplies the patient
 * id and the current reason, and the reason prefills the editor. The submit text posts the patient
 * id, the doctor's id and the reason with request flag 1. requestJsonOnSucceed closes the screen
 * only when that reply's code is "0".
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
import comm.wonhx.doctor.model.HealthBasicInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;

/**
 * 编辑关注原因
 */
public class PatientAttentionActivity extends BaseAc implements View.OnClickListener {


	private EditText et_attention;
	private TextView tv_submit;
	private CommonBaseTitle common_title;
	/**
	 * Replaced in initData with the intent's pMemberId and sent as p_member_id on submit.
	 */
	private String pMemberIdString="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		initView();
		initData();
	}

	private void initView() {
    common_title=(CommonBaseTitle) findViewById(R.id.common_title);
    common_title.setTitle("关注原因");
    
		et_attention = (EditText) findViewById(R.id.et_attention);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		
	}
	
	private void initData() {
		// getExtras() is used directly, so the launching intent is expected to carry extras.
		pMemberIdString = getIntent().getExtras()
		.getString("pMemberId");
		
		String followedinfo=getIntent().getExtras().getString("followedinfo");
		// The existing reason is prefilled so the user edits it rather than retyping it.
		et_attention.setText(followedinfo);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			check();
			break;

		default:
			break;
		}
	}

	private void check() {
		String text = et_attention.getText().toString();
		// Only the exact empty string is rejected. The text is not trimmed, so spaces alone are
		// sent as the reason.
		if (text.equals("")) {
			Short("请输入关注原因!");
		} else {
			buildProgressData();
			String url = ConfigHttpUrl.setAttentionUrl();
			
		    RequestParams params=new RequestParams();
		    params.addBodyParameter("p_member_id",pMemberIdString);
		    params.addBodyParameter("d_member_id",DoctorUserManager.getUserID(mContext));
		    params.addBodyParameter("desc",text);
		    webHttpconnection.postValue(url, params, 1);
		}
	}
	
	
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		
		if (1==msgFlag) {
			Log.i("===修改关注原因（关注）========",json);
			
			//修改关注原因（关注）
			HealthBasicInfo attentionInfo=JSON.parseObject(json, HealthBasicInfo.class);
			if(attentionInfo!=null)
			{
				// Any other code keeps the screen open and shows the server message.
				if (attentionInfo.getCode().equals("0")) {
					
					Short(attentionInfo.getMsg());
					finish();
					
				}else{
					
					
				    Short(attentionInfo.getMsg());
				}
			}
		}
		
	}
	
	@Override
	public void requestJsonOnError(int msgFlag) {
		// Only defers to the base class; failures get no handling specific to this screen.
		super.requestJsonOnError(msgFlag);
	}

}
