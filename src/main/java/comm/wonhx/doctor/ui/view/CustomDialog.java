/*
 * Wraps the layout's views in a Dialog and hands them out through getters and listener setters.
 * Loading the code image, reading the input and dismissing the dialog are all left to the caller.
 */
package comm.wonhx.doctor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import comm.wonhx.doctor.R;

/**
 * 注册时输入图片验证码的对话框（布局 dialog_regist）：验证码图片、输入框、清除按钮、确定和取消。
 * 布局在构造时就装上，所以 show() 之前就能取到里面的控件、设置按钮的点击事件。
 */
public class CustomDialog extends Dialog {
	private EditText imgCodeText;//验证码输入框
	private ImageView imgCodeView;//验证码图片
	private ImageView iv_clear;//清除输入
	private View positiveButton;//确定
	private View negativeButton;//取消

	public CustomDialog(Context context) {
		super(context, R.style.SinaDialogs);
		setContentView(R.layout.dialog_regist);
		imgCodeText = (EditText) findViewById(R.id.imgCodeText);
		imgCodeView = (ImageView) findViewById(R.id.imgCodeView);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		positiveButton = findViewById(R.id.positiveButton);
		negativeButton = findViewById(R.id.negativeButton);
	}

	public EditText getEditText() {
		return imgCodeText;
	}

	public ImageView getImageView() {
		return imgCodeView;
	}

	/**
	 * No click handler is set on this icon here; callers attach one, for example to empty the
	 * EditText.
	 */
	public ImageView getImageClear() {
		return iv_clear;
	}

	/**
	 * 确定按钮的点击事件；对话框不会自己关闭
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		// A listener set here replaces any earlier one on the same button.
		positiveButton.setOnClickListener(listener);
	}

	/**
	 * 取消按钮的点击事件；对话框不会自己关闭
	 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}
}
