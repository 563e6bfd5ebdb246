/*
 * Pays an order from account balance with a single server request and shows the server's verdict
 * in the same result layout as the Alipay screen. onCreate wires the views, reads the extras,
 * posts the order id with business type "M" under mark 1 and shows the price. A reply with code
 * "0" shows success; any other reply shows the server's message, and a request error shows a
 * network failure text. The submit button always closes the screen.
 */
package comm.wonhx.doctor.gyqd.utils.payment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * 
 * @description	余额支付
 */

public class PayBalanceActivity extends BaseAc implements View.OnClickListener{
	
//	解析oderId
	private String orderIdString;
	/**
	 * Written to txt_price in onCreate and again in both request callbacks.
	 */
	private String txnAmtString;//订单总金额
	

	//支付结果布局
	private LinearLayout llayout_content;

	private CommonBaseTitle common_title;
	//商品价格
	private TextView txt_price;
	//支付结果图片
	private ImageView img_issucceed;
	//支付结果说明
	private TextView txt_issucceed;
	//支付结果原因
	private TextView txt_cause;
	//完成按钮
	private TextView txt_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_payment);
		
		initView();
		initData();
		initHttp();
		
		// Set right after sending, so the price is visible while waiting.
		txt_price.setText(""+txnAmtString);
		
	}

	private void initView() {
		
		llayout_content = (LinearLayout) findViewById(R.id.llayout_content);
		
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("支付");
		
		txt_price = (TextView) findViewById(R.id.txt_price);
		
		img_issucceed = (ImageView) findViewById(R.id.img_issucceed);
		
		txt_issucceed = (TextView) findViewById(R.id.txt_issucceed);
		
		txt_cause = (TextView) findViewById(R.id.txt_cause);
		
		txt_submit = (TextView) findViewById(R.id.txt_submit);
		txt_submit.setOnClickListener(this);
		
	}

	private void initData() {
		
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			
			txnAmtString = bundle.getString("txnAmt");//订单总金额
			orderIdString = bundle.getString("orderId");
			
		}
		
	}
	
	private void initHttp() {
		
		// Hidden until a reply arrives; both callbacks make it visible again.
		llayout_content.setVisibility(View.GONE);
		buildProgressData();
		
		String urlString = ConfigHttpUrl.balancePayment();
		RequestParams params = new RequestParams();
		// The key here is "order_id", unlike "out_trade_no" in the Alipay request.
		params.addBodyParameter("order_id",orderIdString+"");
		params.addBodyParameter("business_type","M");
		
		webHttpconnection.postValue(urlString, params, 1);
		
		Log.i("===BalanceActivity=获取余额支付信息================","url:"+urlString+"   1个参数：：\torderId:"+orderIdString);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.txt_submit:
			
			// Finishes whether the label reads "完成" or "重新支付".
			finish();
			
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void requestJsonOnSucceed(String result, int mark) {
		super.requestJsonOnSucceed(result, mark);
		
		cancleProgressData();
		// Set before the mark check, so it applies to a reply with any mark.
		txt_price.setText(""+txnAmtString);
		
		if (1 == mark) {
			
			// Only a mark 1 reply reveals the result.
			llayout_content.setVisibility(View.VISIBLE);
			
			Log.i("===BalanceActivity==余额支付==获取支付结果=返回json数据===========", result+"");
			
			PaymentInfo paymentInfo = JSON.parseObject(result, PaymentInfo.class);
			
			if (paymentInfo!=null && "0".equals(paymentInfo.getCode())) {
				
				img_issucceed.setImageResource(R.drawable.gy_payment_yes);
				txt_issucceed.setText("支付成功");
				txt_cause.setText("");
				txt_submit.setText("完成");
				
			}else {
					
				img_issucceed.setImageResource(R.drawable.gy_payment_no);
				txt_issucceed.setText("支付未完成");
				// Shows the server's message as the reason; a null message prints "null", and an
				// unparsed reply shows "支付失败".
				txt_cause.setText((paymentInfo != null ? paymentInfo.getMsg() : "支付失败")+"");
				txt_submit.setText("重新支付");
				
			}
			
		}
		
	}
	
	@Override
	public void requestJsonOnError(int mark) {
		super.requestJsonOnError(mark);
		
		txt_price.setText(""+txnAmtString);
		
		cancleProgressData();
		
		// Any failed request, whatever its mark, reveals the layout with a fixed network failure
		// reason.
		llayout_content.setVisibility(View.VISIBLE);
		
		img_issucceed.setImageResource(R.drawable.gy_payment_no);
		txt_issucceed.setText("支付未完成");
		txt_cause.setText("支付失败,请检查网络");
		txt_submit.setText("重新支付");
		
	}

}
