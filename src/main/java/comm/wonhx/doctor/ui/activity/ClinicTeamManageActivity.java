/*
 * Lists the doctors of one clinic and lets the user open a doctor's details, switch a doctor
 * between admitting and not admitting, remove a doctor, or open scheduling. The clinic id comes
 * from the launching intent and is used to fetch the list with request flag 1. The adapter reports
 * taps on row sub-views back through click, which starts the flag 3 toggle request or the flag 2
 * removal request. All replies arrive in requestJsonOnSucceed and are routed by flag. The field
 * location carries the tapped row from the removal request to its reply.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ClinicTeamManageAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicTeamInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 医疗团队管理
 */
public class ClinicTeamManageActivity extends BaseAc implements AdapterView.OnItemClickListener,ClinicTeamManageAdapter.ManageCallback{
	private ListView listview_team_manage;
	/**
	 * The adapter is built on this list, so a data.remove followed by notifyDataSetChanged updates
	 * the rows without a new adapter.
	 */
	private  List<ClinicTeamInfo.ClinicTeam> data  = new ArrayList<ClinicTeamInfo.ClinicTeam>();
	private ClinicTeamManageAdapter adapter;
	private String clinic_idstring;
	/**
	 * Row position of the last toggle or removal tap; the removal reply deletes the row at this
	 * index.
	 */
	private int location;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_team_manage);
		initView();
		initData();
		// initData must run first so clinic_idstring is set; with no extras it stays null and null
		// is passed to the URL builder.
		initHttp(clinic_idstring);
	};
	private void initView() {
		CommonBaseTitle common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("医疗团队");
		listview_team_manage = (ListView) findViewById(R.id.listview_team_manage);
		listview_team_manage.setOnItemClickListener(this);

	}
	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			clinic_idstring = extras.getString("clinic_id");
		}

	}
	private void initHttp(String clinic_id){
		buildProgressData();
		String url = ConfigHttpUrl.getDoctorTeamUrl(clinic_id);
		webHttpconnection.getValue(url, 1);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		//获取医疗团队列表
		if (1 == msgFlag) {
			Log.i("====医疗团队管理=json=======", json + "");
			ClinicTeamInfo ct = JSON.parseObject(json, ClinicTeamInfo.class);
			if(ct != null){
				if (ct.getCode().equals("0")) {
					// Empties the list the previous adapter still holds, then swaps the reference
					// to the new data and installs a fresh adapter bound to it.
					data.clear();
					data = ct.getData();
					adapter= new ClinicTeamManageAdapter(mContext, data, R.layout.item_list_clinic_team_manage,this);
					listview_team_manage.setAdapter(adapter);
				}else{
					Toast.makeText(mContext, ct.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
		}
		//移除医生
		if (2 == msgFlag) {
			Log.i("====医疗团队管理-移除医生=json=======", json + "");
			ClinicTeamInfo ctdata = JSON.parseObject(json, ClinicTeamInfo.class);
			if(ctdata != null){
				if (ctdata.getCode().equals("0")) {
					// Only the local row at location is dropped on success, with no reload of the
					// list from the server.
					data.remove(location);
					adapter.notifyDataSetChanged();
					Toast.makeText(mContext, ctdata.getMsg(), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(mContext, ctdata.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
		}
		//接诊 停诊
		if (3 == msgFlag) {
			Log.i("====医疗团队管理-接诊停诊=json=======", json + "");
			ClinicTeamInfo ctinf = JSON.parseObject(json, ClinicTeamInfo.class);
			if(ctinf != null){
				if (ctinf.getCode().equals("0")) {
					// After a successful toggle the whole list is fetched again so the row shows
					// the admission status the server now holds.
					initHttp(clinic_idstring);
					Toast.makeText(mContext, ctinf.getMsg(), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(mContext, ctinf.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}
	@Override
	public void click(View view, int position) {
		// These ids belong to sub-views inside a row and are delivered by the adapter through
		// ManageCallback together with the row position.
		switch (view.getId()) {
		case R.id.llayout_doctor://医生详情
			ClinicTeamInfo.ClinicTeam ctData = adapter.getItem(position);
			Bundle bund = new Bundle();
			bund.putString("type", "0");
			bund.putString("name", ctData.getDoc_name());
			bund.putString("member_id", ctData.getMember_id());
			startNextActivity(bund, DoctorInfoActivity.class, false);
			break;
		case R.id.llayout_btn://接诊/停诊
			admissionsHttp(position);
			break;
		case R.id.llayout_del://移除
			delHttp(position);
			break;
		case R.id.llayout_time:			//排班
			Bundle bund2 = new Bundle();
			bund2.putString("beon_type", "2");
			bund2.putString("clinic_id", clinic_idstring);
			startNextActivity(bund2, ClinicBeOnDutyActivity.class, false);
			break;
		default:
			break;
		}
	}
	/**
	 * 接诊停诊
	 * @param position
	 */
	private void admissionsHttp(int position){
		location = position;
		 ClinicTeamInfo.ClinicTeam ctdata = data.get(position);
		String status= ctdata.getAdmissions();
		buildProgressData();
		String url = ConfigHttpUrl.setClinicAdmissionsUrl();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("clinic_medicine_id",ctdata.getId()+"");
		// Sends the opposite status: a current "1" sends adm_status "2" and a current "2" sends
		// "1"; any other value sends the request without adm_status.
		if (status.equals("1")) {
			requestParams.addBodyParameter("adm_status","2");
		}else if (status.equals("2")) {
			requestParams.addBodyParameter("adm_status","1");
		}
		webHttpconnection.postValue(url, requestParams, 3);
	}
	/**
	 * 移除医生
	 */
	private void delHttp(int position){
		location = position;
		 ClinicTeamInfo.ClinicTeam ctdata = data.get(position);
		buildProgressData();
		String url = ConfigHttpUrl.setClinicRemoveUrl();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("clinic_id",clinic_idstring);
		requestParams.addBodyParameter("member_id",ctdata.getMember_id());
		requestParams.addBodyParameter("clinic_medicine_id",ctdata.getId());
		webHttpconnection.postValue(url, requestParams, 2);
	}
}
