/*
 * Shows the signed-in doctor's system messages from a per-user SQLite table named "systemmessage"
 * followed by the user ID. Unlike the clinic and family screens, the database is opened inside
 * initData, and initData runs on every onResume, including the first display, as well as on the
 * "com.wonhx.newMsgCenter" broadcast and after popup actions. Tapping a row routes by messageType
 * to a notice detail page or a consult detail page, then sets isread to "0" for rows with that
 * serveId. onDestroy unregisters the receiver and closes the current handle.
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
import comm.wonhx.doctor.adapter.MySystemMessageAdapter;
import comm.wonhx.doctor.db.MessageDBHelper;
import comm.wonhx.doctor.model.MyReceiveMessageInfo.MySystemMessage;
import comm.wonhx.doctor.ui.activity.base.BaseAbc;
import comm.wonhx.doctor.ui.popupwindow.MessagePopupWindow;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生系统消息
 * 
 */
public class DoctorMsgSysActivity extends BaseAbc implements OnClickListener,
		OnItemClickListener {

	private CommonBaseTitle common_title; // 标题
	private ListView listview_message; // 消息列表
	private RelativeLayout rlayout_system_message, rlayout_system_message2,
			rlayout_system_message3;
	private LinearLayout llayout_del_read; // 删除或已读
	private MessagePopupWindow popupWindow;
	/**
	 * Replaced on every initData call; the mark-all-read handler walks this list to find which
	 * messageIds to update.
	 */
	private List<MySystemMessage> list;

	private MySystemMessageAdapter adapter;

	// 数据库
	private SQLiteDatabase db;
	// 弹窗点击：全部已读或删除消息
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_read:// 全部已读
				ContentValues cv = new ContentValues();
				cv.put("isread", "0");
				// One update per loaded message, matched by messageId; isread "0" is the read
				// state, and rows not in the current list are left unchanged.
				for (MySystemMessage go : list) {
					db.update("systemmessage"
							+ DoctorUserManager
									.getUserID(getApplicationContext()), cv,
							"messageId=?", new String[] { go.getMessageId() });
				}

				initData();
				popupWindow.dismiss();
				break;
			case R.id.txt_del:// 删除消息
				// Clears the whole user table; the initData that follows reopens the database and
				// finds no rows.
				db.execSQL("DELETE FROM systemmessage"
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
		// No initData here: the first load happens in onResume, which always follows onCreate.
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wonhx.newMsgCenter");
		// A broadcast arriving before the first onResume still works, because initData opens its
		// own database handle before querying.
		mContext.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return to the screen, so read markers set by setRead
		// are visible when the user comes back.
		initData();
	};

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("系统消息");
		llayout_del_read = (LinearLayout) findViewById(R.id.llayout_del_read);
		rlayout_system_message = (RelativeLayout) findViewById(R.id.rlayout_system_message);
		rlayout_system_message2 = (RelativeLayout) findViewById(R.id.rlayout_system_message2);
		rlayout_system_message3 = (RelativeLayout) findViewById(R.id.rlayout_system_message3);
		listview_message = (ListView) findViewById(R.id.listview_message);
		rlayout_system_message.setVisibility(View.GONE);
		rlayout_system_message2.setVisibility(View.GONE);
		rlayout_system_message3.setVisibility(View.GONE);

		listview_message.setOnItemClickListener(this);
		llayout_del_read.setOnClickListener(this);
	}

	private void initData() {
		list = new ArrayList<MySystemMessage>();
		// Opens a new helper and writable handle on each call and stores it in db before the query
		// below uses it.
		MessageDBHelper dbHelper = new MessageDBHelper(this);
		db = dbHelper.getWritableDatabase();
		String sql = "select * from systemmessage"
				+ DoctorUserManager.getUserID(mContext);
		Cursor cursor = db.rawQuery(sql, null);
		// Both branches install a fresh adapter, so an emptied table shows as an empty list
		// instead of stale rows.
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				MySystemMessage go = new MySystemMessage();
				go.setAction(cursor.getString(cursor.getColumnIndex("action")));
				go.setTimestamp(cursor
						.getString(cursor.getColumnIndex("timestamp")));
				go.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
				go.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				go.setMessageId(cursor.getString(cursor
						.getColumnIndex("messageId")));
				go.setMessageType(cursor.getString(cursor
						.getColumnIndex("messageType")));
				go.setServeId(cursor.getString(cursor.getColumnIndex("serveId")));
				go.setServiceType(cursor.getString(cursor
						.getColumnIndex("serviceType")));
				go.setIsread(cursor.getString(cursor.getColumnIndex("isread")));
				list.add(go);
			}
			adapter = new MySystemMessageAdapter(mContext, list);
			listview_message.setAdapter(adapter);
		} else {
			adapter = new MySystemMessageAdapter(mContext, list);
			listview_message.setAdapter(adapter);
		}
		// The cursor is closed after all rows are copied into MySystemMessage objects.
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
		MySystemMessage go = (MySystemMessage) adapter.getItem(position);
		// messageType "1" opens the notice details, passing alert as the title extra and the
		// stored title as content; "2" opens the consult details keyed by serveId; other types
		// open nothing but are still marked read.
		if (go.getMessageType().equals("1")) {
			Intent intent = new Intent(mContext, DoctorMsgSysDetailsActivity.class);
			intent.putExtra("title", go.getAlert());
			intent.putExtra("time", go.getTimestamp());
			intent.putExtra("content", go.getTitle());
			startActivity(intent);
		} else if (go.getMessageType().equals("2")) {
			Intent intent = new Intent(mContext, ConsultDetailsActivity.class);// 点开进入服务详情页
			intent.putExtra("DT_RowId", go.getServeId());
			startActivity(intent);
		}
		// Keyed by serveId, so every row that shares that service ID is marked read together.
		setRead(go.getServeId());
	}

	private void setRead(String consult_id) {
		ContentValues cv = new ContentValues();
		cv.put("isread", "0");
		db.update("systemmessage"
				+ DoctorUserManager.getUserID(getApplicationContext()), cv,
				"serveId=?", new String[] { consult_id });
	}

	public void showReadDel() {
		popupWindow = new MessagePopupWindow(this, onClickListener);
		int[] location = new int[2];
		// A background drawable combined with outside-touchable lets the popup close when the user
		// taps outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true); // 设置能够响应的外部区域
		popupWindow.setFocusable(true);
		llayout_del_read.getLocationOnScreen(location);
		// x is the bar's left edge plus half its width and y is its top plus 50 px: a 160 px bar
		// at (300, 90) puts the popup at (380, 140).
		popupWindow.showAtLocation(llayout_del_read, Gravity.NO_GRAVITY,
				location[0] + llayout_del_read.getWidth() / 2, location[1] + 50);
	}

	// 收到新消息广播时刷新列表
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.wonhx.newMsgCenter")) {
				// Rebuilds the list, reopening the database through initData, whenever a
				// new-message broadcast arrives.
				initData();
			}

		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering first stops a broadcast from reopening the database after this handle is
		// closed.
		mContext.unregisterReceiver(broadcastReceiver);
		db.close();
	}
}
