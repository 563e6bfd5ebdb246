package comm.wonhx.doctor;

import android.app.Application;
import android.content.Intent;

import com.avos.avoscloud.AVOSCloud;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import comm.wonhx.doctor.service.MyBroadcastReceiver;

/**
 * Sets up what the screens and services read before any of them runs: the push context
 * (AVOSCloud.applicationContext, the installation id), the image loader, the chat kit's notifier,
 * and the background service that turns chat messages into notifications.
 */
public class DoctorApplication extends Application {

	public static String AVOSAppId = "YOUR_AVOS_APP_ID";
	public static String AVOSAppKey = "YOUR_AVOS_APP_KEY";

	@Override
	public void onCreate() {
		super.onCreate();
		AVOSCloud.initialize(this, AVOSAppId, AVOSAppKey);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		EaseUI.getInstance().init(this);
		// MyBroadcastReceiver starts the service unless it runs already, as it does on each boot
		// and unlock afterwards.
		sendBroadcast(new Intent(this, MyBroadcastReceiver.class));
	}
}
