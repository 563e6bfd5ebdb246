/*
 * Checks the server for a newer app version: checkVersion posts to the version URL with request id
 * 1, and WebHttpConnection calls back into this object. A success response with code "0" is parsed
 * and compared against the installed versionCode. A higher server code hands the download path to
 * UpdateManager; otherwise a notice is shown only when flag is 1. Both callbacks cast the context
 * to BaseAc to close its progress dialog, so the context must be one.
 */
package comm.wonhx.doctor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ServiceVersionInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

/**
 * @ClassName: CheckUpdateManager
 * @Description:对比版本信息
 */
public class CheckUpdateManager implements ICallBackJson {

	/**
	 * 应用场景
	 */
	private Context context;
	/**
	 * 网络请求
	 */
	WebHttpConnection webHttpConnection;

	/**
	 * 标识是否用户手动点击检查版本更新
	 */
	private int flag;
	
	/**
	 * A flag of 1 marks a check the user started, the only case that reports being up to date.
	 */
	public CheckUpdateManager(Context context, int flag) {
		this.context = context;
		webHttpConnection = new WebHttpConnection(this);
		this.flag = flag;
	}

	/**
	 * 访问服务器获取服务端版本信息
	 */
	public void checkVersion() {
		String url = ConfigHttpUrl.getServiceVersionUrl();
		RequestParams params = new RequestParams();
		webHttpConnection.postValue(url, params, 1);
	}

	/**
	 * 更新版本信息
	 * @param app
	 */
	protected void UpdateVersion(ServiceVersionInfo.ServiceVersion app) {
		if (app != null) { 
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = null;
			try {
				pinfo = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			int versionCode = pinfo.versionCode;

			Log.e("服务器版本", app.getVersion_code());
			Log.e("本机版本",versionCode+"");
			// The server code arrives as a string and is compared numerically, so "10" is newer
			// than 9.
			if (Integer.parseInt(app.getVersion_code()) > versionCode) {
				UpdateManager mUpdateManager = new UpdateManager(context,
						app.getPath(), "", "");
				mUpdateManager.checkUpdateInfo();
			}else
			{
				if(1 == flag)
				{
					// A duration of 1 equals Toast.LENGTH_LONG.
					Toast.makeText(context, "已经是最新版本", 1).show();
				}
			}
		}
	} 
		
	
	@Override
	public void requestJsonOnError(int requestID) {
		((BaseAc) context).cancleProgressDialog();
		System.out.println(requestID);
	}

	@Override
	public void requestJsonOnSucceed(String responseText, int requestID) {
		((BaseAc) context).cancleProgressDialog();
		if (1 == requestID) {
			ServiceVersionInfo app = JSON.parseObject(responseText,
                    ServiceVersionInfo.class);
			if (app != null && app.getCode().equals("0")) {
				ServiceVersionInfo.ServiceVersion data = app.getData();
				UpdateVersion(data);
			}
		}
	}
}
