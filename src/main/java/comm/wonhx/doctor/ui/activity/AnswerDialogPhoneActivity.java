/*
 * Shows a title-less screen that lists the phone answers passed in the launching intent under
 * "phoneanswer", bound through a PhoneAnswerAdapter. The list is read once in onCreate. Both
 * onCreate and onResume build a new adapter from that same list, so the list is bound again each
 * time the screen returns.
 */
package comm.wonhx.doctor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.PhoneAnswerAdapter;
import comm.wonhx.doctor.model.PhoneAnswerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话接听之后的界面
 */
public class AnswerDialogPhoneActivity extends Activity {
	private ListView listView;
	private List<PhoneAnswerInfo.PhoneAnswer> phoneanswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone_answer);
		initView();
		// 获取选中的罗列信息
		phoneanswer = (ArrayList<PhoneAnswerInfo.PhoneAnswer>) getIntent().getSerializableExtra("phoneanswer");
		PhoneAnswerAdapter adapter = new PhoneAnswerAdapter(this, phoneanswer);
		listView.setAdapter(adapter);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list_phone_answer);
		// The item click handler is empty, so tapping a row does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs right after onCreate too, so the list is bound twice on first start and once more
		// on every resume.
		PhoneAnswerAdapter adapter = new PhoneAnswerAdapter(this, phoneanswer);
		listView.setAdapter(adapter);
	}

}
