package comm.wonhx.doctor.ui.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.activity.ACbasicActivity;
import comm.wonhx.doctor.ui.activity.ACfileUploadActivity;
import comm.wonhx.doctor.ui.activity.ACresultActivity;
import comm.wonhx.doctor.ui.dialog.CommonDialog;
import comm.wonhx.doctor.utils.AppManager;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

/**
 * Base of the app's screens. onCreate fills mContext, userID and webHttpconnection before the
 * subclass's own onCreate body runs, and registers the screen in AppManager.
 */
public class BaseAc extends FragmentActivity implements ICallBackJson {

	/**
	 * This screen.
	 */
	protected Context mContext;

	/**
	 * The signed-in user's id as DoctorUserManager held it when this screen was created; "0" when
	 * nobody is signed in.
	 */
	protected String userID;

	/**
	 * Request address, for subclasses that keep it in a field.
	 */
	protected String url;

	/**
	 * Built with this screen as its listener, so replies reach requestJsonOnSucceed and
	 * requestJsonOnError of the subclass.
	 */
	protected WebHttpConnection webHttpconnection;

	/**
	 * Body parameters shared by a screen's posts. cleanrequestParams() starts an empty set.
	 */
	protected RequestParams requestParams = new RequestParams();

	/**
	 * One progress dialog per screen, reused by every build call, so a second build while it is
	 * shown leaves nothing behind after one cancel.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		userID = DoctorUserManager.getUserID(this);
		webHttpconnection = new WebHttpConnection(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		cancleProgressData();
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	/**
	 * Every reply closes the progress dialog; subclasses call this first and then read the reply.
	 */
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		cancleProgressData();
	}

	/**
	 * A failed request only closes the progress dialog here.
	 */
	@Override
	public void requestJsonOnError(int msgFlag) {
		cancleProgressData();
	}

	/**
	 * Shows the progress dialog with "加载中".
	 */
	public void buildProgressData() {
		showProgress("加载中");
	}

	/**
	 * Shows the progress dialog with the text of the string resource resId.
	 */
	public void buildProgressDialog(int resId) {
		showProgress(getString(resId));
	}

	private void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.progress_dialog);
			progressDialog.setContentView(R.layout.dialog_my);
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText(message);
		progressDialog.show();
	}

	/**
	 * Closes the progress dialog; nothing happens if none was built.
	 */
	public void cancleProgressData() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Same as cancleProgressData: both build calls share one dialog.
	 */
	public void cancleProgressDialog() {
		cancleProgressData();
	}

	public void cleanrequestParams() {
		requestParams = new RequestParams();
	}

	/**
	 * Short toast.
	 */
	public void Short(String text) {
		ShowToast.Short(mContext, text);
	}

	/**
	 * Short toast posted to the main thread, for callers that may run elsewhere.
	 */
	public void runUI(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Short(text);
			}
		});
	}

	/**
	 * A mainland mobile number: 11 digits, "1" then 3 to 9. Null gives false.
	 */
	public boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		return mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * Makes the view with this id close the screen when tapped.
	 */
	public void setBack(int viewId) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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

	/**
	 * Opens cls with the bundle as extras (none when null), then closes this screen when
	 * finishThis is true.
	 */
	public void startNextActivity(Bundle bundle, Class<?> cls, boolean finishThis) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (finishThis) {
			finish();
		}
	}

	/**
	 * As startNextActivity, started for a result under requestCode.
	 */
	public void startNextActivityResult(Bundle bundle, Class<?> cls, boolean finishThis,
			int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
		if (finishThis) {
			finish();
		}
	}

	/**
	 * Tells a doctor who is not certified (ConfigConstant.DoctorState other than "3") where the
	 * certification stands, and offers the step that comes next: "1" not certified (basic info),
	 * "2" under review (nothing to do), "4" refused (the reason screen), "5" to "7" material
	 * missing (the upload screen, which picks its own step).
	 */
	public void ShowDoctorState() {
		String state = ConfigConstant.DoctorState;
		String message;
		Class<?> next;
		if ("2".equals(state)) {
			message = "您的认证资料正在审核中，审核通过后才能使用此功能";
			next = null;
		} else if ("4".equals(state)) {
			message = "您的认证资料未通过审核，请重新提交";
			next = ACresultActivity.class;
		} else if ("5".equals(state) || "6".equals(state) || "7".equals(state)) {
			message = "您的认证资料不完善，请完善资料";
			next = ACfileUploadActivity.class;
		} else {
			message = "您还未进行身份认证，认证后才能使用此功能";
			next = ACbasicActivity.class;
		}
		final CommonDialog dialog = new CommonDialog(this);
		dialog.show();
		if (next == null) {
			dialog.setCancel(false, message);
			dialog.setDialog_ok_text("确定");
		} else {
			final Class<?> target = next;
			dialog.setCancel(true, message);
			dialog.setDialog_cancel_text("取消");
			dialog.setDialog_ok_text("去认证");
			dialog.setBtnOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					startNextActivity(null, target, false);
				}
			});
		}
	}
}
