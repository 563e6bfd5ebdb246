/*
 * Runs in the background and turns incoming chat messages into stored conversation summaries and
 * notifications. onCreate registers msgListener with the chat client and a CallReceiver for
 * incoming calls. Each received message then goes through compareMessage, which reads the
 * em_apns_ext JSON attribute and picks which per-user SQLite tables to update. It posts a
 * notification through onenNotification only when the app is not in the foreground. The three save
 * methods share the db field, each opening and closing it within one call, and all of them take
 * their preview text from bodyEMMessage.
 */
package comm.wonhx.doctor.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVOSCloud;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;

import comm.wonhx.doctor.db.MessageDBHelper;
import comm.wonhx.doctor.huanxin.video.CallReceiver;
import comm.wonhx.doctor.model.MyReceiveMessageInfo;
import comm.wonhx.doctor.ui.activity.DoctorMsgActivity;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

import java.util.List;

public class MyNotificationService extends Service {
	
	/**
	 * Set in onCreate and used only by onenNotification.
	 */
	private NotificationManager mNotificationManager;
	
	/**
	 * Each save method points this at a fresh writable database and closes it before returning, so
	 * no connection stays open between messages.
	 */
	private SQLiteDatabase db;
	private String name = null;
	/**
	 * Created in onCreate; compareMessage writes family-doctor end times into it.
	 */
	public SharedPreferencesUtil preferenceUtil;
	protected WebHttpConnection webHttpconnection;
	private Intent msgIntent;
	String DT_RowId;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	/**
	 * Runs once per service instance, so the message listener and the call receiver are registered
	 * each time the system creates the service.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("MyNotificationService==>onReceive","后台服务");
		preferenceUtil = new SharedPreferencesUtil(getApplicationContext());
		mNotificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// 添加监听器
		EMClient.getInstance().chatManager().addMessageListener(msgListener);

		// The action string comes from the call manager, so CallReceiver receives only
		// incoming-call broadcasts.
		IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
		registerReceiver(new CallReceiver(), callFilter);

	}

	@Override
	public IBinder onBind(Intent intent) {

		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}

	/**
	 * This is a field initialiser, so the listener already exists when onCreate passes it to
	 * addMessageListener.
	 */
	EMMessageListener msgListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// Both chat-type branches call compareMessage the same way and differ only in what
			// they log. The tone and the refresh broadcast happen once per message, so a batch of
			// three messages gives three tones and three broadcasts.
			for (EMMessage message : messages) {
				if (message.getChatType() == EMMessage.ChatType.GroupChat
						|| message.getChatType() == EMMessage.ChatType.ChatRoom) {

					Log.i("====后台服务=聊天======","群聊" + message.getTo() + "::" + message.getMsgId()
							+ message.getUserName());
					//发送一个通知;
					compareMessage(message);

				} else {
					Log.i("====后台服务=聊天======","单聊");
					//发送一个通知;
					compareMessage(message);
				}
				
				EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);//让通知有震动和提示音
				
				sendMsgCenterBroadcast();//发送广播，刷新消息中心界面
			}
		}

		// Command, read, delivery and change events are ignored; only normal incoming messages are
		// stored or notified.
		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageRead(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDelivered(List<EMMessage> message) {

		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {

		}
	};

	public void compareMessage(EMMessage message) {

		// A message without em_apns_ext has none of its ids: it is stored nowhere.
		String typeString = message.getStringAttribute("em_apns_ext",null);
		// When the attribute is missing or parses to null, an empty MyExtMessage is used so the
		// getters below can still be called.
		MyReceiveMessageInfo.MyExtMessage extMessage=JSON.parseObject(typeString,MyReceiveMessageInfo.MyExtMessage.class);
		if (extMessage == null) {
			extMessage = new MyReceiveMessageInfo.MyExtMessage();
		}
		String nameString = extMessage.getName();
		String clinicIdString=extMessage.getClinicId();//在线诊所
		String conslutionIdString =extMessage.getConslutionId(); //普通单聊的consultid
		String logoImgPathString =extMessage.getLogoImgPath();
		String memberIdString =extMessage.getMemberId();
		String homeOrderIdString =extMessage.getHomeOrderId(); //家庭医生big_s_id
		String endtimeString=extMessage.getEndTime();
		
		
		Log.i("==后台服务==clinicId=","clinicId::"+clinicIdString+"::conslutionId::"+conslutionIdString+"::name::"+nameString+"::logo::"+logoImgPathString+"::memberId::"+memberIdString+"::em_apns_ext::"+typeString);

		// A clinic id that is null, empty or the literal text "null" counts as absent. In that
		// case the consultation check and the home-order check are independent: a message carrying
		// consultation 5 and home order 9 is saved to both the instant and the family tables.
		if(clinicIdString==null||clinicIdString.equals("")||clinicIdString.equals("null"))
		{
			Log.i("====后台服务=聊天======", "普通即时消息");
			if(conslutionIdString==null||conslutionIdString.equals("")||conslutionIdString.equals("null"))
			{
			}else
			{	
				saveSQLiteData(message,memberIdString,nameString,conslutionIdString);
				Log.i("====后台服务=聊天======", "普通即时消息-普通图文");
			}
			if(homeOrderIdString==null||homeOrderIdString.equals("")||homeOrderIdString.equals("null"))
			{
			}else
			{
				// The key joins the user id and the home order id with no separator, so user "12"
				// with order "7" gives key "127". The end time is written before the family row is
				// saved.
				preferenceUtil.saveData(DoctorUserManager.getUserID(getApplicationContext())+homeOrderIdString, endtimeString);
				saveSQLiteDataToFamily(message,memberIdString,nameString,homeOrderIdString);
				Log.i("====后台服务=聊天======", "普通即时消息-家庭医生图文");
			}
		}else
		{
			Log.i("====后台服务=聊天======", "诊所消息");
			// Group and chat-room messages are keyed by the recipient group id and single chats by
			// the sender. The clinic column is set to "2" or "1" to tell the two kinds apart.
			if(message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom)
			{

				try 
				{
					// Fetches the group synchronously from the server to get its display name. If
					// this throws, the message is not stored, but the notification step below
					// still runs.
					EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(message.getTo());
					saveSQLiteDataClinic(message,logoImgPathString,group.getGroupName(),clinicIdString,"2",message.getTo());
				} catch (HyphenateException e)
				{
					e.printStackTrace();
				}	
				//是群组
			}else
			{
				String fromto=message.getFrom();
				saveSQLiteDataClinic(message,memberIdString,nameString,clinicIdString,"1",fromto);
				//是单聊
			}
		}
		// Rows are saved whether or not the app is visible; only the status-bar notification
		// depends on the app being in the background.
		if (!EasyUtils.isAppRunningForeground(getApplicationContext()))
		{
			Log.i("====后台服务=聊天======", "后台服务==桌面（通知栏显示）");
			//发送一个通知;
			onenNotification(message,nameString);
		}else
		{
			Log.i("====后台服务=聊天======", "后台服务==界面（消息中心显示）");
		}
	}

	public void onenNotification(EMMessage message,String nameString) {

		// Uses the same preview text as the database rows, so image, voice and location messages
		// show their type label.
		String description=bodyEMMessage(message);
		Intent resultIntent=new Intent(AVOSCloud.applicationContext,DoctorMsgActivity.class);
		// The same 0x155 value serves as request code and notification id. Each new message
		// therefore replaces the previous notification, and FLAG_UPDATE_CURRENT reuses one pending
		// intent.
		PendingIntent pendingIntent=PendingIntent.getActivity(AVOSCloud.applicationContext, 0x155, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
		// Bracketed tokens of two or three characters are replaced with a fixed placeholder in
		// both the text and the ticker, so "[ab]hi" shows as the placeholder followed by "hi". A
		// null name makes the title start with "null".
		mBuilder.setContentIntent(pendingIntent)//点击回调跳转
		.setContentTitle(nameString+"的消息")//标题栏
		.setContentText(description.replaceAll("\\[.{2,3}\\]", "[表情]"))//通知栏
		.setTicker(description.replaceAll("\\[.{2,3}\\]", "[表情]"))//状态栏
		.setWhen(System.currentTimeMillis())//收到时间
		.setPriority(NotificationCompat.PRIORITY_DEFAULT)//默认优先级
		.setAutoCancel(true)//点击后自动取消

		.setOngoing(false)

		.setSmallIcon(getApplicationContext().getApplicationInfo().icon);

		mNotificationManager.notify(0x155, mBuilder.build());
	}

	/**
	 * Keeps one row per consultation id in the current user's instant table, for example
	 * "instantmessage42" for user 42, with a running unread count in globule.
	 */
	private void saveSQLiteData(EMMessage message,String iconmemberId,String nameString,String conslutionIdString)
	{
		MessageDBHelper messageDBHelper = new MessageDBHelper(getApplicationContext());
		db=messageDBHelper.getWritableDatabase();
		String description=bodyEMMessage(message);
		//查询数据库
		Cursor cursor2 =db.query("instantmessage"+DoctorUserManager.getUserID(getApplicationContext()), new String[]{"consult_id","globule"} , "consult_id=?" , new String[]{ conslutionIdString }, null, null, null, null);	
		int i1=0;
		String globule="";
		// The while loop with moveToFirst and break runs its body once, on the first matching row.
		// globule is stored as text, so "3" becomes "4"; non-numeric text makes parseInt throw.
		if(cursor2.getCount()!=0)
		{
			while(cursor2.moveToFirst())
			{
				globule = cursor2.getString(cursor2.getColumnIndex("globule"));
				i1=Integer.parseInt(globule);
				i1++;
				ContentValues values = new ContentValues();
				values.put("icon",iconmemberId);
				values.put("name",nameString);
				values.put("message",description);
				values.put("time",message.getMsgTime()+"");
				values.put("globule",i1+"");//globule
				// Updates every row with this consultation id but leaves consult_id and from2
				// unchanged.
				db.update("instantmessage"+DoctorUserManager.getUserID(getApplicationContext()), values, "consult_id=?", new String[]{ conslutionIdString});
				break;
			}
		}else
		{
			ContentValues values = new ContentValues();
			values.put("icon",iconmemberId);
			values.put("name",nameString);
			values.put("message",description);
			values.put("time",message.getMsgTime()+"");
			// A new conversation starts with an unread count of 1 and records the sender in from2.
			values.put("globule",1);//globule
			values.put("consult_id",conslutionIdString);
			values.put("from2",message.getFrom()+"");
			db.insert("instantmessage"+DoctorUserManager.getUserID(getApplicationContext()),null,values);
		}
		// Because the database is closed here, the next call reopens it through a new helper.
		cursor2.close();
		db.close();
	}
	/**
	 * Follows the same pattern as saveSQLiteData, but on the per-user family table keyed by home
	 * order id.
	 */
	private void saveSQLiteDataToFamily(EMMessage message,String memberIdString,String nameString,String homeOrderIdString)
	{
		MessageDBHelper dbHelper2 = new MessageDBHelper(getApplicationContext()); 

		db=dbHelper2.getWritableDatabase();

		String description=bodyEMMessage(message);

		//查询数据库
		Cursor cursor2 = db.query("familymessage"+DoctorUserManager.getUserID(getApplicationContext()), new String[]{"consult_id","globule"} , "consult_id=?" , new String[]{ homeOrderIdString }, null, null, null, null);	

		int i1=0;
		String globule="";
		if(cursor2.getCount()!=0)
		{
			while(cursor2.moveToFirst())
			{
				globule = cursor2.getString(cursor2.getColumnIndex("globule"));
				i1=Integer.parseInt(globule);
				i1++;
				ContentValues values = new ContentValues();

				values.put("icon",memberIdString);
				values.put("name",nameString);

				values.put("message",description);
				values.put("time",message.getMsgTime()+"");
				values.put("globule",i1+"");//globule
				db.update("familymessage"+DoctorUserManager.getUserID(getApplicationContext()), values, "consult_id=?", new String[]{ homeOrderIdString});
				break;
			}
		}else
		{
			ContentValues values = new ContentValues();

			values.put("icon",memberIdString);
			values.put("name",nameString);

			values.put("message",description);
			values.put("time",message.getMsgTime()+"");
			values.put("globule",1);//globule
			// familytype is set only when the row is created; updates leave it unchanged.
			values.put("familytype",1);
			values.put("consult_id",homeOrderIdString);
			values.put("from2",message.getFrom()+"");
			db.insert("familymessage"+DoctorUserManager.getUserID(getApplicationContext()),null,values);
		}
		cursor2.close();
		db.close();
	}

	/**
	 * Rows are keyed by fromto, not by clinic id, so one row exists per group or per single-chat
	 * sender. Unlike the other two save methods, the update here also rewrites clinic_id, clinic
	 * and from2.
	 */
	private void saveSQLiteDataClinic(EMMessage message,String icon,String nameString,String clinicIdString,String clinic,String fromto)
	{
		MessageDBHelper messageDBHelper = new MessageDBHelper(getApplicationContext());
		db=messageDBHelper.getWritableDatabase();
		String description=bodyEMMessage(message);
		//查询数据库
		Cursor cursor2 = db.query("clinicmessage"+DoctorUserManager.getUserID(getApplicationContext()), new String[]{"from2","globule"} , "from2=?" , new String[]{ fromto }, null, null, null, null);	
		int i1=0;
		String globule="";

		if(cursor2.getCount()!=0)
		{
			while(cursor2.moveToFirst())
			{
				globule = cursor2.getString(cursor2.getColumnIndex("globule"));

				i1=Integer.parseInt(globule);
				i1++;
				ContentValues values = new ContentValues();
				values.put("icon",icon);
				values.put("name",nameString);
				values.put("message",description);
				values.put("time",message.getMsgTime()+"");
				values.put("globule",i1+"");//globule
				values.put("clinic_id",clinicIdString+"");
				values.put("clinic",clinic+"");//单聊还是群聊
				values.put("from2",fromto+"");
				db.update("clinicmessage"+DoctorUserManager.getUserID(getApplicationContext()), values, "from2=?", new String[]{ fromto});
				break;
			}
		}else
		{
			ContentValues values = new ContentValues();
			values.put("icon",icon);
			values.put("name",nameString);
			values.put("message",description);
			values.put("time",message.getMsgTime()+"");
			values.put("globule","1");//globule
			values.put("clinic_id",clinicIdString+"");
			values.put("clinic",clinic+"");//单聊还是群聊
			values.put("from2",fromto+"");
			db.insert("clinicmessage"+DoctorUserManager.getUserID(getApplicationContext()),null,values);
		}	
		cursor2.close();
		db.close();
	}
	
	/**
	 * 发送刷新消息中心广播
	 */
	public void sendMsgCenterBroadcast()
	{
		//刷新消息中心  
		Intent intent = new Intent("com.wonhx.newMsgCenter");
		// Any receiver registered for this action gets one broadcast per received message.
		getApplicationContext().sendBroadcast(intent);
		
	}
	/**
	 * 解析获得聊天信息
	 * @param message
	 * @return
	 */
	private String bodyEMMessage(EMMessage message)
	{
		String description="";
		// Preview text is cut from the body's toString by dropping its first five characters and
		// its last one, so a 10-character string keeps characters 5 to 8. A string shorter than
		// six characters makes substring throw. This runs for every message type, though only text
		// messages use the result.
		String body = message.getBody().toString();
		String nodyangString = body.substring(5,body.length()-1);
		if(message.getType()==EMMessage.Type.TXT)
		{
			description=nodyangString;
		}else if (message.getType()==EMMessage.Type.IMAGE)
		{
			description="图片";

		}else if (message.getType()==EMMessage.Type.VOICE)
		{
			description="音频";

		}else if (message.getType()==EMMessage.Type.LOCATION)
		{
			description="位置";
		}
		return description;
	}
}
