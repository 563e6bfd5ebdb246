/*
 * Runs a three-step password reset: the first panel takes a phone number, the second an SMS code
 * and the third a new password. Only one panel is visible at a time. Sending the number or tapping
 * the timer text starts a shared countdown and posts an SMS request with flag 1. The code panel's
 * submit only switches panels, while the final button validates locally and posts phone, code and
 * new password with flag 2. requestJsonOnSucceed hides the progress display for any reply and
 * shows the server message for either flag. It finishes the screen only on a flag-2 reply with
 * code "0".
 */
package comm.wonhx.doctor.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.RegisterInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.utils.MyCountDownTime;
import comm.wonhx.doctor.utils.ShowToast;

/**
 * 忘记密码
 */
public class PasswordForgotActivity extends BaseAc implements View.OnClickListener {
	/**
	 * Created lazily on the first send and reused for resends, so both send paths drive one
	 * countdown on txt_time.
	 */
	private MyCountDownTime myCountDownTime;
	private ImageView iv_bar_left1;
	private LinearLayout llayout_all1;

	private LinearLayout llayout_all2;
	private LinearLayout llayout_all3;

	private TextView txt_cancel;
	private TextView txt_cancel2;
	private TextView txt_cancel3;

	private EditText et_phonenumber;
	private Button txt_send;
	

	private EditText yzm;
	private Button btn_sms_submit;
	private TextView txt_time;
	
	private EditText pwd;
	private EditText confirm_pwd;
	private Button changepwd_btn;
	
	private String codeResult;
    /**
     * This class's own parameter holder. Each send method assigns a new instance, so parameters
     * from an earlier request are never carried over.
     */
    private RequestParams requestParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		initView();

	}

	private void initView() {
		llayout_all1 = (LinearLayout) findViewById(R.id.llayout_all1);
		llayout_all2 = (LinearLayout) findViewById(R.id.llayout_all2);
		llayout_all3 = (LinearLayout) findViewById(R.id.llayout_all3);

		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		txt_cancel2 = (TextView) findViewById(R.id.txt_cancel2);
		txt_cancel3 = (TextView) findViewById(R.id.txt_cancel3);

		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		txt_send = (Button) findViewById(R.id.txt_send);

		yzm = (EditText) findViewById(R.id.yzm);
		btn_sms_submit = (Button) findViewById(R.id.btn_sms_submit);
		txt_time = (TextView) findViewById(R.id.txt_time);

        pwd=(EditText) findViewById(R.id.pwd);
        confirm_pwd=(EditText) findViewById(R.id.confirm_pwd);
        changepwd_btn=(Button) findViewById(R.id.changepwd_btn);
		
		changepwd_btn.setOnClickListener(this);
		txt_send.setOnClickListener(this);
		iv_bar_left1 = (ImageView) findViewById(R.id.iv_bar_left1);
		iv_bar_left1.setOnClickListener(this);

		btn_sms_submit.setOnClickListener(this);
		txt_time.setOnClickListener(this);
		txt_cancel.setOnClickListener(this);
		txt_cancel2.setOnClickListener(this);
		txt_cancel3.setOnClickListener(this);

		yzm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The code submit button is enabled only when the code field holds exactly six
				// characters. Five or seven characters leave it disabled and grey.
				if (arg0.length() == 6) {
					btn_sms_submit.setEnabled(true);
					btn_sms_submit
							.setBackgroundResource(R.drawable.my_selector_pressed_btn);
				} else {
					btn_sms_submit.setEnabled(false);
					btn_sms_submit
							.setBackgroundResource(R.drawable.my_shape_login_button_normal_gray);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		txt_time.addTextChangedListener(new TextWatcher() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The countdown is built with this same label, so the timer text turns blue only
				// when it shows the resend label and turns grey for any other text.
				if (arg0.toString().equals("从新发送验证码")) {
					txt_time.setTextColor(Color.parseColor("#0e86ff"));
				} else {
					txt_time.setTextColor(Color.parseColor("#cccccc"));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}
	
	private void sendHttp(String phones){
		
		buildProgressData();
		String smsurl = ConfigHttpUrl.forgotSmsVerificationUrl();

		requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", phones);
	    // member_type "2" is sent with both requests from this screen.
	    requestParams.addBodyParameter("member_type", "2");

		webHttpconnection.postValue(smsurl, requestParams, 1);
		
	}
	
	private void sendHttp2(String phone,String pwds,String yzms){
		
		buildProgressData();
		String smsurl = ConfigHttpUrl.forgotUrl();

		requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", phone);
	    requestParams.addBodyParameter("password", pwds);
	    requestParams.addBodyParameter("sms_code",yzms);
	    requestParams.addBodyParameter("member_type", "2");

		webHttpconnection.postValue(smsurl, requestParams, 2);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All four ids simply close the screen.
		case R.id.txt_cancel:
		case R.id.iv_bar_left1:
		case R.id.txt_cancel2:
		case R.id.txt_cancel3:
			finish();
			break;

		case R.id.txt_time:
			
			// The resend path runs the same phone check as the first step, but it leaves the
			// panels as they are before restarting the countdown and posting.
			String phones = et_phonenumber.getText().toString().trim();

			if (isMobileNO(phones)) {

				if(myCountDownTime == null) {
					// The countdown gets 60000 and 1000 together with the timer view and the
					// resend label; both send paths use the same arguments.
					myCountDownTime = new MyCountDownTime(60000, 1000, txt_time, "从新发送验证码");
				}
				myCountDownTime.start();
				sendHttp(phones);

			} else {
				ShowToast.Short(getApplicationContext(), "请输入正确的手机号");
			}

			break;

		case R.id.txt_send:
			
			String phones3 = et_phonenumber.getText().toString().trim();

			if (isMobileNO(phones3)) {

				// The switch to the code panel happens only after the phone number passes
				// isMobileNO.
				llayout_all1.setVisibility(View.GONE);
				llayout_all2.setVisibility(View.VISIBLE);
				
				if(myCountDownTime == null) {
					myCountDownTime = new MyCountDownTime(60000, 1000, txt_time, "从新发送验证码");
				}
				myCountDownTime.start();
				 
				sendHttp(phones3);

			} else {
				ShowToast.Short(getApplicationContext(), "请输入正确的手机号");
			}

			
			break;

		case R.id.btn_sms_submit:
			
			// The server checks the code when the new password is sent.
			llayout_all2.setVisibility(View.GONE);
			llayout_all3.setVisibility(View.VISIBLE);
			
			
			break;
		case R.id.changepwd_btn:
		
            // Values are trimmed, so spaces around the passwords are dropped before they are
            // compared and sent.
            String phone = et_phonenumber.getText().toString().trim();
            String yzms=yzm.getText().toString().trim();
            String pwds=pwd.getText().toString().trim();
            String cpwds=confirm_pwd.getText().toString().trim();
			
            // Checks run in this order and return at the first failure: phone format, empty
            // password, mismatch, then length. For example, "abc" entered twice passes the first
            // three and is rejected by the length check.
            if (!isMobileNO(phone)) {
				ShowToast.Short(getApplicationContext(), "请输入正确的手机号");
				return;
            }
			
			if(pwds.equals("")){
			    Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (!pwds.equals(cpwds)) {
				Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			    return;
			}
			
			if (pwds.length()<6) {
				Toast.makeText(getApplicationContext(), "您输入密码为空或小于6位密码", Toast.LENGTH_SHORT).show();
				 return;	
			}
			
			sendHttp2(phone,pwds,yzms);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// Progress is cancelled before the flag is inspected, so it is cleared for replies to both
		// requests.
		cancleProgressData();
        //修改密码获取短信验证码
		if (1== msgFlag) {
			// the response carries the SMS code, so only its size is logged
			Log.i("======修改密码获取短信验证码==json=========",String.valueOf(json.length()));
			RegisterInfo registerInfo=JSON.parseObject(json, RegisterInfo.class);
			if(registerInfo!=null)
			{
				// Both outcomes show the server's message; the code only matters for the password
				// request below.
				if (registerInfo.getCode().equals("0")) {
					
					ShowToast.Short(mContext, registerInfo.getMsg());
				}else{
					
					
					ShowToast.Short(mContext, registerInfo.getMsg());
				}
			}
			
		}
		
		//修改会员登录密码
		if (2== msgFlag) {
			Log.i("======修改会员登录密码==json=========",json);
			RegisterInfo registerInfo=JSON.parseObject(json, RegisterInfo.class);
			if(registerInfo!=null)
			{
				if (registerInfo.getCode().equals("0")) {
					
				// On code "0" the screen finishes and the server message is shown. On any other
				// code the user stays on the password panel and sees the message.
				finish();
                    
					

					ShowToast.Short(mContext, registerInfo.getMsg());
				}else{
					
					
					ShowToast.Short(mContext, registerInfo.getMsg());
				}
			}
			
		}
	
		
	}
	
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		// Watches every layout pass of root. When more than 100 px of the root view lie below the
		// visible frame, this is taken as a keyboard. root is then scrolled so that scrollToView's
		// bottom sits 20 px above the frame's bottom; otherwise the scroll is reset.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						root.getWindowVisibleDisplayFrame(rect);
						int rootInvisibleHeight = root.getRootView()
								.getHeight() - rect.bottom;
						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];
							scrollToView.getLocationInWindow(location);
							// Example: a root height of 1920 with a visible bottom of 1100 gives
							// 820 hidden. With the view's bottom at 1300, root scrolls by 1300 −
							// 1100 + 20 = 220.
							int srollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
							root.scrollTo(0, srollHeight + 20);
						} else {
							root.scrollTo(0, 0);
						}
					}
				});
	}



}
