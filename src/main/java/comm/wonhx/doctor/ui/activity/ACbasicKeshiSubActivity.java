/*
 * Lists the sub-departments passed in the "subKeShi" extra and records the user's pick.
 * SubKeshiAdapter calls back subClick, which stores the chosen id and name in the "keshi"
 * preferences, sets result code 2 and closes the screen. ACbasicActivity.registerNext later reads
 * that stored id as dept_id.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.SubKeshiAdapter;
import comm.wonhx.doctor.model.KeShiInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

import java.util.List;

public class ACbasicKeshiSubActivity extends BaseAc implements View.OnClickListener,SubKeshiAdapter.BtnOnclick{

	private ListView keshiList;
	private SubKeshiAdapter doctorAdapter;
	private List<KeShiInfo.SubKeShi> subKeShis;
	private ImageView findDoctor_close_btn;
	private TextView textView1;
	private String fatherkeshi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_keshi);
		textView1 = (TextView) findViewById(R.id.txt_title);
		keshiList = (ListView) findViewById(R.id.keShiList);
		findDoctor_close_btn = (ImageView) findViewById(R.id.findDoctor_close_btn);
		findDoctor_close_btn.setOnClickListener(this);
		initData();
	}
	private void initData() {
		// The extra must hold a non-empty list, because the name of its first entry becomes the
		// screen title.
		subKeShis = (List<KeShiInfo.SubKeShi>) getIntent().getSerializableExtra("subKeShi");
		doctorAdapter = new SubKeshiAdapter(this,R.layout.item_list_keshi_sub,subKeShis,this);
		keshiList.setAdapter(doctorAdapter);
		String pdeptname = subKeShis.get(0).getName();
		textView1.setText(pdeptname);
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
	public void subClick(String keshiId,String keshiName) {
		SharedPreferences sp = getSharedPreferences("keshi",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("keshiId",keshiId);
		editor.putString("keshiName",keshiName);
		// commit writes synchronously, so both values are saved before finish runs.
		editor.commit();//提交数据修改
		Intent intent = new Intent();   
		// The result intent carries no data, so whoever needs the choice must read it from the
		// "keshi" preferences.
		setResult(2, intent);
		finish();
	}
}
