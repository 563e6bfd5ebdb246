/*
 * Runs the screen for one video call on top of the chat service's call manager. initData picks the
 * outgoing or incoming layout from the intent; the buttons and Back lead to answer, refuse or hang
 * up, and every path ends in closeCall. Only outgoing calls report order state, since CallReceiver
 * passes no order_id for incoming ones.
 */
package comm.wonhx.doctor.huanxin.video;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

/**
 * 视频通话
 * @className VideoCallActivity
 * 拨出（isComingCall=false，呼叫医生抢单后由 HJrobResultActivity 打开，带 username、nickName、order_id）
 * 或接听来电（isComingCall=true，由 CallReceiver 打开，带 username）。通话经环信通话管理器；
 * 拨出的通话开始与结束时把订单的视频状态报给服务器（setHJVideoStateUrl）。
 * 关闭时返回结果码 1，打开它的抢单结果页据此关闭。
 */
public class VideoCallActivity extends BaseAc implements View.OnClickListener {

	/**
	 * 订单视频状态：通话中。
	 */
	private static final String ORDER_STATUS_CALLING = "2";
	/**
	 * 订单视频状态：通话结束，待提交报告（服务列表里 "3" 显示报告按钮）。
	 */
	private static final String ORDER_STATUS_END = "3";

	private TextView tv_name_button;
	private TextView tv_network_status;
	private Chronometer chronometer;
	private LinearLayout ll_voice_control;
	private LinearLayout ll_coming_call;
	private ImageButton btn_hangup_call;
	private ImageButton btn_refuse_call;
	private ImageButton btn_answer_call;

	private boolean isComingCall;
	/**
	 * 来电是否已接听；拨出的通话一开始就是 true。
	 */
	private boolean isAnswered;
	private String username;
	private String nickName;
	/**
	 * Null for incoming calls; sendVideoState is reached only when isComingCall is false.
	 */
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_video_call);
		initView();
		initData();
	}

	private void initView() {
		tv_name_button = (TextView) findViewById(R.id.tv_name_button);
		tv_network_status = (TextView) findViewById(R.id.tv_network_status);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		ll_voice_control = (LinearLayout) findViewById(R.id.ll_voice_control);
		ll_coming_call = (LinearLayout) findViewById(R.id.ll_coming_call);
		btn_hangup_call = (ImageButton) findViewById(R.id.btn_hangup_call);
		btn_refuse_call = (ImageButton) findViewById(R.id.btn_refuse_call);
		btn_answer_call = (ImageButton) findViewById(R.id.btn_answer_call);
		btn_hangup_call.setOnClickListener(this);
		btn_refuse_call.setOnClickListener(this);
		btn_answer_call.setOnClickListener(this);
	}

	private void initData() {
		// An intent without the extra counts as an outgoing call.
		isComingCall = getIntent().getBooleanExtra("isComingCall", false);
		username = getIntent().getStringExtra("username");
		nickName = getIntent().getStringExtra("nickName");
		order_id = getIntent().getStringExtra("order_id");
		// 来电不带昵称，显示对方账号。
		tv_name_button.setText(nickName != null ? nickName : username);

		if (isComingCall) {
			//来电：接听、拒绝
			ll_voice_control.setVisibility(View.GONE);
			ll_coming_call.setVisibility(View.VISIBLE);
			tv_network_status.setText("邀请您进行视频通话");
		} else {
			//拨出：挂断
			isAnswered = true;
			ll_coming_call.setVisibility(View.GONE);
			ll_voice_control.setVisibility(View.VISIBLE);
			tv_network_status.setText("正在呼叫...");
			try {
				EMClient.getInstance().callManager().makeVideoCall(username);
				// The chat service tells no answer event, so the call counts as started once it
				// is placed.
				startCall();
			} catch (HyphenateException e) {
				e.printStackTrace();
				Short("视频通话失败，请稍后重试");
				// When placing the call fails, no order state is sent, because startCall never
				// ran.
				closeCall();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_answer_call://接听
			try {
				EMClient.getInstance().callManager().answerCall();
				// Set before the layout changes, so from now on Back hangs up instead of
				// rejecting.
				isAnswered = true;
				ll_coming_call.setVisibility(View.GONE);
				ll_voice_control.setVisibility(View.VISIBLE);
				startCall();
			} catch (HyphenateException e) {
				e.printStackTrace();
				Short("接听失败");
				closeCall();
			}
			break;
		case R.id.btn_refuse_call://拒绝
			refuseCall();
			break;
		case R.id.btn_hangup_call://挂断
			hangUpCall();
			break;
		default:
			break;
		}
	}

	/**
	 * Back refuses a ringing call and hangs up any other, so no call outlives its screen.
	 */
	@Override
	public void onBackPressed() {
		if (isAnswered) {
			hangUpCall();
		} else {
			refuseCall();
		}
	}

	/**
	 * 通话开始：显示“通话中”，计时从 0 开始；拨出的通话报告订单状态。
	 */
	private void startCall() {
		tv_network_status.setText("通话中");
		// Starting the base at the current time makes the timer read 00:00 as the call begins.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		if (!isComingCall) {
			// The message flag, 1 here and 2 on hang-up, tells the two replies apart in
			// requestJsonOnSucceed.
			sendVideoState(ORDER_STATUS_CALLING, 1);
		}
	}

	private void refuseCall() {
		try {
			// A failure to reject is only logged; the screen closes anyway.
			EMClient.getInstance().callManager().rejectCall();
		} catch (HyphenateException e) {
			e.printStackTrace();
		}
		closeCall();
	}

	/**
	 * 挂断：结束通话，拨出的通话报告订单状态，然后关闭。
	 */
	private void hangUpCall() {
		chronometer.stop();
		tv_network_status.setText("通话结束");
		try {
			EMClient.getInstance().callManager().endCall();
		} catch (HyphenateException e) {
			e.printStackTrace();
		}
		if (!isComingCall) {
			// Sent after endCall whether or not endCall threw, so the order moves to "3" on every
			// hang-up of an outgoing call.
			sendVideoState(ORDER_STATUS_END, 2);
		}
		closeCall();
	}

	private void closeCall() {
		// Result code 1 is set on every close, success or failure, so the screen that opened this
		// one closes either way.
		setResult(1);
		finish();
	}

	/**
	 * 修改义诊患者视频状态 http
	 */
	private void sendVideoState(String order_status, int msgFlag) {
		String url = ConfigHttpUrl.setHJVideoStateUrl(order_id, order_status);
		webHttpconnection.getValue(url, msgFlag);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// Replies are only logged; neither flag changes what the screen does.
		Log.i("VideoCallActivity", "视频状态" + msgFlag + ":" + json);
	}
}
