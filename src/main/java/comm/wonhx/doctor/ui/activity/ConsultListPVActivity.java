/*
 * Lists the doctor's phone consultations (type 3) or video consultations (any other type) under
 * two tabs. Each onResume sends two requests. The service list (flag 1) is split into data and
 * underway, and the adapter for the current tab is rebuilt. The appointment check (flag 2) warns
 * when code is "60020". Tapping a row opens ConsultDetailsActivity with the row's id. The settings
 * button opens the phone or video setup screen, and this list closes when that screen reports the
 * matching status.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.TPVConsultAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ConsultAppointTimeInfo;
import comm.wonhx.doctor.model.TPVConsultInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频/电话咨询列表界面
 */
public class ConsultListPVActivity extends BaseAc implements View.OnClickListener,AdapterView.OnItemClickListener {
	private CommonBaseTitle common_title;
	private TextView radio2;
	private LinearLayout rl_tishi;
	ListView listView;
	TPVConsultAdapter adapter;
	RadioGroup rg;
	RadioButton radioButton2;
	/**
	 * Every item whose status is not "1"; shown on the "all" tab.
	 */
	private List<TPVConsultInfo.TPVConsult> data = new ArrayList<TPVConsultInfo.TPVConsult>();
	/**
	 * Only items with status "2"; shown on the serving tab. Such items are also in data.
	 */
	private List<TPVConsultInfo.TPVConsult> underway = new ArrayList<TPVConsultInfo.TPVConsult>();

	/**
	 * 0 代表服务中 1代表全部
	 */
	int radioValue = 0;
	/**
	 * 3代表电话，其他为视频
	 */
	int type = 0;
	TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_list);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initHttp();
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		radio2 = (TextView) findViewById(R.id.tv_next);
		radio2.setVisibility(View.VISIBLE);
		radio2.setText("服务设置");
		listView = (ListView) findViewById(R.id.listview);
		rl_tishi = (LinearLayout) findViewById(R.id.rl_tishi);
		rg = (RadioGroup) findViewById(R.id.radioGroup1);
		radio2.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Switching tabs builds a new adapter over the other list and shows the hint when it is
		// empty. No new request is sent.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (checkId) {
				case R.id.radio1:
					radioValue = 0;
					adapter = new TPVConsultAdapter(mContext, underway, R.layout.item_list_consult);
					listView.setAdapter(adapter);
					showHint(adapter.getCount(), listView, rl_tishi);
					break;
				case R.id.radio3:
					radioValue = 1;
					adapter = new TPVConsultAdapter(mContext, data, R.layout.item_list_consult);
					listView.setAdapter(adapter);
					showHint(adapter.getCount(), listView, rl_tishi);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is absent, which selects the video title and the video
			// URLs.
			type = extras.getInt("type");

		}
		if (type == 3) {
			common_title.setTitle("电话咨询");
		}else {
			common_title.setTitle("视频咨询");
		}
	}

	public void initHttp() {
		// Both requests share the inherited url field and are told apart only by their flag.
		// Because they run on every resume, the list refreshes after returning from a details
		// screen.
		buildProgressData();
		url = ConfigHttpUrl.getServiceListUrl(mContext, type + "");
		webHttpconnection.getValue(url, 1);
		
		buildProgressData();
		url = ConfigHttpUrl.getAppointmentTimeUrl(mContext, type + "");
		webHttpconnection.getValue(url, 2);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			if (type == 3) {
				// Request code 2 (phone) and 3 (video) are checked against matching result codes
				// in onActivityResult.
				startActivityForResult(new Intent(this, ConsultSetPhoneActivity.class), 2);
			}else {
				startActivityForResult(new Intent(this, ConsultSetVideoActivity.class), 3);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// adapter always wraps the current tab's list, so position indexes that list.
		TPVConsultInfo.TPVConsult item = adapter.getItem(position);
		Intent intent = new Intent(this, ConsultDetailsActivity.class);
		intent.putExtra("DT_RowId", item.getId());
		startActivity(intent);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			if (type==3) {
				Log.i("====电话咨询列表==json=====", json+"");
			}else {
				Log.i("====视频咨询列表==json=====", json+"");
			}
			TPVConsultInfo tpvConsultInfo = JSON.parseObject(json, TPVConsultInfo.class);
			if (tpvConsultInfo != null) {
				if (tpvConsultInfo.getCode().equals("0")) {

					// Both lists are cleared first so that repeated resumes do not duplicate rows.
					data.clear();
					underway.clear();
					String status;
					for (TPVConsultInfo.TPVConsult item : tpvConsultInfo.getData()) {
						status = item.getStatus();
						// For example, status "2" goes into both lists, "1" into neither, and "3"
						// only into data.
						if (!status.equals("1")) {
							data.add(item);
						}
						if (status.equals("2")) {
							underway.add(item);
						}
					}
					if (radioValue == 0) {
						adapter = new TPVConsultAdapter(mContext, underway, R.layout.item_list_consult);
						listView.setAdapter(adapter);
					} else {
						adapter = new TPVConsultAdapter(mContext, data, R.layout.item_list_consult);
						listView.setAdapter(adapter);
					}
					// Whether the hint shows depends on the size of the list for the visible
					// tab.
					showHint(radioValue == 0 ? underway.size() : data.size(), listView, rl_tishi);
				} else {
					// An error code shows the hint with a count of zero but leaves the previous
					// lists and adapter in place.
					showHint(0, listView, rl_tishi);
				}
			}
		}
		if (2 == msgFlag) {
			Log.i("====预约时间判断==json=====", json+"");
			ConsultAppointTimeInfo parseObject = JSON.parseObject(json, ConsultAppointTimeInfo.class);
			if (parseObject!=null) {
				// Only "60020" gives a toast; every other code is silent.
				if (parseObject.getCode().equals("60020")) {
					ShowToast.Short(this, "您的预约时间已全部用完，请尽快到“服务设置”中添加");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == 2) {
			// The screen closes only for status "2" after phone setup or "3" after video setup.
			// data must be non-null when the result code matches.
			if (data.getStringExtra("status").equals("2")) {
				this.finish();
			}
		}
		if (requestCode == 3 && resultCode == 3) {
			if (data.getStringExtra("status").equals("3")) {
				this.finish();
			}
		}
	}
}
