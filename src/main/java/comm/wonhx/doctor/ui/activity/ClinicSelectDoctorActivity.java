/*
 * Lists the doctors of one clinic so the user can pick one, and hands the pick back to the calling
 * activity. The clinic id and a position come from the intent. The doctor list is fetched once in
 * onCreate with flag 1. Choosing a row returns the doctor's fields together with the unchanged
 * position through setResult(RESULT_OK), then finishes.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ClinicSelectDoctorAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicTeamInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.List;

public class ClinicSelectDoctorActivity extends BaseAc implements
		AdapterView.OnItemClickListener {
	private CommonBaseTitle common_title;
	private ListView listview_team;
	private ClinicSelectDoctorAdapter adapter;
	private String clinic_idstring;
	/**
	 * Position passed in by the caller and sent back unchanged in the result; it is 0 if the
	 * intent had no such extra.
	 */
	private int positionint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_team);
		initView();
		// initData runs before initHttp, so the request URL is built with the clinic id from the
		// intent.
		initData();
		initHttp();
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			positionint = extras.getInt("position");
			clinic_idstring = extras.getString("clinic_id");
		}
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("选择医生");
		listview_team = (ListView) findViewById(R.id.listview_team);
		listview_team.setOnItemClickListener(this);
	}

	private void initHttp() {
		buildProgressData();
		String url = ConfigHttpUrl.getClinicSelectDoctorUrl(clinic_idstring);
		webHttpconnection.getValue(url, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClinicTeamInfo.ClinicTeam team = adapter.getItem(position);
		Intent intent = new Intent();
		// Every value is concatenated with an empty string, so each extra is a String and a null
		// field arrives as the text null. The logo path is sent under both logo_img_path and
		// logoImgPath.
		intent.putExtra("clinic_medicine_id",
				team.getClinic_member_id() + "");
		intent.putExtra("logo_img_path", team.getLogo_img_path() + "");
		intent.putExtra("position", positionint);
		intent.putExtra("deptName", team.getDept_name()+"");
		intent.putExtra("hospitalName", team.getHospital_name()+"");
		intent.putExtra("logoImgPath", team.getLogo_img_path()+"");
		intent.putExtra("memberId", team.getMember_id()+"");
		intent.putExtra("goodSubject", team.getGood_subjects()+"");
		intent.putExtra("name", team.getName()+"");
		intent.putExtra("doctorId", team.getDoctor_id()+"");
		intent.putExtra("title", team.getTitle()+"");
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("====选择医生=json=======", json + "");
			ClinicTeamInfo TeamInfo = JSON.parseObject(json,
					ClinicTeamInfo.class);
			if (TeamInfo != null) {
				// Only code "0" fills the list; other codes show the server message and leave the
				// list empty.
				if (TeamInfo.getCode().equals("0")) {
					List<ClinicTeamInfo.ClinicTeam> data = TeamInfo.getData();
					adapter = new ClinicSelectDoctorAdapter(mContext, data,R.layout.item_list_clinic_selectdoctor);
					listview_team.setAdapter(adapter);
				} else {
					Toast.makeText(mContext, TeamInfo.getMsg(),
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
