/*
 * First registration step: validates a typed phone number, then opens a captcha dialog whose image
 * is loaded from the server. The dialog's confirm button posts the phone, the typed captcha and
 * member type "2" to the SMS-code endpoint. On reply code "0" the phone and captcha go to
 * RegisterSMSActivity and this screen closes. A login link switches to LoginActivity instead, and
 * captchaDialog holds the latest dialog so the network callback can dismiss it.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.RegisterInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CustomDialog;
import comm.wonhx.doctor.utils.ShowToast;

/**
 * 注册第一步
 */
public class RegisterActivity extends BaseAc implements View.OnClickListener {

	private TextView iv_bar_left;
	private EditText phonenumber;
	private Button img_txt_send;
	TextView fastlogin;
	/**
	 * Set each time dialog() runs; the asynchronous SMS callback has no other way to reach the
	 * dialog it must dismiss.
	 */
	private CustomDialog captchaDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		phonenumber = (EditText) findViewById(R.id.phoneTxt);
		iv_bar_left = (TextView) findViewById(R.id.regist_close_btn);
		fastlogin = (TextView) findViewById(R.id.textViewlogin);
		img_txt_send = (Button) findViewById(R.id.txtCodeView);
		setBack(R.id.regist_close_btn);

		fastlogin.setOnClickListener(this);
		img_txt_send.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewlogin:
			startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
			// Finishing here means pressing back in the login screen does not return to
			// registration.
			finish();
			break;
		case R.id.txtCodeView:
			String phone = phonenumber.getText().toString();
			// Blank or whitespace-only input stops here, before the format check and before any
			// dialog opens.
			if (phone == null || phone.trim().equals("")) {
				Short("请输入手机号");
				return;
			}
			if (!isMobileNO(phone)) {
				ShowToast.Short(this, "请输入正确的手机号");
				return;
			}
			dialog();
			break;
		}
	}

	/**
	 * Builds a new captcha dialog on each call. The clear icon shows only while the field holds
	 * non-blank text, tapping the captcha image reloads it, confirm requires non-blank text before
	 * calling getRegistCode, and cancel only dismisses.
	 */
	private void dialog() {
		final CustomDialog dialog = new CustomDialog(this);
		captchaDialog = dialog;
		final EditText editText = dialog.getEditText();
		final ImageView imgCodeView = dialog.getImageView();
		final ImageView iv_clears = dialog.getImageClear();
		// Starts hidden because the field is empty; the TextWatcher below toggles it as text
		// changes.
		iv_clears.setVisibility(View.GONE);

		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText work with the soft keyboard,
		// and the input mode asks for the keyboard to be shown.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		imgCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getValidateCode(imgCodeView);
			}
		});
		iv_clears.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editText.setText("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
					iv_clears.setVisibility(View.VISIBLE);
				} else {
					iv_clears.setVisibility(View.GONE);
				}
			}
		});
		// The first captcha image is requested before show, so it loads while the dialog appears.
		getValidateCode(imgCodeView);
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(editText.getText().toString().trim())) {
					Short("请输入验证码！");
				} else {
					// The trimmed text is sent, so leading or trailing spaces never reach the
					// server.
					getRegistCode(editText.getText().toString().trim());
				}
			}

		});
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 获取验证码
	 */
	public void getValidateCode(final ImageView imgCodeView) {
		// The worker thread only posts a Runnable; displayImage runs on the UI thread.
		new Thread() {
			public void run() {
				super.run();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ImageLoader.getInstance().displayImage(ConfigHttpUrl.registerImgVerificationUrl(), imgCodeView);
					}
				});
			};
		}.start();

	}
	/**
	 * 获取短信验证码
	 * 
	 * @param imgCode
	 */
	public void getRegistCode(final String imgCode) {
		String imgCodeUrl = ConfigHttpUrl.registerSmsVerificationUrl();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The phone is read from the field again when the request is built.
		params.addBodyParameter("phone", phonenumber.getText().toString());
		params.addBodyParameter("ident_code", imgCode);
		params.addBodyParameter("member_type", "2");
		utils.send(HttpRequest.HttpMethod.POST, imgCodeUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String msg) {
				Log.i("===dialog=获取短信验证码=失败=====", msg + "");
				// Any transport failure gives a generic network toast and leaves the dialog open
				// for another try.
				Toast.makeText(RegisterActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("===dialog==获取短信验证码按钮=json====", arg0.result.toString() + "");

				// Code "0" means the SMS was requested. The phone and the captcha text go on to
				// RegisterSMSActivity, and this screen finishes. The server msg is toasted for every
				// parsed reply, success or not.
				RegisterInfo loginObject = JSON.parseObject(arg0.result.toString(), RegisterInfo.class);
				// A null parse result skips both the navigation and the toast.
				if (loginObject != null) {
					if (loginObject.getCode().equals("0")) {
						Intent intent = new Intent(RegisterActivity.this, RegisterSMSActivity.class);
						intent.putExtra("phone", phonenumber.getText().toString());
						intent.putExtra("imgCodeText", imgCode);
						startActivity(intent);
						if (captchaDialog != null) {
							captchaDialog.dismiss();
						}
						// Finishing after starting the next screen keeps back navigation from
						// returning to this step.
						finish();
					}
					Toast.makeText(RegisterActivity.this, loginObject.getMsg() + "", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/*
	 * 控制键盘高度
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				root.getWindowVisibleDisplayFrame(rect);
				// Height of the root hidden below the visible frame; above 100 px it is treated as
				// the keyboard being open. Example: root 1920 px, visible bottom 1100 gives 820; a
				// target view ending at 1300 scrolls the root to 200 + 20 = 220.
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
				if (rootInvisibleHeight > 100) {
					int[] location = new int[2];
					scrollToView.getLocationInWindow(location);
					int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
					root.scrollTo(0, srollHeight + 20);
				} else {
					root.scrollTo(0, 0);
				}
			}
		});
	}
}
