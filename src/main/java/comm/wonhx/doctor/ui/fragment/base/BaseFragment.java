package comm.wonhx.doctor.ui.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import comm.wonhx.doctor.R;

/**
 * Base of the app's fragments. Each subclass makes its own WebHttpConnection with itself as the
 * listener; this class gives them mContext, a progress dialog and showHint, and takes their view
 * clicks (onClick, which subclasses override).
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * The activity this fragment is attached to; set in onAttach.
	 */
	protected Context mContext;

	/**
	 * One progress dialog per fragment, reused by every build call.
	 */
	private Dialog progressDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	/**
	 * Shows the progress dialog with "加载中" over the host activity.
	 */
	public void buildProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
			progressDialog.setContentView(R.layout.dialog_my);
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中");
		progressDialog.show();
	}

	/**
	 * Closes the progress dialog; nothing happens if none was built.
	 */
	public void cancleProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 2个view的显示冲突：show 大于0 显示 firstView、隐藏 secondView，否则反过来。
	 */
	protected void showHint(int show, View firstView, View secondView) {
		if (show > 0) {
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
		} else {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
		}
	}
}
