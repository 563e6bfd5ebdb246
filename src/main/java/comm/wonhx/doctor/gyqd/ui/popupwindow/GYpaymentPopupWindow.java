/*
 * Bottom popup for choosing how to pay an order; it then opens the matching payment Activity with
 * the amount and order id taken from the Bundle. The chosen channel is kept in length (codes 1 to
 * 4, default 2), and showHint keeps the one tick image matching it visible. The constructor also
 * starts a GET for the account balance and shows the balance when the reply code is "0". The host
 * window is dimmed 200 ms after construction and restored on dismiss. The back flag decides
 * whether closing or submitting also finishes the host Activity.
 */
package comm.wonhx.doctor.gyqd.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.utils.payment.PayAlipayActivity;
import comm.wonhx.doctor.gyqd.utils.payment.PayBalanceActivity;
import comm.wonhx.doctor.gyqd.utils.payment.PayUnionpayActivity;
import comm.wonhx.doctor.model.MyIncomeInfo;
import comm.wonhx.doctor.wxapi.PayActivity;

/**
 * 选择支付方式界面
 *
 */ 
public class GYpaymentPopupWindow extends PopupWindow implements android.view.View.OnClickListener{
	
	private View view;
	//1：余额，2：支付宝，3：微信，4：银联
	private int length=2;
	private Context mContext;
	private Bundle bundle;
	/**
	 * Value 1 finishes the host with result code 3 whenever the popup closes; value 2 finishes it
	 * right after a payment screen is started from submit.
	 */
	private int back;
	private TextView txt_submit;//提交
	private ImageView img_close;//关闭按钮
	
	//余额
	private LinearLayout llayout_balance;//余额
	private ImageView img_true_balance;//真
	private TextView txt_balance;//余额
	
	
	//支付宝
	private LinearLayout llayout_zhi;//支付宝
	private ImageView img_true_zhi;//支付宝真
	
	//微信
	private LinearLayout llayout_wei;//微信
	private ImageView img_true_wei;//微信真
	
	//银联
	private LinearLayout llayout_bank;//银联
	private ImageView img_true_bank;//银联真
	
	private String orderIdString;//订单号
	private String txnAmtString;//支付金额
	
	//账户余额
	HttpUtils httpUtils;
	
	
	/**
	 * showHint runs last so the tick matches the default channel once every tick image is bound.
	 */
	public GYpaymentPopupWindow(Context ctx,Bundle bundle,int back){
		this.mContext=ctx;
		this.bundle=bundle;
		this.back=back;
		view = LayoutInflater.from(ctx).inflate(R.layout.popup_gy_payment, null);
		
		initView();
		initData();
		initHttp();
		setPopupWindow();
		showHint(length,img_true_balance,img_true_zhi,img_true_wei,img_true_bank); 
	}
	
	/**
	 * All channel rows and submit share this object as click listener; onClick tells them apart by
	 * view id.
	 */
	private void initView() {
		img_close = (ImageView) view.findViewById(R.id.img_close);
		txt_submit = (TextView) view.findViewById(R.id.txt_submit);
		
		//余额
		llayout_balance=(LinearLayout) view.findViewById(R.id.llayout_balance);
		img_true_balance= (ImageView) view.findViewById(R.id.img_true_balance);
		txt_balance= (TextView) view.findViewById(R.id.txt_balance);
		
		//支付宝
		llayout_zhi=(LinearLayout) view.findViewById(R.id.llayout_zhi);
		img_true_zhi= (ImageView) view.findViewById(R.id.img_true_zhi);
		
		//微信
		llayout_wei=(LinearLayout) view.findViewById(R.id.llayout_wei);
		img_true_wei= (ImageView) view.findViewById(R.id.img_true_wei);
		
		//银联
		llayout_bank=(LinearLayout) view.findViewById(R.id.llayout_bank);
		img_true_bank= (ImageView) view.findViewById(R.id.img_true_bank);
		
		img_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		txt_submit.setOnClickListener(this);
		//余额
		llayout_balance.setOnClickListener(this);
		//支付宝
		llayout_zhi.setOnClickListener(this);
		//微信
		llayout_wei.setOnClickListener(this);
		//银联
		llayout_bank.setOnClickListener(this);
	}
	
	/**
	 * With a null bundle both strings stay null, and onClick's +"" then sends them as the text
	 * "null".
	 */
	private void initData() {
		if(bundle!=null){
			txnAmtString=bundle.getString("txnAmt");
			orderIdString=bundle.getString("orderId");
		}
	}
	
	/**
	 * 获取账户余额
	 */
	private void initHttp(){
		// The reply arrives later on the callback. onFailure does nothing, so a failed request
		// leaves the balance text as the layout defines it.
		String url = ConfigHttpUrl.getMyIncomeUrl(mContext);
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1000);// 设置请求结果超时时间，超时可以再次向服务器请求数据
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("===账户余额=json=====", responseInfo.result.toString());
				MyIncomeInfo myIncomeInfo = JSON.parseObject(
						responseInfo.result.toString(), MyIncomeInfo.class);
				if(myIncomeInfo!=null){
					// Only code "0" updates the balance text; any other code shows the reply's
					// message as a toast.
					if (myIncomeInfo.getCode().equals("0")) {
						MyIncomeInfo.MyIncome data=myIncomeInfo.getData();
						txt_balance.setText("可用余额"+data.getAccount_balance()+"元");
					} else {
						Toast.makeText(mContext, myIncomeInfo.getMsg(),Toast.LENGTH_LONG).show();
					}
				}
				
			}
		});
	}
	
	
	/**
	 * Window is as tall as its content; a tap released above the top of rlayout_all dismisses it.
	 */
	private void setPopupWindow(){
		this.setOutsideTouchable(true);
		this.view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.rlayout_all).getTop();		
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				return true;
			}
		});
		this.setContentView(this.view);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.gy_popup_anim);
		//延时替换
		final Handler handler = new Handler();
		// The dim is posted with a delay, and onDismiss removes it, so closing within those 200 ms
		// cannot leave the host dimmed afterwards.
		final Runnable dimRunnable = new Runnable() {
			public void run() {
				backgroundAlpha((Activity) mContext, 0.5f);
			}
		};
		handler.postDelayed(dimRunnable, 200);
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				handler.removeCallbacks(dimRunnable);
				// Restores full opacity; this cast and the ones below need mContext to be an
				// Activity.
				backgroundAlpha((Activity) mContext, 1.0f);
				// Because submit also calls dismiss, back 1 finishes the host after a payment
				// screen is started as well.
				if(back==1){
					Intent mIntent = new Intent();
					((Activity) mContext).setResult(3, mIntent);
					((Activity) mContext).finish();
				}
			}
		});
	}
	
	/**
	 * 设置背景色透明度
	 * @param context
	 * @param bgAlpha
	 */
	public void backgroundAlpha(Activity context,float bgAlpha)
	{
		// Sets the alpha of the whole host window, e.g. 0.5f makes it half transparent.
		// FLAG_DIM_BEHIND is added on every call and not cleared here.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	
	@Override
	public void onClick(View v) {
		// Channel rows only change length and the ticks; payment is started only from submit.
		switch (v.getId()) {
		case R.id.txt_submit:
			// Every branch passes the same two extras; only the target Activity differs by channel
			// code.
			if(length==1){
				//余额
				Intent intent = new Intent(mContext, PayBalanceActivity.class);
				intent.putExtra("txnAmt", txnAmtString+"");
				intent.putExtra("orderId", orderIdString+"");
				mContext.startActivity(intent);
			}else if(length==2){
				//支付宝
				Intent intent = new Intent(mContext, PayAlipayActivity.class);
				intent.putExtra("txnAmt", txnAmtString+"");
				intent.putExtra("orderId", orderIdString+"");
				mContext.startActivity(intent);
			}else if(length==3){
				//微信
				Intent intent = new Intent(mContext, PayActivity.class);
				intent.putExtra("txnAmt", txnAmtString+"");
				intent.putExtra("orderId", orderIdString+"");
				mContext.startActivity(intent);
			}else if(length==4){
				//银联
				Intent intent = new Intent(mContext, PayUnionpayActivity.class);
				intent.putExtra("txnAmt", txnAmtString+"");
				intent.putExtra("orderId", orderIdString+"");
				mContext.startActivity(intent);
			}
			// With back 2 the host finishes after launching payment, so leaving the payment screen
			// does not return to it.
			if(back==2){
				((Activity) mContext).finish();
			}
			dismiss();
			break;
			
		//支付宝
		case R.id.llayout_zhi:
			length=2;
			showHint(length,img_true_balance,img_true_zhi,img_true_wei,img_true_bank); 
			break;
		//银联
		case R.id.llayout_bank:
			length=4;
			showHint(length,img_true_balance,img_true_zhi,img_true_wei,img_true_bank); 
			break;
			
		//余额
		case R.id.llayout_balance:
			length=1;
			showHint(length,img_true_balance,img_true_zhi,img_true_wei,img_true_bank); 
			break;
		
		//微信
		case R.id.llayout_wei:
			// The WeChat row is selectable only if the installed app reports an API level of at
			// least PAY_SUPPORTED_SDK_INT. The check runs on each tap; if it fails, length keeps
			// its previous channel.
			boolean isPaySupported = false;
			IWXAPI api = WXAPIFactory.createWXAPI(mContext,"YOUR_WECHAT_APP_ID");
			int wxSdkVersion=api.getWXAppSupportAPI();
			if(wxSdkVersion >=com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT){  
			   isPaySupported=true;
			}else{  
			   isPaySupported=false;
			} 
			if (isPaySupported) {
				length=3;
				showHint(length,img_true_balance,img_true_zhi,img_true_wei,img_true_bank); 
			} else {
				Toast.makeText(mContext, "没有微信，请安装", Toast.LENGTH_LONG).show();
			}
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 设置消息提示条隐藏与显示
	 * @param length
	 */
	private void showHint(int length,View balance,View zhi,View wei,View one){
		// Shows the tick for the given code and hides the other three, with the last parameter
		// being the bank tick. A code outside 1 to 4 changes nothing.
		switch(length){
		case 1:
			// 按钮的红色提示条显示。
			balance.setVisibility(View.VISIBLE);
			zhi.setVisibility(View.GONE);
			wei.setVisibility(View.GONE);
			one.setVisibility(View.GONE);
			break;
		case 2:
			// 按钮的红色提示条显示。
			balance.setVisibility(View.GONE);
			zhi.setVisibility(View.VISIBLE);
			wei.setVisibility(View.GONE);
			one.setVisibility(View.GONE);
			break;
		case 3:
			// 按钮的红色提示条显示。
			balance.setVisibility(View.GONE);
			zhi.setVisibility(View.GONE);
			wei.setVisibility(View.VISIBLE);
			one.setVisibility(View.GONE);
			break;
		case 4:
			// 按钮的红色提示条显示。
			balance.setVisibility(View.GONE);
			zhi.setVisibility(View.GONE);
			wei.setVisibility(View.GONE);
			one.setVisibility(View.VISIBLE);
			break;
		}
	}
}
