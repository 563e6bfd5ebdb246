/*
 * Shows an incoming rescue order as a grab dialog with a 30-second countdown, then either sends a
 * grab request or closes. onCreate reads the order id, title and alert from the launching extras,
 * builds the dialog and starts a one-second Handler tick that counts down and closes everything at
 * zero. Tapping grab posts the doctor and order ids under flag 1. On code "0" the JSON reply opens
 * HJrobResultActivity with type 1 and the callee details, on any other code with type 2, and then
 * closes.
 */
package comm.wonhx.doctor.hj.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.hj.model.HJrobInfo;
import comm.wonhx.doctor.hj.ui.view.HJrobDialog;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

/**
 * 呼叫医生==抢单
 * @className HJgrabActivity
 */
public class HJgrabActivity extends BaseAc{
	private String call_orderId;
	private String title;
	private String alert;
	
	private HJrobDialog rob;
	private WebHttpConnection webt;
	/**
	 * Seconds left on the countdown. Each tick lowers it by one and writes it into the dialog, so
	 * the text runs 29s, 28s ... down to 0s after 30 ticks.
	 */
	private int recLen = 30;
	
	//定义Handler对象
	Handler handler=new Handler();
	
	//定义一个Runnable，启动自己
	Runnable runnable=new Runnable(){
		@Override
		public void run(){
			//倒计时减1秒，到0时关闭
			recLen--;
			rob.setDialogTime(recLen+"s", true);
			// At 0 the dialog closes. Otherwise the runnable reposts itself for another second, so
			// only one tick is pending at a time.
			if(recLen<1){
				rob.dismiss();
				finish();
			}else{
				handler.postDelayed(this, 1000);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj_grab);
		// backback is a field initialiser further down, and field initialisers run at
		// construction, before onCreate, so it is already set here.
		webt=new WebHttpConnection(backback);
		
		Bundle bundle = this.getIntent().getExtras();
		// Without extras the order id, title and alert all stay null.
		if(bundle!=null){
			call_orderId = bundle.getString("call_orderId");
			title = bundle.getString("title");
			alert = bundle.getString("alert");
		}
		Log.i("接收HJgrabActivity",call_orderId+title+alert);
		
		doctorGrabSingle();
	}
	
	/**
	 * 抢单弹出框
	 * 
	 */
	private void doctorGrabSingle() {
		// The dialog is created before the first tick is posted, because the runnable dereferences
		// rob.
		rob=new HJrobDialog(mContext);
		rob.show();
		rob.setDialogTitle("视频咨询（列车急救）", true);
		rob.setDialogTime(recLen+"s", true);
		rob.setDialogMessage("抢单成功后系统会自动拨打视频联络到患者，请在网络良好的环境下抢单和通话。", true);
		rob.setSubmitClick("抢单", getResources().getColor(R.color.hj_txt_red07), submitClick);
		rob.setCancelClick("忽略", getResources().getColor(R.color.hj_txt_gray99), cancelClick);
		// Every way the dialog closes (countdown end, ignore, or a grab reply) passes through
		// here, so the pending tick is removed and no further tick runs after the activity
		// finishes.
		rob.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.removeCallbacks(runnable);
				finish();
			}
		});
		//调用Runnable
		handler.postDelayed(runnable, 1000);
	}

	//抢单提交
	private View.OnClickListener submitClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String url=ConfigHttpUrl.robHJVideoUrl();
			RequestParams params=new RequestParams();
			params.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
			params.addBodyParameter("order_id",call_orderId);

			// Flag 1 routes the reply to requestJsonOnSucceed. The dialog stays open and the
			// countdown keeps running until that reply arrives.
			webt.postValue(url, params,1);
		}
	};
	
	//取消按钮点击事件
	private View.OnClickListener cancelClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			rob.dismiss();
			finish();
		}
	};

	
	ICallBackJson backback=new ICallBackJson() {
		@Override
		public void requestJsonOnSucceed(String json, int msgFlag) {
			if(msgFlag==1){
				//抢单结果
				Log.i("呼叫医生==抢单返回值==json==",json);
				HJrobInfo info=JSON.parseObject(json, HJrobInfo.class);
				if(info!=null){
					// Code "0" with a non-null data block opens the success screen. Code "0"
					// without data opens nothing, but the dialog and activity still close below.
					if(info.getCode().equals("0")){//抢单成功
						HJrobInfo.HJrob data=info.getData();
						if(data!=null){
							Intent intent=new Intent(HJgrabActivity.this,HJrobResultActivity.class);
							intent.putExtra("type", 1);
							intent.putExtra("order_id", call_orderId);//订单ID
							intent.putExtra("nickName", data.getNickName());
							intent.putExtra("username", data.getUsername());
							startActivity(intent);
						}
					}else{
						// Any other code means the grab failed, so the result screen gets type 2
						// and no order details.
						Intent intent=new Intent(HJgrabActivity.this,HJrobResultActivity.class);
						intent.putExtra("type", 2);
						startActivity(intent);
					}
					rob.dismiss();
					finish();
					
				}
			}
		}
		
		@Override
		public void requestJsonOnError(int msgFlag) {
			
		}
	};
	
	
}
