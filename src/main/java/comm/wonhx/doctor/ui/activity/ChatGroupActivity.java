package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.ChatGroupFragment;

/**
 * 诊所群聊。The opener's extras ("chatType" 2, "userId" the group, "clinic", "clinic_id",
 * "clinic_type", "logoImgPath") are handed to {@link ChatGroupFragment} as its arguments.
 */
public class ChatGroupActivity extends BaseAc {

	private ChatGroupFragment chatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatFragment = new ChatGroupFragment();
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
	}
}
