/*
 * Starts MyNotificationService whenever a broadcast reaches this receiver and that service is not
 * already running. It finds out by scanning the running services for the service's class name.
 */
package comm.wonhx.doctor.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("MyBroadcastReceiver==>onReceive","onReceive");
		boolean isServiceRunning = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Passing Integer.MAX_VALUE lists every running service. The flag only ever turns true, so
		// a single match is enough to skip the start.
		for (ActivityManager.RunningServiceInfo runService: manager.getRunningServices(Integer.MAX_VALUE)) {
		    if (MyNotificationService.class.getName().equals(runService.service.getClassName())) {
		        Log.i("MyBroadcastReceiver==>服务已开启", "服务已开启");
		        isServiceRunning = true;
		    }
		}
		if (!isServiceRunning) {
		    Log.i("MyBroadcastReceiver==>开启服务", "开启服务");
		    Intent i = new Intent(context, MyNotificationService.class);
		    context.startService(i);
		}
	}

}
