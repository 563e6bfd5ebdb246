/*
 * Lets the user search their patients by typing, and shows recently used patients from the local
 * SQLite table "patient" when the box is empty. Each non-empty edit sends a query through the
 * inherited webHttpconnection, tagged with an increasing flag. The success and error callbacks
 * inherited from BaseAc then switch between two panels: query results and the local history list.
 * The panels are always set to opposite visibility. onCreate must bind the views before
 * historyData, because historyData puts its adapter on list_patient_lately.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.db.GYhistoryDBHelper;
import comm.wonhx.doctor.gyqd.adapter.GYpatientAdapter;
import comm.wonhx.doctor.gyqd.model.GYselectPatientInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

import java.util.ArrayList;
import java.util.List;

public class GYqueryPatientActivity extends BaseAc implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GYpatientAdapter adapter;
	private TextView txt_cancel;
	private EditText edit_query;
	private LinearLayout llayout_patient_lately;
	private ListView list_patient_lately;
	private LinearLayout llayout_patient_query;
	private ListView list_patient_query;
	/**
	 * Request counter that is incremented before each query and sent as its msgFlag, so replies
	 * can be matched to it. For example, typing "a" then "ab" sends flags 1 and 2. A late reply
	 * tagged 1 then fails the equality check and is dropped.
	 */
	private int queryFlag = 0;
	/**
	 * Filled only by historyData; it is cleared there first, so calling historyData again rebuilds
	 * the list without duplicate rows.
	 */
	List<GYselectPatientInfo.GYselectPatient> historyPatientList = new ArrayList<GYselectPatientInfo.GYselectPatient>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_query_patient);
		initView();
		initData();
		initHttp();
		historyData();
	}

	private void initView() {
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		edit_query = (EditText) findViewById(R.id.edit_query);
		llayout_patient_lately = (LinearLayout) findViewById(R.id.llayout_patient_lately);
		list_patient_lately = (ListView) findViewById(R.id.list_patient_lately);
		
		llayout_patient_query = (LinearLayout) findViewById(R.id.llayout_patient_query);
		list_patient_query= (ListView) findViewById(R.id.list_patient_query);
		
		txt_cancel.setOnClickListener(this);
		list_patient_lately.setOnItemClickListener(this);
		list_patient_query.setOnItemClickListener(this);
		edit_query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit that leaves the box non-empty sends a new request with a new flag. An
				// empty box hides the results and shows the local history list instead.
				if(!edit_query.getText().toString().equals("")){//不为空的情况下
					sendHttp(s.toString());
				}else{
					llayout_patient_query.setVisibility(View.GONE);
					llayout_patient_lately.setVisibility(View.VISIBLE);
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

	private void initData() {
	}

	private void initHttp() {

	}
	private void sendHttp(String patient) {

		String url = ConfigHttpUrl.queryMyPatient(mContext, patient);
		// The pre-increment makes the stored field and the flag sent equal, which is what
		// requestJsonOnSucceed compares against.
		webHttpconnection.getValue(url, ++queryFlag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancel:
			finish();
			break;

		default:
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// Only the reply to the latest request is read, and only while the box is not empty.
		// Results are shown only for code "0" with non-null data; a null list leaves both panels
		// as they were.
		if(msgFlag == queryFlag && !edit_query.getText().toString().equals("")){
			Log.i("===GYqueryPatientActivity=搜索患者=获取患者=返回值=======", json+"");
			GYselectPatientInfo gYselectPatientInfo = JSON
					.parseObject(json, GYselectPatientInfo.class);
			String code = gYselectPatientInfo != null ? gYselectPatientInfo.getCode() : null;

			if (gYselectPatientInfo != null && "0".equals(code)) {

				List<GYselectPatientInfo.GYselectPatient> data = gYselectPatientInfo.getData();
				if (data != null) {
					// Reuses the adapter field that historyData also writes. The history ListView
					// keeps the adapter it was given, so only the query list changes here.
					adapter = new GYpatientAdapter(this, data,2);
					list_patient_query.setAdapter(adapter);
					llayout_patient_query.setVisibility(View.VISIBLE);
					llayout_patient_lately.setVisibility(View.GONE);
				}
			} else {
				// Reached when parsing gives null or the code is anything but "0". A message toast
				// is shown only when a parsed object exists to read it from.
				llayout_patient_query.setVisibility(View.GONE);
				llayout_patient_lately.setVisibility(View.VISIBLE);
				if (gYselectPatientInfo != null) {
					Toast.makeText(mContext, gYselectPatientInfo.getMsg(),
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);

		// Unlike the success path, msgFlag is not compared with queryFlag here, so a failure of
		// any request switches back to the history panel.
		llayout_patient_query.setVisibility(View.GONE);
		llayout_patient_lately.setVisibility(View.VISIBLE);
	}
	public void historyData() {
		historyPatientList.clear();
		GYhistoryDBHelper dbHelper = new GYhistoryDBHelper(mContext);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from patient", null);
		// Columns are read by position from 1 to 7 and column 0 is skipped, so the table's column
		// order must match this mapping.
		while (cursor.moveToNext()) {
			GYselectPatientInfo.GYselectPatient patient = new GYselectPatientInfo.GYselectPatient();
			patient.setPatientId(cursor.getString(1));
			patient.setName(cursor.getString(2));
			patient.setPhone(cursor.getString(3));
			patient.setLogoImgPath(cursor.getString(4));
			patient.setAge(cursor.getString(5));
			patient.setSex(cursor.getString(6));
			patient.setAddress(cursor.getString(7));

			historyPatientList.add(patient);
		}
		// The cursor and helper are closed once every row is copied into historyPatientList, so
		// the adapter depends only on that list.
		cursor.close();
		dbHelper.close();
		// 为ListView准备数据
		adapter = new GYpatientAdapter(this, historyPatientList, 2);
		list_patient_lately.setAdapter(adapter);

	}
}
