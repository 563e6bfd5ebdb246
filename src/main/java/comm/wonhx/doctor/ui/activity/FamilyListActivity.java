/*
 * Shows a doctor's family-doctor service requests in three tabs (phone call-back,
 * picture-and-text, emergency call) and pages more of them in on demand. initHttp fetches the
 * first page of each endpoint, and requestJsonOnSucceed fills the three lists, splitting the call
 * endpoint's rows by type between tabs 1 and 3. A load-more pull records the tab in more_type and
 * calls loadHttp on a worker thread. Its response appends to that tab's list and advances its
 * offset, and the handler then refreshes the list view. Row buttons open detail, reply, chat or
 * answer screens through familyClick.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.FamilyListAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.utils.PullLoadListView;
import comm.wonhx.doctor.model.FamilyServiceListInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生列表
 *
 */
public class FamilyListActivity extends BaseAc implements View.OnClickListener,FamilyListAdapter.FamilyCallback,PullLoadListView.DynamicListViewListener {

	/**
	 * The three tabs are 1 = phone call-back, 2 = picture-and-text, 3 = emergency call. top_type
	 * holds the current tab and decides which list gets adapters; more_type holds the tab that
	 * started the pending load-more and decides which list gets its results.
	 */
	private CommonBaseTitle common_title;
	private TextView tv_next;
	
	private TextView txt_call_return;
	private TextView txt_tuwen;
	private TextView txt_call_urgency;
	private LinearLayout llayout_call_return;
	private LinearLayout llayout_tuwen;
	private LinearLayout llayout_call_urgency;
	
	private View view_call_return;
	private View view_tuwen;
	private View view_call_urgency;
	
	private PullLoadListView listview_serve;
	private FamilyListAdapter adapter;
	
	/**
	 * Page size of every request. After a first-page load it is also each tab's next offset, so
	 * the first load-more is sent with start 10 and length 10.
	 */
	private int length=10;
	private int top_type;
	private int more_type;
	/**
	 * Next offset to request for each tab; start1 and start3 page the same call endpoint but
	 * separately.
	 */
	private int start1 = 0;
	private int start2 = 0;
	private int start3 = 0;
	
	/**
	 * Adapters are built over these list objects, so rows appended in place appear after
	 * notifyDataSetChanged, while a replaced list needs a new adapter.
	 */
	private List<FamilyServiceListInfo.FamilyServiceList> returnDataList  = new ArrayList<FamilyServiceListInfo.FamilyServiceList>();
	private List<FamilyServiceListInfo.FamilyServiceList> tuwenDataList   = new ArrayList<FamilyServiceListInfo.FamilyServiceList>();
	private List<FamilyServiceListInfo.FamilyServiceList> urgencyDataList = new ArrayList<FamilyServiceListInfo.FamilyServiceList>();
	//用户id，保存聊天结束超时时间
	public SharedPreferencesUtil preferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_list);

		// initView must run before initHttp, because handling a response sets adapters on
		// listview_serve and writes through preferenceUtil.
		initView();
		initHttp();
		top_type=1;
		isShow(top_type);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Re-requesting the first pages resets the offsets to length and replaces the lists, so
		// rows added by load-more are dropped on return to this screen.
		initHttp();
	};

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("家庭医生");
		common_title.setRightTitle("服务设置");

		tv_next=common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		
		//电话回拨
		llayout_call_return = (LinearLayout) findViewById(R.id.llayout_call_return);
		//图文
		llayout_tuwen = (LinearLayout) findViewById(R.id.llayout_tuwen);
		//紧急呼叫
		llayout_call_urgency = (LinearLayout) findViewById(R.id.llayout_call_urgency);
		
		//电话回拨
		txt_call_return = (TextView) findViewById(R.id.txt_call_return);
		//图文
		txt_tuwen = (TextView) findViewById(R.id.txt_tuwen);
		//紧急呼叫
		txt_call_urgency = (TextView) findViewById(R.id.txt_call_urgency);
		
		//电话回拨view
		view_call_return = findViewById(R.id.view_call_return);
		//图文view
		view_tuwen = findViewById(R.id.view_tuwen);
		//紧急呼叫view
		view_call_urgency = findViewById(R.id.view_call_urgency);
		
		listview_serve=(PullLoadListView) findViewById(R.id.listview_serve);
		
		llayout_call_return.setOnClickListener(this);
		llayout_tuwen.setOnClickListener(this);
		llayout_call_urgency.setOnClickListener(this);
		
		listview_serve.setDoMoreWhenBottom(false);
		listview_serve.setOnRefreshListener(this);
		listview_serve.setOnMoreListener(this);
		  preferenceUtil=new SharedPreferencesUtil(this);

	}
	
	private void initHttp() {
		buildProgressData();
		// Both first pages start at offset 0; flag 1 routes the picture-and-text response, and
		// flag 2 routes the call response that feeds tabs 1 and 3.
		String url=ConfigHttpUrl.getFamilyTuWenUrl(mContext, 0, length);
		webHttpconnection.getValue(url, 1);
		
		String url2=ConfigHttpUrl.getFamilyCallUrl(mContext, 0, length);
		webHttpconnection.getValue(url2, 2);
	}
	//加载更多
	private void loadHttp(int top_type)
	{
		// Tabs 1 and 3 page the same call endpoint, each with its own offset, and keep only their
		// own type from the result. Flag 3 carries no tab, so the response is routed by more_type,
		// the tab recorded when the request started.
		if(top_type == 1)
		{
			String url=ConfigHttpUrl.getFamilyCallUrl(mContext, start1, length);
			webHttpconnection.getValue(url, 3);
		}else if(top_type == 2)
		{
			String url=ConfigHttpUrl.getFamilyTuWenUrl(mContext, start2, length);
			webHttpconnection.getValue(url, 3);
		}else if(top_type == 3)
		{
			String url=ConfigHttpUrl.getFamilyCallUrl(mContext, start3, length);
			webHttpconnection.getValue(url, 3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_call_return:		//电话回拨
			top_type=1;
			isShow(top_type);
			// A tab switch only rebinds the list view to rows already fetched; no request is made.
			adapter=new FamilyListAdapter(mContext, returnDataList,this);
			listview_serve.setAdapter(adapter);
			
			listview_serve.doneMore();
			break;
		case R.id.llayout_tuwen:			//图文
			top_type=2;
			isShow(top_type);
			adapter=new FamilyListAdapter(mContext, tuwenDataList,this);
			listview_serve.setAdapter(adapter);
			listview_serve.doneMore();
			break;
		case R.id.llayout_call_urgency:		//紧急呼叫
			top_type=3;
			isShow(top_type);
			adapter=new FamilyListAdapter(mContext, urgencyDataList,this);
			listview_serve.setAdapter(adapter);
			
			listview_serve.doneMore();
			break;
		case R.id.tv_next:					//设置
			Intent intent=new Intent(this,FamilyServiceSetActivity.class);
			// Request code 1 pairs with the check in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void familyClick(View v,int clickType,
			final String callback_id,
			final String huanxinUser, final String service_id, String pName) {
		switch (v.getId()) {
		case R.id.btn_details:		//详情
			Intent intent_details=new Intent(this,FamilyListDetailsActivity.class);
			intent_details.putExtra("callback_id", callback_id);
			startActivity(intent_details);
			break;
		case R.id.btn_report:		//回复
			
			// clickType picks the reply screen. Type 2 opens a chat with the huanxinUser, passes
			// service_id as DT_RowId, and uses "医生" as myName when no doctor name is stored.
			if(clickType==1){
				//电话回拨
				Intent intent_report=new Intent(this,FamilyCallApplyActivity.class);
				intent_report.putExtra("callback_id", callback_id);//callback_id
				startActivity(intent_report);
			}else if(clickType==2){
				//图文
				Intent intent = new Intent(FamilyListActivity.this,ChatActivity.class);
				intent.putExtra("userId", huanxinUser);
				intent.putExtra("type", "1");
				intent.putExtra("pName", pName);
				intent.putExtra("DT_RowId", service_id);
				intent.putExtra("myName", preferenceUtil.getData("doctorname", "医生")+"");
				startActivity(intent);
			}else if(clickType==3){
				//紧急呼叫
				Intent intent_report_voice=new Intent(this,FamilyAnswerActivity.class);
				intent_report_voice.putExtra("callback_id", callback_id);
				startActivityForResult(intent_report_voice,2);
			}
			
			break;
		}
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		
		if(msgFlag==1){
			Log.i("家庭医生==获取患者家庭医生图文服务==json==", json);
			FamilyServiceListInfo serviceListInfo= JSON.parseObject(json, FamilyServiceListInfo.class);
			if(serviceListInfo!=null){
				// A null parse result is ignored; a code other than "0" shows the server's message
				// and leaves the lists unchanged.
				if(serviceListInfo.getCode().equals("0")){
					// The next picture-and-text page starts after the first one.
					start2=length;
					tuwenDataList.clear();
					// The field now points at the server's list, so an adapter is built here only
					// if tab 2 is showing; otherwise the tab click builds one later.
					tuwenDataList=serviceListInfo.getData();
					if (top_type==2) {
						adapter=new FamilyListAdapter(mContext, tuwenDataList,this);
						listview_serve.setAdapter(adapter);
					}
					// Stores each service's end time under the user id followed by the service id,
					// e.g. user 42 and service "7" give the key "427".
					for(FamilyServiceListInfo.FamilyServiceList tuwen:tuwenDataList){
						preferenceUtil.saveData(
								String.valueOf(DoctorUserManager.getUserID(mContext))
								+tuwen.getService_id()
								, tuwen.getEnd_time());
					}
				}else{
					ShowToast.Short(this, serviceListInfo.getMsg());
				}
			}

		}
		if(msgFlag==2){
			Log.i("家庭医生==电话回拨和紧急呼叫==json==", json);
			FamilyServiceListInfo serviceListInfo= JSON.parseObject(json, FamilyServiceListInfo.class);
			if(serviceListInfo!=null){
				if(serviceListInfo.getCode().equals("0")){
					// One request filled the first page of both call tabs, so both offsets move to
					// length.
					start1=length;
					start3=length;
					returnDataList.clear();
					urgencyDataList.clear();
					List<FamilyServiceListInfo.FamilyServiceList> listData=serviceListInfo.getData();
					// Type "1" rows go to call-back and "2" rows to emergency; rows of any other
					// type are dropped.
					for(FamilyServiceListInfo.FamilyServiceList list:listData){
						if(list.getType().equals("1")){
							returnDataList.add(list);
						}else if(list.getType().equals("2")){
							urgencyDataList.add(list);
						}
					}
					if(top_type==1){
						adapter=new FamilyListAdapter(mContext, returnDataList,this);
						listview_serve.setAdapter(adapter);
					}else if(top_type==3){
						adapter=new FamilyListAdapter(mContext, urgencyDataList,this);
						listview_serve.setAdapter(adapter);
					}
				}else{
					ShowToast.Short(this, serviceListInfo.getMsg());
				}
			}
		}
		// Load-more response for the tab that requested it. A non-"0" code is treated as the end
		// of the data.
		if(3==msgFlag)//加载更多
		{
			Log.i("====加载更多=json=========",json+"");
			FamilyServiceListInfo listInfo=JSON.parseObject(json, FamilyServiceListInfo.class);
			if(listInfo!=null)
			{
				if (listInfo.getCode().equals("0")) {
					// more_type, not the current tab, picks the list, so a tab switch during
					// loading still routes rows correctly. The offset grows by length even when
					// filtering keeps fewer rows, because the call endpoint pages over both types;
					// start1 goes from 10 to 20.
					if(more_type == 1)
					{
						start1+=length;
						List<FamilyServiceListInfo.FamilyServiceList> listData=listInfo.getData();
						for(FamilyServiceListInfo.FamilyServiceList list:listData){
							if(list.getType().equals("1")){
								returnDataList.add(list);
							}
						}
						// Message 1 tells the handler to refresh the adapter and end the load-more
						// state.
						handler.sendEmptyMessage(1);
					}else if(more_type ==2 )
					{
						start2+=length;
						// The picture-and-text endpoint returns only its own rows, so nothing is
						// filtered.
						tuwenDataList.addAll(listInfo.getData());
						handler.sendEmptyMessage(1);
					}else if(more_type == 3)
					{
						start3+=length;
						List<FamilyServiceListInfo.FamilyServiceList> listData=listInfo.getData();
						for(FamilyServiceListInfo.FamilyServiceList list:listData){
							if(list.getType().equals("2")){
								urgencyDataList.add(list);
							}
						}
						handler.sendEmptyMessage(1);
					}
				}else{
					// Message 0 ends loading and shows the no-more-data text.
					handler.sendEmptyMessage(0);
				}
			}
		}
	}
	
	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
		
		// Only load-more failures are reported here; failures of flags 1 and 2 get only what the
		// base class does.
		if(msgFlag==3){
			handler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * Created on the UI thread, so the list view is updated there whatever thread delivers the
	 * response.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==3){
			Toast.makeText(mContext, "加载更多失败", Toast.LENGTH_LONG).show();
			listview_serve.doneMore();
			}else if(msg.what==0){
				listview_serve.doneMore();
				listview_serve.noData("没有更多数据啦");
			}else if(msg.what==1){
				adapter.notifyDataSetChanged();
				listview_serve.doneMore();
				
			}else
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onRefreshOrMore(PullLoadListView dynamicListView,
			boolean isRefresh) {
		// A pull to refresh does nothing; only load-more starts a request.
		if (!isRefresh) {
			// Set before the thread starts, so the response is routed to the tab that asked for
			// it.
			more_type = top_type;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
				loadHttp(top_type);
				}
			}).start();
		}
		return false;
	}
	

	private void isShow(int type) {
		// The selected tab is disabled so it can't be clicked again, and it gets blue text and a
		// blue underline view; the other two tabs are enabled with black text and white
		// underlines.
		if (type==1) {
			llayout_call_return.setEnabled(false);
			llayout_tuwen.setEnabled(true);
			llayout_call_urgency.setEnabled(true);
			
			txt_call_return.setTextColor(getResources().getColor(R.color.gy_txt_blue));
			txt_tuwen.setTextColor(getResources().getColor(R.color.gy_txt_black));
			txt_call_urgency.setTextColor(getResources().getColor(R.color.gy_txt_black));
			
			view_call_return.setBackgroundResource(R.color.gy_back_blue);
			view_tuwen.setBackgroundResource(R.color.gy_back_white);
			view_call_urgency.setBackgroundResource(R.color.gy_back_white);
		} else if (type==2) {
			llayout_call_return.setEnabled(true);
			llayout_tuwen.setEnabled(false);
			llayout_call_urgency.setEnabled(true);
			
			txt_call_return.setTextColor(getResources().getColor(R.color.gy_txt_black));
			txt_tuwen.setTextColor(getResources().getColor(R.color.gy_txt_blue));
			txt_call_urgency.setTextColor(getResources().getColor(R.color.gy_txt_black));
			
			view_call_return.setBackgroundResource(R.color.gy_back_white);
			view_tuwen.setBackgroundResource(R.color.gy_back_blue);
			view_call_urgency.setBackgroundResource(R.color.gy_back_white);
		} else if (type==3) {
			llayout_call_return.setEnabled(true);
			llayout_tuwen.setEnabled(true);
			llayout_call_urgency.setEnabled(false);
			
			txt_call_return.setTextColor(getResources().getColor(R.color.gy_txt_black));
			txt_tuwen.setTextColor(getResources().getColor(R.color.gy_txt_black));
			txt_call_urgency.setTextColor(getResources().getColor(R.color.gy_txt_blue));
			
			view_call_return.setBackgroundResource(R.color.gy_back_white);
			view_tuwen.setBackgroundResource(R.color.gy_back_white);
			view_call_urgency.setBackgroundResource(R.color.gy_back_blue);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The settings screen closes this list as well when it returns result 1 with status "1".
		if (requestCode==1&&resultCode==1) {
			if (data.getStringExtra("status").equals("1")) {
				finish();
			}
		}
	}

}
