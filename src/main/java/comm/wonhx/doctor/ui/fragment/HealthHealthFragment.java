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
import comm.wonhx.doctor.model.HealthInfo;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.utils.NodyangHelp;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

public class HealthHealthFragment extends BaseFragment implements ICallBackJson {

	/**
	 * Holds one view per displayed value. The operation, injury and blood groups each have a flag
	 * view, a name view and a time view, filled from the matching is_, first_ and first_*time
	 * getters.
	 */
	private TextView height, weight, bmi, blood_type, temperature, pulse_rate,
			respiratory_rate, waistline, bp_left, bp_right,
			allergic_history, past_medical_history,operation,operation_name,operation_time,
			injury,injury_name,injury_time,
			blood,blood_name,blood_time,
			family_medical_history,heredity_medical_history
					,disability;
    private WebHttpConnection webHttpconnection;
	private String url, healthrecord_id;
	private HealthInfo healthInfo;
	/**
	 * healthInfo is replaced on every flag-1 response, while data is replaced only when the code
	 * is 0.
	 */
	private HealthInfo.HealthInfoData data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_healthinfo_show,
				container, false);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// initView has already run in onCreateView by this point, so webHttpconnection is set
		// before initHttp uses it.
		initHttp();
	}

	public void initView(View view) {
		height = (TextView) view.findViewById(R.id.height);
		weight = (TextView) view.findViewById(R.id.weight);
		bmi = (TextView) view.findViewById(R.id.bmi);
		blood_type = (TextView) view.findViewById(R.id.blood_type);
		temperature = (TextView) view.findViewById(R.id.temperature);
		pulse_rate = (TextView) view.findViewById(R.id.pulse_rate);
		respiratory_rate = (TextView) view.findViewById(R.id.respiratory_rate);
		waistline = (TextView) view.findViewById(R.id.waistline);
		bp_left = (TextView) view.findViewById(R.id.bp_left);
		bp_right = (TextView) view.findViewById(R.id.bp_right);
		allergic_history = (TextView) view.findViewById(R.id.allergic_history);
		past_medical_history = (TextView) view
				.findViewById(R.id.past_medical_history);
		operation=(TextView) view.findViewById(R.id.operation);
		operation_name=(TextView) view.findViewById(R.id.operation_name);
		operation_time=(TextView) view.findViewById(R.id.operation_time);
		injury=(TextView) view.findViewById(R.id.injury);
		injury_name=(TextView) view.findViewById(R.id.injury_name);
		injury_time=(TextView) view.findViewById(R.id.injury_time);
		blood=(TextView) view.findViewById(R.id.blood);
		blood_name=(TextView) view.findViewById(R.id.blood_name);
		blood_time=(TextView) view.findViewById(R.id.blood_time);
		family_medical_history=(TextView) view.findViewById(R.id.family_medical_history);
		heredity_medical_history=(TextView) view.findViewById(R.id.heredity_medical_history);
		disability=(TextView) view.findViewById(R.id.disability);
		// The connection takes this fragment as its ICallBackJson receiver, and initHttp depends
		// on it already existing.
		webHttpconnection = new WebHttpConnection(this);
	}

	private void initData() {
		// getArguments must hold a healthrecord_id string before onResume builds the URL from it.
		healthrecord_id = getArguments().getString("healthrecord_id");
	}

	private void initHttp() {
		buildProgressDialog();
		url = ConfigHttpUrl.getPatientRecordInfoUrl(healthrecord_id);
		webHttpconnection.getValue(url, 1);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		cancleProgressDialog();
		if (1 == msgFlag) {
			Log.i("====健康档案-健康信息=json========", json);
			healthInfo = JSON.parseObject(json, HealthInfo.class);
			if (healthInfo != null) {
				// Code "0" is the success value. equals is called on getCode(), so the response is
				// expected to carry a code field.
				if (healthInfo.getCode().equals("0")) {
					data = healthInfo.getData();
                    height.setText(NodyangHelp.todoNull(data.getHeight()));
					weight.setText(NodyangHelp.todoNull(data.getWeight()));
					bmi.setText(NodyangHelp.todoNull(data.getBmi()));
					blood_type.setText(NodyangHelp.todoNull(data.getBloodtype()));
					temperature.setText(NodyangHelp.todoNull(data.getTemperature()));
					// Pulse rate and respiratory rate come from the getPr and getBr getters.
					pulse_rate.setText(NodyangHelp.todoNull(data.getPr()));
					respiratory_rate.setText(NodyangHelp.todoNull(data.getBr()));
					waistline.setText(NodyangHelp.todoNull(data.getWaistline()));
					bp_left.setText(NodyangHelp.todoNull(data.getBp_left()));
					bp_right.setText(NodyangHelp.todoNull(data.getBp_right()));
					allergic_history.setText(NodyangHelp.todoNull(data.getAllergic_history()));
					past_medical_history.setText(NodyangHelp.todoNull(data.getMedical_history()));
					operation.setText(NodyangHelp.todoNull(data.getIs_operation()));
					operation_name.setText(NodyangHelp.todoNull(data.getFirst_operation()));
					operation_time.setText(NodyangHelp.todoNull(data.getFirst_ortime()));
					injury.setText(NodyangHelp.todoNull(data.getIs_tourims()));
					injury_name.setText(NodyangHelp.todoNull(data.getFirst_tourims()));
					injury_time.setText(NodyangHelp.todoNull(data.getFirst_tortime()));
					blood.setText(NodyangHelp.todoNull(data.getIs_transfusion()));
					blood_name.setText(NodyangHelp.todoNull(data.getFirst_transfusion()));
					blood_time.setText(NodyangHelp.todoNull(data.getFirst_trantime()));
					family_medical_history.setText(NodyangHelp.todoNull(data.getFamily_medical_history()));
					heredity_medical_history.setText(NodyangHelp.todoNull(data.getFamily_medical_history()));
					disability.setText(NodyangHelp.todoNull(data.getDisability()));
				}else {
					// A non-zero code leaves the previously shown values in place and toasts the
					// server's msg text.
					Toast.makeText(getActivity(), healthInfo.getMsg(),Toast.LENGTH_SHORT).show();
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
