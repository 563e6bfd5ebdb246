/*
 * Shows the details of one call-back or emergency request, identified by the callback_id passed in
 * the intent. The detail is fetched on create and again on restart, and setView fills the avatar,
 * name, time, text reply and audio reply. Tapping the audio reply plays a file already stored for
 * this callback_id. Otherwise it downloads the file on a worker thread, and the handler plays it
 * on the UI thread once the download is written. The volatile downloading flag makes taps do
 * nothing while a download is in progress.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.FamilyDescribeInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.AudioUtil;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.ShowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 电话回拨和紧急呼叫详情
 */
public class FamilyListDetailsActivity extends BaseAc implements
		View.OnClickListener {

	private CommonBaseTitle common_title;
	private CircleImageView img_photo;
	private TextView txt_staff_number,txt_consult_time;
	private TextView txt_report_content;
	private TextView audio_reply;
	
	private String callback_idstring,voice_answer_path;
	private AudioUtil mAudioUtil ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_details);
		
		initView();
		initData();
		initHttp();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		initHttp();
	}
	
	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("服务详情");
		
		img_photo=(CircleImageView) findViewById(R.id.img_photo);
		txt_staff_number=(TextView) findViewById(R.id.txt_staff_number);
		txt_consult_time=(TextView) findViewById(R.id.txt_consult_time);
		txt_report_content=(TextView) findViewById(R.id.txt_report_content);
		audio_reply=(TextView) findViewById(R.id.audio_reply);
		audio_reply.setOnClickListener(this);
	}
	
	private void initData(){
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			// Without extras callback_idstring stays null, and the detail URL is built from that
			// null.
			callback_idstring=bundle.getString("callback_id");
		}
		mAudioUtil = AudioUtil.getInstance();
	}
	
	private void initHttp(){
		buildProgressData();
		String url=ConfigHttpUrl.getFamilyUrgencyDetailsUrl(callback_idstring);
		webHttpconnection.getValue(url, 1);
	}
	
	private void setView(FamilyDescribeInfo.FamilyDescribe data){
		
		// A failure loading the avatar is swallowed, so the text fields are still filled.
		try{
			ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(data.getLogo_img_path()), img_photo,ImageLoaderUtils.getAvatarOption()); 
		}catch(Exception e){
		}
		txt_staff_number.setText(data.getName());
		txt_consult_time.setText(data.getCreate_date());
		String answer=data.getContent();
		// The reply text is hidden when it is null, empty or the literal string "null".
		if(answer==null||answer.equals("")||answer.equals("null")){
			txt_report_content.setVisibility(View.GONE);
		}else{
			txt_report_content.setVisibility(View.VISIBLE);
			txt_report_content.setText(answer);
		}
		
		voice_answer_path=data.getAudio_path();
		// The same three empty cases hide the audio button; otherwise it shows the audio length.
		if(voice_answer_path==null||voice_answer_path.equals("")||voice_answer_path.equals("null")){
			audio_reply.setVisibility(View.GONE);
		}else{
			audio_reply.setVisibility(View.VISIBLE);
			String voice_length=data.getAudio_long();
			audio_reply.setText(voice_length);
		}
	}

	private String filePath ;
	/**
	 * Written on the UI thread and cleared on the worker thread, hence volatile.
	 */
	private volatile boolean downloading;
		@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.audio_reply:
		 if(downloading){
			 break;
		 }
		 // The cache path is derived from callback_id, so each request has one audio file.
		 filePath = mAudioUtil.getFilePath(mContext,callback_idstring);
		 Boolean isLocalFile = mAudioUtil.isLocalFile(mContext,filePath);
		 if(isLocalFile){
			 mAudioUtil.playRecorderOfPath(mContext, filePath);
			 Log.e("fff", "播放本地:"+filePath);
		 }else{
			 final String url = ConfigHttpUrl.getAllWebFile(voice_answer_path);
			 Log.e("url", "获取网络:"+url);
			 downloading = true;
			 new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The flag is cleared in finally so that a failed download doesn't block later
					// taps.
					try {
						downloadFile(url, filePath);
					} finally {
						downloading = false;
					}
				}
			 }).start();
		 }
		break;
		}
	}
	
	/**
	 * 
	 * @param fileUrl
	 *            网络地址
	 * @param filePath
	 *            文件地址带文件名：例如：/sdcard/xyz.jpg
	 */
	public void downloadFile(String fileUrl, String filePath) {
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(fileUrl);
			URLConnection con = url.openConnection();
			int contentLength = con.getContentLength();
			System.out.println("长度 :" + contentLength);
			is = con.getInputStream();
			// Copies the stream in 1024-byte chunks until read returns -1; the content length is
			// only logged.
			byte[] bs = new byte[1024];
			int len;
			File file = new File(filePath);
			os = new FileOutputStream(file);
			// 读取到的数据长度
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}
			os.close();
			is.close();
			
			// Playback is handed to the handler so it runs on the UI thread after the file is
			// complete.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
			System.out.println("结束 :" + filePath);

		} catch (Exception e) {
			e.printStackTrace();
			// An incomplete file must not stay cached as local audio.
			new File(filePath).delete();
		} finally {
			try {
				// Closing again after a successful close has no effect; on the exception path this
				// releases whatever was opened.
				if (os != null) os.close();
			} catch (IOException e) {
			}
			try {
				if (is != null) is.close();
			} catch (IOException e) {
			}
		}
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// filePath was set by the tap that started the download, and further taps return
				// before reassigning it while downloading is true.
				mAudioUtil.playRecorderOfPath(mContext, filePath);
			}
		};
	};
	
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		
		if(msgFlag==1){
			Log.i("家庭医生==获取紧急呼叫详情==json==", json);
			FamilyDescribeInfo describeInfo= JSON.parseObject(json, FamilyDescribeInfo.class);
			if(describeInfo!=null){
				// Only code "0" fills the views; any other code shows the server's message.
				if(describeInfo.getCode().equals("0")){
					FamilyDescribeInfo.FamilyDescribe data=describeInfo.getData();
					setView(data);
				}else{
					ShowToast.Short(this, describeInfo.getMsg());
				}
			}
		}
	}
}
