/*
 * Shows the doctor's patient list, fetched with request flag 1, and shows a hint when the list is
 * empty. A search screen and an add-patient screen are opened for a result. When a child returns
 * result code 2, the chosen patient's fields are copied into a new Intent, returned to this
 * screen's caller with result 1, and this screen finishes. A child result of 1 only stores a phone
 * number, which is passed to the adapter on the next list load; onRestart triggers that reload.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.adapter.GYpatientAdapter;
import comm.wonhx.doctor.gyqd.model.GYselectPatientInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.List;

public class GYselectPatientActivity extends BaseAc implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView list_patient;
	private TextView tv_next;
	private LinearLayout rl_tishi;
	private CommonBaseTitle common_title;
	private LinearLayout llayout_query;
	private GYpatientAdapter adapter;
	/**
	 * Set when a child returns result code 1, and passed to each new adapter built after a
	 * successful load.
	 */
	private String phoneResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_select_patient);
		initView();
		initData();
		initHttp();
	}

	private void initView() {
		llayout_query = (LinearLayout) findViewById(R.id.llayout_query);
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("选择患者");
		common_title.setRightTitle("新增");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		list_patient = (ListView) findViewById(R.id.list_patient);
		rl_tishi = (LinearLayout) findViewById(R.id.rl_tishi);
		list_patient.setOnItemClickListener(this);
		llayout_query.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	private void initData() {

	}

	private void initHttp() {

		String url = ConfigHttpUrl.getSelectPatient(mContext);
		buildProgressData();
		// Flag 1 is the only flag requestJsonOnSucceed acts on.
		webHttpconnection.getValue(url, 1);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the list, with the progress dialog, whenever the screen comes back into view,
		// for example after adding a patient.
		initHttp();
	}
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.llayout_query://点击查询患者
			intent = new Intent(this, GYqueryPatientActivity.class);
			startActivityForResult(intent,2);
			break;
		case R.id.tv_next://点击新增
			intent = new Intent(this, GYnewPatientActivity.class);
			intent.putExtra("type", 1);//1为点击标题右侧的新增
			startActivityForResult(intent,1);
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
		// The dialog is dismissed before the flag check, so any reply closes it.
		cancleProgressData();
		if(1==msgFlag){
			Log.i("===GYselectPatientActivity=选择患者=获取患者=返回值=======", json+"");
			GYselectPatientInfo gYselectPatientInfo = JSON
					.parseObject(json, GYselectPatientInfo.class);
			String code = gYselectPatientInfo != null ? gYselectPatientInfo.getCode() : null;

			if (gYselectPatientInfo != null && "0".equals(code)) {

				List<GYselectPatientInfo.GYselectPatient> data = gYselectPatientInfo.getData();
				if (data != null) {
					adapter = new GYpatientAdapter(this, data);
					adapter.resultPhone(phoneResult);
					list_patient.setAdapter(adapter);
				}
				// A null data list counts as zero, so the hint is shown instead of the list.
				showHint(data != null ? data.size() : 0,list_patient,rl_tishi);
			}else{
				showHint(0,list_patient,rl_tishi);
			}
		}

	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
		cancleProgressData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branches test resultCode rather than requestCode, so either child screen can trigger
		// either branch. Both read extras from the returned Intent.
		if(resultCode==1){
			 phoneResult = data.getStringExtra("phone");
		}
		if(resultCode==2){
			String patientIdResult = data.getStringExtra("patientId");
			String nameResult = data.getStringExtra("name");
			// This local variable hides the field, so forwarding a patient does not change the
			// stored phoneResult.
			String phoneResult = data.getStringExtra("phone");
			String logoResult = data.getStringExtra("logo");
			String ageResult = data.getStringExtra("age");
			String sexResult = data.getStringExtra("sex");
			String addressResult = data.getStringExtra("address");
			
			Intent mIntent = new Intent();
			mIntent.putExtra("patientId", patientIdResult);
			mIntent.putExtra("name", nameResult);
			mIntent.putExtra("phone", phoneResult);
			mIntent.putExtra("logo", logoResult);
			mIntent.putExtra("age", ageResult);
			mIntent.putExtra("sex", sexResult);
			mIntent.putExtra("address", addressResult);
			// 设置结果，并进行传送
			GYselectPatientActivity.this.setResult(1, mIntent);
			this.finish();
		}
		
	}

}
