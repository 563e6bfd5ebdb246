/*
 * Runs the doctor sign-in screen: it reads phone and password, posts them with a device token to
 * the login URL, and on a code of "0" signs into the chat client with the returned credentials.
 * Only after that chat sign-in succeeds are the member id, doctor id and phone saved and
 * MainActivity opened. The reply comes back through requestJsonOnSucceed under flag 1, the flag
 * sendHttp posts with. A static isExit flag and mHandler together make back pressed twice within
 * two seconds close the app.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVInstallation;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.LoginInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;
import comm.wonhx.doctor.utils.ShowToast;

public class LoginActivity extends BaseAc implements View.OnClickListener{

	HttpUtils httpUtils;
	String idString,phone;
	LoginInfo loginfo;
	String pwd;
	private EditText phonenumber,passwordEt;
	LinearLayout linear_top;
	
	private SharedPreferencesUtil sharedPreferencesUtil;
	private TextView login_close_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		
		initView();
	}
	
	public void initView(){
		passwordEt = (EditText) findViewById(R.id.pwdText);
		phonenumber = (EditText) findViewById(R.id.accountTxt);

		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.regist_login_btn).setOnClickListener(this);
		findViewById(R.id.forget_pwd_btn).setOnClickListener(this);
		findViewById(R.id.login_close_btn).setOnClickListener(this);


		// The inherited userID equal to "0" means signed out, the value MainActivity's logout
		// stores; any other value jumps straight to MainActivity.
		if (!"0".equals(userID)) {

			startNextActivity(null, MainActivity.class, true);
		}
	}
	
	/**
	 * Returns true only when phone passes the inherited isMobileNO check; otherwise toasts and
	 * returns false, so phone must be read from the input before calling.
	 */
	boolean isCheck() {
		boolean b = false;
		if (!isMobileNO(phone)) {
			Short("请输入正确的手机号");
		}else{
			b = true;
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_close_btn:
			LoginActivity.this.finish();
			// finish alone would close only this screen; System.exit(0) then ends the whole
			// process.
			System.exit(0);
			break;
		case R.id.login_btn:
			sendHttp();
			break;
		case R.id.regist_login_btn:
			startNextActivity(null, RegisterActivity.class, true);
			break;
		case R.id.forget_pwd_btn:
			startNextActivity(null, PasswordForgotActivity.class, false);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Static, so the armed state is shared across LoginActivity instances until mHandler clears
	 * it.
	 */
	private static boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// Returning false instead of calling super keeps the first back press from closing the
			// screen.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	// 两秒内连按两次返回键退出
	private void exit() {
		// The first press arms isExit and schedules message 0 for 2000 ms later. Presses at 0 ms
		// and 1500 ms exit; presses at 0 ms and 2500 ms only arm it again.
		if (!isExit) {
			isExit = true; // 准备退出
			ShowToast.Short(this,"再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			LoginActivity.this.finish();
			System.exit(0);
		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what == 0 is the delayed exit timeout; any other what shows the progress indicator.
			if (msg.what == 0) {
				isExit = false; // 取消退出
			} else {
				buildProgressData();
			}
		}
	};
	
	RequestParams requestParams;
	/**
	 * 	msgFlag = 1:登录
	 * */
	void sendHttp() {
		phone = phonenumber.getText().toString();
		pwd = passwordEt.getText().toString();
		if (isCheck()) {
			// The phone check runs first, so a bad phone shows only its own toast and an empty
			// password is never reached.
			if (passwordEt.getText().toString().equals("")) {
				
				Toast.makeText(mContext, "请输入登录密码", Toast.LENGTH_LONG).show();

			} else {
				buildProgressData();
				url = ConfigHttpUrl.loginUrl();
				requestParams = new RequestParams();
				requestParams.addBodyParameter("username", phone);
				requestParams.addBodyParameter("password", pwd);

				requestParams.addBodyParameter("member_type", "2");
				requestParams.addBodyParameter("device_type", "2");
				// Concatenating "" turns a null installation id into the text "null" rather than
				// passing null.
				requestParams.addBodyParameter("device_token",AVInstallation.getCurrentInstallation().getInstallationId() + "");
				// Flag 1 routes the reply to the login branch of requestJsonOnSucceed.
				webHttpconnection.postValueTwo(url, requestParams, 1);

			}
		} 

	}
	
	public static final String TAG = "UserId";

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("======医生登录==json=========", json);
			
			loginfo = JSON.parseObject(json, LoginInfo.class);
			if (loginfo != null) {
				// Code "0" starts the chat sign-in asynchronously; saving ids and opening
				// MainActivity wait for its onSuccess.
				if(loginfo.getCode().equals("0")){
					buildProgressData();
					EMClient.getInstance().login(loginfo.getHuanxin_username(), loginfo.getHuanxin_pw(),new EMCallBack() {//回调
					             @Override
					     public void onSuccess() {
					      // Toasts and view changes go through runOnUiThread, while the loads and
					      // saves below run on the callback's own thread.
					      runOnUiThread(new Runnable() {
					      public void run() {
					         	cancleProgressData();
					    		Toast.makeText(getApplicationContext(), loginfo.getMsg(), Toast.LENGTH_SHORT).show();
					        
					      }
					      });
					      // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
					      EMClient.getInstance().groupManager().loadAllGroups();
					      EMClient.getInstance().chatManager().loadAllConversations();
					      
					    	DoctorUserManager.setUserID(mContext,
									loginfo.getMember_id());
							DoctorUserManager.setDoctorID(mContext,
									loginfo.getDoctor_id());
					    	
			    			sharedPreferencesUtil.saveData("phone", loginfo.getPhone());
							
							startNextActivity(null, MainActivity.class, true);
					     }
					     @Override
					     public void onProgress(int progress, String status) {

					     }
					     @Override
					     public void onError(int code, String error) {
					      runOnUiThread(new Runnable() {
					       public void run() {

					        cancleProgressData();
					        Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
							// Chat sign-in failure saves no ids and clears only the password,
							// leaving the phone for a retry.
							passwordEt.setText("");
					       }
					      });
					     }
					    });
										
				}else{
					Short(loginfo.getMsg());
					passwordEt.setText("");
				}
				
			} else {
				Short("登录失败");
			}

		}
	}
	
}
