/*
 * Lets a doctor answer a family-doctor request with typed text, a voice recording, or both, and
 * post it to the server. Recording is driven by enplay: each tap on image_play passes the current
 * state to setStart, which changes the icon and hint, starts or stops SoundUtil, and moves enplay
 * on. Meanwhile a Timer posts one message per second to doActionHandler to advance the on-screen
 * counter. btn_play replays the saved file through one MediaPlayer, imageDel asks before
 * discarding the recording, and btn_ok runs check, whose upload is answered in
 * requestJsonOnSucceed with flag 1.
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
import comm.wonhx.doctor.model.HJisServiceTimeInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.dialog.CommonDialog;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SoundUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 家庭医生解答提交
 *
 */
public class FamilyAnswerActivity extends BaseAc {

    private EditText et_message;
    private Button btn_ok, btn_play;
    private TextView txt_time, txt_message;
    private  LinearLayout linear_play;
    private View view_line;
    private ImageView image_play, imageDel;
    /**
     * Read from the intent's callback_id extra and sent with the submission; stays null if the
     * intent has no extras.
     */
    private String callback_idstring;
    /**
     * Delete-confirmation dialog, created on first use and reused after that.
     */
    private CommonDialog dailog;

    private SoundUtil mSoundUtil;
    /**
     * One player for replaying the recording; created in onCreate and released in onDestroy.
     */
    private MediaPlayer myPlayer;

    /**
     * Drives the one-second tick; cancelled and set to null when recording stops, and rebuilt by
     * setTimerTask on the next start.
     */
    private Timer mTimer;
    // 是否结束录音了
    enum EnumPlay {
        /**
         * enplay holds the state to apply on the next tap, so stop means a recording is running
         * and nostart means one has finished and must be deleted before another can start.
         */
        start, stop, nostart;
    };

    // 默认是开始
    EnumPlay enplay = EnumPlay.nostart;
    /**
     * Set to 1 when a recording starts and back to 0 when it is deleted; check uses it with enplay
     * to refuse submission mid-recording.
     */
    private int flag = 0;
    /**
     * Holds the file name from SoundUtil.getRecordFileName; an empty value means there is no
     * recording to play or upload.
     */
    String mRecordTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_answer);
        initView();
        initData();

        setBack(R.id.iv_bar_left11);
        // Applying nostart draws the idle icon and hint and leaves enplay at start, so the first
        // tap on image_play begins recording.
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

        // 8 is View.GONE, so the playback row and the divider start hidden, and so does the
        // counter.
        setVisibility(8, true);
        mTimer = new Timer();
        mSoundUtil = SoundUtil.getInstance();

        imageDel = (ImageView) findViewById(R.id.imageDel);
        imageDel.setOnClickListener(oncl);
    }

    private void initData() {
        Bundle bundler = getIntent().getExtras();
        if (bundler != null) {
            callback_idstring = bundler.getString("callback_id");
        }
    }

    /**
     * 设置显示数据
     *
     * @param visibilityID
     *            设置是否显示下面的语音控件
     * @param hideTime
     *            设置是否隐藏秒数
     */
    void setVisibility(int visibilityID, Boolean hideTime) {
        linear_play.setVisibility(visibilityID);
        view_line.setVisibility(visibilityID);
        // INVISIBLE = 4 隐藏
        if (hideTime) {
            txt_time.setVisibility(View.INVISIBLE);
        } else {
            // GONE = 8
            // INVISIBLE = 4
            if (View.GONE == visibilityID || View.INVISIBLE == visibilityID) {
                txt_time.setVisibility(View.VISIBLE);
                this.setTxtTime(0);
            }else {
                txt_time.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置秒数
     *
     * @param time
     */
    void setTxtTime(int time) {
        Log.i("time:", time + "");
        // Builds a seconds-only clock: 7 gives 00:00:07, 42 gives 00:00:42, and any value of 60 or
        // more is shown as 00:00:60.
        String s = "00:00:";
        if (time < 10) {
            s += "0" + time;
        } else {
            if (time >= 60) {
                time = 60;
            }
            s += time;
        }
        txt_time.setText(s);
        // The handler passes time before incrementing it, so the 60th tick arrives with 59;
        // recording is then stopped as if the user had tapped, and the timer reference is dropped.
        if (time == 59) {// 超过1分钟了
            Short("目前程序只支持一分钟的录音");
            setStart(EnumPlay.stop);
            mTimer = null;
        }
    }

    // 设置开始图片 文字 显示录音，点击开始 // 设置显示秒数 //设置暂停图片 文字 // 显示重新录音
    // 显示秒数 //设置开始图片 灰色
    void setStart(EnumPlay paly) {
        // The three ifs test the argument, not enplay, so each call applies exactly one branch
        // even though enplay changes inside it.
        if (paly == EnumPlay.nostart) {
            image_play.setImageResource(R.drawable.start);
            txt_message.setText("点击开始录音");
            txt_message.setTextColor(Color.parseColor("#0e0e0e"));
            setVisibility(View.GONE, true);
            enplay = EnumPlay.start;
            time = 0;
        }
        if (paly == EnumPlay.start) {
            flag = 1;
            image_play.setImageResource(R.drawable.stop);
            txt_message.setText("点击结束录音");
            txt_message.setTextColor(Color.parseColor("#0e0e0e"));
            setVisibility(View.GONE, false);
            enplay = EnumPlay.stop;
            // Only the recorder starts here; the image_play handler starts the counter timer after
            // this returns.
            startRecord();
        }
        if (paly == EnumPlay.stop) {
            image_play.setImageResource(R.drawable.nostart);
            txt_message.setText("删除已有语音信息可重新录音");
            txt_message.setTextColor(Color.parseColor("#a6a6a6"));
            setVisibility(View.VISIBLE, true);
            enplay = EnumPlay.nostart;

            // 计时器
            if (mSoundUtil != null) {
                // Stops the tick and the recorder and labels the play button with time, which by
                // now equals the number of ticks counted.
                mTimer.cancel();
                mSoundUtil.stopRecord();
                btn_play.setText(String.valueOf(time));
            }
        }
    }

    int time = 0;
    // 计时器
    private void setTimerTask() {
        if (null == mTimer) {
            mTimer = new java.util.Timer();
        }
        // The first tick comes after 1 ms, then one every 1000 ms; the task runs on the Timer's
        // own thread, so it only posts a message and leaves view changes to the handler.
        mTimer.schedule(new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                doActionHandler.sendMessage(message);
            }
        }, 1L, 1000L);
    }

    /**
     * Built on the thread that creates the activity, so handleMessage runs there and can update
     * txt_time; what 1 is the only message used.
     */
    private Handler doActionHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            switch (msgId) {
                case 1:
                    // Shows the current count, then increments it.
                    setTxtTime(time++);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * OnClick 事件监听
     */
    View.OnClickListener oncl = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_play:
                    // 播放
                    if (myPlayer.isPlaying()) {
                        myPlayer.pause();
                        break;
                    }
                    myPlayer.reset();
                    try {
                        // The path is rebuilt from mRecordTime on each tap; errors such as a
                        // missing file are only printed, and nothing plays.
                        myPlayer.setDataSource(mSoundUtil.getFilePath(mContext,
                                mRecordTime).toString());
                        if (!myPlayer.isPlaying()) {
                            myPlayer.prepare();
                            myPlayer.start();
                        } else {
                            myPlayer.pause();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.image_play:
                    // 开始录音
                    if (enplay != EnumPlay.nostart) {
                        setStart(enplay);
                        // 点击开始录音
                        if (enplay == EnumPlay.stop) {
                            // setStart has already moved enplay on, so stop here means recording
                            // has just begun and the counter must start.
                            setTimerTask();
                        }
                        // 停止录音,存储录音数据到sd卡
                        if (enplay == EnumPlay.nostart) {
                            // nostart means recording has just ended; the timer is discarded
                            // because a cancelled java.util.Timer cannot be scheduled again, so
                            // setTimerTask builds a fresh one.
                            mTimer.cancel();
                            mTimer.purge();
                            mTimer = null;
                        }
                    }
                    break;
                case R.id.btn_ok:
                    check();
                    break;
                case R.id.imageDel:
                    if (dailog == null)
                        dailog = new CommonDialog(mContext);
                    dailog.show();
                    dailog.setCancel(true, "确定要删除录音"); // 删除录音
                    // Passing this listener makes the dialog's confirm click come back through
                    // onClick, under the dialog_ok case.
                    dailog.setBtnOkClick("确定", oncl);
                    break;
                case R.id.dialog_ok:
                    // Clears the recording state: playback stops, the counter and file name reset,
                    // and setStart(nostart) returns the screen to idle so a new recording can
                    // begin.
                    dailog.dismiss();
                    // 结束播放录音
                    stopPlay();
                    // 停留时间清空
                    time = 0;
                    //清空录音文件路径
                    mRecordTime = "";
                    flag = 0;
                    setStart(EnumPlay.nostart);
                    break;
            }
        }
    };

    /**
     * 析构函数
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tick, drops queued tick messages so no view update runs after destroy, ends
        // any recording still running (enplay stop), then stops and releases the player.
        if (mTimer != null) {
            mTimer.cancel();
        }
        doActionHandler.removeMessages(1);
        if (enplay == EnumPlay.stop && mSoundUtil != null) {
            mSoundUtil.stopRecord();
        }
        // 结束播放录音
        stopPlay();
        myPlayer.release();
    }

    /**
     * 结束播放
     */
    void stopPlay() {
        if (myPlayer.isPlaying()) {
            myPlayer.stop();
        }
    }
    private void startRecord() {
        if (mSoundUtil != null) {
            mRecordTime = mSoundUtil.getRecordFileName(mContext);
            // 开始录音
            mSoundUtil.startRecord(mContext, mRecordTime);
        }
    }

    // 返回成功
    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {
        super.requestJsonOnSucceed(json, msgFlag);
        // Flag 1 matches the postValue call in check; only code "0" counts as success and closes
        // the screen.
        if (1 == msgFlag) // 解答提交返回结果
        {
            Log.i("=====医生解答=提交=返回值======", json);
            HJisServiceTimeInfo temp = JSON.parseObject(json,
                    HJisServiceTimeInfo.class);
            if (temp != null) {
                if (temp.getCode().equals("0")) {
                    Short("报告提交成功");
                    finish();
                } else {
                    Short("报告提交失败");
                }
            }
        }
    }

    // 区分是文字信息还是语音信息 提交数据
    private void check() {
        // 获取提交的文字信息
        String text = et_message.getText().toString();
        // A submission needs text or a recording; with both empty nothing is sent.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(mRecordTime)) {
            Short("请您输入文字或者语音解答");
            return;
        } else {
            // flag 1 while enplay is not nostart means a recording was started and is still
            // running.
            if (1 == flag) {
                if (enplay != EnumPlay.nostart) {
                    Short("正在录音,请停止录音后再提交");
                    return;
                }
            }
        }
        String url = ConfigHttpUrl.setFamilyAnswerUrl();
        Log.i("=====医生解答=提交=url======", url);
        // Text and audio are each added to the inherited requestParams only when present, so
        // either or both go out in one request.
        if (!TextUtils.isEmpty(text)) {
            requestParams.addBodyParameter("content", text);
        }

        if (!TextUtils.isEmpty(mRecordTime)) {
            // 语音文件提交
            try {
                String path = mSoundUtil.getFilePath(mContext, mRecordTime)
                        .toString();
                // The recording goes inline as a Base64 string in the audio field; a read failure
                // aborts the submission with a toast.
                String base64 = Config.encodeBase64File(path);
                requestParams.addBodyParameter("audio", base64);
                Log.i("医生提交报告","音频路径："+path+"==mRecordTime文件名："+mRecordTime+"==base64："+base64);
            } catch (Exception e) {
                e.printStackTrace();
                Short("语音文件读取失败");
                return;
            }
        }

        requestParams.addBodyParameter("callback_id", callback_idstring);
        buildProgressData();
        // Flag 1 routes the reply to the msgFlag 1 branch of requestJsonOnSucceed.
        webHttpconnection.postValue(url, requestParams, 1);

        Log.i("医生提交报告","member_id："+DoctorUserManager.getUserID(mContext) +"==callback_id："+callback_idstring);

    }
}
