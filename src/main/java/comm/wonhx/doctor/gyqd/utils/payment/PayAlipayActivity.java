/*
 * Fetches a payment string from the server for an order, hands it to the Alipay SDK and shows the
 * outcome in a result layout. onCreate wires the views, reads the "txnAmt" and "orderId" extras,
 * then posts the order id with business type "B" under mark 1. A reply with code "0" sends its
 * data to testAlipay, which runs PayTask.pay on a new thread. That thread posts the raw result to
 * mHandler, which maps the status code to an icon, a message and a button label. The remaining
 * helpers build an order string, produce a timestamp-based trade number, sign text and read the
 * SDK version.
 */
package comm.wonhx.doctor.gyqd.utils.payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 
 * @description  支付宝支付
 */

public class PayAlipayActivity extends BaseAc implements View.OnClickListener{
	
	
	//商户PID
	public static final String PARTNER = "";
	//商户收款账号
	public static final String SELLER = "";
	//商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "";
	
	/**
	 * Value of msg.what that marks an Alipay result message; the worker thread sets it and
	 * mHandler switches on it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
//	解析oderId
	private String orderIdString;
	/**
	 * Read from the extras and shown only once the SDK returns; with no extras it stays null and
	 * the concatenation in mHandler displays "null".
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
		
		// initData must run before initHttp, because the request body uses orderIdString.
		initView();
		initData();
		initHttp();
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
		
		buildProgressData();
		
		String urlString = ConfigHttpUrl.getAlipayInfo();
		RequestParams params = new RequestParams();
		// Concatenating with "" turns a null id into the text "null" instead of passing null.
		params.addBodyParameter("out_trade_no",orderIdString+"");
		params.addBodyParameter("business_type","B");
		
		// Mark 1 routes the reply to the matching branch in requestJsonOnSucceed.
		webHttpconnection.postValue(urlString, params, 1);
		
		Log.i("===AlipayActivity=获取支付宝支付信息================","url:"+urlString+"   1个参数：：\torderId:"+orderIdString);
		
	}

	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.txt_submit:
			
			// Closes the screen whatever label mHandler gave the button, so "重新支付" also just
			// finishes.
			finish();
			
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void requestJsonOnSucceed(String result, int mark) {
		super.requestJsonOnSucceed(result, mark);
		
		// Progress is dismissed for every mark, before the reply is checked.
		cancleProgressData();
		
		if (1 == mark) {
			
			Log.i("===AlipayActivity==支付宝支付==获取支付信息=返回json数据===========", result+"");
			
			PaymentInfo paymentInfo = JSON.parseObject(result, PaymentInfo.class);
			
			// The null check covers a parse that yields no object, so getCode is never called on
			// null.
			String code = paymentInfo != null ? paymentInfo.getCode() : null;
			
			if (paymentInfo!=null && "0".equals(code)) {
					
				String data = paymentInfo.getData();
				
				// The server's data string is passed unchanged as the full order string for the
				// SDK.
				testAlipay(data);
				
			}else {
				
				// On failure the result views are left untouched; only the toast reports it.
				Toast.makeText(mContext, "获取订单信息失败！", Toast.LENGTH_LONG).show();
				
			}
			
		}
		
	}
	
	@Override
	public void requestJsonOnError(int mark) {
		super.requestJsonOnError(mark);
		
		// Only the progress is dismissed; no message or result view is shown for a failed request.
		cancleProgressData();
		
	}
	

	/**
	 * 调起支付宝支付
	 */
	public void testAlipay(final String v){
		    // PayTask.pay returns only when payment ends, so it runs on a separate thread and the
		    // result comes back by message.
		    Runnable payRunnable = new Runnable() {

	                @Override
	                public void run() {
	                	
	                	// 构造PayTask 对象
						PayTask alipay = new PayTask(PayAlipayActivity.this);
	                	// 调用支付接口，获取支付结果
						String result = alipay.pay(v, true);

	        			// Views may only be changed on the main thread, so the result string
	        			// travels through mHandler.
	        			Message msg = new Message();
	        			msg.what = SDK_PAY_FLAG;
	        			msg.obj = result;
	        			mHandler.sendMessage(msg);
	                }
	        };

	        // 必须异步调用
	        Thread payThread = new Thread(payRunnable);
	        payThread.start();
	    }
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update the
	 * views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
	    @SuppressWarnings("unused")
		public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case SDK_PAY_FLAG: {
	        	
	        	// The result layout and price become visible only after the SDK returns.
	        	llayout_content.setVisibility(View.VISIBLE);
	    		
	    		txt_price.setText(""+txnAmtString);
	        	
	        	
	        	Log.i("===AlipayActivity=支付返回值========", msg.obj+"");
	            @SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((String) msg.obj);
	            /**
	             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
	             */
	            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
	            // Status selects the branch, e.g. "9000" shows success, "6001" shows a cancel
	            // reason; any other value, including null, falls to the last branch.
	            String resultStatus = payResult.getResultStatus();
	            Log.i("===AlipayActivity=支付返回值2========", resultInfo+"\t\tresultStatus："+resultStatus);
	            
	            // 判断resultStatus 为9000则代表支付成功
	            if (TextUtils.equals(resultStatus, "9000")) {
	                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					
	            	img_issucceed.setImageResource(R.drawable.gy_payment_yes);
	    			txt_issucceed.setText("支付成功");
	    			txt_cause.setText("");
	    			// Only the label differs between branches; a click always calls finish.
	    			txt_submit.setText("完成");
	            	
	            } else if (TextUtils.equals(resultStatus, "8000")) {
	                // 判断resultStatus 为“8000”则代表支付结果确认中，
	                // 最终交易是否成功以服务端异步通知为准（小概率状态）
	            	
	            	img_issucceed.setImageResource(R.drawable.gy_payment_no);
	    			txt_issucceed.setText("支付未完成");
	    			txt_cause.setText("支付结果确认中");
	    			txt_submit.setText("完成");
	            	
	            }else if (TextUtils.equals(resultStatus, "6001")) {
	                // 判断resultStatus 为“6001”则代表用户操作取消支付
	            	
	            	img_issucceed.setImageResource(R.drawable.gy_payment_no);
	    			txt_issucceed.setText("支付未完成");
	    			txt_cause.setText("取消支付");
	    			txt_submit.setText("重新支付");
	            	
	            } else {
	                // 其他值就可以判断为支付失败，或者系统返回的错误
	            	
	            	img_issucceed.setImageResource(R.drawable.gy_payment_no);
	    			txt_issucceed.setText("支付未完成");
	    			txt_cause.setText("支付失败");
	    			txt_submit.setText("重新支付");
	    			
	            }
	            break;
	        }
	        // Any other message code is ignored.
	        default:
	            break;
	        }
	    };
	};
	
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is wrapped in double quotes and pairs are joined by "&", e.g. subject "X"
		// adds &subject="X".
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// Same key="value" form as the order string, so it can be appended to it.
		return "sign_type=\"RSA\"";
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	private String getOutTradeNo() {
		// Ten-digit month-day-hour-minute-second prefix, e.g. "0315142530".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		// Appends a random int, which may be negative and so start with "-".
		key += r.nextInt();
		// Keeps the timestamp plus the first five characters of the number, e.g. "0315142530" +
		// "-123456789" gives "0315142530-1234".
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		// Signs with the RSA_PRIVATE constant; the output format is whatever SignUtils returns.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public String getSDKVersion() {
		// A PayTask is built on this activity only to ask for its version.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		return version;
	}

}
