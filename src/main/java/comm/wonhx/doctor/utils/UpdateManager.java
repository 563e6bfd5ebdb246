package comm.wonhx.doctor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import comm.wonhx.doctor.config.ConfigHttpUrl;

/**
 * @ClassName: UpdateManager
 * @Description: 提示有新版本：a dialog offers the new version, and "立即更新" opens its download address
 *               in the browser.
 */
public class UpdateManager {

	private Context mContext;
	/**
	 * The server's path of the new package, under ConfigHttpUrl.getAllWebFile.
	 */
	private String apkPath;
	private String updateMsg;
	private String versionName;

	/**
	 * An empty updateMsg shows the default text; versionName, when given, goes in the title.
	 */
	public UpdateManager(Context context, String apkPath, String updateMsg, String versionName) {
		this.mContext = context;
		this.apkPath = apkPath;
		this.updateMsg = updateMsg;
		this.versionName = versionName;
	}

	/**
	 * 显示更新提示
	 */
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(TextUtils.isEmpty(versionName) ? "发现新版本" : "发现新版本 " + versionName);
		builder.setMessage(TextUtils.isEmpty(updateMsg) ? "有新的版本可以下载，是否现在更新？" : updateMsg);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigHttpUrl.getAllWebFile(apkPath)));
				mContext.startActivity(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
