/*
 * Handles push broadcasts by reading a JSON payload from the "com.avos.avoscloud.Data" extra and
 * branching on the intent action. A "com.shunxi.action" push opens HJgrabActivity with the order
 * fields. A "com.shunxi_message.action" push is routed by messageType to some mix of a local
 * database row, a status-bar notification and an in-app broadcast. A "com.phone.action" push only
 * raises a notification. Stored rows go to per-user tables named by appending the current user ID,
 * and every notification opens DoctorMsgActivity.
 */
package comm.wonhx.doctor.service.avoscloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avospush.notification.NotificationCompat;

import comm.wonhx.doctor.db.MessageDBHelper;
import comm.wonhx.doctor.hj.ui.activity.HJgrabActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgActivity;
import comm.wonhx.doctor.utils.DoctorUserManager;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception below, such as a JSON key missing for getString or a null action, ends
		// handling of this broadcast at that point, so the steps after the failing read never run.
		try {
			// The action checks are separate ifs, but the action strings differ, so at most one
			// branch matches a broadcast.
			if (intent.getAction().equals("com.shunxi.action")) {
				
				JSONObject jsonObject = new JSONObject(intent.getExtras().getString(
						"com.avos.avoscloud.Data"));
				Intent activity = new Intent(context, HJgrabActivity.class);
				activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 将参数设置为抢单的orderID
				activity.putExtra("call_orderId", jsonObject.getString("call_orderId"));
				activity.putExtra("title", jsonObject.getString("title"));
				activity.putExtra("alert", jsonObject.getString("alert"));
				
				context.startActivity(activity);
				Log.i("接收推送", "成功"+jsonObject.toString());
			}
			
			if (intent.getAction().equals("com.shunxi_message.action")) {
				JSONObject jsonObject = new JSONObject(intent.getExtras().getString(
						"com.avos.avoscloud.Data"));
				Log.i("家庭医生、申请、服务、系统接收推送", "成功"+jsonObject.toString());
				
				// Routing by messageType: "1" and "2" store a system message, notify and
				// broadcast; "3" notifies and broadcasts; "4" only notifies; "7" stores a
				// family-call row, notifies and broadcasts; any other value does nothing.
				String _messageType = jsonObject.getString("messageType");
				if(_messageType.equals("1")||_messageType.equals("2")){
					String _action = jsonObject.getString("action");
					String _timestamp = jsonObject.getString("timestamp");
					String _alert = jsonObject.getString("alert");
					String _title = jsonObject.getString("title");
					String _messageId = jsonObject.getString("messageId");
					String _serveId = jsonObject.getString("serveId");
					// All seven fields are read before anything is stored, so one absent key skips
					// the insert, the notification and the broadcast together.
					String _serviceType = jsonObject.getString("serviceType");
					//将推送内容存入到本地数据库中
	 				insertDBDataSys(context,_action,_alert,_title,_messageId,_messageType,_serveId,_serviceType);
	 				//启用推送通知
	 				onenNotification(_alert, _title, _alert);
	 				//发送广播
	 				sendMsgCenterBroadcast(context);
				}else if(_messageType.equals("3")){
	 				String _alert = jsonObject.getString("alert");
	 				String _title = jsonObject.getString("title");
	 				//启用推送通知
	 				onenNotification(_alert, _title, _alert);
	 				//发送广播
	 				sendMsgCenterBroadcast(context);
				}else if(_messageType.equals("4")){
	 				String _alert = jsonObject.getString("alert");
	 				String _title = jsonObject.getString("title");
	 				//启用推送通知
	 				onenNotification(_alert, _title, _alert);
				}else if(_messageType.equals("7")){
					String _timestamp = jsonObject.getString("timestamp");
					String _alert = jsonObject.getString("alert");
					String _title = jsonObject.getString("title");
					String _messageId = jsonObject.getString("messageId");
					String _memberId = jsonObject.getString("memberId");
					String nickName = jsonObject.getString("nickName");
					insertDBDataFamilyCall(context,_memberId,nickName,_title,_timestamp,_messageId);
					//启用推送通知
					onenNotification(_alert, _title, _alert);
					//发送广播
	 				sendMsgCenterBroadcast(context);
				}
			}
			
			if (intent.getAction().equals("com.phone.action")) {
				JSONObject jsonObject = new JSONObject(intent.getExtras().getString(
						"com.avos.avoscloud.Data"));
				Log.i("铁路电话-接收推送", "成功"+jsonObject.toString());
				String _title = jsonObject.getString("title");
				String _alert = jsonObject.getString("alert");
 				// Here the title becomes the notification title and the alert its body. The
 				// messageType branches instead pass the alert as the title and the title as the
 				// body.
 				onenNotification(_title, _alert, _alert);
			}
				
		} catch (Exception e) {
			  
		}
	}
	/**
	 * Inserts one row into the table "systemmessage" plus the user ID, so user ID 42 writes to
	 * systemmessage42. isread is fixed to "1", and timestamp is the device's current epoch
	 * milliseconds as text rather than the payload value.
	 */
	private void insertDBDataSys(Context context, String _action,String _alert,String _title,String messageId,String messageType,String serveId,String serviceType) {
		MessageDBHelper dbHelper = new MessageDBHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();//实例化数据库对象，目的为调用insert()方法使用
		ContentValues valuses = new ContentValues();//使用ContentValues对象存储要添加的数据
	    //相当于map集合，key值为字段名称，value为字段值
		valuses.put("action",  _action);
		valuses.put("timestamp", System.currentTimeMillis()+"");
		valuses.put("alert", _alert);
		valuses.put("title", _title);
		valuses.put("messageId", messageId);
		valuses.put("messageType", messageType);
		valuses.put("serveId", serveId);
		valuses.put("serviceType", serviceType);
		valuses.put("isread","1");
		db.insert("systemmessage"+DoctorUserManager.getUserID(context),null,valuses);//执行插入
		dbHelper.close();
	}
	/**
	 * Inserts one row into "familymessage" plus the user ID. The member ID goes into the icon
	 * column, the push title into message and the messageId into consult_id, with globule fixed to
	 * 1 and familytype to 2.
	 */
	private void insertDBDataFamilyCall(Context context,String memberIdString,String nameString,String titleString,String timeString,String messageIdString) {
		MessageDBHelper dbHelper = new MessageDBHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();//实例化数据库对象，目的为调用insert()方法使用
		ContentValues valuses = new ContentValues();//使用ContentValues对象存储要添加的数据
		//相当于map集合，key值为字段名称，value为字段值
		valuses.put("icon", memberIdString);
		valuses.put("name", nameString);
		valuses.put("message", titleString);
		valuses.put("time", timeString);
		valuses.put("globule", 1);
		valuses.put("familytype", 2);
		valuses.put("consult_id", messageIdString);
		db.insert("familymessage"+DoctorUserManager.getUserID(context),null,valuses);//执行插入
		dbHelper.close();
	}
	
	/**
	 * The broadcast carries no extras, so listeners learn only that something arrived and must
	 * reload their own data.
	 */
	public void sendMsgCenterBroadcast(Context context){
		 Intent intent = new Intent("com.wonhx.newMsgCenter");
		 context.sendBroadcast(intent);
	}
	
	/**
	 * Builds and posts the notification through the static AVOSCloud.applicationContext rather
	 * than the receiver's context.
	 */
	public void onenNotification(String _title,String _content,String _ticker){ 
		Intent resultIntent = new Intent(AVOSCloud.applicationContext,DoctorMsgActivity.class);
		PendingIntent resultPendingIntent  =  PendingIntent.getActivity(AVOSCloud.applicationContext,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(AVOSCloud.applicationContext) 
		.setSmallIcon(AVOSCloud.applicationContext.getApplicationInfo().icon) 
		.setContentTitle(_title) 
		.setContentText(_content)
		.setTicker(_ticker);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setAutoCancel(true);
		mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		// A fixed ID makes each new notification replace the previous one, so only the latest push
		// stays in the status bar.
		int mNotificationId = 10088; 
		NotificationManager mNotifyMgr =(NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(mNotificationId, mBuilder.build());
	}

	
}
