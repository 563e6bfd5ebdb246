/*
 * Shows the details of one service request, fetched by its service_id, and refreshes them whenever
 * the screen is restarted. requestJsonOnSucceed parses the reply and hands the data to setView.
 * setView fills in the patient, consult type, text and voice answers and any star rating, and
 * shows the report button only for certain statuses. That button opens HJanswerActivity for the
 * same service. A tap on the voice answer plays a cached file named from service_id, or downloads
 * it on a worker thread first. handler then starts playback on the main thread once the file is
 * written.
 */
package comm.wonhx.doctor.hj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.hj.model.HJserveDetailsInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.AudioUtil;
import comm.wonhx.doctor.utils.ShowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class HJdetailsActivity extends BaseAc implements View.OnClickListener {
	private CommonBaseTitle common_title;
	private CircleImageView img_photo;
	private TextView txt_staff_number;
	private TextView txt_keshi;
	private TextView txt_consult_type;
	private TextView txt_consult_time;
	private LinearLayout llayout_doctor_report;
	private TextView txt_report_content;
	private TextView audio_reply;
	private LinearLayout llayout_evaluate;
	private CircleImageView img_evaluate_photo;
	private TextView txt_user;
	private TextView txt_time;
	private TextView txt_evaluate;
	private TextView txt_type;
	private LinearLayout img_evaluate;
	private ImageView img_star1;
	private ImageView img_star2;
	private ImageView img_star3;
	private ImageView img_star4;
	private ImageView img_star5;
	private TextView tv_next;

	private String service_idstring;
	private AudioUtil mAudioUtil;
	private String filePath;
	/**
	 * Set on the main thread before the download thread starts and cleared in that thread's
	 * finally block, so it is volatile to make the cleared value visible to the click handler.
	 */
	private volatile boolean downloading;
	private String voice_answer_path;

	/**
	 * Reloads the details on return to this screen, for example after submitting an answer in
	 * HJanswerActivity.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		initHttp();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj_details);
		initView();
		initData();
		initHttp();
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("服务详情");
		common_title.setRightTitle("提交报告");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.GONE);
		tv_next.setOnClickListener(this);

		img_photo = (CircleImageView) findViewById(R.id.img_photo);
		txt_staff_number = (TextView) findViewById(R.id.txt_staff_number);
		txt_keshi = (TextView) findViewById(R.id.txt_keshi);
		txt_consult_type = (TextView) findViewById(R.id.txt_consult_type);
		txt_consult_time = (TextView) findViewById(R.id.txt_consult_time);
		llayout_doctor_report = (LinearLayout) findViewById(R.id.llayout_doctor_report);
		txt_report_content = (TextView) findViewById(R.id.txt_report_content);
		audio_reply = (TextView) findViewById(R.id.audio_reply);
		llayout_evaluate = (LinearLayout) findViewById(R.id.llayout_evaluate);
		img_evaluate_photo = (CircleImageView) findViewById(R.id.img_evaluate_photo);
		txt_user = (TextView) findViewById(R.id.txt_user);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_evaluate = (TextView) findViewById(R.id.txt_evaluate);
		txt_type = (TextView) findViewById(R.id.txt_type);
		img_evaluate = (LinearLayout) findViewById(R.id.img_evaluate);
		img_star1 = (ImageView) findViewById(R.id.img_star1);
		img_star2 = (ImageView) findViewById(R.id.img_star2);
		img_star3 = (ImageView) findViewById(R.id.img_star3);
		img_star4 = (ImageView) findViewById(R.id.img_star4);
		img_star5 = (ImageView) findViewById(R.id.img_star5);
		audio_reply.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			service_idstring = bundle.getString("service_id");
		}
		mAudioUtil = AudioUtil.getInstance();

	}

	/**
	 * Flag 1 ties this GET to the branch in requestJsonOnSucceed.
	 */
	private void initHttp() {
		buildProgressData();
		String url = ConfigHttpUrl.getHJserveDetailsUrl(service_idstring);
		webHttpconnection.getValue(url, 1);

	}

	private void setView(HJserveDetailsInfo.HJserveDetails data) {
		String status = data.getStatus();
		// The report button is shown only for status "3" or "6".
		if (status.equals("3") || status.equals("6")) {
			tv_next.setVisibility(View.VISIBLE);
		} else {
			tv_next.setVisibility(View.GONE);
		}
		txt_staff_number.setText(data.getUser_name());
		txt_keshi.setText(data.getDept_name());
		String type = data.getType();
		if (type.equals("1")) {
			txt_consult_type.setText("电话咨询");
			txt_type.setText("电话咨询评价");
		} else if (type.equals("2")) {
			txt_consult_type.setText("视频咨询");
			txt_type.setText("视频咨询评价");
		}
		txt_consult_time.setText(data.getUpdate_date());

		String answer = data.getAnswer();
		// The server may send the literal text "null", so it is treated like an empty answer.
		if (answer != null && !answer.equals("") && !answer.equals("null")) {
			txt_report_content.setVisibility(View.VISIBLE);
			txt_report_content.setText(answer);
		} else {
			txt_report_content.setVisibility(View.GONE);
		}
		voice_answer_path = data.getVoice_answer_path();
		if (voice_answer_path != null && !voice_answer_path.equals("")
				&& !voice_answer_path.equals("null")) {
			audio_reply.setVisibility(View.VISIBLE);
			String voice_length = data.getVoice_length();
			// Shows the length up to the first dot, for example "12.5" becomes "12".
			audio_reply.setText(voice_length.substring(0,
					voice_length.indexOf(".")));

		} else {
			audio_reply.setVisibility(View.GONE);
		}
		String score = data.getScore();
		// Score "0" means not yet rated and hides the whole evaluation block. Any other value
		// fills the stars and reviewer fields.
		if (score.equals("0")) {
			llayout_evaluate.setVisibility(View.GONE);
		} else {
			llayout_evaluate.setVisibility(View.VISIBLE);
			setScoreView(score);
			txt_user.setText(data.getUser_name());
			txt_time.setText(data.getReply_time());
			txt_evaluate.setText(data.getReply());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.audio_reply: {
			// The local cache file is named from service_id, so a voice answer is downloaded once
			// and then played from disk. A tap during a download does nothing.
			if (downloading) {
				break;
			}
			// filePath is kept in a field because handler reads it after the download. Taps are
			// ignored while downloading, so it cannot change in between.
			filePath = mAudioUtil.getFilePath(mContext, service_idstring);
			Boolean isLocalFile = mAudioUtil.isLocalFile(mContext, filePath);
			if (isLocalFile) {
				mAudioUtil.playRecorderOfPath(mContext, filePath);
				Log.e("fff", "播放本地:" + filePath);
			} else {
				final String url = ConfigHttpUrl
						.getAllWebFile(voice_answer_path);
				Log.e("url", "获取网络:" + url);
				// The flag is set before the thread starts so a second tap cannot begin a second
				// download into the same file.
				downloading = true;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							downloadFile(url, filePath);
						} finally {
							downloading = false;
						}
					}
				}).start();
			}

		}
			break;
		case R.id.tv_next:
			Intent intent = new Intent(mContext, HJanswerActivity.class);
			intent.putExtra("service_id", service_idstring);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the worker thread and streams the response straight into filePath. A successful copy
	 * is the only path that posts message 1, so playback starts only for a fully written file.
	 */
	public void downloadFile(String fileUrl, String filePath) {
		InputStream is = null;
		OutputStream os = null;
		File file = new File(filePath);
		try {
			URL url = new URL(fileUrl);
			URLConnection con = url.openConnection();
			int contentLength = con.getContentLength();// 服务器会在响应头Content-Length中给出文件大小
			System.out.println("长度 :" + contentLength);
			is = con.getInputStream();
			// Copies in 1 KB chunks until read returns -1 at end of stream. Content length is
			// logged but not used to stop the loop.
			byte[] buffer = new byte[1024];
			int len;
			os = new FileOutputStream(file);
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();
			// Playback goes through handler so it starts on the main thread.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
			System.out.println("结束 :" + filePath);
		} catch (Exception e) {
			e.printStackTrace();
			// Each stream is closed on its own so a failure closing one does not stop the other
			// from closing or the partial file from being deleted.
			if (os != null) {
				try {
					os.close();
				} catch (Exception ignored) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
			// An incomplete file must not stay cached as local audio.
			file.delete();
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				mAudioUtil.playRecorderOfPath(mContext, filePath);
			}
		}
	};

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// On a non-"0" code the server's message is shown and the view is left as it was.
		if (1 == msgFlag) {
			Log.i("呼叫医生==获取服务详情==json==", json);
			HJserveDetailsInfo hJserveDetailsInfo = JSON.parseObject(json,
					HJserveDetailsInfo.class);
			if (hJserveDetailsInfo != null) {
				if (hJserveDetailsInfo.getCode().equals("0")) {
					HJserveDetailsInfo.HJserveDetails data = hJserveDetailsInfo.getData();
					setView(data);
				} else {
					ShowToast.Short(this, hJserveDetailsInfo.getMsg());
				}
			}

		}
	}

	/**
	 * Lights the first N stars for score "1" to "5" and turns the rest off; any other value leaves
	 * the stars unchanged.
	 */
	private void setScoreView(String score) {
		if (score.equals("1")) {
			img_star1.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star2.setImageResource(R.drawable.hj_evaluate_score_min_off);
			img_star3.setImageResource(R.drawable.hj_evaluate_score_min_off);
			img_star4.setImageResource(R.drawable.hj_evaluate_score_min_off);
			img_star5.setImageResource(R.drawable.hj_evaluate_score_min_off);
		} else if (score.equals("2")) {
			img_star1.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star2.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star3.setImageResource(R.drawable.hj_evaluate_score_min_off);
			img_star4.setImageResource(R.drawable.hj_evaluate_score_min_off);
			img_star5.setImageResource(R.drawable.hj_evaluate_score_min_off);
		} else if (score.equals("3")) {
			img_star1.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star2.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star3.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star4.setImageResource(R.drawable.hj_evaluate_score_min_off);
			img_star5.setImageResource(R.drawable.hj_evaluate_score_min_off);
		} else if (score.equals("4")) {
			img_star1.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star2.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star3.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star4.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star5.setImageResource(R.drawable.hj_evaluate_score_min_off);
		} else if (score.equals("5")) {
			img_star1.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star2.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star3.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star4.setImageResource(R.drawable.hj_evaluate_score_min_on);
			img_star5.setImageResource(R.drawable.hj_evaluate_score_min_on);
		}
	}

}
