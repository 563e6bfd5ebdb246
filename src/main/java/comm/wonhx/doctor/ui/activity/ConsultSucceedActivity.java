/*
 * Shows the confirmation after phone or video consultation is opened, with the title and hint
 * chosen by the "type" extra (3 for phone, 4 for video). "Complete" passes the same type on to
 * ConsultAppointTimeActivity, and "cancel" just closes the screen.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * 电话 和 视频服务开通成功页面
 * 
 */
public class ConsultSucceedActivity extends BaseAc implements View.OnClickListener {
	private CommonBaseTitle common_title;// 标题导航栏
	private TextView txt_title;// 居中显示的标题
	private TextView txt_complete;// 完成 按钮
	private TextView txt_cancle;// 取消 按钮
	private TextView txt_hint;

	private int type;// 3：电话服务。4，视频服务


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_splash_video);
		initView();
		initData();
		// setView must run after initData, since it reads the type that initData fills in.
		setView();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// getInt yields 0 when the key is absent, and any type other than 3 or 4 leaves the
			// layout's own texts unchanged.
			type = bundle.getInt("type");
			 
		}
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_complete = (TextView) findViewById(R.id.txt_complete);
		txt_cancle = (TextView) findViewById(R.id.txt_cancle);
		txt_hint = (TextView) findViewById(R.id.txt_hint);

		txt_complete.setOnClickListener(this);
		txt_cancle.setOnClickListener(this);
	}

	private void setView() {
		if (type == 3) {
			common_title.setTitle("电话咨询");
			txt_title.setText("电话咨询开通成功");
			txt_hint.setText("小提示：稍后可在-->电话咨询，设置预约时间");
		} else if (type == 4) {
			common_title.setTitle("视频咨询");
			txt_title.setText("视频咨询开通成功");
			txt_hint.setText("小提示：稍后可在-->视频咨询，设置预约时间");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_complete:// 完成
			Bundle bundle = new Bundle();
			// Forwarding the type lets the appointment screen know which service, 3 or 4, it is
			// configuring.
			bundle.putInt("type", type);
			startNextActivity(bundle, ConsultAppointTimeActivity.class, true);
			break;
		case R.id.txt_cancle:// 取消
			finish();
			break;

		default:
			break;
		}

	}

}
