/*
 * Runs a UnionPay payment for an order passed in the launching intent. onCreate reads the amount
 * and order id, shows a loading dialog and calls getConst, which posts the order id to the server
 * from a background thread. A successful reply carries the transaction number tn, which travels
 * through mHandler to handleMessage on the main thread and from there to doStartUnionPayPlugin.
 * The plugin's outcome comes back through onActivityResult, which fills in the result panel. The
 * loading dialog must exist before getConst runs, since every response path calls isShowing on it.
 */
package comm.wonhx.doctor.gyqd.utils.payment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.unionpay.UPPayAssistEx;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

public class PayUnionpayActivity extends BaseAc implements
		android.view.View.OnClickListener, Handler.Callback {
	private CommonBaseTitle common_title;
	private TextView txt_price;
	private ImageView img_issucceed;
	private TextView txt_issucceed; // 支付是否成功
	private TextView txt_cause; // 原因
	private TextView txt_submit;
	private LinearLayout llayout_content;
	private String txnAmtString;
	private String orderIdString;
	private Button bottom_button;
	/**
	 * Return codes of UPPayAssistEx.startPay; doStartUnionPayPlugin offers to install the plugin
	 * when it gets PLUGIN_NOT_INSTALLED or PLUGIN_NEED_UPGRADE.
	 */
	public final static int PLUGIN_NOT_INSTALLED = -1;
	public final static int PLUGIN_NEED_UPGRADE = 2;
	public final static int PLUGIN_VALID = 0;
	/**
	 * Passed unchanged as the mode argument of UPPayAssistEx.startPay.
	 */
	public final String mMode = "00";
	private Handler mHandler = null;
	private ProgressDialog mLoadingDialog = null;

	protected String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
	/**
	 * Holds the last transaction number; it stays empty until handleMessage receives a non-empty
	 * one.
	 */
	public String tn = "";

	// 显示加载框并重新获取tn
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog is assigned before getConst runs, so the callbacks that dismiss it find
			// it set.
			mLoadingDialog = ProgressDialog.show(PayUnionpayActivity.this, "",
					"正在努力的获取tn中,请稍候...", true);
			getConst();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread, so messages sent from the network callback are handled on
		// that thread in handleMessage.
		mHandler = new Handler(this);
		setContentView(R.layout.activity_gy_payment);
		initView();
		// initData must run before getConst, because the request body uses orderIdString.
		initData();
		setView();
		mLoadingDialog = ProgressDialog.show(PayUnionpayActivity.this, "",
				"正在努力的获取tn中,请稍候...", true);
		getConst();

	}

	/**
	 * 初始化控件
	 */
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

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras both fields stay null, and string concatenation then sends and shows
			// them as the text "null".
			txnAmtString = bundle.getString("txnAmt");
			orderIdString = bundle.getString("orderId");
		}
	}

	/**
	 * 设置控件的值
	 */
	private void setView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_submit:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Fetches tn for orderIdString: it posts business_type B1 with the order id, parses the reply
	 * into PaymentInfo, and treats code "0" as success.
	 */
	public void getConst() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				String url = ConfigHttpUrl.getUnionpayTN();
				Log.i("===UnionpayBaseActivity=银联支付==获取获取交易流水号即TN=url===========",
						url + "   总价：" + txnAmtString + "   订单id：" + orderIdString);
				HttpUtils httputils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("business_type", "B1");
				params.addBodyParameter("orderId", orderIdString + "");
				httputils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println("TN=返回json数据::::"
										+ responseInfo.result.toString());
								PaymentInfo retPayment = JSON.parseObject(
										responseInfo.result.toString(),
										PaymentInfo.class); // 返回的json数据解析成PaymentInfo实体对象
								// On this path handleMessage dismisses the dialog; the other paths
								// dismiss it themselves.
								if (retPayment != null
										&& retPayment.getCode().equals("0")) {
									String retTnCode = retPayment.getTn(); // 获取交易流水号
									System.out.println("TN:" + retTnCode);
									Message msg = mHandler.obtainMessage();
									msg.obj = retTnCode;
									// A null or empty tn still reaches handleMessage, which then
									// shows the network error dialog instead of starting the
									// plugin.
									mHandler.sendMessage(msg);
								} else {
									if (mLoadingDialog.isShowing()) {
										mLoadingDialog.dismiss();
									}
									// Short is called through runOnUiThread so that it runs on the
									// main thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											System.out
													.println("获取订单号失败啦，不要交易哦~");
											Short("获取订单号失败啦，不要交易哦~");
										}
									});
								}

							}

							@Override
							public void onFailure(HttpException error,
									String errMsg) {
								if (mLoadingDialog.isShowing()) {
									mLoadingDialog.dismiss();
								}
								System.out.println("获取数据不成功,请检查网络" + errMsg);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Short("获取数据不成功,请检查网络");
									}
								});
							}
						});
			}
		}.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 直接跳转银联
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// Catches a success reply whose tn field is missing or empty.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			tn = (String) msg.obj;
			doStartUnionPayPlugin(tn, mMode); // 接入支付控件的位置
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;

	}

	public void doStartUnionPayPlugin(String tn, String mode) {
		// 发起交易
		int ret = UPPayAssistEx.startPay(PayUnionpayActivity.this, null, null,
				tn, mode);
		System.out.println(ret + "银联返回" + tn);
		// Any other return value leads to no further action here.
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			// 需要重新安装控件
			System.out.println(ret + "需要重新安装控件");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			// The negative button carries the install action and the positive one cancels, so "确定"
			// installs.
			builder.setNegativeButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(PayUnionpayActivity.this);
							dialog.dismiss();

						}
					});
			builder.setPositiveButton("取消",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	// 接收支付控件返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// A null intent leaves the screen unchanged.
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		llayout_content.setVisibility(View.VISIBLE);
		txt_price.setText("" + txnAmtString);
		// pay_result is compared without regard to case. A value other than success, fail or
		// cancel still shows the panel and price but leaves the status views unchanged.
		if (str.equalsIgnoreCase("success")) {
			img_issucceed.setImageResource(R.drawable.gy_payment_yes);
			txt_issucceed.setText("支付成功");
			txt_cause.setText("");
			txt_submit.setText("完成");
			return;
		}
		if (str.equalsIgnoreCase("fail")) {
			img_issucceed.setImageResource(R.drawable.gy_payment_no);
			txt_issucceed.setText("支付未完成");
			txt_cause.setText("支付失败");
			txt_submit.setText("重新支付");
			return;
		}
		if (str.equalsIgnoreCase("cancel")) {
			img_issucceed.setImageResource(R.drawable.gy_payment_no);
			txt_issucceed.setText("支付未完成");
			txt_cause.setText("取消支付");
			txt_submit.setText("重新支付");
			return;
		}
	}

}
