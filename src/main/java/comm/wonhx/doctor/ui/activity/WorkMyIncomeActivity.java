/*
 * Shows the doctor's income summary and gates the withdrawal screen behind a bound bank card.
 * onCreate binds the views, then initHttp requests the income data under flag 1. Taps on the
 * withdrawal button call getMyBank, which requests bank-card data under flag 2.
 * requestJsonOnSucceed receives both replies and branches on the flag: flag 1 fills the three
 * amount fields, and flag 2 either opens the withdrawal activity or asks the user to bind a card.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.MyIncomeInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

/**
 * 我的收入
 */
public class WorkMyIncomeActivity extends BaseAc implements View.OnClickListener {
	/**
	 * The tap on this button does not open the withdrawal screen itself; it only starts the
	 * bank-card request.
	 */
	private Button btn_tx;
	private LinearLayout ivincome, present_iv;
	TextView txt_today,txt_all,txt_balance;
	LinearLayout laLinearLayout;
	HttpUtils httpUtils;
	ImageView iv_barleft, iv_barright;
	RequestParams requestParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income);

		initView();
		initHttp();
	}

	/**
	 * All six clickable views use this activity as their listener, so onClick routes them by view
	 * id. The text views must be bound here, before initHttp, because the income reply writes into
	 * them.
	 */
	private void initView() {
		btn_tx = (Button) findViewById(R.id.btn_tx);
		ivincome = (LinearLayout) findViewById(R.id.iv_income);
		present_iv = (LinearLayout) findViewById(R.id.rl_present);
		iv_barleft = (ImageView) findViewById(R.id.iv_bar_left1);
		iv_barright = (ImageView) findViewById(R.id.iv_barright);
		laLinearLayout = (LinearLayout) findViewById(R.id.ll_bankcard);
		txt_today = (TextView)findViewById(R.id.txt_today);
		txt_all = (TextView)findViewById(R.id.txt_all);
		txt_balance = (TextView)findViewById(R.id.txt_balance);
		
		iv_barleft.setOnClickListener(this);
		ivincome.setOnClickListener(this);
		present_iv.setOnClickListener(this);
		iv_barright.setOnClickListener(this);
		laLinearLayout.setOnClickListener(this);
		btn_tx.setOnClickListener(this);
	}
	
	/**
	 * Flag 1 tags the income reply and flag 2 tags getMyBank's reply; requestJsonOnSucceed
	 * branches on these numbers, so they must stay distinct.
	 */
	void initHttp() {
		buildProgressData();
		String url = ConfigHttpUrl.getMyIncomeUrl(mContext);
		webHttpconnection.getValue(url, 1);
	}
	
	protected void getMyBank() {
		buildProgressData();
		String url = ConfigHttpUrl.getBankCardUrl(mContext);
		webHttpconnection.getValue(url, 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bar_left1:
			finish();
			break;
		case R.id.ll_bankcard:
			startActivity(new Intent(this, IncomeBankCardActivity.class));
			break;
		case R.id.iv_income:
			startActivity(new Intent(this, IncomeDetailSRActivity.class));
			break;
		case R.id.rl_present:
			startActivity(new Intent(this, IncomeDetailTXActivity.class));
			break;
		case R.id.btn_tx:
			// withdrawal is only allowed once a bank card is bound, checked in the response
			getMyBank();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// The progress dialog opened by buildProgressData is dismissed before branching, so it
		// closes for either flag.
		cancleProgressDialog();
		if (1 == msgFlag) {
			Log.i("==获取我的收入=json=====", json);
			MyIncomeInfo myIncomeInfo= JSON.parseObject(json, MyIncomeInfo.class);
			if (null != myIncomeInfo) {
				// With code "0", the three amounts are shown exactly as the returned strings; any
				// other code shows the server's msg.
				if (myIncomeInfo.getCode().equals("0")) {
					MyIncomeInfo.MyIncome data = myIncomeInfo.getData();
					txt_today.setText(data.getToday_total());
					txt_all.setText(data.getTotal());
					txt_balance.setText(data.getAccount_balance());
				}else {
					Short(myIncomeInfo.getMsg());
				}
			}
		}
		if (2==msgFlag) {
			Log.i("==获取我的银行卡=json=====", json);
			// The bank-card reply is parsed with the same MyIncomeInfo model, and only its bank
			// account number is read.
			MyIncomeInfo myIncomeInfo= JSON.parseObject(json, MyIncomeInfo.class);
			if (null != myIncomeInfo) {
				if (myIncomeInfo.getCode().equals("0")) {
					MyIncomeInfo.MyIncome data = myIncomeInfo.getData();
					// A card counts as unbound when the number is null or the literal text "null".
					// For example, "null" shows the bind-card message instead of opening
					// IncomeTiXianActivty.
					if (data.getBank_account_num()!=null && !data.getBank_account_num().equals("null")) {
								startActivity(new Intent().setClass(WorkMyIncomeActivity.this, IncomeTiXianActivty.class));
					}else {
							Short("您还没有绑定银行卡,请绑定银行卡");
					}
				}
			}
		}
	}
}
