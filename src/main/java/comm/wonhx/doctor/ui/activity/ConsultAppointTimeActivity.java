/*
 * Lets a user pick consultation appointment time slots for each day of the week and save them to
 * the server. On start it builds a seven-day list and three time grids locally, then loads saved
 * slots with request flag 2. weekData holds the chosen start times for each server weekday, and
 * timeList mirrors the day shown, whose index is current. Grid taps and select-all taps edit both
 * lists and repaint through showTimeInterface and showSelectBtn. The save button turns weekData
 * into JSON and posts it with request flag 1.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DateGetWeekUtils;
import comm.wonhx.doctor.utils.DoctorUserManager;

import java.util.ArrayList;
import java.util.List;

public class ConsultAppointTimeActivity extends BaseAc implements View.OnClickListener{
	private CommonBaseTitle common_title;	
	//views
	private ListView listview_week;
	private ImageView img_check1,img_check2,img_check3;
	private TextView txt_1,txt_2,txt_3;
	private GridView gridview_time1,gridview_time2,gridview_time3;
	//week list
	private ConsultAppointWeekAdapter weekAdapter;
	/**
	 * Day entries built by DateGetWeekUtils; current indexes into this list, and the highlighted
	 * entry carries type 2.
	 */
	private List<ConsultAppointInfo> weekList;
	/**
	 * type comes from the launching intent and is sent as the service type when loading and
	 * saving; current is the index of the day shown.
	 */
	private int type,current=0;
	/**
	 * Date of the day shown, stored in each weekData entry built by addListData or delListData.
	 */
	private String currentDate;
	//time grids
	private ConsultAppointTimeAdapter timeAdapter1;
	private ConsultAppointTimeAdapter timeAdapter2;
	private ConsultAppointTimeAdapter timeAdapter3;
	/**
	 * Slot lists for the three grids, built from the hour ranges 6–12, 12–18 and 18–24; each
	 * slot's type is 1 when unselected and 2 when selected.
	 */
	private List<ConsultAppointInfo> timeGrid1;
	private List<ConsultAppointInfo> timeGrid2;
	private List<ConsultAppointInfo> timeGrid3;
	
	/**
	 * Selected start times grouped by server weekday; this is the only data serialized on save,
	 * and a load response replaces it.
	 */
	private List<ConsultAppointTimeInfo.ConsultAppointTime> weekData = new ArrayList<ConsultAppointTimeInfo.ConsultAppointTime>();
	/**
	 * Start times selected for the day shown, rebuilt by getCurTimeList when the day changes or
	 * data loads.
	 */
	private List<String> timeList=new ArrayList<String>();
	/**
	 * Count of selected slots in each grid; a count of 12 turns that section's select-all
	 * indicator on.
	 */
	private int select1=0,select2=0,select3=0;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_appointtime);
		// Order matters: setView needs the lists from initData, and initHttp's response uses the
		// adapters made in setView.
		initView();
		initData();
		setView();
		initHttp();
	}
	private void initData() {
		final Bundle extras = getIntent().getExtras();
		// With no extras, type keeps its default of 0.
		if (extras != null) {
			type = extras.getInt("type");
		}
		initWeekDate();
		timeGrid1 = DateGetWeekUtils.getAppointDate(6, 12);
		timeGrid2 = DateGetWeekUtils.getAppointDate(12, 18);
		timeGrid3 = DateGetWeekUtils.getAppointDate(18, 24);
	}
	
	private void initHttp() {
		buildProgressData();
		// Flag 2 routes the response to the load branch of requestJsonOnSucceed.
		url = ConfigHttpUrl.getAppointmentTimeUrl(mContext, type+"");
		webHttpconnection.getValue(url, 2);
	}

	private void setView() {
		weekAdapter=new ConsultAppointWeekAdapter(mContext, weekList);
		listview_week.setAdapter(weekAdapter);
		
		timeAdapter1=new ConsultAppointTimeAdapter(mContext, timeGrid1);
		// Each grid adapter is told the day shown so it can match against the week1 tag that
		// showTimeInterface writes on each slot.
		timeAdapter1.curWeek(current);
		gridview_time1.setAdapter(timeAdapter1);
		
		timeAdapter2=new ConsultAppointTimeAdapter(mContext, timeGrid2);
		timeAdapter2.curWeek(current);
		gridview_time2.setAdapter(timeAdapter2);
		
		timeAdapter3=new ConsultAppointTimeAdapter(mContext, timeGrid3);
		timeAdapter3.curWeek(current);
		gridview_time3.setAdapter(timeAdapter3);
	}

	private void initView() {
		common_title=(CommonBaseTitle) findViewById(R.id.common_title);
		// Sets the screen title and shows a right-hand text button that acts as the save action.
		common_title.setTitle("\u9884\u7ea6\u65f6\u95f4\u8bbe\u7f6e");
		TextView tv_next=common_title.getTv_next();
		common_title.setRightTitle("\u4fdd\u5b58");
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		listview_week=(ListView) findViewById(R.id.listview_week);
		img_check1=(ImageView) findViewById(R.id.img_check1);
		img_check2=(ImageView) findViewById(R.id.img_check2);
		img_check3=(ImageView) findViewById(R.id.img_check3);
		txt_1=(TextView) findViewById(R.id.txt_1);
		txt_2=(TextView) findViewById(R.id.txt_2);
		txt_3=(TextView) findViewById(R.id.txt_3);
		gridview_time1=(GridView) findViewById(R.id.gridview_time1);
		gridview_time2=(GridView) findViewById(R.id.gridview_time2);
		gridview_time3=(GridView) findViewById(R.id.gridview_time3);
		txt_1.setOnClickListener(this);
		txt_2.setOnClickListener(this);
		txt_3.setOnClickListener(this);
		setConsultItemClick();
	}
	/**
	 * Item click listeners for the week list and the time grids
	 */
	private void setConsultItemClick(){
		listview_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				final ConsultAppointInfo appoint=(ConsultAppointInfo)weekAdapter.getItem(position);
				// Only an entry of type 1 reacts, so tapping the highlighted day does nothing; the
				// day switch must come before getCurTimeList, which reads current.
				if(appoint.getType()==1){
					showWeekInterface(position);
					getCurTimeList();
					showTimeInterface();
					selectNum();
				}
			}
		});
		
		gridview_time1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				final ConsultAppointInfo appoint=(ConsultAppointInfo)timeAdapter1.getItem(position);
				// Toggles one slot: type 1 adds its time and raises select1, type 2 removes it and
				// lowers select1, then the grids and indicators are repainted.
				if(appoint.getType()==1){
					select1++;
					addListData(timeGrid1.get(position).getTime());
				}else if(appoint.getType()==2){
					select1--;
					delListData(timeGrid1.get(position).getTime());
				}
				showTimeInterface();
				showSelectBtn();
			}
		});
		
		gridview_time2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				final ConsultAppointInfo appoint=(ConsultAppointInfo)timeAdapter2.getItem(position);
				if(appoint.getType()==1){
					select2++;
					addListData(timeGrid2.get(position).getTime());
				}else if(appoint.getType()==2){
					select2--;
					delListData(timeGrid2.get(position).getTime());
				}
				showTimeInterface();
				showSelectBtn();
			}
		});
		gridview_time3.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				final ConsultAppointInfo appoint=(ConsultAppointInfo)timeAdapter3.getItem(position);
				if(appoint.getType()==1){
					select3++;
					addListData(timeGrid3.get(position).getTime());
				}else if(appoint.getType()==2){
					select3--;
					delListData(timeGrid3.get(position).getTime());
				}
				showTimeInterface();
				showSelectBtn();
			}
		});
	}
	
	/**
	 * Posts the JSON from setJsonData as start_time along with the user id and service type; flag
	 * 1 marks the response as a save.
	 */
	private void sendHttp(String json) {
		buildProgressData();
		url = ConfigHttpUrl.setAppointmentTimeUrl();
		RequestParams params = new RequestParams();
        params.addBodyParameter("start_time", json);
        params.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
        params.addBodyParameter("service_type", type+"");
		webHttpconnection.postValue(url, params, 1);
    }
	
	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		
		switch (msgFlag) {
		case 1:
			Log.i("=====\u4fdd\u5b58\u9884\u7ea6\u65f6\u95f4=json=====", json);
			ConsultAppointTimeInfo timeInfo1= JSON.parseObject(json,ConsultAppointTimeInfo.class);  
			if(timeInfo1!=null){
				// Both branches only show the server message as a toast, so a failed save leaves
				// local state as it is.
				if(timeInfo1.getCode().equals("0")){
					Short(timeInfo1.getMsg());
				}else{
					Short(timeInfo1.getMsg());
				}
			}
			break;
		case 2:
			Log.i("=====\u83b7\u53d6\u9884\u7ea6\u65f6\u95f4=json=====", json);
			ConsultAppointTimeInfo timeInfo2= JSON.parseObject(json,ConsultAppointTimeInfo.class);  
			if(timeInfo2!=null){
				if(timeInfo2.getCode().equals("0")){
					// The parsed list replaces weekData, and the view is rebuilt for the day
					// shown: its times, grid states, then the counters.
					weekData.clear();
					weekData=timeInfo2.getData();
					getCurTimeList();
					showTimeInterface();
					selectNum();
				}
			}
			break;
		default:	
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right-hand title button is registered under tv_next, so this case handles save.
		case R.id.tv_next:
			String jsonData=setJsonData();
			sendHttp(jsonData);
			break;
		case R.id.txt_1:
			clickSelectBtn1();
			break;
		case R.id.txt_2:
			clickSelectBtn2();
			break;
		case R.id.txt_3:
			clickSelectBtn3();
			break;
		default:
			break;
		}
	}
	/**
	 * Highlights today by rebuilding its entry with a final flag of 2, after saving its date in
	 * currentDate.
	 */
	private void initWeekDate(){
		weekList = DateGetWeekUtils.getWeekDayList();
		current = DateGetWeekUtils.getCurrentWeek();
		currentDate=weekList.get(current).getDate();
		weekList.set(current, new ConsultAppointInfo(0,weekList.get(current).getWeek(),weekList.get(current).getDate(),"",2));
	}
	
	/**
	 * The old entry must be reset to type 1 while current still points at it; only then does
	 * current move to position and the adapters learn the new day.
	 */
	private void showWeekInterface(int position){
		weekList.set(current, new ConsultAppointInfo(current,weekList.get(current).getWeek(),weekList.get(current).getDate(),"",1));
		weekList.set(position, new ConsultAppointInfo(position,weekList.get(position).getWeek(),weekList.get(position).getDate(),"",2));
		weekAdapter.notifyDataSetChanged();
		current=position;
		timeAdapter1.curWeek(current);
		timeAdapter2.curWeek(current);
		timeAdapter3.curWeek(current);
		currentDate=weekList.get(position).getDate();
	}
	
	/**
	 * Every slot is first set to type 1, then set to 2 if its start time appears in timeList, so
	 * selections from another day never carry over. Each slot is also tagged with current for
	 * selectNum.
	 */
	private void showTimeInterface(){
		for(ConsultAppointInfo timeInfo : timeGrid1){
			timeInfo.setWeek1(current);
			timeInfo.setType(1);
			String timeText=timeInfo.getTime();
			for(String setTime : timeList){
				if(setTime.equals(timeText)){
					timeInfo.setWeek1(current);
					timeInfo.setType(2);
				}
			}
		}
		for(ConsultAppointInfo timeInfo : timeGrid2){
			timeInfo.setWeek1(current);
			timeInfo.setType(1);
			String timeText=timeInfo.getTime();
			for(String setTime : timeList){
				if(setTime.equals(timeText)){
					timeInfo.setWeek1(current);
					timeInfo.setType(2);
				}
			}
		}
		for(ConsultAppointInfo timeInfo : timeGrid3){
			timeInfo.setWeek1(current);
			timeInfo.setType(1);
			String timeText=timeInfo.getTime();
			for(String setTime : timeList){
				if(setTime.equals(timeText)){
					timeInfo.setWeek1(current);
					timeInfo.setType(2);
				}
			}
		}
		timeAdapter1.notifyDataSetChanged();
		timeAdapter2.notifyDataSetChanged();
		timeAdapter3.notifyDataSetChanged();
	}
	
	/**
	 * Collects the start times of every weekData entry whose week string equals the server weekday
	 * for current.
	 */
	private void getCurTimeList(){
		timeList.clear();
		for(ConsultAppointTimeInfo.ConsultAppointTime week : weekData){
			// For example, current 0 gives "1", current 5 gives "6", and current 6 wraps to "0".
			int cur=current+1;  //server week number: current+1, with 7 wrapping to 0
			if(cur==7){
				cur=0;
			}
			if(week.getWeek()!=null){
				if(week.getWeek().equals(cur+"")){   
					List<ConsultAppointTimeInfo.ConsultAppoint> time2=week.getTime();
					for(ConsultAppointTimeInfo.ConsultAppoint time : time2){
						timeList.add(time.getStart_time());
					}
				}
			}
		}
	}
	
	/**
	 * Drops the time from timeList and every weekData entry for this weekday, then rebuilds that
	 * weekday from the remaining times.
	 */
	private void delListData(String timeGrid){
		int cur=current+1;  //server week number: current+1, with 7 wrapping to 0
		if(cur==7){
			cur=0;
		}
		for(int i=0;i<timeList.size();i++){
			if(timeList.get(i).equals(timeGrid)){
				timeList.remove(i);
			}
		}
		for(int i=0;i<weekData.size();i++){
			if(weekData.get(i).getWeek().equals(cur+"")){
				weekData.remove(i);
			}
		}
		// With no times left, no entry is added back, so the weekday drops out of the saved JSON.
		if(timeList.size()!=0){
			List<ConsultAppointTimeInfo.ConsultAppoint> appointList=new ArrayList<ConsultAppointTimeInfo.ConsultAppoint>();
			for(String time : timeList){
				appointList.add(new ConsultAppointTimeInfo.ConsultAppoint(time));
			}
			weekData.add(new ConsultAppointTimeInfo.ConsultAppointTime(cur+"",currentDate,appointList));
		}
	}
	
	/**
	 * Appends the time, discards this weekday's old weekData entry, then adds one fresh entry
	 * holding all of timeList with currentDate. For example, with timeList ["08:00"] and a tap on
	 * "08:30", the day's entry becomes ["08:00","08:30"].
	 */
	private void addListData(String timeGrid){
		int cur=current+1;  //server week number: current+1, with 7 wrapping to 0
		if(cur==7){
			cur=0;
		}
		// No duplicate check is done here; callers only pass times whose slot is still type 1.
		timeList.add(timeGrid);
		for(int i=0;i<weekData.size();i++){
			if(weekData.get(i).getWeek()!=null){
				if(weekData.get(i).getWeek().equals(cur+"")){
					weekData.remove(i);
				}
			}
		}
		List<ConsultAppointTimeInfo.ConsultAppoint> appointList=new ArrayList<ConsultAppointTimeInfo.ConsultAppoint>();
		for(String time : timeList){
			appointList.add(new ConsultAppointTimeInfo.ConsultAppoint(time));
		}
		weekData.add(new ConsultAppointTimeInfo.ConsultAppointTime(cur+"",currentDate,appointList));
	}
	
	/**
	 * If select1 is below 12, every unselected slot in the first grid is added; at 12 every
	 * selected slot is removed. The loops read types set by the last repaint and change only
	 * counters and lists, so the repaint runs once at the end.
	 */
	private void clickSelectBtn1(){
		if(select1!=12){
			for(ConsultAppointInfo time : timeGrid1){
				if(time.getType()==1){
					select1++;
					addListData(time.getTime());
				}
			}
		}else{
			for(ConsultAppointInfo time : timeGrid1){
				if(time.getType()==2){
					select1--;
					delListData(time.getTime());
				}
			}
		}
		showTimeInterface();
		showSelectBtn();
	}
	/**
	 * Same select-all toggle as clickSelectBtn1, for the second grid and select2.
	 */
	private void clickSelectBtn2(){
		if(select2!=12){
			for(ConsultAppointInfo time : timeGrid2){
				if(time.getType()==1){
					select2++;
					addListData(time.getTime());
				}
			}
		}else{
			for(ConsultAppointInfo time : timeGrid2){
				if(time.getType()==2){
					select2--;
					delListData(time.getTime());
				}
			}
		}
		showTimeInterface();
		showSelectBtn();
	}
	/**
	 * Same select-all toggle as clickSelectBtn1, for the third grid and select3.
	 */
	private void clickSelectBtn3(){
		if(select3!=12){
			for(ConsultAppointInfo time : timeGrid3){
				if(time.getType()==1){
					select3++;
					addListData(time.getTime());
				}
			}
		}else{
			for(ConsultAppointInfo time : timeGrid3){
				if(time.getType()==2){
					select3--;
					delListData(time.getTime());
				}
			}
		}
		showTimeInterface();
		showSelectBtn();
	}
	
	/**
	 * Recounts the selected slots after a load or day switch, counting only slots tagged with
	 * current, so it must run after showTimeInterface.
	 */
	private void selectNum(){
		select1=0;select2=0;select3=0;
		for(ConsultAppointInfo time : timeGrid1){
			if(current==time.getWeek1()&&time.getType()==2){
				select1++;
			}
		}
		for(ConsultAppointInfo time : timeGrid2){
			if(current==time.getWeek1()&&time.getType()==2){
				select2++;
			}
		}
		for(ConsultAppointInfo time : timeGrid3){
			if(current==time.getWeek1()&&time.getType()==2){
				select3++;
			}
		}
		showSelectBtn();
	}
	
	/**
	 * Updates the select-all indicators of the three time sections
	 */
	private void showSelectBtn(){
		// The indicator and label for each section turn blue only when its counter is exactly 12;
		// any other count shows the off state.
		if(select1==12){
			img_check1.setImageResource(R.drawable.consult_check_on);
			txt_1.setTextColor(getResources().getColor(R.color.my_txt_blue));
		}else{
			img_check1.setImageResource(R.drawable.consult_check_off);
			txt_1.setTextColor(getResources().getColor(R.color.work_txt_gray));
		}
		if(select2==12){
			img_check2.setImageResource(R.drawable.consult_check_on);
			txt_2.setTextColor(getResources().getColor(R.color.my_txt_blue));
		}else{
			img_check2.setImageResource(R.drawable.consult_check_off);
			txt_2.setTextColor(getResources().getColor(R.color.work_txt_gray));
		}
		if(select3==12){
			img_check3.setImageResource(R.drawable.consult_check_on);
			txt_3.setTextColor(getResources().getColor(R.color.my_txt_blue));
		}else{
			img_check3.setImageResource(R.drawable.consult_check_off);
			txt_3.setTextColor(getResources().getColor(R.color.work_txt_gray));
		}
	}
	
	/**
	 * Builds one object per weekData entry, giving for example
	 * [{"week":"1","time":[{"start_time":"08:00"}]}], and sends it as a string.
	 */
	private String setJsonData(){
		JSONArray weekArray = new JSONArray();
		for (ConsultAppointTimeInfo.ConsultAppointTime week : weekData) {
			JSONArray weekArr=new JSONArray();
			List<ConsultAppointTimeInfo.ConsultAppoint> time2=week.getTime();
			for(ConsultAppointTimeInfo.ConsultAppoint time : time2){
				JSONObject timeObj = new JSONObject();
				String start_time=time.getStart_time();
				timeObj.put("start_time", start_time);
				weekArr.add(timeObj);
			}
			JSONObject timeObject = new JSONObject();
			String week1=week.getWeek();
			timeObject.put("week", week1);
			timeObject.put("time", weekArr);
			weekArray.add(timeObject);
		}
		Log.i("====\u7ec4\u62fcjson\u6570\u636e===========", weekArray.toString());
		return weekArray.toString();
	}
}
