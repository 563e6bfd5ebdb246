/*
 * Lists the clinics the user has joined, fetched from ConfigHttpUrl.getClinicAddedUrl, and opens
 * ClinicListDetailsActivity for a tapped clinic. The request is sent from onResume, so the list
 * reloads each time the screen comes to the front. The reply arrives in requestJsonOnSucceed with
 * message flag 1, is parsed with fastjson and is bound through a new ClinicAdapter. The adapter
 * field is set only after a successful reply, and onItemClick reads it.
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
import comm.wonhx.doctor.adapter.ClinicAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicQueryAreaInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.List;

/**
 * 加入过得诊所
 * 
 * 
 */
public class ClinicAddedActivity extends BaseAc implements AdapterView.OnItemClickListener {
	private CommonBaseTitle common_title;
	private ListView listview_team;
	private ClinicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_team);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		initHttp();	
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("加入的诊所");
		listview_team = (ListView) findViewById(R.id.listview_team);
		listview_team.setOnItemClickListener(this);
		
	}

	private void initHttp() {

		buildProgressData();
		String url = ConfigHttpUrl.getClinicAddedUrl(mContext);
		// Flag 1 tags this request, so requestJsonOnSucceed can pick out its reply.
		webHttpconnection.getValue(url, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClinicQueryAreaInfo.ClinicQueryArea clinicQueryArea = adapter.getItem(position);
		// The clinic id goes into the "clinic_id" extra as text, built by appending "".
		startActivity(new Intent(this, ClinicListDetailsActivity.class).putExtra("clinic_id",
				clinicQueryArea.getClinic_id() + ""));
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		// Only flag 1 is handled here. Replies with any other flag are left to the base class.
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("====加入过的诊所=json=======", json + "");
			ClinicQueryAreaInfo info = JSON.parseObject(json, ClinicQueryAreaInfo.class);
			if (info != null) {
				// 0:成功,解析json
				if (info.getCode().equals("0")) {
					List<ClinicQueryAreaInfo.ClinicQueryArea> objects = info.getData();
					adapter = new ClinicAdapter(mContext, objects, R.layout.item_list_clinic);
					listview_team.setAdapter(adapter);
				} else {
					Toast.makeText(mContext, info.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		// Errors are only passed to the base class, so the list stays as it was.
		super.requestJsonOnError(msgFlag);

	}
}
