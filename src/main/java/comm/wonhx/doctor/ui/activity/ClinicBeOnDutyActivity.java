/*
 * Lets a clinic view or edit which doctor covers each of 21 duty slots: three time periods on each
 * of seven weekdays. onCreate builds an empty slot list and the week header, then requests the
 * saved rota. The response is merged into the list by week and time before the grid adapter is
 * attached. Adding a doctor goes through a picker activity whose result fills the chosen slot, and
 * removing one clears it. Saving turns every filled slot into a per-day JSON array posted with the
 * clinic id; all these steps share the slot list and replace its entries rather than editing them.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ClinicBeOnDutyAdapter;
import comm.wonhx.doctor.adapter.ClinicBeOnDutyAdapter.BeOnDutyCallback;
import comm.wonhx.doctor.adapter.ClinicBeOnDutyWeekAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicBeOnDutyInfo;
import comm.wonhx.doctor.model.ClinicBeOnDutyInfo.ClinicBeOnDuty;
import comm.wonhx.doctor.model.ClinicBeOnDutyInfo.ClinicBeOnDutyList;
import comm.wonhx.doctor.model.ClinicBeOnDutyInfo.ClinicBeOnDutyRota;
import comm.wonhx.doctor.model.ConsultAppointInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.ui.view.ImaginaryLineGridView;
import comm.wonhx.doctor.utils.DateGetWeekUtils;
import comm.wonhx.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: ClinicBeOnDutyActivity.java
 * @Package comm.wonhx.doctor.ui.activity
 * @Description: 值班医生
 */
public class ClinicBeOnDutyActivity extends BaseAc implements OnClickListener,
														BeOnDutyCallback{
	private LinearLayout llayout_title;
	private CommonBaseTitle common_title;
	private TextView tv_next;
	private ImaginaryLineGridView gridview_time1;
	private TextView txt_month;
	private GridView gridview_week;
	/**
	 * Created only while handling the rota response (flag 1), so the grid has no adapter until
	 * that response arrives.
	 */
	private ClinicBeOnDutyAdapter adapter;
	/**星期，时间，排班ID，诊疗单元ID，照片**/
	private List<ClinicBeOnDutyList> list;
	/**
	 * beon_type "1" opens a read-only view with the save button hidden, "2" an editable one;
	 * clinic_id is sent with both the load and save requests.
	 */
	private String beon_typestring,clinic_idstring;
	private List<ConsultAppointInfo> weekList;
	/**
	 * Index of today inside weekList, as returned by DateGetWeekUtils.getCurrentWeek.
	 */
	private int current = 0;
	private String currentDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_beonduty);
		// Order matters: initData must fill clinic_idstring before initHttp builds its URL, and
		// initWeekDate inside it must set currentDate and weekList before setView reads them.
		initView();
		initData();
		initHttp();
		setView();
	}
	private void initView() {
		int pageWidth = ScreenUtils.getScreenWidth(mContext);
		int pageHeight = ScreenUtils.getScreenHeight(mContext);
		int titleW = pageWidth;
		int titleH = pageHeight/5;
		llayout_title = (LinearLayout) findViewById(R.id.llayout_title);
		LayoutParams params = new LayoutParams(titleW, titleH);
		llayout_title.setLayoutParams(params);
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setRightTitle("保存");
		tv_next =  common_title.getTv_next();
		tv_next.setOnClickListener(this);
		gridview_time1 = (ImaginaryLineGridView) findViewById(R.id.gridview_beonduty);
		gridview_week = (GridView) findViewById(R.id.gridview_week);
		txt_month = (TextView) findViewById(R.id.txt_month);
	}
	private void initData() {
		Bundle b = getIntent().getExtras();
		if(b!=null){
			beon_typestring = b.getString("beon_type");
			clinic_idstring = b.getString("clinic_id");
		}
		// beon_type must be present in the extras, because equals is called on it directly; any
		// value other than "1" or "2" leaves the title and button as the layout set them.
		if(beon_typestring.equals("1")){
			tv_next.setVisibility(View.GONE);
			common_title.setTitle("查看值班医生");
		} else if(beon_typestring.equals("2")){
			tv_next.setVisibility(View.VISIBLE);
			common_title.setTitle("设置值班医生");
		}
		initBeOnDutyData();
		initWeekDate();
	}
	private void initHttp() {
		buildProgressData();
		String beonDutyTimeUrl = ConfigHttpUrl.getBeOnDutyTimeUrl(clinic_idstring);
		// Flag 1 routes the reply to the rota-merging branch of requestJsonOnSucceed.
		webHttpconnection.getValue(beonDutyTimeUrl, 1);
	}
	private void setView() {
		ClinicBeOnDutyWeekAdapter weekAdapter = new ClinicBeOnDutyWeekAdapter(
				mContext, weekList);
		gridview_week.setAdapter(weekAdapter);
		// Takes the two characters after the first '-'; for a date in yyyy-MM-dd form the dash is
		// at index 4, so substring(5, 7) yields the month digits.
		String month = currentDate.substring(currentDate.indexOf("-")+1, 
				currentDate.indexOf("-")+3);
		txt_month.setText(month);
	}
	/**保存医生排班时间**/
	private void sendHttp(String jsonstring){
		buildProgressData();
		String beonDutySaveUrl = ConfigHttpUrl.setClinicSaveBeOnDutyUrl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("clinic_id",clinic_idstring);
		params.addBodyParameter("rota",jsonstring);
		// Flag 2 routes the reply to the save-result branch, which closes the screen on success.
		webHttpconnection.postValue(beonDutySaveUrl, params, 2);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The save button is only visible in editing mode "2", so this branch runs only there.
		case R.id.tv_next:
			// 获取要保存的值班医生时间集合
			String jsonData = getBeOnDutyJsonData();
			Log.i("====值班医生==保存=jsonData======", String.valueOf(jsonData));
			// 请求保存接口
			sendHttp(jsonData);
			break;
		default:
			break;
		}
	}
	/**添加或移除某时段的值班医生**/
	@Override
	public void click(View v, int position) {
		switch (v.getId()) {
		case R.id.img_add:
			// The grid position travels to the picker and must come back in its result, because
			// onActivityResult uses it to find the slot to fill.
			Intent intent = new Intent(this,ClinicSelectDoctorActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("clinic_id", clinic_idstring);
			startActivityForResult(intent, 1);
			break;
		case R.id.img_icon:
			ClinicBeOnDutyList onDutyList = list.get(position);
			// 移除该时段的医生
			list.set(position, new ClinicBeOnDutyList(onDutyList.getWeek(),
					onDutyList.getTime(), onDutyList.getRota_id(), "",""));
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if(1 == msgFlag){
			Log.i("====获取值班医生时间=json=======", String.valueOf(json));
			ClinicBeOnDutyInfo info = JSON.parseObject(json, ClinicBeOnDutyInfo.class);
			if(info!=null){
				if(info.getCode().equals("0")){
					List<ClinicBeOnDuty> onDuties = info.getData();
					// For each day in the reply, every slot with the same week is checked against
					// each rota entry, and a matching time replaces the slot. Server entries whose
					// week or time has no slot are ignored, and if two entries match one slot the
					// later one wins.
					for(ClinicBeOnDuty onDuty : onDuties){
						String week = onDuty.getWeek();
						for(int i=0;i<list.size();i++){
							String week1 = list.get(i).getWeek();
							String time1 = list.get(i).getTime();
							if(week.equals(week1)){
								List<ClinicBeOnDutyRota> rotas = onDuty.getRota();
								for(ClinicBeOnDutyRota rota : rotas){
									String time = rota.getTime();
									String clinic_medicine_id = rota.getClinic_medicine_id();
									String rota_id = rota.getRota_id();
									String logo_img_path = rota.getLogo_img_path();
								    if(time.equals(time1)){
								    	list.set(i, new ClinicBeOnDutyList(week, time, rota_id, clinic_medicine_id,logo_img_path));
								    }
								}
							}
						}
					}
					adapter = new ClinicBeOnDutyAdapter(mContext, list,beon_typestring,this);
					gridview_time1.setAdapter(adapter);
				}else{
					// A non-zero code still attaches the adapter, showing the empty slots built in
					// initBeOnDutyData.
					adapter = new ClinicBeOnDutyAdapter(mContext, list,beon_typestring,this);
					gridview_time1.setAdapter(adapter);
				}
			}
		}
		if(2 == msgFlag){
			Log.i("====保存-设置值班医生时间=json=======", String.valueOf(json));
			ClinicBeOnDutyInfo info = JSON.parseObject(json, ClinicBeOnDutyInfo.class);
			if(info!=null){
				// On code "0" the server message is shown and the activity finishes; otherwise
				// only the message is shown and editing can continue.
				if(info.getCode().equals("0")){
					Toast.makeText(mContext, info.getMsg(), Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(mContext, info.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if(data!=null){
					Bundle bundle = data.getExtras();
					if(bundle!=null){
						String medicine_id = bundle.getString("clinic_medicine_id");
						String path = bundle.getString("logo_img_path");
						// Bundle.getInt returns 0 when the key is absent, so a result without a
						// position would fill the first slot (Monday, period 1).
						int  position = bundle.getInt("position");
						ClinicBeOnDutyList onDutyList = list.get(position);
						list.set(position, new ClinicBeOnDutyList(onDutyList.getWeek(), 
								onDutyList.getTime(), onDutyList.getRota_id(), medicine_id,path));
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 获取list中不为"" 和七天的值进行jsonArray拼接
	 * @return
	 */
	private String getBeOnDutyJsonData() {
		JSONArray jsonArray = new JSONArray();
		// Days are emitted in week order 0 to 6, so Sunday ("0") comes first. A day appears only
		// if it has at least one assigned slot, for example
		// [{"week":"1","rota":[{"clinic_medicine_id":"x","time":"2"}]}], and an empty rota
		// serialises as "[]". Rota ids are not sent.
		for (int i = 0; i < 7; i++) {
			JSONArray jsonArrayItem = new JSONArray();
			for (ClinicBeOnDutyList beondutyList : list) {
				String clinic_medicine_id = beondutyList
						.getClinic_medicine_id();
				String week = beondutyList.getWeek();
				String time = beondutyList.getTime();
				if (!clinic_medicine_id.equals("")
						&& week.equals(i + "")) {
					JSONObject jsonItem = new JSONObject();
					jsonItem.put("clinic_medicine_id", clinic_medicine_id);
					jsonItem.put("time", time);
					jsonArrayItem.add(jsonItem);
				}
			}
			if (jsonArrayItem != null && jsonArrayItem.size() != 0) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("week", i+"");
				jsonObject.put("rota", jsonArrayItem);
				jsonArray.add(jsonObject);
			}
		}
		return jsonArray.toString();
	}
	/**
	 * 加载初始list的数据
	 */
	private void initBeOnDutyData() {
		// Builds 21 slots row by row: period "1" for weeks 1 to 6 and then 0 (Sunday), then period
		// "2", then period "3". Position = (period − 1) × 7 + day column, so position 9 is period
		// 2, Wednesday (week "3").
		list = new ArrayList<ClinicBeOnDutyList>();
		for(int j=1;j<8;j++){
			int week = j;
			if(j==7){
				week = 0;
			}
			list.add(new ClinicBeOnDutyList(week+"","1", "", "",""));
		}
		for(int j=1;j<8;j++){
			int week = j;
			if(j==7){
				week = 0;
			}
			list.add(new ClinicBeOnDutyList(week+"", "2", "", "",""));
		}
		for(int j=1;j<8;j++){
			int week = j;
			if(j==7){
				week = 0;
			}
			list.add(new ClinicBeOnDutyList(week+"", "3", "", "",""));
		}
	}
	private void initWeekDate() {
		weekList = DateGetWeekUtils.getWeekDayList();
		current = DateGetWeekUtils.getCurrentWeek();
		currentDate = weekList.get(current).getDate();
		// Replaces today's entry with one that keeps its week and date but passes 0, an empty
		// string and 2 as the other constructor values, so the week adapter receives today as a
		// distinct entry.
		weekList.set(current, new ConsultAppointInfo(0, weekList.get(current).getWeek(), weekList.get(current).getDate(), "", 2));
	}
}
