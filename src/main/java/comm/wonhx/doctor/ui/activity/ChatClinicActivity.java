package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.ChatClinicFragment;

/**
 * 诊所单聊（与诊所中的医生）。The opener's extras ("userId", "clinic_id", "pName") are handed to
 * {@link ChatClinicFragment} as its arguments.
 */
public class ChatClinicActivity extends BaseAc {

	private ChatClinicFragment chatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatFragment = new ChatClinicFragment();
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
	}
}
