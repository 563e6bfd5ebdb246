/*
 * Lets a doctor answer a service request with typed text, a voice recording of up to one minute,
 * or both, and submits the answer to the server. Taps on the record button drive a three-state
 * cycle through setStart, and a Timer posts one message a second to doActionHandler, which
 * advances the on-screen clock and stops recording when it reaches 59. The recorded file can be
 * played back through a MediaPlayer or deleted through a confirmation dialog. check validates the
 * input and posts text, Base64 audio, member_id and service_id, and requestJsonOnSucceed closes
 * the screen when the reply code is "0".
 */
package comm.wonhx.doctor.hj.ui.activity;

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
import comm.wonhx.doctor.model.HJisServiceTimeInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.dialog.CommonDialog;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SoundUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HJanswerActivity extends BaseAc {

	private EditText et_message;
	private LinearLayout linear_play;
	private View view_line;
	private TextView txt_time;
	private TextView txt_message;
	private ImageView image_play;
	private Button btn_play, btn_ok;
	private Timer mTimer;
	private SoundUtil mSoundUtil;
	private MediaPlayer myPlayer;// 播放器

	/**
	 * Holds the recording file name returned by getRecordFileName, not a duration; null or ""
	 * means there is no recording to play or submit.
	 */
	String mRecordTime;
	/**
	 * Holds the state the next tap on image_play will apply, not the current one: nostart leads to
	 * start, start leads to stop, and stop leads back to nostart.
	 */
	EnumPlay enplay = EnumPlay.nostart;
	private int flag = 0;// 是否开始录音
	private ImageView imageDel;
	private CommonDialog dailog;
	/**
	 * Read from the "service_id" extra and sent unchanged with the answer; it stays null if the
	 * intent has no extras.
	 */
	private String service_idstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setStart(nostart) needs the views from initView, and it also moves enplay to start so
		// the first tap begins recording.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj_answer);
		initView();
		initData();
		setBack(R.id.iv_bar_left11);
		setStart(enplay);
		myPlayer = new MediaPlayer();
	}

	private void initView() {
		et_message = (EditText) findViewById(R.id.et_message);
		linear_play = (LinearLayout) findViewById(R.id.linear_play);
		view_line = findViewById(R.id.view_line);
		txt_time = (TextView) findViewById(R.id.txt_time);
		image_play = (ImageView) findViewById(R.id.image_play);
		image_play.setOnClickListener(oncl);
		txt_message = (TextView) findViewById(R.id.txt_message);
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(oncl);
		btn_play.setOnClickListener(oncl);
		setVisibility(View.GONE, true);
		mTimer = new Timer();
		mSoundUtil = SoundUtil.getInstance();
		imageDel = (ImageView) findViewById(R.id.imageDel);
		imageDel.setOnClickListener(oncl);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			service_idstring = bundle.getString("service_id");
		}
	}

	// 控制UI界面显隐
	void setVisibility(int visibilityID, Boolean hideTime) {
		// The play row and divider are hidden while recording. The clock is shown only when
		// hideTime is false and the row is hidden, and then it is reset to zero.
		linear_play.setVisibility(visibilityID);
		view_line.setVisibility(visibilityID);
		if (hideTime)
			txt_time.setVisibility(View.INVISIBLE);
		else if (View.GONE == visibilityID || View.INVISIBLE == visibilityID) {
			txt_time.setVisibility(View.VISIBLE);
			setTxtTime(0);
		} else
			txt_time.setVisibility(View.INVISIBLE);
	}

	// 录音记录时间
	void setTxtTime(int time) {
		// Builds "00:00:ss" with the seconds zero-padded, for example 7 becomes "00:00:07" and 42
		// becomes "00:00:42"; values from 60 up are shown as 60.
		Log.i("time:", time + "");
		String str = "00:00:";
		if (time < 10)
			str += "0" + time;
		else {
			int setTime = time;
			if (setTime >= 60)
				setTime = 60;
			str += setTime;
		}
		txt_time.setText(str);
		// The check fires on exactly 59, so recording stops on the tick that displays 00:00:59.
		if (time == 59) {
			Short("目前程序只支持一分钟的录音");
			setStart(EnumPlay.stop);
		}
	}

	// 录音状态
	void setStart(EnumPlay paly) {
		// 未开始录音
		if (paly == EnumPlay.nostart) {
			image_play.setImageResource(R.drawable.start);
			txt_message.setText("点击开始录音");
			txt_message.setTextColor(Color.parseColor("#0e0e0e"));
			setVisibility(View.GONE, true);
			// Arms the next tap to start recording. time is cleared here so the next take counts
			// from zero.
			enplay = EnumPlay.start;
			time = 0;
		}
		// 开始录音
		if (paly == EnumPlay.start) {
			// Marks that a recording was begun; check uses it together with enplay to refuse
			// submission mid-recording, and only the delete confirmation clears it.
			flag = 1;
			image_play.setImageResource(R.drawable.stop);
			txt_message.setText("点击结束录音");
			txt_message.setTextColor(Color.parseColor("#0e0e0e"));
			setVisibility(View.GONE, false);
			enplay = EnumPlay.stop;
			startRecord();
		}
		// 录音结束
		if (paly == EnumPlay.stop) {
			image_play.setImageResource(R.drawable.nostart);
			txt_message.setText("删除已有语音信息可重新录音");
			txt_message.setTextColor(Color.parseColor("#a6a6a6"));
			setVisibility(View.VISIBLE, true);
			enplay = EnumPlay.nostart;
			// The timer is stopped before the recorder so no further tick can update the clock
			// after recording ends. btn_play then shows the final second count.
			if (mSoundUtil != null) {
				if (mTimer != null) {
					mTimer.cancel();
					// 已取消的定时器不能再调度，置空以便下次重新创建
					mTimer = null;
				}
				mSoundUtil.stopRecord();
				btn_play.setText(String.valueOf(time));
			}
		}
	}

	// 开始录音
	private void startRecord() {
		if (mSoundUtil != null) {
			// A fresh file name is taken on every start, and mRecordTime keeps it for playback and
			// upload.
			mRecordTime = mSoundUtil.getRecordFileName(mContext);
			mSoundUtil.startRecord(mContext, mRecordTime);
		}
	}

	// 定时器任务
	private void setTimerTask() {
		if (mTimer == null)
			mTimer = new Timer();
		// The task runs on the Timer's own thread, so it only posts message 1 and leaves the view
		// updates to doActionHandler on the main thread.
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				doActionHandler.sendMessage(message);
			}
		};
		// 每秒计时
		mTimer.schedule(task, 1L, 1000L);
	}

	// 定时器事务处理
	private Handler doActionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
			case 1: // 录音计时
				// The post-increment passes the old value, so the first tick shows 00:00:00 and
				// the Nth tick shows N-1 seconds.
				setTxtTime(time++);
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending tick messages are removed so none reaches setTxtTime after the views are gone.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		doActionHandler.removeMessages(1);
		// enplay is stop while a recording is in progress
		if (enplay == EnumPlay.stop && mSoundUtil != null) {
			mSoundUtil.stopRecord();
		}
		stopPlay();
		myPlayer.release();
	}

	// 停止播放
	void stopPlay() {
		if (myPlayer.isPlaying()) {
			myPlayer.stop();
		}
	}

	/**
	 * Counts elapsed recording seconds. It is shared by the tick handler, the stop branch that
	 * labels btn_play, and the delete confirmation that clears it.
	 */
	int time = 0;
	// UI事件处理
	View.OnClickListener oncl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_play:
				// setDataSource is only allowed in the Idle state, so a tap that plays resets first
				// and replays from the start; a tap while playing pauses.
				try {
					if (!myPlayer.isPlaying()) {
						myPlayer.reset();
						myPlayer.setDataSource(mSoundUtil.getFilePath(mContext,
								mRecordTime).toString());
						myPlayer.prepare();
						myPlayer.start();
					} else {
						myPlayer.pause();
					}
				} catch (IllegalArgumentException | SecurityException
						| IllegalStateException | IOException e) {
					e.printStackTrace();
				}
				break;
			case R.id.imageDel:
				// One dialog is created lazily and reused. Its OK button goes to this same
				// listener, which handles it as dialog_ok.
				if (dailog == null) {
					dailog = new CommonDialog(mContext);
				}
				dailog.show();
				dailog.setCancel(true, "确定要删除录音");
				dailog.setBtnOkClick("确定", oncl);
				break;
			case R.id.image_play:
				// Once a recording exists, tapping record does nothing until it is deleted through
				// the dialog.
				if (enplay == EnumPlay.nostart) {
					break;
				} else {
					// enplay has now moved on, so stop here means recording just began and nostart
					// means it just ended.
					setStart(enplay);
				}
				// 开始录音后启动计时
				if (enplay == EnumPlay.stop) {
					setTimerTask();
				}
				// 录音结束，停止计时
				else if (enplay == EnumPlay.nostart) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
					}
				}
				break;
			case R.id.btn_ok:
				check();
				break;
			// Deleting stops playback and clears the time, file name and flag, then resets the UI
			// to the not-recording state.
			case R.id.dialog_ok:
				dailog.dismiss();
				stopPlay();
				time = 0;
				mRecordTime = "";
				flag = 0;
				setStart(EnumPlay.nostart);
				break;
			default:
				break;
			}
		}
	};

	// 控制开始结束状态
	enum EnumPlay {
		start, stop, nostart
	}

	// 响应返回
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// Flag 1 matches the post made in check.
		if (1 == msgFlag) {
			Log.i("=====医生解答=提交=返回值======", json);
			HJisServiceTimeInfo info = JSON.parseObject(json,
					HJisServiceTimeInfo.class);
			if (info != null) {
				if (info.getCode().equals("0")) {
					Short("解答成功");
					finish();
				} else {
					Short("解答失败");
				}
			}
		}
	}

	private void check() {
		String msg = et_message.getText().toString();
		// Refuses an empty answer. Text or a recording alone is enough.
		if ((TextUtils.isEmpty(msg) && TextUtils.isEmpty(mRecordTime))) {
			Short("请您输入文字或者语音解答");
		} else if (1 == flag && enplay != EnumPlay.nostart) {
			Short("正在录音,请停止录音后再提交");
		} else {
			String url = ConfigHttpUrl.setHJanswerUrl();
			Log.i("=====医生解答=提交=url======", url);
			if (!TextUtils.isEmpty(msg)) {
				requestParams.addBodyParameter("content", msg);
			}
			// If reading or encoding the file throws, the error is only printed and the request
			// still goes out without audio.
			if (!TextUtils.isEmpty(mRecordTime)) {
				try {
					String path = mSoundUtil.getFilePath(mContext, mRecordTime)
							.toString();
					String str = Config.encodeBase64File(path);
					requestParams.addBodyParameter("audio", str);
					Log.i("医生提交报告", "音频路径：" + path + "==mRecordTime文件名：" + mRecordTime
							+ "==base64：" + str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			requestParams.addBodyParameter("member_id",DoctorUserManager.getUserID(mContext));
			requestParams.addBodyParameter("service_id", service_idstring);
			buildProgressData();
			// Request flag 1 routes the reply to requestJsonOnSucceed.
			webHttpconnection.postValue(url, requestParams, 1);
			Log.i("医生提交报告", "member_id：" + DoctorUserManager.getUserID(mContext) + "==service_id："+service_idstring);
		}
	}

}
