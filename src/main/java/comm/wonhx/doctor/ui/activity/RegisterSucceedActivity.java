/*
 * Registration-success screen whose back arrow is wired through setBack and whose two text links
 * lead to LoginActivity or ACbasicActivity. Each link starts its target and then closes this
 * screen.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

/**
 * 用户注册成功
 * 
 */

public class RegisterSucceedActivity extends BaseAc implements View.OnClickListener {

	private TextView tv_login, tv_complete;// 跳转文本
	/**
	 * Set to this activity in onCreate before listeners are attached, and used as the Intent
	 * source in onClick.
	 */
	private Context context;
	private ImageView iv_bar_left;// 左上角箭头

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_congratulation);
		context = this;
		initView();
		initData();
		setListener();

	}

	private void initView() {
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		iv_bar_left = (ImageView) findViewById(R.id.iv_bar_left);
		setBack(R.id.iv_bar_left);
	}

	private void initData() {
	}

	

	private void setListener() {
		tv_login.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View dv) {
		switch (dv.getId()) {
		case R.id.tv_login:// 直接登录
			Intent in = new Intent(context, LoginActivity.class);
			startActivity(in);
			// Finishing here keeps Back from reopening the success screen after moving on.
			finish();
			break;
		case R.id.tv_complete:// 完善基本信息
			Intent intent = new Intent(context, ACbasicActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}


}
