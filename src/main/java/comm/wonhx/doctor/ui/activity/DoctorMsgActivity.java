/*
 * Runs a message center screen with three summary rows (system, clinic and family doctor messages)
 * and a list of instant messages. All of them are read from local SQLite tables whose names carry
 * the current user id. onCreate opens the writable database, fills the summaries from local rows,
 * then asks the server (flag 1) for the doctor's clinic id. That reply chains the flag 2 fetch,
 * whose reply replaces the clinic rows in the instantmessage table and rebuilds the list. Every
 * server reply comes back through requestJsonOnSucceed and is routed by its integer flag (1 to 5).
 * The "com.wonhx.newMsgCenter" broadcast and onRestart re-run the local read and the clinic fetch.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.MyInstantMessageAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.db.MessageDBHelper;
import comm.wonhx.doctor.gyqd.utils.Controller;
import comm.wonhx.doctor.model.ClinicMessageInfo;
import comm.wonhx.doctor.model.ClinicMessageInfo.ClinicMessage;
import comm.wonhx.doctor.model.ClinicQueryAreaInfo;
import comm.wonhx.doctor.model.MyReceiveMessageInfo;
import comm.wonhx.doctor.model.MyReceiveMessageInfo.MyInstantMessage;
import comm.wonhx.doctor.ui.activity.base.BaseAbc;
import comm.wonhx.doctor.ui.popupwindow.MessagePopupWindow;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** 
 * 消息中心
 */
public class DoctorMsgActivity extends BaseAbc implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private CommonBaseTitle common_title;
	
	private LinearLayout llayout_del_read;
	private RelativeLayout rlayout_system_message, rlayout_system_message2, rlayout_system_message3;
	
	/**
	 * Each numbered triple drives one summary row (1 system, 2 clinic, 3 family doctor): a preview
	 * of the last message, its relative time and an unread badge that is hidden when the count is
	 * zero.
	 */
	private TextView txt_message, txt_time, txt_globule, txt_message2, txt_time2, txt_globule2, txt_message3, txt_time3, txt_globule3;
	
	private ListView listview_message;
	
	private MessagePopupWindow popupWindow;//弹窗
	
	private MyInstantMessageAdapter adapter;//数据适配器
	
	/**
	 * Opened in onCreate and closed in onDestroy; requestJsonOnSucceed checks isOpen so that late
	 * replies do not touch it.
	 */
	private SQLiteDatabase db;//消息数据库
	
	/**
	 * title and timestamp hold the last systemmessage row seen by initData. The doctor fields are
	 * filled by onItemClick before the flag 5 request and read by nextDoctorInfo when the reply
	 * succeeds, so only one single-read request should be in flight at a time.
	 */
	private String timestamp, title, doctorId, doctorName, doctorMember_id, doctorStatus;//系统消息、诊所医生信息
	
	private String messageClinic, timeClinic, globuleClinic;//诊所消息
	
	private String messageFamily, timeFamily;//家庭医生消息	
	
	public SharedPreferencesUtil preferenceUtil;
	
	/**
	 * Stays null until a flag 1 reply with code "0" sets it from the first entry of the reply's
	 * data list. onRestart only refetches when it is set.
	 */
	private String clinic_id;//诊所id
	
	/**弹窗点击事件**/
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		// Handles the two popup actions: each sends its request (flag 3 or 4) and dismisses the
		// popup at once, and the local table is changed only when the reply arrives.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
				case R.id.txt_read://全部标记为已读

					sendHttp3();
					popupWindow.dismiss();
					break;

				case R.id.txt_del://全部清除
					sendHttp4();
					popupWindow.dismiss();
					break;
				default:
					break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData because the data methods write straight into the
		// views, and the database must be open before either reads from it.
		setContentView(R.layout.activity_my_receiver_message);
		MessageDBHelper dbHelper = new MessageDBHelper(this);
		db = dbHelper.getWritableDatabase();
		initView();
		initData();
		initHttp();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.wonhx.newMsgCenter");
		// Registered on mContext and unregistered in onDestroy, so the receiver lives exactly as
		// long as this screen.
		mContext.registerReceiver(broadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from a detail screen re-reads local counts and, once the flag 1 response has
		// supplied clinic_id, refetches clinic messages with it.
		initData();
		if (clinic_id != null) {
			initHttp2(clinic_id);
		}
	}
	
	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("消息中心");
		/*我的消息*/
		llayout_del_read = (LinearLayout) findViewById(R.id.llayout_del_read);	
		/*系统消息*/
		rlayout_system_message = (RelativeLayout) findViewById(R.id.rlayout_system_message);
		txt_message = (TextView) findViewById(R.id.txt_message);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_globule = (TextView) findViewById(R.id.txt_globule);
		
		/*诊所消息*/
		rlayout_system_message2 = (RelativeLayout) findViewById(R.id.rlayout_system_message2);
		txt_message2 = (TextView) findViewById(R.id.txt_message2);
		txt_time2 = (TextView) findViewById(R.id.txt_time2);
		txt_globule2 = (TextView) findViewById(R.id.txt_globule2);
		
		/*家庭医生*/
		rlayout_system_message3 = (RelativeLayout) findViewById(R.id.rlayout_system_message3);
		txt_message3 = (TextView) findViewById(R.id.txt_message3);
		txt_time3 = (TextView) findViewById(R.id.txt_time3);
		txt_globule3 = (TextView) findViewById(R.id.txt_globule3);
		
		
		listview_message = (ListView) findViewById(R.id.listview_message);
		listview_message.setOnItemClickListener(this);
		rlayout_system_message.setOnClickListener(this);
		rlayout_system_message2.setOnClickListener(this);
		rlayout_system_message3.setOnClickListener(this);
		llayout_del_read.setOnClickListener(this);
		
		// Only read when opening a chat, to pass the doctor's display name.
		preferenceUtil = new SharedPreferencesUtil(mContext);
		
		
	}
	
	
	
	/**判断该医生是否开通诊所 http**/
	private void initHttp() {
		String url = ConfigHttpUrl.getClinicIsNewUrl(mContext);
		// The reply arrives as flag 1 and supplies the clinic id that every later clinic request
		// needs.
		webHttpconnection.getValue(url, 1);
	}
	
	/**获取诊所消息 http**/
	private void initHttp2(String clinic_id) {
		buildProgressData();
		String url = ConfigHttpUrl.getClinicMessageUrl(clinic_id);
		webHttpconnection.getValue(url, 2);
	}
	
	/**全部已读 http**/
	private void sendHttp3(){
		buildProgressData();
		String url = ConfigHttpUrl.setClinicReadAddUrl(clinic_id);
		webHttpconnection.getValue(url, 3);
	}
	
	/**全部清除 http**/
	private void sendHttp4() {
		buildProgressData();
		String url = ConfigHttpUrl.setClinicMessageDelUrl(clinic_id);
		webHttpconnection.getValue(url, 4);
	}
	
	/**单条已读 http**/
	private void sendHttp5(String id){
		buildProgressData();
		// Takes the tapped row's clinic_medicine_id, not clinic_id; the reply arrives as flag 5.
		String url = ConfigHttpUrl.setClinicReadOneUrl(id);
		webHttpconnection.getValue(url, 5);
	}
	
	/**
	 * Walks every row of the user's system message table, summing the isread column into the badge
	 * and keeping the title and timestamp of the last row returned. For example, rows with isread
	 * 1, 0, 1 give a badge of "2". Every isread value must be a decimal integer string or
	 * Integer.parseInt throws.
	 */
	private void initData() {
		/*系统消息*/
		Cursor cursor = db.rawQuery("select * from systemmessage"+DoctorUserManager.getUserID(mContext), null);
		if(cursor.getCount() != 0 ){
			int th_s = 0;
			while( cursor.moveToNext() ){
				title = cursor.getString( cursor.getColumnIndex("title") ) ;
				timestamp = cursor.getString( cursor.getColumnIndex("timestamp") ) ;
				String isread =cursor.getString( cursor.getColumnIndex("isread") ) ;
				int th = Integer.parseInt(isread);
				th_s = th_s + th;
			}
			txt_message.setText(title);
			// The stored timestamp is in milliseconds; it is formatted as yyyy-MM-dd HH:mm:ss and
			// handed with the view to Controller.compareDateTime.
			long time = Long.parseLong(timestamp);//毫秒为单位
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(time);
			Controller.compareDateTime(date, txt_time);
			Log.i("=====系统消息时间=======",date);
			txt_globule.setText(th_s+"");
			if(th_s != 0){
				txt_globule.setVisibility(View.VISIBLE);
			}else{
				txt_globule.setVisibility(View.GONE);
			}
		}else{
			txt_message.setText("暂时没有消息");
			txt_time.setText("");
			txt_globule.setVisibility(View.GONE);
		}
		
		cursor.close();
		initDataClinic();//诊所消息
		initDataFamily();//家庭医生消息
		
		
	}
	
	/**
	 * Same pattern as the system row, but the clinic table stores message, time and globule. The
	 * badge is the sum of globule over all rows, and the preview and time come from the last row.
	 */
	private void initDataClinic(){
		/**诊所消息**/
		Cursor cursor2 = db.rawQuery("select * from clinicmessage"+DoctorUserManager.getUserID(mContext), null);
		if(cursor2.getCount() != 0 ){
			int glo = 0;
			while( cursor2.moveToNext() ){
				messageClinic = cursor2.getString( cursor2.getColumnIndex("message") ) ;
				timeClinic = cursor2.getString( cursor2.getColumnIndex("time") ) ;
				globuleClinic = cursor2.getString( cursor2.getColumnIndex("globule") ) ;
				int glo_ = Integer.parseInt(globuleClinic);
				glo = glo + glo_;
			}
			
			// Any bracketed run of two or three characters becomes "[表情]": "hi[ab]" shows as
			// "hi[表情]", while "[abcd]" is left as is.
			txt_message2.setText( messageClinic.replaceAll("\\[.{2,3}\\]", "[表情]") );
			long time = Long.parseLong(timeClinic);//毫秒为单位
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(time);
			Controller.compareDateTime(date, txt_time2);
			Log.i("=====诊所消息时间=======",date);
			txt_globule2.setText(glo+"");
			if(glo != 0){
				txt_globule2.setVisibility(View.VISIBLE);
			}else{
				txt_globule2.setVisibility(View.GONE);
			}
		}else{
			txt_message2.setText("暂时没有消息");
			txt_time2.setText("");
			txt_globule2.setVisibility(View.GONE);
		}
		cursor2.close();
	}
	
	/**
	 * Mirrors initDataClinic for the family doctor table and fills the third summary row.
	 */
	private void initDataFamily(){
		/**家庭医生消息**/
		Cursor cursor3 = db.rawQuery("select * from familymessage"+DoctorUserManager.getUserID(mContext), null);
		if(cursor3.getCount() != 0 ){
			int glo2 = 0;
			while( cursor3.moveToNext() ){
				messageFamily = cursor3.getString( cursor3.getColumnIndex("message") ) ;
				timeFamily = cursor3.getString( cursor3.getColumnIndex("time") ) ;
				String globuleFamily = cursor3.getString( cursor3.getColumnIndex("globule") ) ;
				int glo2_ = Integer.parseInt(globuleFamily);
				glo2 = glo2 + glo2_;
			}
			
			txt_message3.setText(messageFamily.replaceAll("\\[.{2,3}\\]", "[表情]"));
			long time = Long.parseLong(timeFamily);//毫秒为单位
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(time);
			Controller.compareDateTime(date, txt_time3);
			Log.i("=====家庭医生消息时间=======",date);
			txt_globule3.setText(glo2+"");
			if(glo2 != 0){
				txt_globule3.setVisibility(View.VISIBLE);
			}else{
				txt_globule3.setVisibility(View.GONE);
			}
		}else{
			txt_message3.setText("暂时没有消息");
			txt_time3.setText("");
			txt_globule3.setVisibility(View.GONE);
		}
		cursor3.close();
	}
	
	//诊所、诊所聊天
	private void initData2() {
        // Rebuilds the list from every row of instantmessage: both the clinic rows written by
        // setMessageDB (clinic_type "1") and chat rows. A fresh adapter is set on each call, with
        // an empty list when the table has no rows.
        List<MyReceiveMessageInfo.MyInstantMessage> data = new ArrayList<MyReceiveMessageInfo.MyInstantMessage>(); 
        Cursor cursor = db.rawQuery("select * from instantmessage"+DoctorUserManager.getUserID(mContext), null);
		if(cursor.getCount() != 0 ){
			while(cursor.moveToNext()){
				MyInstantMessage myInstantMessage = new MyInstantMessage();
				myInstantMessage.setFrom( cursor.getString( cursor.getColumnIndex("from2") ) );
				myInstantMessage.setIcon( cursor.getString( cursor.getColumnIndex("icon") ) );
				myInstantMessage.setName( cursor.getString( cursor.getColumnIndex("name") ) );
				myInstantMessage.setMessage( cursor.getString( cursor.getColumnIndex("message") ) );
				myInstantMessage.setTime( cursor.getString( cursor.getColumnIndex("time") ) );
				myInstantMessage.setGlobule( cursor.getString( cursor.getColumnIndex("globule") ) );
				myInstantMessage.setConsult_id( cursor.getString( cursor.getColumnIndex("consult_id") ) );
				myInstantMessage.setClinic_type( cursor.getString( cursor.getColumnIndex("clinic_type") ) );
				myInstantMessage.setClinic_medicine_id( cursor.getString( cursor.getColumnIndex("clinic_medicine_id") ) );
				myInstantMessage.setClinic_status(cursor.getString(cursor.getColumnIndex("clinic_status")));
				data.add(myInstantMessage);
			}
			
			adapter = new MyInstantMessageAdapter(mContext, data);
			listview_message.setAdapter(adapter);
		}else{
			adapter = new MyInstantMessageAdapter(mContext, data);
			listview_message.setAdapter(adapter);
		}
		cursor.close();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		/*全部已读、清除*/
		case R.id.llayout_del_read:
			
			showReadDel();

			break;

		/*系统消息*/
		case R.id.rlayout_system_message:
			Intent intent = new Intent(this, DoctorMsgSysActivity.class);
			startActivity(intent);
			break;
			
		/*诊所消息*/
		case R.id.rlayout_system_message2:
			Intent intent2 = new Intent(this, DoctorMsgClinicActivity.class);
			startActivity(intent2);
			break;
		
		/*家庭医生消息*/
		case R.id.rlayout_system_message3:
			Intent intent3 = new Intent(this, DoctorMsgFamilyActivity.class);
			startActivity(intent3);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows with clinic_type "1" came from the clinic fetch. For those, the doctor fields are
		// kept and the server is told to mark the single message read, and DoctorInfoActivity
		// opens only after that reply succeeds. Any other row, including a null type, opens the
		// chat directly and clears its local badge.
		MyInstantMessage myInstantMessage = (MyInstantMessage) adapter.getItem(position);
		String clinic_type = myInstantMessage.getClinic_type();
		if(clinic_type != null && clinic_type.equals("1")){//不是诊所聊天
			doctorId = myInstantMessage.getClinic_medicine_id();
			doctorName = myInstantMessage.getName();
			doctorMember_id = myInstantMessage.getFrom();
			doctorStatus = myInstantMessage.getClinic_status();
			sendHttp5(doctorId);
		}else{//是诊所聊天			
			Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
			intent.putExtra("userId", myInstantMessage.getFrom());
			intent.putExtra("pName", myInstantMessage.getName());
			// consult_id is passed as DT_RowId, and the same value is used by setRead to find the
			// rows to clear.
			intent.putExtra("DT_RowId", myInstantMessage.getConsult_id());
			intent.putExtra("myName", ""+preferenceUtil.getData("doctorname", "医生"));
			startActivity(intent);
			setRead(myInstantMessage.getConsult_id());
		}
	}
	
	/**
	 * Sets globule to "0" for every row with this consult_id. The adapter is not rebuilt here, so
	 * the list shows the change the next time initData2 runs.
	 */
	private void setRead(String id){
		ContentValues values = new ContentValues();
		values.put("globule", "0");
		db.update("instantmessage"+DoctorUserManager.getUserID(getApplicationContext()), values, "consult_id=?", new String[]{id});
	}
	
	/**全部已读和清除弹窗**/
	public void showReadDel() {
		popupWindow = new MessagePopupWindow(this, onClickListener);

		int[] location = new int[2];

		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		llayout_del_read.getLocationOnScreen(location);
		// Anchors the popup at the horizontal centre of the button and 50 pixels below its top. A
		// button at screen (600, 200) that is 100 wide puts the popup at (650, 250).
		popupWindow.showAtLocation(llayout_del_read, Gravity.NO_GRAVITY,
				location[0] + llayout_del_read.getWidth() / 2, location[1] + 50);
	}
	
	/**广播接收者**/
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("com.wonhx.newMsgCenter")) {
				// A new-message broadcast refreshes all three summaries from the database and asks
				// the server for clinic messages again.
				initData();
				initHttp2(clinic_id);
			}
			
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters before closing the database, so no broadcast can reach initData after the
		// close.
		mContext.unregisterReceiver(broadcastReceiver);		
		db.close();
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// A reply that comes after the screen is gone finds the database closed.
		if (!db.isOpen()) {
			return;
		}
		
		
		if(1 == msgFlag){
			Log.i("====判断是否开通诊所，获取诊所id=json=======", json+"");
			// Only code "0" takes effect: the first data entry's id becomes clinic_id and the flag
			// 2 fetch is chained. Any other code leaves clinic_id as it was and builds no list.
			ClinicQueryAreaInfo clinicQueryAreaInfo = JSON.parseObject(json, ClinicQueryAreaInfo.class);
			if(clinicQueryAreaInfo != null) {
				if(clinicQueryAreaInfo.getCode().equals("0")) {
					ClinicQueryAreaInfo.ClinicQueryArea data = clinicQueryAreaInfo.getData().get(0);
					clinic_id = data.getId();
					initHttp2(clinic_id);
				}
			}
		}
		
		if(2 == msgFlag){
			Log.i("====申请加入诊所的验证列表=json=======", json+"");
			// With code "0", the local clinic rows are replaced by the server list before the
			// adapter is rebuilt. Any other code rebuilds the list from whatever rows are already
			// stored. A null parse does nothing.
			ClinicMessageInfo clinicMessageInfo = JSON.parseObject(json, ClinicMessageInfo.class);
			if(clinicMessageInfo != null) {
				if(clinicMessageInfo.getCode().equals("0")) {
					List<ClinicMessage> messageList = clinicMessageInfo.getData();
					setMessageDB(messageList);
					initData2();
				}else{
					initData2();
				}
			}
		}
		
		if(3 == msgFlag){
			Log.i("====全部标记为已读=json=======", json+"");
			// Only a code "0" reply zeroes the local badges and rebuilds the list; otherwise the
			// server's msg text is shown through Short.
			ClinicMessageInfo clinicAccessInfo = JSON.parseObject(json, ClinicMessageInfo.class);
			if(clinicAccessInfo != null) {
				if(clinicAccessInfo.getCode().equals("0")) {
					allReadDB();
					initData2();
				}else{
					Short(clinicAccessInfo.getMsg());
				}
			}
		}
		
		if(4 == msgFlag){
			Log.i("====全部清除=json=======", json+"");
			// Both branches empty the whole instantmessage table, chat rows included, so the list
			// is rebuilt empty whatever code the server returns.
			ClinicMessageInfo clinicMessageInfo = JSON.parseObject(json, ClinicMessageInfo.class);
			if(clinicMessageInfo != null) {
				if(clinicMessageInfo.getCode().equals("0")) {
					allDelDB();
					initData2();
				}else{
					allDelDB();
					initData2();
				}
			}
		}
		
		if(5 == msgFlag){
			Log.i("====单条标记为已读=json=======", json+"");
			// On success, the row chosen in onItemClick (its id in doctorId) opens the doctor
			// details; otherwise the server message is shown.
			ClinicMessageInfo clinicMessageInfo = JSON.parseObject(json, ClinicMessageInfo.class);
			if(clinicMessageInfo != null) {
				if(clinicMessageInfo.getCode().equals("0")) {
					nextDoctorInfo(doctorId);
				}else{
					Short(clinicMessageInfo.getMsg());
				}
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}
	
	/** 保存消息 **/
	private void setMessageDB(List<ClinicMessage> data) {
		clinicAllDelDB();
		for(ClinicMessage clinicMessage : data) {
			ContentValues values = new ContentValues();
			values.put("icon", clinicMessage.getMember_id());
			values.put("name", clinicMessage.getName());
			values.put("message", clinicMessage.getContent());
			values.put("time", clinicMessage.getTimestamp());
			// is_read "1" is stored as globule 1, which counts as unread, and "2" as 0. Any other
			// value leaves globule out of the inserted row.
			if(clinicMessage.getIs_read().equals("1")){
				values.put("globule", 1);
			}else if(clinicMessage.getIs_read().equals("2")){
				values.put("globule", 0);
			}
			values.put("from2", clinicMessage.getMember_id());
			values.put("clinic_type", "1");
			values.put("clinic_medicine_id", clinicMessage.getId());
			values.put("clinic_status", clinicMessage.getStatus());
			values.put("consult_id", clinicMessage.getClinic_id());
			
			db.insert("instantmessage"+DoctorUserManager.getUserID(getApplicationContext()), null, values);
		}
		
	}
	
	/**
	 * Scans all rows and, for each clinic_type "1" row, deletes by clinic_medicine_id. The delete
	 * matches on that id alone, so any row sharing the id is removed with it.
	 */
	private void clinicAllDelDB() {
		Cursor cursor = db.rawQuery("select * from instantmessage"+DoctorUserManager.getUserID(mContext), null);
		if(cursor.getCount() != 0 ){
			while(cursor.moveToNext()){
				String type = cursor.getString(cursor.getColumnIndex("clinic_type"));
				String id = cursor.getString(cursor.getColumnIndex("clinic_medicine_id"));
				if(type != null && type.equals("1")){
					db.delete("instantmessage"+DoctorUserManager.getUserID(mContext), "clinic_medicine_id=?", new String[]{id});
				}
			}
		}
		cursor.close();
	}
	
	private void allReadDB(){
		ContentValues values = new ContentValues();
		values.put("globule", "0");
		Cursor cursor = db.rawQuery("select * from instantmessage"+DoctorUserManager.getUserID(mContext), null);
		if(cursor.getCount() != 0 ){
			while(cursor.moveToNext()) {
				// Sets globule to "0" on every row whose globule is above zero, chat rows as well
				// as clinic rows.
				db.update("instantmessage"+DoctorUserManager.getUserID(mContext), values, "globule>?", new String[]{"0"});
			}
		}
		cursor.close();
	}
	
	/**全部清除**/
	private void allDelDB(){
		// Removes every row for this user, not only the clinic ones.
		db.execSQL("DELETE FROM instantmessage"+DoctorUserManager.getUserID(mContext));
	}
	
	/**
	 * Builds the extras for DoctorInfoActivity from the fields stored in onItemClick and the
	 * current clinic_id.
	 */
	private void nextDoctorInfo(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("name", doctorName);
		bundle.putString("member_id", doctorMember_id);
		bundle.putString("clinic_medicine_id",id);
		bundle.putString("clinic_id", clinic_id);
		// A status of "1" or "3" maps to type "0" and "2" maps to type "1". Any other status
		// leaves type out of the bundle, and a null status throws here.
		if(doctorStatus.equals("1")) {
			bundle.putString("type", "0");
		}else if(doctorStatus.equals("3")) {
			bundle.putString("type", "0");
		}else if(doctorStatus.equals("2")) {
			bundle.putString("type", "1");
		}
		startNextActivityResult(bundle, DoctorInfoActivity.class, false, 1);
	}
	
}
