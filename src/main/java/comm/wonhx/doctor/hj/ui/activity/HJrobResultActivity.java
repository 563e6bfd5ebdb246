/*
 * Shows the outcome of a grab attempt and, on success, hands the callee over to the video call
 * screen. The type extra picks the icon and message: 1 marks a won order and also stores the order
 * id, nickname and username, and any other value marks a lost one. For type 1 only, initHttp then
 * waits 1.5 seconds, starts VideoCallActivity as an outgoing call with those values, and finishes.
 */
package comm.wonhx.doctor.hj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.huanxin.video.VideoCallActivity;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * 抢单结果
 * @className HJrobResultActivity
 * @type[参数1=你已成功抢得订单，参数2=这已经被其他急救医生抢走]
 */
public class HJrobResultActivity extends BaseAc{
	
	private CommonBaseTitle common_title;
	private ImageView img_icon;
	private TextView txt_message;
	
	private int type;
	private String order_idstring;
	
	private String nickNamestring;
	private String usernamestring;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj_result);
		initView();
		initData();
		initHttp();
	}
	
	private void initView() {
		common_title=(CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("呼叫医生");
		img_icon=(ImageView) findViewById(R.id.img_icon);
		txt_message=(TextView) findViewById(R.id.txt_message);
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			// getInt returns 0 for a missing type, which falls into the lost branch. Without any
			// extras type also stays 0, so no call is started.
			type = bundle.getInt("type");
			if(type==1){
				img_icon.setImageResource(R.drawable.hj_video_yes);
				txt_message.setText("抢单成功，系统3秒后自动拨打患者视频进行通话，请稍候...");
				
				order_idstring=bundle.getString("order_id");//订单ID
				nickNamestring=bundle.getString("nickName");
				usernamestring=bundle.getString("username");
				
			}else{
				img_icon.setImageResource(R.drawable.hj_video_no);
				txt_message.setText("慢人一步，订单已被其他医生抢走...");
			}
		}
	}

	private void initHttp() {
		if(type==1){
			//发起视频通话
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					Intent intent=new Intent(HJrobResultActivity.this,VideoCallActivity.class);
					intent.putExtra("isComingCall", false);
					intent.putExtra("username",usernamestring);
					intent.putExtra("nickName",nickNamestring);
					intent.putExtra("order_id",order_idstring);
					startActivityForResult(intent, 1);
					finish();
				}
			}, 1500);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from the started screen closes this one as well.
		if(resultCode==1){
			finish();
		}
	}
	
	
}
