/*
 * Shows the department list fetched from the server. onCreate starts a GET request tagged msgFlag
 * 1. A reply with code "0" feeds the parsed data into KeShiAdapter, and any other code shows the
 * server message instead.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.KeShiAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.KeShiInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.utils.ShowToast;

public class ACbasicKeshiActivity extends BaseAc implements View.OnClickListener{

	private ListView keshiList = null;
	private KeShiInfo keshiInfo;
	private KeShiAdapter doctorAdapter;
	private ImageView findDoctor_close_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acbasic_keshi);
		keshiList = (ListView) findViewById(R.id.keShiList);
		findDoctor_close_btn = (ImageView) findViewById(R.id.findDoctor_close_btn);
		findDoctor_close_btn.setOnClickListener(this);
		initHttp();
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}
	
	public void initHttp(){
		buildProgressData();
		// url is an inherited field, assigned here just before the request is sent.
		url = ConfigHttpUrl.getKeshiUrl();
		webHttpconnection.getValue(url,1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findDoctor_close_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag){
			keshiInfo = JSON.parseObject(json,KeShiInfo.class);
			// A null parse leaves the list empty and shows no message.
			if (keshiInfo != null) {
				if(keshiInfo.getCode().equals("0")){
					doctorAdapter = new KeShiAdapter(this,R.layout.item_list_keshi,keshiInfo.getData());
					keshiList.setAdapter(doctorAdapter);
				}else{
					ShowToast.Short(mContext, keshiInfo.getMsg());
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
