/*
 * Lists the doctor's rescue service records under two tabs, all records and report notices, and
 * opens a record's details or the service settings. initHttp fetches the list under flag 1 on
 * create and again on every restart, so returning from details or settings refreshes it. Each
 * successful reply sets allDataList and derives reportDataList from the records whose status is
 * "3" or "6". top_type remembers the selected tab. Tab clicks and each reply build a new adapter
 * over the matching list, and isShow restyles the tabs.
 */
package comm.wonhx.doctor.hj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.hj.model.HJserveListInfo;
import comm.wonhx.doctor.hj.ui.view.HJserveListAdapter;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 急救业务==服务列表
 * @className HJserveListActivity
 */
public class HJserveListActivity extends BaseAc implements View.OnClickListener,HJserveListAdapter.HJCallback{
	
	private CommonBaseTitle common_title;
	private TextView tv_next;
	private LinearLayout llayout_all,llayout_report;
	private TextView txt_all,txt_report;
	private View view_all,view_report;
	private ListView listview_serve;
	
	/**
	 * A successful reply replaces this with the parsed list rather than filling it in place.
	 */
	private List<HJserveListInfo.HJserveList> allDataList=new ArrayList<HJserveListInfo.HJserveList>();
	/**
	 * Rebuilt from allDataList on each successful reply. For example, records with statuses 1, 3
	 * and 6 give two report entries.
	 */
	private List<HJserveListInfo.HJserveList> reportDataList=new ArrayList<HJserveListInfo.HJserveList>();
	private HJserveListAdapter adapter;
	
	//1=全部，2=报到通知
	private int top_type;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		initHttp();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj_serve_list);
		initView();
		initData();
		initHttp();
		// The screen starts on the all tab, and top_type decides which list each later reply is
		// shown in.
		top_type=1;
		isShow(top_type);
	}
	
	private void initView() {
		common_title=(CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("呼叫医生");
		common_title.setRightTitle("服务设置");
		tv_next=common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		
		llayout_all=(LinearLayout) findViewById(R.id.llayout_all);
		llayout_report=(LinearLayout) findViewById(R.id.llayout_report);
		txt_all=(TextView) findViewById(R.id.txt_all);
		txt_report=(TextView) findViewById(R.id.txt_report);
		view_all=findViewById(R.id.view_all);
		view_report=findViewById(R.id.view_report);
		
		listview_serve=(ListView) findViewById(R.id.listview_serve);
		llayout_all.setOnClickListener(this);
		llayout_report.setOnClickListener(this);
	}
	
	private void initData() {
		
	}
	
	private void initHttp() {
		buildProgressData();
		String url=ConfigHttpUrl.getHJserveListUrl(mContext);
		webHttpconnection.getValue(url, 1);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_all:
			top_type=1;
			isShow(top_type);
			
			// A tab click only swaps the adapter over the list already held and sends no request.
			adapter=new HJserveListAdapter(mContext, allDataList, this);
			listview_serve.setAdapter(adapter);
			break;
			
		case R.id.tv_next:
			startActivity(new Intent(this,HJserveSetActivity.class));
			break;
			
		case R.id.llayout_report:
			top_type=2;
			isShow(top_type);
			
			adapter=new HJserveListAdapter(mContext, reportDataList, this);
			listview_serve.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void detailsClick(View v, String service_id) {
		Intent intent=new Intent(HJserveListActivity.this,HJdetailsActivity.class);
		intent.putExtra("service_id", service_id);
		startActivity(intent);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		
		if(msgFlag==1){
			Log.i("呼叫医生==获取服务列表==json==",json);
			HJserveListInfo info=JSON.parseObject(json, HJserveListInfo.class);
			if(info!=null){
				if(info.getCode().equals("0")){
					// Both old lists are emptied before allDataList is pointed at the reply's list
					// and the report list is refilled from it.
					allDataList.clear();
					reportDataList.clear();
					allDataList=info.getData();
					
					for(HJserveListInfo.HJserveList item:allDataList){
						String status=item.getStatus();
						//对已医生报到通知进行筛选
						if(status.equals("3")||status.equals("6")){
							reportDataList.add(item);
						}
					}
					
					// The list for the visible tab gets a fresh adapter, so the ListView shows the
					// new data.
					if(top_type==1){
						adapter=new HJserveListAdapter(mContext, allDataList, this);
						listview_serve.setAdapter(adapter);
					}else if(top_type==2){
						adapter=new HJserveListAdapter(mContext, reportDataList, this);
						listview_serve.setAdapter(adapter);
					}
					
				}else{
					// On a non-zero code both lists and the current adapter stay as they were, and
					// the server message is shown.
					ShowToast.Short(HJserveListActivity.this, info.getMsg());
				}
			}
		}
	}
	
	/**
	 * 根据点击控制其他显示
	 */
	private void isShow(int type){
		// The selected tab is disabled so it cannot be tapped again, and it gets blue text and a
		// blue indicator view. The other tab stays enabled, with black text over a white
		// indicator.
		if(type==1){
			llayout_all.setEnabled(false);
			llayout_report.setEnabled(true);
			txt_all.setTextColor(getResources().getColor(R.color.gy_txt_blue));
			txt_report.setTextColor(getResources().getColor(R.color.gy_txt_black));
			view_all.setBackgroundResource(R.color.gy_back_blue);
			view_report.setBackgroundResource(R.color.gy_back_white);
		}else if(type==2){
			llayout_all.setEnabled(true);
			llayout_report.setEnabled(false);
			txt_all.setTextColor(getResources().getColor(R.color.gy_txt_black));
			txt_report.setTextColor(getResources().getColor(R.color.gy_txt_blue));
			view_all.setBackgroundResource(R.color.gy_back_white);
			view_report.setBackgroundResource(R.color.gy_back_blue);
		}else if(type==3){
			llayout_all.setEnabled(true);
			llayout_report.setEnabled(true);
			txt_all.setTextColor(getResources().getColor(R.color.gy_txt_black));
			txt_report.setTextColor(getResources().getColor(R.color.gy_txt_black));
			view_all.setBackgroundResource(R.color.gy_back_white);
			view_report.setBackgroundResource(R.color.gy_back_white);
		}
	}
	
}
