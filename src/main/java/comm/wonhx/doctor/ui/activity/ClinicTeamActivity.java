/*
 * Shows the medical team of a clinic and opens a doctor's profile when a row is tapped. The team
 * is reloaded with flag 1 in every onResume, so returning from the management screen or a profile
 * refreshes the list. A manage action in the title bar appears only when the intent's clinic_type
 * is the string "0", and it opens team management for the same clinic id.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ClinicTeamAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicTeamInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.List;

public class ClinicTeamActivity extends BaseAc implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private ListView listview_team;
	private ClinicTeamAdapter adapter;
	private CommonBaseTitle common_title;
	private String clinic_idstring;
	private String clinic_typestring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_team);
		initView();
		// initData runs after initView because it configures the title bar that initView looked
		// up.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so clinic_idstring has already been read from the intent
		// when the first request goes out.
		initHttp(clinic_idstring);
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			clinic_idstring = extras.getString("clinic_id");
			clinic_typestring = extras.getString("clinic_type");
			// clinic_type is read as a String; any value other than "0" leaves the title bar
			// without the manage action.
			if (clinic_typestring.equals("0")) {
				common_title.setRightTitle("管理");
				TextView tv_next = common_title.getTv_next();
				tv_next.setVisibility(View.VISIBLE);
				tv_next.setOnClickListener(this);
			}
		}
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("医疗团队");
		listview_team = (ListView) findViewById(R.id.listview_team);
		listview_team.setOnItemClickListener(this);
	}

	private void initHttp(String clinic_id) {
		buildProgressData();
		String url = ConfigHttpUrl.getDoctorTeamUrl(clinic_id);
		webHttpconnection.getValue(url, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			Bundle bundle2 = new Bundle();
			bundle2.putString("clinic_id", clinic_idstring);
			startNextActivity(bundle2, ClinicTeamManageActivity.class, false);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClinicTeamInfo.ClinicTeam ClinicTeam = adapter.getItem(position);
		Bundle bundle2 = new Bundle();
		// Opens the profile with type "0" plus the doctor's name and member id from the tapped
		// row.
		bundle2.putString("type", "0");
		bundle2.putString("name", ClinicTeam.getDoc_name());
		bundle2.putString("member_id", ClinicTeam.getMember_id());
		startNextActivity(bundle2, DoctorInfoActivity.class, false);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("====医疗团队=json=======", json + "");
			ClinicTeamInfo TeamInfo = JSON.parseObject(json,
					ClinicTeamInfo.class);
			if (TeamInfo != null) {
				// Each success reply replaces the adapter, so a reload shows the new team instead
				// of adding to the old one.
				if (TeamInfo.getCode().equals("0")) {
					List<ClinicTeamInfo.ClinicTeam> data = TeamInfo.getData();
					adapter = new ClinicTeamAdapter(mContext, data,
							R.layout.item_list_clinic_team);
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
