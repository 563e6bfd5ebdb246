/*
 * Lists a health record's physical-examination entries. onCreateView binds the list and hint
 * views, creates the connection and reads healthrecord_id from the arguments. It then shows the
 * progress dialog and issues a GET with flag 1. A flag-1 response is parsed with fastjson into
 * ExaminationAllInfo. Code 0 fills an ExaminationAdapter and hands the row count to showHint,
 * while any other code toasts the server message and passes a count of 0.
 */
package comm.wonhx.doctor.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ExaminationAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ExaminationAllInfo;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.utils.ShowToast;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

import java.util.List;

/**
 * 体检流水Fragmnet
 */
public class HealthExaminationFragment extends BaseFragment
		implements ICallBackJson {

	private ListView health_exam_lv;
	public static int downLoadFileIdx = 0;
	String healthrecord_id;
	private WebHttpConnection webHttpconnection;
	public ExaminationAdapter adapter;
	private LinearLayout rl_tishi;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.activity_health_exam, null, false);

		// Order matters here: initView creates webHttpconnection and initData sets
		// healthrecord_id, and initHttp uses both.
		initView(view);
		initData();

		initHttp();

		return view;
	}

	private void initView(View view) {

		rl_tishi = (LinearLayout)view.findViewById(R.id.rl_tishi);
		health_exam_lv=(ListView)view.findViewById(R.id.health_exam_lv);
		webHttpconnection = new WebHttpConnection(this);
	}
	public void initData(){
		healthrecord_id=getArguments().getString("healthrecord_id");
	}
	private void initHttp() {
		buildProgressDialog();
		String url=ConfigHttpUrl.getPatientRecordPhysicalUrl(healthrecord_id);
		webHttpconnection.getValue(url,1);
	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		cancleProgressDialog();
		// Flag 1 matches the value passed to getValue in initHttp, and any other flag is ignored.
		if (1==msgFlag){
			Log.i("====体检流水所有数据=json========",json);
			ExaminationAllInfo allInfo = JSON.parseObject(json, ExaminationAllInfo.class);
			// A null parse result falls through without touching the list and without a toast.
			if (allInfo != null) {
				if (allInfo.getCode().equals("0")) {
					List<ExaminationAllInfo.ExaminationAll> allListData= allInfo.getData();
						adapter = new ExaminationAdapter(getActivity(), R.layout.item_list_health_exam, allListData);
						health_exam_lv.setAdapter(adapter);
						showHint(allListData.size(),health_exam_lv, rl_tishi);
				}else{
					ShowToast.Short(getActivity(), allInfo.getMsg());
					showHint(0, health_exam_lv, rl_tishi);
				}
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		cancleProgressDialog();
		Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {

	}
}
