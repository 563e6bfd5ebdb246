/*
 * Lists the requests to join a clinic and lets the user mark them read or clear them. Every server
 * call goes through webHttpconnection with a tag: 1 loads the list, 2 marks one item read, 3 marks
 * all read, 4 clears all. requestJsonOnSucceed dispatches on that tag. The list loads in onCreate,
 * on onRestart and whenever the "com.wonhx.newMsgCenter" broadcast arrives, and tags 3 and 4
 * reload it on success. Tapping an item saves its fields and marks it read, and only after that
 * succeeds does the doctor screen open with them.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ClinicMessageAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicMessageInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.popupwindow.MessagePopupWindow;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.List;

/**
 * 申请消息管理
 * 
 */
public class ClinicMessageActivity extends BaseAc implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private CommonBaseTitle common_title;
	/** 按钮全部清空 */
	private LinearLayout llayout_del_read;
	/** 申请消息信息列表 */
	private ListView listview_message;
	/** 诊所＿id */
	private String clinic_idstring;
	private MessagePopupWindow popupWindow;
	private ClinicMessageAdapter adapter;
	/**
	 * Fields of the last tapped item, kept between onItemClick and the tag-2 reply so
	 * nextDoctorInfo can use them.
	 */
	private String doctorId;
	private String doctorName;
	private String doctorMember_id;
	private String doctorStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_message);
		initView();
		initData();
		initHttp();
		// 全局通知，收到新消息时刷新列表
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.wonhx.newMsgCenter");
		// Registered on mContext and unregistered in onDestroy; the two calls must stay paired on
		// the same context and receiver.
		mContext.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initHttp();
	}

	private void initData() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			clinic_idstring = extras.getString("clinic_id");
		}
	}

	private void initHttp() {
		buildProgressData();
		// clinic_idstring stays null if the intent had no extras, and it is handed to the URL
		// builder unchanged.
		String url = ConfigHttpUrl.getClinicMessageUrl(clinic_idstring);
		webHttpconnection.getValue(url, 1);

	}

	private void sendHttp(String clinic_medicine_id) {
		buildProgressData();
		String url = ConfigHttpUrl.setClinicReadOneUrl(clinic_medicine_id);
		webHttpconnection.getValue(url, 2);
	}

	private void sendHttp2() {
		buildProgressData();
		String url = ConfigHttpUrl.setClinicReadAddUrl(clinic_idstring);
		webHttpconnection.getValue(url, 3);
	}

	private void sendHttp3() {
		buildProgressData();
		String url = ConfigHttpUrl.setClinicMessageDelUrl(clinic_idstring);
		webHttpconnection.getValue(url, 4);
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("申请消息管理");
		llayout_del_read = (LinearLayout) findViewById(R.id.llayout_del_read);
		listview_message = (ListView) findViewById(R.id.listview_message);
		listview_message.setOnItemClickListener(this);
		llayout_del_read.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 该条信息标记为已读信息

		ClinicMessageInfo.ClinicMessage item = (ClinicMessageInfo.ClinicMessage) adapter
				.getItem(position);
		// id
		doctorId = item.getId();
		// 该医生名字
		doctorName = item.getName();
		// 该用户唯一标
		doctorMember_id = item.getMember_id();

		doctorStatus = item.getStatus();

		// The doctor page opens only after this mark-read call returns code "0"; if another item
		// is tapped before the reply arrives, the newer item's fields are the ones used.
		sendHttp(doctorId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_del_read:
			showReadDel();
			break;

		default:
			break;
		}
	}

	/** 弹出全部标记已读或者全部清除框 */
	public void showReadDel() {

		popupWindow = new MessagePopupWindow(ClinicMessageActivity.this,
				onClickListener);
		int[] location = new int[2];
		// 设置popupWindow背景为透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置popupWindow可点击其他区域隐藏
		popupWindow.setOutsideTouchable(true);
		// 获得popupWindow获取焦点
		popupWindow.setFocusable(true);
		// 按按钮在屏幕上的位置确定弹出框的显示位置
		llayout_del_read.getLocationOnScreen(location);
		// Puts the popup's top-left corner at the button's horizontal centre and 50 px below its
		// top edge, in the screen coordinates filled in by getLocationOnScreen.
		popupWindow.showAtLocation(llayout_del_read, Gravity.NO_GRAVITY,
				location[0] + llayout_del_read.getWidth() / 2, location[1] + 50);
	}

	/** popupwindow点击操作事件 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_read:
				// 该诊所的病人信息全部标记为已读
				sendHttp2();
				// Each action sends its request and closes the popup at once; the list refreshes
				// only when the reply arrives.
				popupWindow.dismiss();
				break;
			case R.id.txt_del:
				// 清除该诊所的申请病人
				sendHttp3();
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action is registered, and the check limits the reload to it.
			if (action.equals("com.wonhx.newMsgCenter")) {
				initHttp();
			}
		}
	};

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// 申请消息信息列表
		if (1 == msgFlag) {
			Log.i("====申请加入诊所的验证列表=json=======", json + "");
			ClinicMessageInfo clinicMessageInfo = JSON.parseObject(json,
					ClinicMessageInfo.class);
			if (clinicMessageInfo != null) {
				// On code "0" a new adapter replaces the old one, so onItemClick reads from the
				// most recently loaded list; any other code hides the list.
				if (clinicMessageInfo.getCode().equals("0")) {
					List<ClinicMessageInfo.ClinicMessage> data = clinicMessageInfo.getData();
					adapter = new ClinicMessageAdapter(mContext, data);
					listview_message.setAdapter(adapter);
					listview_message.setVisibility(View.VISIBLE);
				} else {
					listview_message.setVisibility(View.GONE);
				}
			}

		}
		// 单条信息标记为已读
		if (2 == msgFlag) {
			Log.i("====单条标记为已读=json=======", json + "");
			ClinicMessageInfo clinicMessageInfo = JSON.parseObject(json,
					ClinicMessageInfo.class);
			if (clinicMessageInfo != null) {
				// On success the doctor screen opens; on failure the server message is shown and
				// the screen stays.
				if (clinicMessageInfo.getCode().equals("0")) {
					// 进入医生页面，拿唯一标识穿过去
					nextDoctorInfo(doctorId);
					
				} else {
					Short(clinicMessageInfo.getMsg());
				}
			}
		}
		// 全部标记为已读
		if (3 == msgFlag) {
			Log.i("====全部标记为已读=json=======", json + "");
			ClinicMessageInfo clinicMessageInfo = JSON.parseObject(json,
					ClinicMessageInfo.class);
			if (clinicMessageInfo != null) {
				// Reloads so the list matches the server after every item is marked read.
				if (clinicMessageInfo.getCode().equals("0")) {
					initHttp();
				} else {
					Short(clinicMessageInfo.getMsg());
				}
			}
		}
		// 全部清除
		if (4 == msgFlag) {
			Log.i("====全部清除=json=======", json + "");
			ClinicMessageInfo clinicMessageInfo = JSON.parseObject(json,
					ClinicMessageInfo.class);
			if (clinicMessageInfo != null) {
				// Reloads so the cleared requests disappear from the list.
				if (clinicMessageInfo.getCode().equals("0")) {
					initHttp();
				} else {
					Short(clinicMessageInfo.getMsg());
				}
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}

	/**
	 * 进入医生页面，拿唯一标识穿过去
	 * 
	 * @param doctorId
	 */
	private void nextDoctorInfo(String doctorId) {
		Bundle bundle5 = new Bundle();
		// 从该条信息的列表拿出该医生的名字
		bundle5.putString("name", doctorName);
		// 从该条信息的列表拿出的该用户唯一标
		bundle5.putString("member_id", doctorMember_id);
		// 该条信息的id
		bundle5.putString("clinic_medicine_id", doctorId);
		// 我的诊所id
		bundle5.putString("clinic_id", clinic_idstring);
		// 从该条信息的列表拿出的该条信息的处理状态
		if (doctorStatus.equals("1")) {
			bundle5.putString("type", "0");// 0是申请管理管理
		} else if (doctorStatus.equals("3")) {
			bundle5.putString("type", "0");// 0是申请管理管理
		} else if (doctorStatus.equals("2")) {
			bundle5.putString("type", "1");// 1是患者管理
		}
		// Opens DoctorInfoActivity for a result with request code 1.
		startNextActivityResult(bundle5, DoctorInfoActivity.class, false, 1);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(broadcastReceiver);
	}
}
