package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.ChatFragment;

/**
 * 与患者聊天（图文咨询、家庭医生）。The opener's extras ("userId", "pName", "DT_RowId", "myName",
 * and "type" for family doctor chats) are handed to {@link ChatFragment} as its arguments.
 */
public class ChatActivity extends BaseAc {

	private ChatFragment chatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatFragment = new ChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
	}
}
