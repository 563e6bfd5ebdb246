/*
 * Shows why identity review failed and sends the doctor back to redo that step, choosing the text
 * and target from ConfigConstant.ReasonState. "1" points to the basic-info form; any other value
 * points to the upload screen.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * 身份审核失败提示
 */
public class ACresultActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle common_title;
	private TextView txt_reason;
	private Button btn_anew;
	/**
	 * Read once when this activity instance is created, so later changes to ReasonState do not
	 * affect this screen.
	 */
	String ss = ConfigConstant.ReasonState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attestation_loser);
		initView();
		setView();
	}
	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("身份审核");
		
		btn_anew = (Button) findViewById(R.id.btn_anew);
		txt_reason = (TextView) findViewById(R.id.txt_reason);
		
		btn_anew.setOnClickListener(this);
	}
	private void setView() {
		if(ss.equals("1")){
			txt_reason.setText("未通过原因：基本信息与回访的信息不符合");
		}else if(ss.equals("2")){
			txt_reason.setText("未通过原因：职业资格证不清晰或与本人不符合");
		}else {
			txt_reason.setText("未通过原因：身份证不清晰或与本人不符合");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_anew:
				// "2" and every other value both open ACfileUploadActivity, which reads
				// ReasonState itself to jump to the certificate ("2") or ID-card ("3") step.
				if(ss.equals("1")){
					startNextActivity(null, ACbasicActivity.class, true);
				}else if(ss.equals("2")){
					startNextActivity(null, ACfileUploadActivity.class, true);
				}else {
					startNextActivity(null, ACfileUploadActivity.class, true);
				}
				break;
		}
	}
}
