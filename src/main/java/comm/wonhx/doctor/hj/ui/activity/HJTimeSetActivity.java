/*
 * Lets a doctor pick service time slots for each weekday and saves them to the server. The current
 * day's slots live in timeList, while weekData holds every loaded or edited day's slots keyed by a
 * week string. showTimeInterface re-marks the grid cells from timeList, with type 2 for selected
 * and type 1 for selectable. On start the schedule is fetched (flag 2) and shown for today. Taps
 * on days, cells or the select-all labels update timeList and weekData together, and the save
 * button serializes weekData and posts it (flag 1).
 */
package comm.wonhx.doctor.hj.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ConsultAppointTimeAdapter;
import comm.wonhx.doctor.adapter.ConsultAppointWeekAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ConsultAppointInfo;
import comm.wonhx.doctor.model.ConsultAppointTimeInfo;
import comm.wonhx.doctor.model.ConsultAppointTimeInfo.ConsultAppoint;
import comm.wonhx.doctor.model.ConsultAppointTimeInfo.ConsultAppointTime;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DateGetWeekUtils;
import comm.wonhx.doctor.utils.DoctorUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼叫中心时间设置Activity
 */
public class HJTimeSetActivity extends BaseAc implements OnClickListener{
	
	private ListView listview_week;
	private ImageView img_check1,img_check2;
	private TextView txt_1, txt_2;
	private ConsultAppointWeekAdapter weekAdapter;
	private List<ConsultAppointInfo> weekList;
	private GridView gridview_time1,gridview_time2;
	private ConsultAppointTimeAdapter timeAdapter1,timeAdapter2;
	/**
	 * Cell models for the two grids; their type field is rewritten on each refresh, so it reflects
	 * timeList rather than any stored state.
	 */
	private List<ConsultAppointInfo> timeGrid1,timeGrid2;
	
	/**
	 * Index into weekList of the day being edited; it becomes the server's week string by adding
	 * one and wrapping 7 to 0.
	 */
	private int current = 0; // 当前周
	/**
	 * Holds one entry per loaded or edited day; the fetch replaces it wholesale, and each add or
	 * delete replaces the current day's entry.
	 */
	private List<ConsultAppointTime> weekData = new ArrayList<ConsultAppointTime>();// 1-7总数据
	/**
	 * start_time values of the shown day, rebuilt from weekData on a day change and edited in
	 * place by cell taps.
	 */
	private List<String> timeList = new ArrayList<String>();// 当前周时间点数据
	private String currentDate; // 当前周日期
	/**
	 * These counts are compared with 24 to decide whether a group is fully selected, which drives
	 * the select-all indicators.
	 */
	private int select1 = 0;  // 第一组选中几个
	private int select2 = 0;  // 第二组选中几个
	private CommonBaseTitle common_title;

	/**
	 * Order matters: views must exist before adapters are attached, setView wraps the lists built
	 * in initData, and the fetch starts last since its success handler refreshes those adapters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj_time);
		initView();
		initData();
		setView();
		initHttp();
	}

	private void initData() {
		initWeekDate();
		timeGrid1 = DateGetWeekUtils.getHJTimeDate(7,19);
		timeGrid2 = DateGetWeekUtils.getHJTimeDate(19,31);
	}
	
	/**
	 * 获取时间数据
	 */
	private void initHttp() {
		buildProgressData();
		url = ConfigHttpUrl.getHJserveTimeUrl(mContext);
		// Flag 2 routes the response to the load branch of requestJsonOnSucceed.
		webHttpconnection.getValue(url, 2);
	}

	private void setView() {
		weekAdapter = new ConsultAppointWeekAdapter(mContext, weekList);
		listview_week.setAdapter(weekAdapter);
		
		timeAdapter1 = new ConsultAppointTimeAdapter(mContext, timeGrid1);
		timeAdapter1.curWeek(current);
		gridview_time1.setAdapter(timeAdapter1);
		
		timeAdapter2 = new ConsultAppointTimeAdapter(mContext, timeGrid2);
		timeAdapter2.curWeek(current);
		gridview_time2.setAdapter(timeAdapter2);
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("呼叫中心时间设置");
		TextView tv_next = common_title.getTv_next();
		common_title.setRightTitle("保存");
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		listview_week = (ListView) findViewById(R.id.listview_week);
		img_check1 = (ImageView) findViewById(R.id.img_check1);
		img_check2 = (ImageView) findViewById(R.id.img_check2);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		gridview_time1 = (GridView) findViewById(R.id.gridview_time1);
		gridview_time2 = (GridView) findViewById(R.id.gridview_time2);
		txt_1.setOnClickListener(this);
		txt_2.setOnClickListener(this);
		
		setConsultItemClick();
	}
	
	private void setConsultItemClick(){
		listview_week.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a type 1 day, not the one already shown, switches the view; the steps then
				// run in order: move the selection, rebuild timeList for the new day, re-mark the
				// cells, recount.
				ConsultAppointInfo itemInfo = (ConsultAppointInfo) weekAdapter.getItem(position);
				if(itemInfo.getType()==1){
					//类型 1-可点击点, 2-选择点
					showWeekInterface(position);
					getCurTimeList();
					showTimeInterface();
					selectNum();
				}
			}
		});
		
		gridview_time1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConsultAppointInfo infoName = (ConsultAppointInfo) timeAdapter1.getItem(position);
				// A type 1 cell is unselected, so tapping adds its time; a type 2 cell is removed.
				// The counter is adjusted here instead of recounting the grid.
				if(infoName.getType()==1){
					select1++;
					addListData(timeGrid1.get(position).getTime());
				}else if(infoName.getType()==2){
					select1--;
					delListData(timeGrid1.get(position).getTime());
				}
				// Re-marking from timeList flips the tapped cell's type to match the change just
				// made.
				showTimeInterface();
				showSelectBtn();
			}
		});
		
		gridview_time2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConsultAppointInfo infoName = (ConsultAppointInfo) timeAdapter2.getItem(position);
				if(infoName.getType()==1){
					select2++;
					addListData(timeGrid2.get(position).getTime());
				}else if(infoName.getType()==2){
					select2--;
					delListData(timeGrid2.get(position).getTime());
				}
				showTimeInterface();
				showSelectBtn();
			}
		});
		
	}
	
	/**
	 * 保存
	 */
	private void sendHttp(String data) {
		buildProgressData();
		url = ConfigHttpUrl.setHJserveTimeUrl();
		RequestParams params = new RequestParams();
		// service_time carries the JSON array built by setJsonData from weekData.
		params.addBodyParameter("service_time", data);
		params.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
		webHttpconnection.postValue(url, params, 1);
	}
	
	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}
	@Override
	public void requestJsonOnSucceed(String mJson, int msgFlag) {
		super.requestJsonOnSucceed(mJson, msgFlag);
		ConsultAppointTimeInfo consultAppointTimeInfo = null;
		//保存时间
		if(1 == msgFlag){
			Log.i("=====保存预约时间=json=====", mJson);
			consultAppointTimeInfo = JSON.parseObject(mJson,ConsultAppointTimeInfo.class);
			if(consultAppointTimeInfo!=null){
				if(consultAppointTimeInfo.getCode().equals("0")){
					Short(consultAppointTimeInfo.getMsg());
				}else{
					Short(consultAppointTimeInfo.getMsg());
				}
			}
		}
		//获取时间
		if(2 == msgFlag){
			Log.i("=====获取预约时间=json=====", mJson);
			consultAppointTimeInfo = JSON.parseObject(mJson,ConsultAppointTimeInfo.class);
			if(consultAppointTimeInfo!=null){
				if(consultAppointTimeInfo.getCode().equals("0")){
					// On success weekData is replaced by the server's list. The same steps as a
					// day change then rebuild timeList, the cells and the counters for the shown
					// day.
					weekData.clear();
					weekData = consultAppointTimeInfo.getData();
					getCurTimeList();
					showTimeInterface();
					selectNum();
				}else{
					Short(consultAppointTimeInfo.getMsg());
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_1:
			clickSelectBtn1();
			break;
		case R.id.txt_2:
			clickSelectBtn2();
			break;
		case R.id.tv_next:
			// Serializes every day in weekData, not only the one on screen.
			String select = setJsonData();
			sendHttp(select);
			break;
		}
	}
	
	/**
	 * 初始化周
	 */
	private void initWeekDate(){
		weekList = DateGetWeekUtils.getWeekDayList();
		current = DateGetWeekUtils.getCurrentWeek();
		// currentDate follows the shown day and is written into that day's weekData entry whenever
		// it is edited.
		currentDate = weekList.get(current).getDate();
		// Marks today's entry as type 2, the shown day, so tapping it does nothing.
		weekList.set(current, new ConsultAppointInfo(0, weekList.get(current).getWeek(), weekList.get(current).getDate(), "", 2));
	}
	
	/**
	 * 周点击界面改变
	 * 方法内的一句一句执行很重要 别随意改顺序
	 */
	private void showWeekInterface(int position){
		//上一个置为可点击点
		//按顺序1)将本周日期变成可点击 2)将点击日期变成本周 3)重新刷新界面 4)将当前周换成当前点击
		weekList.set(current, new ConsultAppointInfo(current, weekList.get(current).getWeek(), weekList.get(current).getDate(), "", 1));
		// If position equals current, this second set re-marks the same day as type 2, so the
		// reset of the old day must come first.
		weekList.set(position, new ConsultAppointInfo(position, weekList.get(position).getWeek(), weekList.get(position).getDate(), "", 2));
		weekAdapter.notifyDataSetChanged();
		// current changes only after both entries are set, because the reset above used the old
		// index.
		current = position;
		// Adapters learn the new day here; the caller refreshes the cells afterwards.
		timeAdapter1.curWeek(current);
		timeAdapter2.curWeek(current);
		currentDate = weekList.get(position).getDate();
	}
	
	/**
	 * 时间界面
	 */
	private void showTimeInterface(){
		// Each cell is first reset to type 1, then set to type 2 if its time appears in timeList.
		// setWeek1 stamps every cell with the current day, which selectNum compares later.
		for (ConsultAppointInfo curList1 : timeGrid1){
			curList1.setWeek1(current);
			curList1.setType(1);
			String time1 = curList1.getTime();
			for (String curTime : timeList){
				if(curTime.equals(time1)){
					curList1.setWeek1(current);
					curList1.setType(2);
				}
			}
		}
		for (ConsultAppointInfo curList2 : timeGrid2){
			curList2.setWeek1(current);
			curList2.setType(1);
			String time2 = curList2.getTime();
			for (String curTime : timeList){
				if(curTime.equals(time2)){
					curList2.setWeek1(current);
					curList2.setType(2);
				}
			}
		}
		timeAdapter1.notifyDataSetChanged();
		timeAdapter2.notifyDataSetChanged();
	}
	
	/**
	 * 根据当前周获取时间点数据
	 */
	private void getCurTimeList(){
		timeList.clear();
		for (ConsultAppointTime curWeek : weekData) {
			// Maps index to week string: index 0 gives "1", index 5 gives "6", and index 6 wraps
			// to "0". Only the matching entries contribute start times, and with no match timeList
			// stays empty.
			int cur = current + 1;
			if(cur == 7){
				cur = 0;
			}
			if(curWeek.getWeek().equals(cur+"")){
				List<ConsultAppoint> curTime = curWeek.getTime();
				for (ConsultAppoint curData : curTime) {
					timeList.add(curData.getStart_time());
				}
			}
		}
	}
	
	/**
	 * 删除数据
	 */
	private void delListData(String time){
		// Same index-to-week mapping as getCurTimeList.
		int cur = current + 1;
		if(cur == 7){
			cur = 0;
		}
		for (int i=0; i < timeList.size(); i++){
			if(timeList.get(i).equals(time)){
				timeList.remove(i);
			}
		}
		// The day's old entry is removed. If any times remain, a new entry is appended, built from
		// timeList and currentDate; with no times left, the day has no entry at all and is absent
		// from the saved JSON.
		for (int i=0; i < weekData.size(); i++){
			if(weekData.get(i).getWeek().equals(cur+"")){
				weekData.remove(i);
			}
		}
		if(timeList.size()!=0){
			List<ConsultAppoint> listTime = new ArrayList<ConsultAppoint>();
			for (String curTime : timeList){
				listTime.add(new ConsultAppoint(curTime));
			}
			weekData.add(new ConsultAppointTime(cur+"", currentDate, listTime));
		}
	}
	
	/**
	 * 添加数据
	 */
	private void addListData(String time){
		int cur = current + 1;
		if(cur == 7){
			cur = 0;
		}
		// There is no duplicate check; callers only add the times of type 1 cells, which
		// showTimeInterface marks as absent from timeList.
		timeList.add(time);
		for (int i=0; i < weekData.size(); i++){
			if(weekData.get(i).getWeek().equals(cur+"")){
				weekData.remove(i);
			}
		}
		// The day's entry is rebuilt from the whole timeList and moved to the end of weekData, so
		// entry order follows edit order.
		List<ConsultAppoint> listTime = new ArrayList<ConsultAppoint>();
		for (String curTime : timeList){
			listTime.add(new ConsultAppoint(curTime));
		}
		weekData.add(new ConsultAppointTime(cur+"", currentDate, listTime));
	}
	
	private void clickSelectBtn1(){
		//点击全选
		if(select1!=24){
			for (ConsultAppointInfo curList1 : timeGrid1){
				if(curList1.getType()==1){
					select1++;
					addListData(curList1.getTime());
				}
			}
		}else{
			//点击全删
			for (ConsultAppointInfo curList1 : timeGrid1){
				if(curList1.getType()==2){
					select1--;
					delListData(curList1.getTime());
				}
			}
		}
		showTimeInterface();
		showSelectBtn();
	}
	
	private void clickSelectBtn2(){
		//点击全选
		if(select2!=24){
			for (ConsultAppointInfo curList1 : timeGrid2){
				if(curList1.getType()==1){
					select2++;
					addListData(curList1.getTime());
				}
			}
		}else{
			//点击全删
			for (ConsultAppointInfo curList2 : timeGrid2){
				if(curList2.getType()==2){
					select2--;
					delListData(curList2.getTime());
				}
			}
		}
		showTimeInterface();
		showSelectBtn();
	}
	
	/**
	 * 获取选择个数
	 */
	private void selectNum(){
		// Recounts from zero, counting only type 2 cells stamped with the current day by
		// showTimeInterface, so callers run it after that refresh.
		select1 = 0;
		select2 = 0;
		for (ConsultAppointInfo selec1 : timeGrid1){
			if(current == selec1.getWeek1()){
				//2选择点
				if(selec1.getType()==2){
					select1++;
				}
			}
		}
		for (ConsultAppointInfo selec2 : timeGrid2){
			if(current == selec2.getWeek1()){
				//2选择点
				if(selec2.getType()==2){
					select2++;
				}
			}
		}
		showSelectBtn();
	}
	
	/**
	 * 全选按钮界面控制
	 */
	private void showSelectBtn(){
		// A group shows as checked only when its count is exactly 24; any other count shows it
		// unchecked.
		if(select1==24){
			img_check1.setImageResource(R.drawable.consult_check_on);
			txt_1.setTextColor(getResources().getColor(R.color.work_txt_blue58));
		}else{
			img_check1.setImageResource(R.drawable.consult_check_off);
			txt_1.setTextColor(getResources().getColor(R.color.work_txt_gray));
		}
		if(select2==24){
			img_check2.setImageResource(R.drawable.consult_check_on);
			txt_2.setTextColor(getResources().getColor(R.color.work_txt_blue58));
		}else{
			img_check2.setImageResource(R.drawable.consult_check_off);
			txt_2.setTextColor(getResources().getColor(R.color.work_txt_gray));
		}
	}
	
	/**
	 * JSON数据组拼
	 */
	private String setJsonData(){
		// Builds an array shaped like [{"week":"1","time":[{"start_time":...}]}], with one object
		// per weekData entry in list order.
		JSONArray weekArray = new JSONArray();
		for (ConsultAppointTime week : weekData) {
			JSONArray weekArr = new JSONArray();
			List<ConsultAppoint> time = week.getTime();
			for (ConsultAppoint curTime : time) {
				JSONObject timeObj = new JSONObject();
				String start_time = curTime.getStart_time();
				timeObj.put("start_time", start_time);
				weekArr.add(timeObj);
			}
			JSONObject weekObj = new JSONObject();
			String weekStr = week.getWeek();
			weekObj.put("week", weekStr);
			weekObj.put("time", weekArr);
			weekArray.add(weekObj);
		}
		Log.i("====组拼json数据===========", weekArray.toString());
		return weekArray.toString();
	}
}
