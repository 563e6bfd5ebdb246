/*
 * Hosts a ChattingRecordsFragment under a title bar and passes the "DT_RowId" extra from the
 * launching intent into the fragment's arguments. initView sets the title, then initData reads the
 * id and adds the fragment.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.ChattingRecordsFragment;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * 互动详情聊天记录框
 * 
 * 
 */
public class ChattingRecordsActivity extends BaseAc {
	/** 标题 */
	private CommonBaseTitle common_title;
	/** 聊天记录 */
	private ChattingRecordsFragment chatFragment;

	String DT_RowId;

	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chattingrecords);
		initView();
		initData();
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("互动详情");
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		// Without extras, DT_RowId stays null and the fragment still gets a "DT_RowId" argument
		// holding null.
		if (extras != null) {
			DT_RowId = extras.getString("DT_RowId");
		}
		chatFragment = new ChattingRecordsFragment();
		bundle = new Bundle();
		bundle.putString("DT_RowId", DT_RowId);
		chatFragment.setArguments(bundle);
		// The fragment goes into R.id.container, which activity_chattingrecords has to provide.
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
	}
}
