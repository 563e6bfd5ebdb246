/*
 * Builds a drug purchase list for one patient. The patient and the drugs are picked in separate
 * activities started for a result, and onActivityResult copies what comes back into fields and
 * into the shared list that backs the drug adapter. Rows can be removed from the swipe menu or
 * from the adapter's click callback, and both edit that same list. After every change,
 * getDrugPrice recomputes the total and showDrugPrice updates the total rows and the submit
 * button. Submitting checks the patient, the symptom and the list, then passes everything to the
 * account activity, and a result code of 3 closes this screen.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.adapter.GYdrugAdapter;
import comm.wonhx.doctor.gyqd.model.GYdrugInfo;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYqueryPopupWindow;
import comm.wonhx.doctor.gyqd.ui.view.ListViewForScrollView;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.ui.view.swipemenulistview.SwipeMenu;
import comm.wonhx.doctor.ui.view.swipemenulistview.SwipeMenuCreator;
import comm.wonhx.doctor.ui.view.swipemenulistview.SwipeMenuItem;
import comm.wonhx.doctor.ui.view.swipemenulistview.SwipeMenuListView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GYnewInventoryActivity  extends BaseAc implements View.OnClickListener,GYdrugAdapter.MyCallback {

	private CommonBaseTitle common_title;
	private LinearLayout llayout_all,ll__all_price,ll_freight;
	private LinearLayout llayout_select;
	private CircleImageView img_photo;
	private EditText edit_symptom;
	private ListViewForScrollView list_drug;
	private LinearLayout txt_add_drug;
	private TextView tv_next;
	private ScrollView scrollview;
	
	private LinearLayout llayout_name_phone;
	private TextView txt_select_patient, txt_name, txt_phone  ,txt_submit,txt_all_price,txt_freight;
	/**
	 * The adapter and the popup window are given this same instance. Every addition or removal
	 * must be made on it and followed by notifyDataSetChanged so the list view stays in step.
	 */
	private List<GYdrugInfo.GYdrug> list = new ArrayList<GYdrugInfo.GYdrug>();

	/**
	 * Set only when the patient picker returns. It is forwarded unchanged as an extra on submit,
	 * so it stays null until a patient is chosen.
	 */
	private String patientIdResult;
	/**
	 * Total without postage. getDrugPrice resets it to zero and rebuilds it from the list each
	 * time.
	 */
	private float drugPrice;
	
	private String phoneResult;
	private String addressResult;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gy_new_inventory);
		initView();
		initData();
		initHttp();
		// setView configures list_drug, so initView must run before it.
		setView();
	}

	private void initView() {
		llayout_all = (LinearLayout) findViewById(R.id.llayout_all);
		ll__all_price = (LinearLayout) findViewById(R.id.ll__all_price);
		ll_freight = (LinearLayout) findViewById(R.id.ll_freight);
		
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("新建购药清单");
		common_title.setRightTitle("下一步");
		tv_next = common_title.getTv_next();


		llayout_select = (LinearLayout) findViewById(R.id.llayout_select);

		img_photo = (CircleImageView) findViewById(R.id.img_photo);
		edit_symptom = (EditText) findViewById(R.id.edit_symptom);
		list_drug = (ListViewForScrollView) findViewById(R.id.list_drug);
		txt_add_drug = (LinearLayout) findViewById(R.id.txt_add_drug);
		
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 0);
		
		llayout_name_phone = (LinearLayout) findViewById(R.id.llayout_name_phone);
		// The name and phone row stays hidden, and the select prompt stays visible, until a
		// patient comes back in onActivityResult.
		llayout_name_phone.setVisibility(View.GONE);
		
		txt_select_patient = (TextView) findViewById(R.id.txt_select_patient);
		txt_select_patient.setVisibility(View.VISIBLE);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_submit = (TextView) findViewById(R.id.txt_submit);
		txt_all_price = (TextView) findViewById(R.id.txt_all_price);
		txt_freight= (TextView) findViewById(R.id.txt_freight);
		llayout_select.setOnClickListener(this);
		txt_add_drug.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		txt_submit.setOnClickListener(this);
	}

	private void initData() {

	}

	private void initHttp() {
		

	}

	private void setView() {
	    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
		// Screen width in pixels, used only to size the swipe delete button.
		int width = wm.getDefaultDisplay().getWidth();  
		swipeMenuListview(width);
	}
	
	
	/**
	 * Each row gets a single delete item a quarter of the screen wide; on a 1080 px wide display
	 * that is 270 px.
	 */
	private void swipeMenuListview(final int width) {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(width / 4);
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};

		list_drug.setMenuCreator(creator);

		list_drug.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// Index 0 is the only menu item. After the row is removed the total is
						// rebuilt and redrawn, which also disables submit if the list is now
						// empty.
						list.remove(position);
						adapter.notifyDataSetChanged();
						getDrugPrice();
						showDrugPrice();
						break;
				}
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llayout_select:
			Intent intent = new Intent(this ,GYselectPatientActivity.class);
			 startActivityForResult(intent , 1);
			break;
			
		case R.id.txt_add_drug:
			Intent intent_query = new Intent(this ,GYqueryActivity.class);
			 startActivityForResult(intent_query , 2);
			break;
			
		case R.id.txt_submit:
			// A patient counts as chosen only once onActivityResult has replaced this fixed label
			// with a name. The checks run in order and stop at the first failure.
			if(txt_name.getText().toString().equals("患者姓名")){
				Toast.makeText(mContext, "请选择患者", Toast.LENGTH_LONG).show();
				break;
			}else if(edit_symptom.getText().toString().equals("")){
				Toast.makeText(mContext, "请填写症状", Toast.LENGTH_LONG).show();
				break;
			}else{
				Log.i("===GYnewInventoryActivity=药品集合大小==========", "集合大小：" + list.size());
				if(list.size() <= 0 ){
					Toast.makeText(mContext, "请添加药品", Toast.LENGTH_LONG).show();
					break;
				}
				// The total is recomputed just before the intent is built, so medicine_sum matches
				// the list as it is now.
				getDrugPrice();
				Intent intent_submit = new Intent(this ,GYaccountActivity.class);
				// The whole list travels as a Serializable extra. Any activity that returns result
				// code 3 makes onActivityResult finish this screen.
				intent_submit.putExtra("list", (Serializable) list);
				intent_submit.putExtra("medicine_sum", drugPrice);
				intent_submit.putExtra("patient_id", patientIdResult);
				intent_submit.putExtra("patient_phone", phoneResult);
				intent_submit.putExtra("disease", edit_symptom.getText().toString());
				intent_submit.putExtra("address", addressResult);
				 startActivityForResult(intent_submit , 3);
			}
			
			
			break;

		default:
			break;
		}

	}

	@Override
	public void click(View v, int position) {
		switch (v.getId()) {
		case R.id.llayout_del:
			list.remove(position);
			adapter.notifyDataSetChanged();
			break;
		}
		getDrugPrice();
		showDrugPrice();
	}
	
	public void showPopFormBottom() {
		GYqueryPopupWindow queryPopupWindow = new GYqueryPopupWindow(this, llayout_all, 4);
		// The popup receives the same list and list view, so it can add drugs to them directly.
		queryPopupWindow.initAddDrug(list, list_drug);
		queryPopupWindow.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		queryPopupWindow.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Each call replaces the previous mode, so only this last combination, resize with the
		// keyboard hidden, takes effect.
		queryPopupWindow.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		queryPopupWindow.showAtLocation(llayout_all, Gravity.TOP, 0, 0);
	}
	
	/**
	 * Created on the first drug result and null until then.
	 */
	private GYdrugAdapter adapter;
	/**
	 * Sums retail price times quantity for each drug. For example, 12.5 × 2 plus 3.0 × 1 gives
	 * 28.0. The price is turned into text and parsed back, so a non-numeric value throws
	 * NumberFormatException.
	 */
	private void getDrugPrice() {
		drugPrice = 0 ;
		for (int i = 0; i < list.size(); i++) {
			float  priceDouble2 = Float.parseFloat(list.get(i).getRetailPrice()+"");
			int numberInt = list.get(i).getNum();
			drugPrice += priceDouble2*numberInt;
			
			Log.i("数量：", list.get(i).getNum() + "\t频次：" +list.get(i).getDosage());
		}
		Log.i("===GYnewInventoryActivity=药品总价（不含邮费）==========", ""+ drugPrice);
	}
	
	private void showDrugPrice() {
		// An empty list greys out and disables submit and hides the total and freight rows.
		// Otherwise the total is shown with two decimals, so 28.0 becomes ￥28.00.
		if(list.size() != 0){
			txt_submit.setBackgroundColor(getResources().getColor(R.color.gy_back_blue));
			txt_submit.setEnabled(true);
			ll__all_price.setVisibility(View.VISIBLE);
			ll_freight.setVisibility(View.VISIBLE);
			 DecimalFormat df = new DecimalFormat("0.00");
			 String dd = df.format(drugPrice);
			txt_all_price.setText("￥" + dd);
		}else{
			txt_submit.setBackgroundColor(getResources().getColor(R.color.gy_back_graycc));
			txt_submit.setEnabled(false);
			ll__all_price.setVisibility(View.GONE);
			ll_freight.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// These branches test the result code, not the request code: 1 comes from the patient
		// picker, 2 from the drug query and 3 from the account screen.
		if(resultCode == 1){
			patientIdResult = data.getStringExtra("patientId");
			String nameResult = data.getStringExtra("name");
			phoneResult = data.getStringExtra("phone");
			String logoResult = data.getStringExtra("logo");
			data.getStringExtra("age");
			data.getStringExtra("sex");
			addressResult = data.getStringExtra("address");
			
			llayout_name_phone.setVisibility(View.VISIBLE);
			txt_select_patient.setVisibility(View.GONE);
			 
			// Any exception while loading the avatar is swallowed, so the name and phone are still
			// filled in.
			try {
				imageLoader.displayImage(ConfigHttpUrl.getAllWebFile(logoResult), img_photo, ImageLoaderUtils.getAvatarOption());
			} catch (Exception e) {
			}
			txt_name.setText(nameResult);
			txt_phone.setText(phoneResult);
		}
		if(resultCode == 2){
				// Returned drugs are appended rather than replacing the list, so repeated queries
				// add up.
				List<GYdrugInfo.GYdrug> listObj = (ArrayList<GYdrugInfo.GYdrug>)data.getSerializableExtra("drug");
				for(GYdrugInfo.GYdrug gyDrug : listObj){
					list.add(gyDrug);
				}
				// The adapter is built on the first batch with this activity as its callback.
				// Later batches only need a refresh because the adapter holds the same list.
				if(adapter == null){
					adapter = new GYdrugAdapter(mContext, list,llayout_all,list_drug,4 ,this);
					list_drug.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				getDrugPrice();
				showDrugPrice();
		}
		if(resultCode == 3){
			finish();
		}
	}
}
