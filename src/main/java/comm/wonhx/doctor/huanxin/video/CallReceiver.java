package comm.wonhx.doctor.huanxin.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 来电监听：MyNotificationService 为通话管理器的来电广播（callManager().getIncomingCallBroadcastAction()）
 * 注册。广播带 "from"（对方环信账号）与 "type"（"video" 视频、"voice" 语音）；只有视频来电打开
 * VideoCallActivity，应用没有语音通话界面。
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//拨打方username
		String from = intent.getStringExtra("from");
		//call type
		String type = intent.getStringExtra("type");
		Log.i("CallReceiver", "来电:" + from + "::" + type);
		if ("video".equals(type)) {
			Intent activity = new Intent(context, VideoCallActivity.class);
			// Started from a receiver's context, so it needs its own task.
			activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.putExtra("username", from);
			activity.putExtra("isComingCall", true);
			context.startActivity(activity);
		}
	}
}
