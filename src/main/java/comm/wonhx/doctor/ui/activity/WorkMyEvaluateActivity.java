/*
 * Loads the doctor's evaluations from the server and opens the related consultation when one is
 * tapped. initHttp sends the request with flag 1. requestJsonOnSucceed parses the reply into
 * MyEvaluateInfo and builds a new MySuggestionAdapter when the code is "0"; otherwise it calls
 * showHint with the list and the hint layout. onItemClick reads the tapped entry back from that
 * adapter.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.MySuggestionAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.MyEvaluateInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.List;

/**
 * 我的评价
 */
public class WorkMyEvaluateActivity extends BaseAc implements AdapterView.OnItemClickListener{

	private CommonBaseTitle common_title;  //标题栏
	ListView listView;
	/**
	 * Stays null until a successful reply, and is replaced by a new adapter on each successful
	 * load.
	 */
	MySuggestionAdapter adapter;
	private LinearLayout rl_tishi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluate);
		
		initView();
		initHttp();
	}

	private void initView() {
		common_title = (CommonBaseTitle)findViewById(R.id.common_title);
		common_title.setTitle("我的评价");
		
		rl_tishi = (LinearLayout) findViewById(R.id.rl_tishi);
		listView = (ListView) findViewById(R.id.lv_suggestion);
		listView.setOnItemClickListener(this);
	}

	// 评价
	public void initHttp() {
		// url is not declared in this class, so this sets a field inherited from BaseAc; flag 1
		// matches the check in requestJsonOnSucceed.
		url = ConfigHttpUrl.getEvaluateUrl(mContext);
		webHttpconnection.getValue(url, 1);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is only set once data has arrived, which is also when the list first has
		// rows that can be tapped.
		MyEvaluateInfo.MyEvaluate myEvaluate = adapter.getItem(position);
		Intent intent = new Intent(this,ConsultDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The entry's request id is passed under the key "DT_RowId".
		bundle.putString("DT_RowId", myEvaluate.getReqId());
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("====我的评价=json======", json);
			MyEvaluateInfo myEvaluateInfo = JSON.parseObject(json,MyEvaluateInfo.class);
			//*************** 请求成功显示数据 *********************
			if (myEvaluateInfo != null) {
				// A null parse result changes nothing; any code other than "0" falls through to
				// the hint instead of filling the list.
				if (myEvaluateInfo.getCode().equals("0")) {
					List<MyEvaluateInfo.MyEvaluate> list = myEvaluateInfo.getData();
					
					adapter = new MySuggestionAdapter(mContext, list, R.layout.item_list_my_evaluate);
					listView.setAdapter(adapter);
				} else {
					//提示框，提示错误
					showHint(0, listView, rl_tishi);
				}
			}
		}
		
	}
}
