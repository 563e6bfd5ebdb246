/*
 * Shows a themed dialog with a title, a time line, a message and submit and cancel buttons, whose
 * texts, colours and click listeners the caller sets. The views are looked up only in onCreate, so
 * every setter must run after the dialog has been created (show() or create()); before that the
 * view fields are null and the setters throw NullPointerException.
 */
package comm.wonhx.doctor.hj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import comm.wonhx.doctor.R;

/**
 * 抢单对话框
 */
public class HJrobDialog extends Dialog {
	Context context;
	/**
	 * Holds whichever listener was passed last to either click setter; each button keeps its own
	 * listener regardless of this field.
	 */
	private View.OnClickListener btnOnClick;
	private TextView txt_title,txt_message,txt_time;
	private Button btn_submit,btn_cancel;

	public void setSubmitClick(String str, int color, View.OnClickListener btnOnClick) {
		this.btnOnClick = btnOnClick;
		btn_submit.setText(str);
		btn_submit.setTextColor(color);
		this.btn_submit.setOnClickListener(btnOnClick);
	}
	public void setCancelClick(String str, int color, View.OnClickListener btnOnClick) {
		this.btnOnClick = btnOnClick;
		btn_cancel.setText(str);
		btn_cancel.setTextColor(color);
		this.btn_cancel.setOnClickListener(btnOnClick);
	}
	
	public HJrobDialog(Context context) {
		super(context, R.style.SinaDialogs);
		this.context = context;
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initView, since findViewById searches this layout.
		this.setContentView(R.layout.dialog_hj_rob);
		initView();
	}
	
	void initView(){
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_message = (TextView) findViewById(R.id.txt_message);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}
	
	public void setDialogTitle(String title, boolean show) {
		txt_title.setText(title);
		// Hiding uses GONE rather than INVISIBLE, so a hidden line gives up its space too; the
		// text is replaced whether or not it is shown.
		if (show)
			txt_title.setVisibility(View.VISIBLE);
		else
			txt_title.setVisibility(View.GONE);
	}
	
	public void setDialogTime(String time, boolean show) {
		txt_time.setText(time);
		if (show)
			txt_time.setVisibility(View.VISIBLE);
		else
			txt_time.setVisibility(View.GONE);
	}
	
	public void setDialogMessage(String message, boolean show) {
		txt_message.setText(message);
		if (show)
			txt_message.setVisibility(View.VISIBLE);
		else
			txt_message.setVisibility(View.GONE);
	}
}
