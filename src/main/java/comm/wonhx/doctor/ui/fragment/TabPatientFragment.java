/*
 * Shows the doctor's patients in one ListView with two tabs. Each onResume creates a new
 * connection and requests the patient list. A reply with code "0" replaces data, and copies the
 * patients that have real followed_info into data2. flag records the selected tab (0 for data, 1
 * for data2) and picks which adapter is built on reply or on a tab change, and which adapter an
 * item tap reads. A tap opens patient details only when DoctorState is "3".
 */
package comm.wonhx.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.FindAllPatientAdapter1;
import comm.wonhx.doctor.adapter.FindAllPatientAdapter2;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.MyPatientInfo;
import comm.wonhx.doctor.ui.activity.PatientDetailActivity;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

import java.util.ArrayList;
import java.util.List;

public class TabPatientFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	ListView mListView = null; 
	private WebHttpConnection webt;
	FindAllPatientAdapter1 adapter1;
	FindAllPatientAdapter2 adapter2;
	private CommonBaseTitle common_title;
	
	private TextView txt_no_data,txt_no_data2;
	private LinearLayout llayout_no_data;
	RadioGroup rg;//切换按钮
	
	/**
	 * 0 selects the full list and adapter1; 1 selects the filtered list and adapter2; the radio
	 * listener sets no other value.
	 */
	private int flag=0;
	String url;
	private List<MyPatientInfo.MyPatient> data = new ArrayList<MyPatientInfo.MyPatient>();
	/**
	 * Subset of data holding patients with a non-empty followed_info; the same list object is
	 * cleared and refilled on each successful reply.
	 */
	private List<MyPatientInfo.MyPatient> data2 = new ArrayList<MyPatientInfo.MyPatient>();
	
	ICallBackJson back = new ICallBackJson() {
		
		@Override
		public void requestJsonOnSucceed(String json, int msgFlag) {
			if(getActivity() instanceof BaseAc){
				((BaseAc)getActivity()).cancleProgressDialog();
			}
			if(msgFlag==1){
				Log.i("===患者列表==json=======", json);
				MyPatientInfo parseObject = JSON.parseObject(json, MyPatientInfo.class);
				if(parseObject!=null){
					if(parseObject.getCode().equals("0")){
						// data is cleared before being reassigned, which empties the old list
						// object still backing adapter1 until a new adapter is set below.
						data.clear();
						data2.clear();
						data = parseObject.getData();
						for (MyPatientInfo.MyPatient bean: data) {
							String followed_info = bean.getFollowed_info();
							// Example: followed_info "abc" is kept, while null, "" and the literal
							// text "null" are all dropped.
							if(followed_info!=null && !followed_info.equals("") && !followed_info.equals("null")){
								data2.add(bean);
							}
						}
						// Only the current tab's adapter is rebuilt here; the other is built from
						// the cached lists when the radio switches.
						if(flag==0){
							adapter1 = new FindAllPatientAdapter1(getActivity(), data, R.layout.item_list_patient_hudong);
							mListView.setAdapter(adapter1);
						}else if(1==flag){
							adapter2 = new FindAllPatientAdapter2(getActivity(), data2, R.layout.item_list_patient_guanzhu);
							mListView.setAdapter(adapter2);
						}
						// An empty list with code "0" still shows the list view; the no-data panel
						// appears only for a non-"0" code.
						yesData();
					}else{
						noData();
					}
				}
			}
		}

		@Override
		public void requestJsonOnError(int msgFlag) {
			if(getActivity() instanceof BaseAc){
				((BaseAc)getActivity()).cancleProgressDialog();
			}
			// On error the list keeps whatever the last successful reply loaded.
			Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater.inflate(R.layout.fragment_patient, null));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initHttp();
		
	}
	
	private View initView(View view){
		common_title = (CommonBaseTitle)view.findViewById(R.id.common_title);
		common_title.setTitle("我的患者");
		common_title.getIv_back().setVisibility(View.GONE);
		mListView = (ListView)view.findViewById(R.id.mListView);
		llayout_no_data = (LinearLayout)view.findViewById(R.id.llayout_no_data);
		txt_no_data = (TextView)view.findViewById(R.id.txt_no_data);
		txt_no_data2 = (TextView)view.findViewById(R.id.txt_no_data2);
		mListView.setOnItemClickListener(this);
		rg = (RadioGroup)view.findViewById(R.id.rg);
		
		//监听按钮事件
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Switching tabs rebuilds the adapter from the cached data or data2
						// without sending a new request.
						switch (checkedId) {
						case R.id.contact_top_rb1:
							flag=0;
							adapter1 = new FindAllPatientAdapter1(getActivity(), data, R.layout.item_list_patient_hudong);
							mListView.setAdapter(adapter1);
							break;
						case R.id.contact_top_rb2:
							flag=1;
							adapter2 = new FindAllPatientAdapter2(getActivity(), data2, R.layout.item_list_patient_guanzhu);
							mListView.setAdapter(adapter2);
							break;

						default:
							break;
						}
					}
				});
		
		
		return view;
		
	}
	
	private void initHttp(){
		String url = ConfigHttpUrl.getAllPatientUrl(getActivity());
		// A new connection is created on every resume, each bound to the same callback.
		webt = new WebHttpConnection(back);
		webt.getValue(url, 1);
		
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyPatientInfo.MyPatient item2=null;
		// flag is always 0 or 1, so one adapter supplies item2; the position indexes the list that
		// adapter was built from.
		if(flag==0){
			 item2 = adapter1.getItem(position);
		}else if(1 == flag){
			 item2= adapter2.getItem(position);
		}
		Intent intent = new Intent(getActivity(),PatientDetailActivity.class);
		Bundle bundle = new Bundle();
		// "num" passes the tab index (0 or 1) to the details screen along with the patient's
		// fields.
		bundle.putInt("num", flag);
		bundle.putString("pMemberId", item2.getMemberId());
		bundle.putString("name", item2.getName());
		bundle.putString("followedinfo", item2.getFollowed_info());
		bundle.putString("logoImgPath", item2.getLogoImgPath());
		intent.putExtras(bundle);
		// The intent is built first but started only for a certified doctor; otherwise a BaseAc
		// host shows its state prompt, and any other host does nothing.
		if (ConfigConstant.DoctorState.equals("3")) {
			startActivity(intent);
		} else {
			if(getActivity() instanceof BaseAc){
				((BaseAc)getActivity()).ShowDoctorState();
			}
		}
		
	}
	
	/**
	 * Hides the list and fills the empty-state panel with the no-interaction texts.
	 */
	private void noData(){
		mListView.setVisibility(View.GONE);
		llayout_no_data.setVisibility(View.VISIBLE);
		txt_no_data.setText("您还没有在脑科名医与任何患者进行互动");
		txt_no_data2.setText("这里可以查看您互动过的患者，以便您查看互动服务记录");
	}
	private void yesData(){
		mListView.setVisibility(View.VISIBLE);
		llayout_no_data.setVisibility(View.GONE);
	}
	
}
