/*
 * Lets a doctor answer a consultation with typed text, a voice recording of up to one minute, or
 * both, and posts the answer to the server. One image button steps through idle, recording and
 * recorded states, while a Timer drives a seconds counter through a Handler on the main thread. A
 * finished recording can be played, paused or deleted through a confirmation dialog. Submitting
 * sends the text and the Base64-encoded recording with the consultation id from the intent. The
 * activity finishes once the server accepts the answer.
 */
package comm.wonhx.doctor.ui.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.Config;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ConsultDetailsInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.dialog.CommonDialog;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.SoundUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 咨询-- 医生解答页面
 */
public class ConsultAnswerActivity extends BaseAc {
	private CommonBaseTitle common_title;
	private  EditText et_message;
	private LinearLayout linear_play;
	private View view_line;
	private TextView txt_time,txt_message;
	private  ImageView image_play; 
	private ImageView imageDel;
	private Button  btn_play,btn_ok;
	private SoundUtil mSoundUtil;
	private Timer mTimer;
	String mRecordTime;
	private MediaPlayer myPlayer;//音频播放
	private CommonDialog dailog;
	/**
	 * Holds the state the next setStart call should apply; each call renders its argument and
	 * advances this field, cycling nostart to start to stop and back to nostart.
	 */
	EnumPlay enplay = EnumPlay.nostart;
	/**
	 * Set to 1 when recording starts and back to 0 only on delete; check uses it with enplay to
	 * block a submit while recording.
	 */
	private int flag=0;// 是否已开始录音
	/**
	 * 开始,停止，未开始的状态
	 */
	enum EnumPlay{
		start,	//开始
		stop,	 //停止
		nostart  //未开始
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_answer);
		initView();
		// Renders the idle screen and leaves enplay at start, so the first tap on image_play
		// begins recording.
		setStart(enplay);
	}
	/**
	 * 按录音状态切换界面
	 */
	void setStart(EnumPlay paly){
		if (paly==EnumPlay.nostart) {
			image_play.setImageResource(R.drawable.start);
			txt_message.setText("点击开始录音");
			txt_message.setTextColor(Color.parseColor("#0e0e0e"));
			setVisibility(View.GONE,true);
			enplay = EnumPlay.start;//开始
			time = 0;
		}
		if (paly==EnumPlay.start) {
			flag =1;
			image_play.setImageResource(R.drawable.stop);
			txt_message.setText("点击结束录音");
			txt_message.setTextColor(Color.parseColor("#0e0e0e"));
			setVisibility(View.GONE,false);
			enplay = EnumPlay.stop;//停止
			// startRecord stores a new file name in mRecordTime, which playback and submit later
			// use to locate the recording.
			startRecord();
		}
		
		if (paly==EnumPlay.stop) {
			image_play.setImageResource(R.drawable.nostart);
			txt_message.setText("删除已有语音信息可重新录音");
			txt_message.setTextColor(Color.parseColor("#a6a6a6"));
			setVisibility(View.VISIBLE,true);
			enplay = EnumPlay.nostart;//未开始
			if (mSoundUtil!=null) {
				mTimer.cancel();
				mSoundUtil.stopRecord();
				btn_play.setText(time + "");
			}
		}
	}
	/**
	 * 控件初始化
	 */
	void initView(){
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("医生解答");
		et_message = (EditText) findViewById(R.id.et_message);
		linear_play = (LinearLayout) findViewById(R.id.linear_play);
		view_line = findViewById(R.id.view_line);
		txt_time = (TextView) findViewById(R.id.txt_time);
		image_play = (ImageView) findViewById(R.id.image_play);
		txt_message = (TextView) findViewById(R.id.txt_message);
		btn_play  = (Button) findViewById(R.id.btn_play);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		imageDel = (ImageView) findViewById(R.id.imageDel);
		image_play.setOnClickListener(oncl);
		btn_ok.setOnClickListener(oncl);
		btn_play.setOnClickListener(oncl);
		imageDel.setOnClickListener(oncl);
		
		mSoundUtil = SoundUtil.getInstance();
		mTimer = new Timer();
		myPlayer = new MediaPlayer();// 创建音频播放器
		setVisibility(View.GONE,true);
	}
	
	/**
	 * When b is true the timer text is hidden. When b is false and the play row is hidden, the
	 * timer text shows 00:00:00, which is the recording layout.
	 */
	void setVisibility(int visibilityID,Boolean b){
		linear_play.setVisibility(visibilityID);
		view_line.setVisibility(visibilityID);
		if (b) {
			txt_time.setVisibility(View.INVISIBLE);
		}else {
			if (View.GONE==visibilityID||View.INVISIBLE==visibilityID) {
				txt_time.setVisibility(View.VISIBLE);
				setTxtTime(0);
			}else {
				txt_time.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	View.OnClickListener oncl = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image_play:	//开始
				// nostart here means a recording already exists, so taps are ignored until it is
				// deleted.
				if (enplay==EnumPlay.nostart) {
					return;
				}
				setStart(enplay);
				if (enplay==EnumPlay.stop) {
					setTimerTask();// 开始每秒计时
				}else if(enplay==EnumPlay.nostart){
					// A cancelled Timer cannot schedule again, so it is nulled and setTimerTask
					// creates a new one for the next recording.
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}
				break;
			case R.id.btn_ok:		//提交
				check();
				break;
			case R.id.btn_play:	//点击播放
				// reset returns the player to idle so a data source can be set again on every
				// play click.
				try {
					// A tap while playing pauses; the following tap resets the player and plays
					// again from the beginning.
					if (!myPlayer.isPlaying()) {
						myPlayer.reset();
						myPlayer.setDataSource(mSoundUtil.getFilePath(mContext, mRecordTime)
								.toString());
						myPlayer.prepare();
						myPlayer.start();
					}else {
						myPlayer.pause();
					}
				} catch (IllegalArgumentException | SecurityException
						| IllegalStateException | IOException e) {
					e.printStackTrace();
				}
				
				break;
			case R.id.imageDel:	// 点击删除
				if (dailog == null) {
					dailog = new CommonDialog(mContext);
				}
				dailog.show();
				dailog.setCancel(true, "确定要删除录音");
				// The OK button uses this same listener, so its tap is handled by the dialog_ok
				// case below.
				dailog.setBtnOkClick("确定", oncl);
				break;
			case R.id.dialog_ok:	//点击确定删除
				dailog.dismiss();
				stopPlay();
				time=0;
				mRecordTime = "";
				flag =0;
				// Renders idle and sets enplay back to start, so the next tap records again.
				setStart(EnumPlay.nostart);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 数据判断
	 */
	private void check(){
		String msg = et_message.getText().toString();
		if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(mRecordTime)) {
			Short("请您输入文字或者语音解答");
		}else if(1==flag && enplay!=EnumPlay.nostart){
			Short("正在录音,请停止录音后再提交");
		}else{
			String url = ConfigHttpUrl.setAnswerUrl();
			if (!TextUtils.isEmpty(msg)) {
				requestParams.addBodyParameter("content", msg);
			}
            if (!TextUtils.isEmpty(mRecordTime)) {
                try {
                    String s = mSoundUtil.getFilePath(mContext, mRecordTime).toString();
                    // If reading or encoding the file fails, the error is only printed and the
                    // request is sent without audio.
                    String encodeBase64File = Config.encodeBase64File(s);
                    requestParams.addBodyParameter("audio", encodeBase64File);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			Bundle extras  = this.getIntent().getExtras();
			requestParams.addBodyParameter("request_id", extras.getString("cid"));
			buildProgressData();
			webHttpconnection.postValue(url, requestParams, 1);
		}
	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("=====医生提交解答=json======",json);
			// The result is set before the reply is parsed, so the caller gets it for any
			// successful response, including a rejected code.
			setResult(1004);
			ConsultDetailsInfo consultAnswerInfo = JSON.parseObject(json, ConsultDetailsInfo.class);
			if (consultAnswerInfo != null) {
				if (consultAnswerInfo.getCode().equals("0")) {
					Short(consultAnswerInfo.getMsg());
					finish();
				}else {
					Short(consultAnswerInfo.getMsg());
				}
			}
		}
	}
	/**
	 * 开始录音
	 */
	private void startRecord() {
		if (mSoundUtil != null) {
			mRecordTime = mSoundUtil.getRecordFileName(mContext);
			mSoundUtil.startRecord(mContext,mRecordTime);
		}
	}
	/**
	 * 每秒发送一次计时消息
	 */
	private  void setTimerTask(){
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// First tick after 1 ms, then every 1000 ms; each tick posts what=1 so the text is updated
		// on the main thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				doActionHandler.sendMessage(message);
			}
		}, 1, 1000);
	}
	/**
	 * Seconds counter: the handler passes the old value then increments, so the first tick shows
	 * 00:00:00 and the counter becomes 1.
	 */
	int time=0;//计时器 计秒
	private Handler doActionHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
			case 1://定时器
				setTxtTime(time++);
				break;
			}
		};
	};
	/**
	 * 显示数字时间
	 */
	void setTxtTime(int time){
		String txt = "00:00:";
		// For example, 7 gives "00:00:07" and 42 gives "00:00:42"; values of 60 or more are
		// clamped to 60.
		if (time<10) {
			txt+="0"+time;
		}else {
			if (time>=60) {
				time = 60;
			}
			txt+=time;
		}
		txt_time.setText(txt);
		// On reaching 59 seconds recording stops through setStart(stop), which cancels the timer
		// and stops the recorder. The counter has already advanced to 60, which is the number
		// written on btn_play.
		if (time==59) {
			Short("目前程序只支持一分钟的录音");
			setStart(EnumPlay.stop);
			// 已取消的计时器不能再次使用
			mTimer = null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		// enplay is stop only while recording, so the recorder is stopped only if it is still
		// running.
		if (enplay == EnumPlay.stop && mSoundUtil != null) {
			mSoundUtil.stopRecord();
		}
		stopPlay();
		// Release comes after stopPlay because a released player cannot be queried or stopped.
		myPlayer.release();
	}

	void stopPlay(){
		if (myPlayer.isPlaying()) {
			myPlayer.stop();
		}
	}
}
