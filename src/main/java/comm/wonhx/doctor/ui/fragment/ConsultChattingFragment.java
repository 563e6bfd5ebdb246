package comm.wonhx.doctor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;

/**
 * 咨询详情中的“聊天记录”页：holds the consultation's chat history, the read-only
 * {@link ChattingRecordsFragment}, for the "DT_RowId" argument that ConsultDetailsActivity gives.
 */
public class ConsultChattingFragment extends BaseFragment {

	private ChattingRecordsFragment recordsFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_consultchatting, null);
		if (recordsFragment == null) {
			recordsFragment = (ChattingRecordsFragment) getChildFragmentManager().findFragmentById(R.id.container);
		}
		if (recordsFragment == null) {
			recordsFragment = new ChattingRecordsFragment();
			Bundle bundle = new Bundle();
			bundle.putString("DT_RowId", getArguments().getString("DT_RowId"));
			recordsFragment.setArguments(bundle);
			// The layout must provide R.id.container for the records.
			getChildFragmentManager().beginTransaction().add(R.id.container, recordsFragment).commit();
		}
		return view;
	}
}
