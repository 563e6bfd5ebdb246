/*
 * Lists a patient's interaction history in three tabs, each fed by a different service type. Each
 * onResume sends two requests: flag 0 for the logged-in doctor's data, which stores
 * huanxin_username, and flag 1 for the history of the "pMemberId" patient. The history reply is
 * split into tuList, phoneList and videoList. radioValue chooses which of these the adapter wraps.
 * Switching tabs only builds a new adapter over the cached lists, and tapping a row opens
 * ChattingRecordsActivity with that row's reqId.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.HistoryAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.HuanXinDataInfo;
import comm.wonhx.doctor.model.InteractiveHistoryInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;

import java.util.ArrayList;
import java.util.List;

public class PatientHistoryActivity extends BaseAc implements AdapterView.OnItemClickListener {

	private LinearLayout rl_tishi;
	private ListView listView;
	private RadioGroup radioGroup;
	HistoryAdapter adapter;
	String pMemberIdString;//患者ID
	TextView mynameTextView,sextext,yearold,tv_conn;
	private CommonBaseTitle common_title;
	/**
	 * 0 is radio1 with tuList, 1 is radio2 with phoneList and 2 is radio3 with videoList. A
	 * history reply reads it, so a refresh keeps the tab that was selected.
	 */
	int radioValue = 0;
	ImageView iv_bar_leftdetails;
	//自己用户名
	private String huanxin_username;
	/**
	 * Emptied and refilled on each successful history reply; the tab listener and the item click
	 * read them in between.
	 */
	private List<InteractiveHistoryInfo.InteractiveHistory> tuList = new ArrayList<InteractiveHistoryInfo.InteractiveHistory>();
	private List<InteractiveHistoryInfo.InteractiveHistory> phoneList = new ArrayList<InteractiveHistoryInfo.InteractiveHistory>();
	private List<InteractiveHistoryInfo.InteractiveHistory> videoList = new ArrayList<InteractiveHistoryInfo.InteractiveHistory>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyservice);
		this.initView();
		this.initData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.initHttp();
	}

	private void initView() {
		common_title = (CommonBaseTitle)findViewById(R.id.common_title);
		common_title.setTitle("互动历史");
		rl_tishi = (LinearLayout) findViewById(R.id.rl_tishi);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		listView = (ListView) findViewById(R.id.listview);
	}

	private void setListener() {
		listView.setOnItemClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio1:
							radioValue = 0;
							adapter = new HistoryAdapter(PatientHistoryActivity.this, tuList);
							listView.setAdapter(adapter);
							// showHint gets the size of the chosen tab's list, so an empty tab
							// passes 0.
							showHint(adapter.getCount(), listView, rl_tishi);
							break;
						case R.id.radio3:
							radioValue = 2;
							adapter = new HistoryAdapter(PatientHistoryActivity.this, videoList);
							listView.setAdapter(adapter);
							showHint(adapter.getCount(), listView, rl_tishi);
							break;
						case R.id.radio2:
							radioValue = 1;
							adapter = new HistoryAdapter(PatientHistoryActivity.this, phoneList);
							listView.setAdapter(adapter);
							showHint(adapter.getCount(), listView, rl_tishi);
							break;
						default:
							break;
						}
					}
				});
	}

	public void initData() {
		// Needs an intent with extras; without them getExtras() returns null and this line throws.
		pMemberIdString = this.getIntent().getExtras().getString("pMemberId");
	}

	private void initHttp() {
		//获取环信数据
		url = ConfigHttpUrl.getHuanXinDataUrl(DoctorUserManager.getUserID(mContext));
		// Flag 0 is sent without buildProgressData; only the history request that follows is
		// preceded by it.
		webHttpconnection.getValue(url, 0);
		//互动历史
		this.buildProgressData();
		// This local url hides the url field, so the field keeps the flag 0 address.
		String url = ConfigHttpUrl.getInteractiveHistoryUrl(
				pMemberIdString,mContext);
		this.webHttpconnection.getValue(url, 1);

	}

	/**
	 * 列表点击事件 ，进入聊天记录
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list behind the adapter currently attached, which is the list for
		// the selected tab.
		InteractiveHistoryInfo.InteractiveHistory inte = (InteractiveHistoryInfo.InteractiveHistory) adapter.getItem(position);
		Intent intent = new Intent(PatientHistoryActivity.this, ChattingRecordsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("DT_RowId", inte.getReqId());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			InteractiveHistoryInfo info = JSON.parseObject(json, InteractiveHistoryInfo.class);
			Log.i("====互动历史=json========", json);
			if (info != null) {
				if (info.getCode().equals("0")) {
					// Clearing first keeps repeated onResume refreshes from piling up duplicate
					// entries.
					tuList.clear();
					phoneList.clear();
					videoList.clear();
					List<InteractiveHistoryInfo.InteractiveHistory> list = info.getData();
					for (InteractiveHistoryInfo.InteractiveHistory object : list) {
						// Service type "2" goes to tuList, "3" to phoneList and "4" to videoList.
						// Any other type is left out of every list.
						if (object.getServiceType().equals("2")) {
							tuList.add(object);
						}
						if (object.getServiceType().equals("3")) {
							phoneList.add(object);
						}
						if (object.getServiceType().equals("4")) {
							videoList.add(object);
						}
					}
					// The adapter is rebuilt for whichever tab radioValue records, so the list on
					// screen matches the selected tab after a refresh.
					if (radioValue == 0) {
						adapter = new HistoryAdapter(PatientHistoryActivity.this,tuList);
						listView.setAdapter(adapter);
					} else if (radioValue == 1) {
						adapter = new HistoryAdapter(PatientHistoryActivity.this, phoneList);
						listView.setAdapter(adapter);
					} else if (radioValue == 2) {
						adapter = new HistoryAdapter(PatientHistoryActivity.this, videoList);
						listView.setAdapter(adapter);
					}
					// The count is the current tab, not the whole reply.
					showHint(adapter.getCount(), listView, rl_tishi);
				} else {
					this.Short(info.getMsg());
					// An error reply shows its message and passes a count of 0, while the adapter
					// and lists keep their previous contents.
					showHint(0, listView, rl_tishi);
				}
			}
		}
		if (msgFlag == 0) {
			Log.i("====环信数据=json========", json);
			HuanXinDataInfo info = JSON.parseObject(json, HuanXinDataInfo.class);
			if (info != null) {
				if (info.getCode().equals("0")) {
					//保存环信数据
					huanxin_username=info.getHuanxin_username();
				} else {
					this.Short(info.getMsg());
				}
			}
		}
	}
}
