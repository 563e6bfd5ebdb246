/*
 * Lets the user switch between two payment options and returns the choice to the caller. The
 * starting choice comes from the int extra "lengin" (0 when absent); onClick updates lengin as
 * rows are tapped, and showHint2 shows the mark of the selected row. Saving returns lengin as a
 * String extra under the same key with result code 1, so the caller must read it as a string even
 * though it sent an int.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * 付款类型
 * */
public class GYpayTypeActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle common_title;
	private TextView tv_next;
	
	private LinearLayout llayout_pay0;
	private LinearLayout llayout_pay1;

	private ImageView img_0;
	private ImageView img_1;
	
	
	/**
	 * The selected option, 0 or 1 after taps; a caller may pass another value, which showHint2
	 * ignores.
	 */
	private int lengin = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_pay_type);
		
		
		initView();
		initData();
		
		showHint2(lengin, img_0, img_1);
		
	}
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// 得到传过来的数据
		if (bundle != null) { 
			lengin = bundle.getInt("lengin");
			
		}
	}
	private void initView() {
		// 标题 
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("付款");
		common_title.setRightTitle("保存");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		
		llayout_pay0 = (LinearLayout) findViewById(R.id.llayout_pay0);
		llayout_pay1 = (LinearLayout) findViewById(R.id.llayout_pay1);
		
		img_0 = (ImageView) findViewById(R.id.img_0);
		img_1 = (ImageView) findViewById(R.id.img_1);
		
		llayout_pay0.setOnClickListener(this);
		llayout_pay1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_pay0:
			lengin = 0;
			showHint2(lengin, img_0, img_1);
			break;

		case R.id.llayout_pay1:
			lengin = 1;
			showHint2(lengin, img_0, img_1);
			break;
		
		case R.id.tv_next:
			Intent mIntent = new Intent();
			mIntent.putExtra("lengin", new StringBuilder(String.valueOf(lengin)).toString());
			// 设置结果，并进行传送
			setResult(1, mIntent);
			finish();
			break;

		default:
			break;
		}

	}
	/**
	 * 根据选中项切换两个视图的显示
	 * 
	 * */
	private void showHint2(int length, View view1, View view2) {
		// Only 0 and 1 change visibility; any other value leaves both marks as the layout defines
		// them, yet saving still returns that value.
		switch (length) {
		case 0:
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			
			break;
		case 1:
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			
			break;

		default:
			break;
		}
	}

}
