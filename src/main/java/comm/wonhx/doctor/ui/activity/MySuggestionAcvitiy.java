/*
 * Collects feedback text and, when it is non-empty, posts it with the stored member id to the
 * feedback URL under flag 1. The reply is parsed as DoctorMaterialInfo: code "0" toasts the server
 * message and closes the screen, any other code toasts it and keeps the text for another try.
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

public class MySuggestionAcvitiy extends BaseAc implements View.OnClickListener{
	private CommonBaseTitle common_title;
	private TextView tv_next;
	EditText edit_message;
	String nameString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_suggestion);
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("意见反馈");
		common_title.setRightTitle("提交");
		tv_next = common_title.getTv_next();
		// The title bar's right text "提交" is made visible and acts as the submit button, arriving
		// in onClick as R.id.tv_next.
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		edit_message = (EditText)findViewById(R.id.edit_message);

		
	}

	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_next:
		check();
		break;
	default:
		break;
	}

	}

	private void check() {
		// Only the exact empty string is rejected; input made only of spaces is still sent.
		if (edit_message.getText().toString().equals("")) {
			Short("请填写你的意见建议");
		} else {
			String content = edit_message.getText().toString();
			buildProgressData();
			String url = ConfigHttpUrl.setFeedbackUrl();
			requestParams.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
			requestParams.addBodyParameter("content", content);
			// Flag 1 links this post to the branch in requestJsonOnSucceed.
			webHttpconnection.postValue(url, requestParams, 1);
		}
	}
	
	@Override
    public void requestJsonOnSucceed(String json, int msgFlag) {
    	super.requestJsonOnSucceed(json, msgFlag);
    	if (1 == msgFlag ) {
    		Log.i("==个人中心=意见反馈=json====", json);
    		
    		DoctorMaterialInfo dMaterialInfo=JSON.parseObject(json, DoctorMaterialInfo.class);
			// A null parse result ends handling with no message.
			if(dMaterialInfo != null){
				if (dMaterialInfo.getCode().equals("0")){
					Short(dMaterialInfo.getMsg());
					finish();
				}else{
					Short(dMaterialInfo.getMsg());
				}
			}
		} 
	}  
    


}
