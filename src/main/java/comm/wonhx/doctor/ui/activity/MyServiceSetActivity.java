/*
 * Shows the service settings screen with three buttons that open ConsultSetTuwenActivity,
 * ConsultSetPhoneActivity or ConsultSetVideoActivity. Before building views it measures the
 * default display and stores its pixel height in the shared static ConfigConstant.realheight, so
 * that value is refreshed each time this screen is created and other code reading it sees the
 * latest measurement.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

public class MyServiceSetActivity extends BaseAc implements View.OnClickListener{

	private CommonBaseTitle  common_title;
	private Button btn_open_tuwen_service,btn_open_phone_service,btn_open_video_service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_setting);
		
		DisplayMetrics dm = new DisplayMetrics();  
		// getMetrics fills dm in place; heightPixels is the display height in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		//获得屏幕的高度
		ConfigConstant.realheight = dm.heightPixels;
		
		initView();
	}
	private void initView(){
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("服务设置");

		btn_open_tuwen_service = (Button) findViewById(R.id.btn_open_tuwen_service);
		btn_open_phone_service = (Button) findViewById(R.id.btn_open_phone_service);
		btn_open_video_service = (Button) findViewById(R.id.btn_open_video_service);
		btn_open_tuwen_service.setOnClickListener(this);
		btn_open_phone_service.setOnClickListener(this);
		btn_open_video_service.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_open_tuwen_service:
			// Plain intents with no extras; this screen stays on the back stack beneath each
			// settings page.
			startActivity(new Intent(this, ConsultSetTuwenActivity.class));
			break;
		case R.id.btn_open_phone_service:
			startActivity(new Intent(this, ConsultSetPhoneActivity.class));
			break;
		case R.id.btn_open_video_service:
			startActivity(new Intent(this, ConsultSetVideoActivity.class));
			break;
		default:
			break;
		}
	}
	
}
