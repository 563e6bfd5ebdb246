/*
 * Searches clinics by name as the user types and shows the matches in a list; tapping a match
 * opens its details by clinic id. Each keystroke sends a GET whose flag comes from an increasing
 * counter. requestJsonOnSucceed accepts a reply only if its flag equals the latest counter and the
 * search box is still non-empty.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ClinicQueryAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicQueryAreaInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

import java.util.List;

public class ClinicQueryActivity extends BaseAc implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView txt_cancel;
	private EditText edit_query;
	private ListView listview_query;
	private ClinicQueryAdapter adapter;
	/**
	 * Counter of the searches issued so far; its current value is the only reply flag that is
	 * accepted.
	 */
	private int queryFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_query);
		initView();
	}

	private void initView() {
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		edit_query = (EditText) findViewById(R.id.edit_query);
		listview_query = (ListView) findViewById(R.id.listview_query);

		txt_cancel.setOnClickListener(this);
		listview_query.setOnItemClickListener(this);
		edit_query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke requests offset 0 with page size 10. Each request gets a new flag,
				// so only the response to the latest query fills the list. Clearing the text hides
				// the list without a request.
				if (!edit_query.getText().toString().equals("")) {
					sendHttp(s.toString(), "0", "10");
					listview_query.setVisibility(View.VISIBLE);
				} else {
					listview_query.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * The prefix increment makes the first flag 1. Typing a then b sends flags 1 and 2, and if the
	 * reply to 1 arrives after the reply to 2 it is dropped.
	 */
	private void sendHttp(String clinic, String start, String length) {
		String url = ConfigHttpUrl.getClinicQueryUrl(clinic, start, length);
		webHttpconnection.getValue(url, ++queryFlag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancel:
			// Cancel first clears a non-empty query, which hides the list; only a press on an
			// empty box closes the screen.
			if (edit_query.getText().toString().equals("")) {
				finish();
			} else {
				edit_query.setText("");
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter built for the latest accepted reply.
		ClinicQueryAreaInfo.ClinicQueryArea ClinicQuery = adapter.getItem(position);
		startActivity(new Intent(this, ClinicListDetailsActivity.class)
				.putExtra("clinic_id", ClinicQuery.getId()));
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// Replies that arrive after the box was cleared are also dropped, so a late reply cannot
		// reopen the hidden list.
		if (msgFlag == queryFlag && !edit_query.getText().toString().equals("")) {
			Log.i("====搜索诊所=json=======", json + "");
			ClinicQueryAreaInfo ClinicQueryInfo = JSON.parseObject(json,
					ClinicQueryAreaInfo.class);
			if (ClinicQueryInfo != null) {
				if (ClinicQueryInfo.getCode().equals("0")) {
					List<ClinicQueryAreaInfo.ClinicQueryArea> data = ClinicQueryInfo.getData();
					// A success reply with null data leaves the previous results in place. A
					// non-zero code hides the list and shows the server message.
					if (data != null) {
						adapter = new ClinicQueryAdapter(mContext, data,
								R.layout.item_list_clinic_query);
						listview_query.setAdapter(adapter);
						listview_query.setVisibility(View.VISIBLE);
					}
				} else {
					listview_query.setVisibility(View.GONE);
					Toast.makeText(mContext, ClinicQueryInfo.getMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}

}
