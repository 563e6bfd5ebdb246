/*
 * Shows the signed-in doctor's family-doctor messages from a per-user SQLite table named
 * "familymessage" followed by the user ID. The database is opened in onCreate, rows are loaded by
 * initData, and the list is reloaded on onRestart, on the "com.wonhx.newMsgCenter" broadcast, and
 * after the popup's mark-all-read or delete action. Tapping a row routes on its familytype: "1"
 * opens the chat screen and clears that sender's unread marker, "2" opens the call-application
 * screen and leaves the marker. onDestroy unregisters the receiver, then closes the database.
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
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.MyFamilyMessageAdapter;
import comm.wonhx.doctor.db.MessageDBHelper;
import comm.wonhx.doctor.model.MyReceiveMessageInfo.MyClinicMessage;
import comm.wonhx.doctor.ui.activity.base.BaseAbc;
import comm.wonhx.doctor.ui.popupwindow.MessagePopupWindow;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生消息
 * 
 */
public class DoctorMsgFamilyActivity extends BaseAbc implements OnClickListener,
		OnItemClickListener {
	private CommonBaseTitle common_title; // 标题
	private ListView listview_message; // 消息列表
	private RelativeLayout rlayout_system_message, rlayout_system_message2,
			rlayout_system_message3;
	private LinearLayout llayout_del_read; // 删除或已读
	private MessagePopupWindow popupWindow;
	private List<MyClinicMessage> list;
	/**
	 * Created in initView and read in onItemClick to supply the doctor's display name to the chat
	 * screen.
	 */
	public SharedPreferencesUtil preferenceUtil;

	private MyFamilyMessageAdapter adapter;

	// 数据库
	private SQLiteDatabase db;
	// 弹窗点击：全部已读或删除消息
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_read:// 全部已读
				ContentValues cv = new ContentValues();
				cv.put("globule", "0");
				// Sets globule to "0", the read marker, on every row of the user's table whose
				// globule compares above "0"; the loop item itself is not used in the statement.
				for (MyClinicMessage go : list) {
					db.update("familymessage"
							+ DoctorUserManager
									.getUserID(getApplicationContext()), cv,
							"globule>?", new String[] { "0" });
				}

				initData();
				popupWindow.dismiss();
				break;
			case R.id.txt_del:// 删除消息
				// Empties the current user's table without dropping it, so the initData that
				// follows shows an empty list.
				db.execSQL("DELETE FROM familymessage"
						+ DoctorUserManager.getUserID(mContext));
				initData();
				popupWindow.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_receiver_message);
		MessageDBHelper dbHelper = new MessageDBHelper(this);
		// Must be set before initData, which queries through it.
		db = dbHelper.getWritableDatabase();
		// Runs before initData because initData needs listview_message, and before any tap because
		// onItemClick needs preferenceUtil.
		initView();
		initData();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wonhx.newMsgCenter");
		mContext.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads after the activity is restarted from the stopped state, so rows cleared by
		// setRead while a chat was open show as read.
		initData();
	};

	private void initView() {

		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("家庭医生消息");
		llayout_del_read = (LinearLayout) findViewById(R.id.llayout_del_read);
		listview_message = (ListView) findViewById(R.id.listview_message);
		rlayout_system_message = (RelativeLayout) findViewById(R.id.rlayout_system_message);
		rlayout_system_message2 = (RelativeLayout) findViewById(R.id.rlayout_system_message2);
		rlayout_system_message3 = (RelativeLayout) findViewById(R.id.rlayout_system_message3);
		// These header rows belong to the shared layout and are hidden so that only the message
		// list is visible.
		rlayout_system_message.setVisibility(View.GONE);
		rlayout_system_message2.setVisibility(View.GONE);
		rlayout_system_message3.setVisibility(View.GONE);

		listview_message.setOnItemClickListener(this);
		llayout_del_read.setOnClickListener(this);
		// Created here, before the list can receive any tap, so onItemClick never sees it unset.
		preferenceUtil = new SharedPreferencesUtil(this);
	}

	private void initData() {
		list = new ArrayList<MyClinicMessage>();
		String sql = "select * from familymessage"
				+ DoctorUserManager.getUserID(mContext);
		Cursor cursor = db.rawQuery(sql, null);
		// Both branches install a new adapter over the freshly built list; with zero rows the list
		// view simply shows nothing.
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				MyClinicMessage go = new MyClinicMessage();
				go.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				go.setName(cursor.getString(cursor.getColumnIndex("name")));
				go.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				go.setTime(cursor.getString(cursor.getColumnIndex("time")));
				go.setGlobule(cursor.getString(cursor.getColumnIndex("globule")));
				go.setFamilytype(cursor.getString(cursor
						.getColumnIndex("familytype")));// 1为会话列表进入 2为交流申请进入
				go.setConsult_id(cursor.getString(cursor
						.getColumnIndex("consult_id")));
				go.setFrom2(cursor.getString(cursor.getColumnIndex("from2")));
				list.add(go);
			}
			adapter = new MyFamilyMessageAdapter(mContext, list);
			listview_message.setAdapter(adapter);
		} else {
			adapter = new MyFamilyMessageAdapter(mContext, list);
			listview_message.setAdapter(adapter);
		}
		// Closed after all rows are copied into model objects; the adapter never touches the
		// cursor.
		cursor.close();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_del_read:
			showReadDel();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyClinicMessage go = (MyClinicMessage) adapter.getItem(position);
		// familytype "1" opens the conversation, passing consult_id as DT_RowId and marking the
		// sender read; "2" opens the application screen with consult_id as callback_id and does
		// not mark it read; other values do nothing.
		if (go.getFamilytype().equals("1")) {
			Intent intent2 = new Intent(this, ChatActivity.class);
			intent2.putExtra("userId",go.getFrom2());
			intent2.putExtra("type", "1");
			intent2.putExtra("pName", go.getName());
			intent2.putExtra("DT_RowId", go.getConsult_id());
			// Falls back to "医生" when no doctor name is stored; appending "" turns whatever
			// getData returns into a String extra.
			intent2.putExtra("myName", preferenceUtil.getData("doctorname", "医生")+"");
			startActivity(intent2);
			// 点开即消除未读信息按钮
			setRead(go.getFrom2());
		} else if (go.getFamilytype().equals("2")) {
			Intent intent2 = new Intent(this, FamilyCallApplyActivity.class);
			intent2.putExtra("callback_id", go.getConsult_id());
			startActivity(intent2);
		}
	}

	private void setRead(String from) {
		ContentValues cv = new ContentValues();
		cv.put("globule", "0");
		// Marks read every row whose from2 matches, so all messages from that sender are cleared
		// together.
		db.update("familymessage"
				+ DoctorUserManager.getUserID(getApplicationContext()), cv,
				"from2=?", new String[] { from });
	}

	public void showReadDel() {
		popupWindow = new MessagePopupWindow(this, onClickListener);
		int[] location = new int[2];
		// The background drawable plus outside-touchable makes a tap outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true); // 设置能够响应的外部区域
		popupWindow.setFocusable(true);
		llayout_del_read.getLocationOnScreen(location);
		// Anchors the popup at the bar's horizontal midpoint, 50 px below its top: a 200 px wide
		// bar at (400, 80) puts it at (500, 130).
		popupWindow.showAtLocation(llayout_del_read, Gravity.NO_GRAVITY,
				location[0] + llayout_del_read.getWidth() / 2, location[1] + 50);
	}

	// 收到新消息广播时刷新列表
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Only this action is registered, so the check passes for every delivered broadcast
			// and the list is rebuilt from the table.
			if (intent.getAction().equals("com.wonhx.newMsgCenter")) {
				initData();
			}

		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is removed first so no broadcast can reach initData after the database is
		// closed.
		mContext.unregisterReceiver(broadcastReceiver);
		db.close();
	}

}
