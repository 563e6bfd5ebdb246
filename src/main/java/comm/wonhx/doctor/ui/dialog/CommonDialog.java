/*
 * Shows a two-button message dialog in a custom style. The view fields are looked up only in
 * onCreate, so every setter here must be called after the dialog has been shown. After that,
 * callers change text, listeners and visibility. setCancel decides whether the cancel button and
 * its divider appear. It attaches any stored listener, and falls back to this dialog's own
 * onClick, which dismisses it. onCreate ends by calling setCancel with an empty message, so
 * message text has to be set after show.
 */
package comm.wonhx.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import comm.wonhx.doctor.R;

/**
 * 自定义dialog
 */
public class CommonDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView dialog_text;//内容
	private TextView tv_message; //更新内容
	private Button dialog_ok;//确定按钮
	private View view_line;//灰色线条
	private Button dialog_cancel;//取消按钮
	/**
	 * Both listeners are kept as well as attached, so that a later setCancel call attaches them
	 * again instead of the default dismiss handler.
	 */
	private View.OnClickListener btnOnClick;
	private View.OnClickListener cancelOnClick;
	private ProgressBar mProgress;

	//默认显示取消按钮
	private Boolean bool = true;

	/**
	 * 设置确定按钮点击事件
	 * */
	public void setBtnOnClick(View.OnClickListener btnOnClick) {
		// dialog_ok is assigned only in init, so calling this before onCreate finds a null button.
		this.btnOnClick = btnOnClick;
		dialog_ok.setOnClickListener(btnOnClick);
	}

	public void setBtnOkClick(String name, View.OnClickListener btnOnClick) {
		this.btnOnClick = btnOnClick;
		dialog_ok.setText(name);
		dialog_ok.setOnClickListener(btnOnClick);
	}

	/**
	 * 设置取消按钮点击事件
	 * */
	public void setCancelOnClick(View.OnClickListener cancelOnClick) {
		this.cancelOnClick = cancelOnClick;
		dialog_cancel.setOnClickListener(cancelOnClick);
	}

	Context context;

	public CommonDialog(Context context) {
		super(context, R.style.SinaDialogs);
		this.context = context;

		bool = true;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		init();
		// This clears dialog_text to an empty string, and bool is always true at this point, so
		// the cancel button starts visible.
		setCancel(bool, "");
	}

	void init() {
		view_line = findViewById(R.id.view_line);
		dialog_ok = (Button) findViewById(R.id.dialog_ok);
		dialog_text = (TextView) findViewById(R.id.dialog_text);
		dialog_cancel = (Button) findViewById(R.id.dialog_cancel);
		mProgress = (ProgressBar) findViewById(R.id.progress_down);
		tv_message = (TextView) findViewById(R.id.tv_message);

	}

	/**
	 * 设置取消按钮文字
	 * */
	public void setDialog_cancel_text(String cancel) {
		dialog_cancel.setText(cancel);
	}

	/**
	 * 设置确定按钮文字
	 * */
	public void setDialog_ok_text(String ok) {
		dialog_ok.setText(ok);
	}

	public void setCancel(Boolean bool, String aMessage) {//aMessage 提示内容

		// When bool is false the cancel button and divider are hidden, and the cancel button keeps
		// whatever listener it last had.
		if (bool) {
			dialog_cancel.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			if (cancelOnClick != null) {
				dialog_cancel.setOnClickListener(cancelOnClick);
			} else {
				dialog_cancel.setOnClickListener(this);
			}
		} else {
			dialog_cancel.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		}

		// The OK button gets the stored listener if one was set; otherwise it gets this dialog's
		// dismiss handler.
		if (btnOnClick != null) {
			dialog_ok.setOnClickListener(btnOnClick);
		} else {
			dialog_ok.setOnClickListener(this);
		}
		dialog_text.setText(aMessage);
	}

	/**
	 * 设置更新消息
	 * */
	public void setUpdateMessage(String message){
		tv_message.setVisibility(View.VISIBLE);
		tv_message.setText(message);
	}

	/**
	 * 设置更新消息不显示
	 * */
	public void goneTv_message(){
		tv_message.setVisibility(View.GONE);
	}

	public ProgressBar getProgress() {
		return mProgress;
	}

	/**
	 * 显示进度条
	 * */
	public void showProgress() {
		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// This is the default handler for both buttons when no listener was supplied. The
		// isShowing check makes a repeated click harmless.
		if (isShowing())
			dismiss();
	}
}
