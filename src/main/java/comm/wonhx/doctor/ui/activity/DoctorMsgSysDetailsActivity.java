/*
 * Shows one system message: onCreate inflates the layout and sets the header title, then initData
 * copies the title, time and content extras from the launching intent into three text views.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAbc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**系统消息详情
 * 
 */
public class DoctorMsgSysDetailsActivity extends BaseAbc {
    private CommonBaseTitle common_title;
    private TextView txt_title, txt_time, txt_content;
    private String title, time, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_my_receiver_message_details);
	initView();
	initData();

    }

    private void initView() {
	common_title = (CommonBaseTitle) findViewById(R.id.common_title);
	common_title.setTitle("系统消息");
	txt_title = (TextView) findViewById(R.id.txt_title);
	txt_time = (TextView) findViewById(R.id.txt_time);
	txt_content = (TextView) findViewById(R.id.txt_content);
    }

    private void initData() {
	Bundle bundle= this.getIntent().getExtras();
	// Without extras the three fields stay null and the views are set with null.
	if (bundle!=null) {
	    this.title=bundle.getString("title");
	    this.time=bundle.getString("time");
	    this.content=bundle.getString("content");
	}
	txt_title.setText(title);
	txt_time.setText(time);
	txt_content.setText(content);

    }

}
