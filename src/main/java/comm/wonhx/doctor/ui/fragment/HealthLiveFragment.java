package comm.wonhx.doctor.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.HabitsInfo;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.utils.NodyangHelp;
import comm.wonhx.doctor.utils.ShowToast;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

public class HealthLiveFragment extends  BaseFragment implements ICallBackJson{
	/**
	 * Holds twelve views, one per habit value; smookcount and smookage are the only ones not
	 * filled from the data object.
	 */
	private TextView foodhibats,is_smook,smookcount,smookage,is_drink,drink_kinds,is_exercise,
	exercisetime,exerciseyear,exerciseway,is_sleep,is_longdose;
    private WebHttpConnection webHttpconnection;
	private String  url, healthrecord_id;
	private HabitsInfo habitsInfo;
	private HabitsInfo.HabitsInfoData data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_habitsinfo_show, container,false);
		initView(view);
		initData();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// onCreateView runs before onResume, so initView has already created webHttpconnection by
		// the time this runs.
		initHttp();
	}
	private void initHttp() {
		buildProgressDialog();
		url=ConfigHttpUrl.getPatientRecordHabitUrl(healthrecord_id);
		// Logs the built URL at info level to trace which record was requested.
		Log.i("====生活习惯=url========", url);
		webHttpconnection.getValue(url,1);
	}
	private void initData() {
		healthrecord_id=getArguments().getString("healthrecord_id");
	}
	public void initView(View view){
		foodhibats=(TextView) view.findViewById(R.id.foodhibats);
		is_smook=(TextView) view.findViewById(R.id.is_smook);
		smookcount=(TextView) view.findViewById(R.id.smookcount);
		smookage=(TextView) view.findViewById(R.id.smookage);
		is_drink=(TextView) view.findViewById(R.id.is_drink);
		drink_kinds=(TextView) view.findViewById(R.id.drink_kinds);
		is_exercise=(TextView) view.findViewById(R.id.is_exercise);
		exercisetime=(TextView) view.findViewById(R.id.exercisetime);
		exerciseyear=(TextView) view.findViewById(R.id.exerciseyear);
		exerciseway=(TextView) view.findViewById(R.id.exerciseway);
		is_sleep=(TextView) view.findViewById(R.id.is_sleep);
		is_longdose=(TextView) view.findViewById(R.id.is_longdose);
		// Created after the views are bound; it delivers results back to this fragment's
		// requestJsonOnSucceed and requestJsonOnError.
		webHttpconnection = new WebHttpConnection(this);
	}
	@Override
	public void onClick(View v) {

	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		cancleProgressDialog();
		if (1 == msgFlag) {
			Log.i("====生活习惯=json========", json);
			habitsInfo = JSON.parseObject(json, HabitsInfo.class);
			// A null parse leaves the views unchanged and shows no message.
			if (habitsInfo != null) {
				if (habitsInfo.getCode().equals("0")) {
				 data = habitsInfo.getData();
				 foodhibats.setText(NodyangHelp.todoNull(data.getFoodhibats()));
				is_smook.setText(NodyangHelp.todoNull(data.getIs_smook()));
				smookcount.setText(NodyangHelp.todoNull(""));
				smookage.setText(NodyangHelp.todoNull(""));
				is_drink.setText(NodyangHelp.todoNull(data.getIs_drink()));
				drink_kinds.setText(NodyangHelp.todoNull(data.getDrink_kinds()));
				is_exercise.setText(NodyangHelp.todoNull(data.getIs_exercise()));
				exercisetime.setText(NodyangHelp.todoNull(data.getExercisetime()));
				exerciseyear.setText(NodyangHelp.todoNull(data.getExerciseyear()));
				exerciseway.setText(NodyangHelp.todoNull(data.getExerciseway()));
				is_sleep.setText(NodyangHelp.todoNull(data.getIs_sleep()));
				is_longdose.setText(NodyangHelp.todoNull(data.getIs_longdose()));
				}else {
					// The server's msg is shown through ShowToast.Short, and the views keep
					// whatever text they had before.
					ShowToast.Short(getActivity(), habitsInfo.getMsg());
				}
			}
		}
	}
	@Override
	public void requestJsonOnError(int msgFlag) {
		cancleProgressDialog();
		Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
	}

}
