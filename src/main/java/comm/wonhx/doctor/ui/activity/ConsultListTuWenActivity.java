/*
 * Shows a doctor's text-and-image consultations in two tabs, each backed by its own list. Each
 * time the screen resumes, it requests the list for service type "2" and parses the reply with
 * fastjson in requestJsonOnSucceed. It then splits the entries into an underway list and a wider
 * list, and binds whichever one the radio group has selected. Tapping a row opens its details by
 * id. The settings button opens ConsultSetTuwenActivity for a result, and this list closes if that
 * screen reports that the service was cancelled.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.TPVConsultAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.TPVConsultInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: ConsultListTuWenActivity.java 
* @Package comm.wonhx.doctor.ui.activity 
* @Description: 图文咨询列表
 */
public class ConsultListTuWenActivity extends BaseAc implements View.OnClickListener, AdapterView.OnItemClickListener {

	private CommonBaseTitle common_title;
	private TextView tv_next;
	RadioGroup rg;
	ListView listView;
	TPVConsultAdapter adapter;
	/**
	 * 0 means the underway tab (radio1) is showing and 1 means the data tab (radio2).
	 * requestJsonOnSucceed reads it to rebind the same tab after a refresh.
	 */
	int radioValue = 0; //当前选中的列表
	private LinearLayout rl_tishi; //提示
	/**
	 * Holds every consultation whose status is not "1". It is shown under radio2.
	 */
	private List<TPVConsultInfo.TPVConsult> data = new ArrayList<>();
	/**
	 * Holds only status "2" entries, so each of these also appears in data.
	 */
	private List<TPVConsultInfo.TPVConsult> underway = new ArrayList<>();	//进行中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_tuwen);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the screen comes back,
		// for example after the details or settings screen closes.
		initData();
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("图文咨询");
		rg = (RadioGroup) findViewById(R.id.radioGroup1);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setText("服务设置");

		listView = (ListView) findViewById(R.id.listview);
		rl_tishi = (LinearLayout) findViewById(R.id.rl_tishi);

		tv_next.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab switch only rebinds a new adapter over a list that is already filled. No
				// request is sent here.
				switch (checkedId) {
				case R.id.radio1:
					radioValue = 0;
					adapter = new TPVConsultAdapter(mContext, underway,
							R.layout.item_list_consult);
					listView.setAdapter(adapter);
					showHint(adapter.getCount(), listView, rl_tishi);
					break;
				case R.id.radio2:
					radioValue = 1;
					adapter = new TPVConsultAdapter(mContext, data,
							R.layout.item_list_consult);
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
		buildProgressData();
		// The reply comes back to requestJsonOnSucceed tagged with msgFlag 1.
		String url = ConfigHttpUrl.getServiceListUrl(mContext, "2");
		webHttpconnection.getValue(url, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			// Request code 1 matches the case handled in onActivityResult.
			this.startActivityForResult(new Intent(this,
					ConsultSetTuwenActivity.class), 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter wraps whichever list the current tab shows, so position indexes that list.
		TPVConsultInfo.TPVConsult consult = adapter.getItem(position);
		Intent intent = new Intent(this, ConsultDetailsActivity.class);
		intent.putExtra("DT_RowId", consult.getId());
		startActivity(intent);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		switch (msgFlag) {
		case 1:
			Log.i("=====图文咨询列表=json======", json);
			TPVConsultInfo consultInfo = JSON.parseObject(json,
					TPVConsultInfo.class);
			if (consultInfo != null) {
				if (consultInfo.getCode().equals("0")) {
					// Both lists are cleared first, so repeated resumes do not pile up duplicates.
					data.clear();
					underway.clear();
					for (TPVConsultInfo.TPVConsult consult : consultInfo.getData()) {
						String status = consult.getStatus();
						// The two checks are independent. For statuses "1", "2", "3", data gets
						// the "2" and "3" entries and underway gets only the "2" entry.
						if (!status.equals("1")) {
							data.add(consult);
						}
						if (status.equals("2")) {
							underway.add(consult);
						}
					}
					if (radioValue == 0) {
						adapter = new TPVConsultAdapter(mContext, underway,
								R.layout.item_list_consult);
						listView.setAdapter(adapter);
					} else {
						adapter = new TPVConsultAdapter(mContext, data,
								R.layout.item_list_consult);
						listView.setAdapter(adapter);
					}
					// The count passed matches the list just bound to the adapter.
					showHint(radioValue == 0 ? underway.size() : data.size(), listView, rl_tishi);
				} else {
					// A non-zero code is handled like an empty list. The lists keep their old
					// contents, but the hint is given a count of 0.
					showHint(0, listView, rl_tishi);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// ConsultSetTuwenActivity returns result 1 with status "1" after a successful cancel.
			// In that case this list finishes as well.
			if (resultCode == 1) {
				if (data.getStringExtra("status").equals("1")) {
					finish();
				}
			}
			break;

		default:
			break;
		}
	}
}
