/*
 * Shows one consultation's patient details, the doctor's reply and the patient's evaluation, and
 * plays the reply audio. onCreateView binds the views, creates the WebHttpConnection and the
 * AudioUtil singleton, and reads DT_RowId. onResume then refetches the details under flag 1.
 * requestJsonOnSucceed fills the text fields and shows the voice and text reply views only when
 * those fields are non-null. It shows the evaluation block with one to five lit stars when the
 * reply score is not "0". Tapping the voice reply plays a file AudioUtil reports as local, or else
 * downloads it on a worker thread that posts message 1 to handler for playback. The volatile
 * downloading flag keeps taps from starting a second download while one runs.
 */
package comm.wonhx.doctor.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ConsultDetailsInfo;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.utils.AudioUtil;
import comm.wonhx.doctor.utils.DateTransformUtils;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.ShowToast;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsultPatientInfoFragment extends BaseFragment implements
		ICallBackJson {
	private View view;
	private WebHttpConnection webCon;
	String DT_RowId, birthdaty, historytime, medical, hospitalhistory, reply,
			relationofpatient;
	LinearLayout ly_evaluate;
	int i, status;
	private ImageView img_photo, iv_star1, iv_star2, iv_star3, iv_star4,iv_star5;
	private TextView tv_evaluatetime, txt_name, tv_evaluatecontent_message,
			tv_conntype, tv_replytext,tv_replyvoice;
	private ScrollView scrollview;
	private ConsultDetailsInfo consultDetailInfo;
	/**
	 * Set from the response and used later as the relative path of the audio to download.
	 */
	private String audioPath;
	/**
	 * 音频播放
	 */
	private String filePath;
	private AudioUtil mAudioUtil;
	/**
	 * Volatile because the worker thread clears it in downloadFile's finally block while onClick
	 * reads it on the UI thread.
	 */
	private volatile boolean downloading;


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_patientinfo, null);
		initView();
		initData();
		return view;
	}

	public void onResume() {
		super.onResume();
		sendHttp();
	}

	private void initView() {
		ly_evaluate = (LinearLayout) view.findViewById(R.id.ly_evaluate);
		img_photo = (ImageView) view.findViewById(R.id.img_photo);
		tv_evaluatetime = (TextView) view.findViewById(R.id.tv_evaluatetime);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		tv_evaluatecontent_message = (TextView) view
				.findViewById(R.id.tv_evaluatecontent_message);
		tv_conntype = (TextView) view.findViewById(R.id.tv_conntype);
		iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
		tv_replytext = (TextView) view.findViewById(R.id.tv_replytext); 
		tv_replyvoice = (TextView) view.findViewById(R.id.tv_replyvoice); 
		scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 0);
		tv_replyvoice.setOnClickListener(this);
		webCon = new WebHttpConnection(this);
		mAudioUtil=AudioUtil.getInstance();
	}

	/**
	 * Null-safe and silent on errors, so the finally block can call it on streams that are already
	 * closed, which the Closeable contract makes a no-op.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	private void initData() {
		DT_RowId = getArguments().getString("DT_RowId");
	}

	public void sendHttp() {
		buildProgressDialog();
		String url = ConfigHttpUrl.getConsultDetailsUrl(DT_RowId);
		// the response arrives in requestJsonOnSucceed
		webCon.getValue(url, 1);
	}

	/**
	 * Looks the view up on each call; resId must be a TextView inside the inflated layout or the
	 * cast throws.
	 */
	private void setText(int resId, String string) {
		((TextView) view.findViewById(resId)).setText(string);

	}

	public void requestJsonOnError(int msgFlag) {
		cancleProgressDialog();
	}

	public void requestJsonOnSucceed(String json, int msgFlag) {
		cancleProgressDialog();
		switch (msgFlag) {
		case 1:
			Log.i("===患病信息（解答，评价信息）==json=====", json);
			consultDetailInfo = JSON.parseObject(json,
					ConsultDetailsInfo.class);
			if (consultDetailInfo != null) {
				if (consultDetailInfo.getCode().equals("0")) {
					ConsultDetailsInfo.ConsultDetails data = consultDetailInfo.getData();
					Log.i("======患病信息=环信数据==pMemberId====", "pMemberId"
							+ data.getpMemberId() + data.getName()
							+ data.getStatus());
					audioPath = data.getAudioPath();
					// The birthday must be "yyyy-MM-dd"; a null or differently formatted value
					// throws into the empty catch, and tv_age keeps its old text.
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date d = sdf.parse(data.getBirthday());
						setText(R.id.tv_age, new StringBuilder(String.valueOf(DateTransformUtils.getAge(d))).append("岁").toString());
					} catch (Exception e) {

					}
					setText(R.id.tv_advicestatus, data.getStatus());
					setText(R.id.tv_person, data.getName());
					setText(R.id.tv_time, data.getHistoryTime());
					setText(R.id.tv_illname, data.getMedical());
					setText(R.id.tv_describe, data.getContent());
					setText(R.id.tv_hospitalhistory, data.getHospitalHistory());	
					// Presence of an audio path decides visibility; the view then shows the audio
					// duration, and tapping it triggers onClick.
					if (data.getAudioPath() !=null) {
						tv_replyvoice.setVisibility(View.VISIBLE);					
						tv_replyvoice.setText(data.getAudioTime());
					}else{
						tv_replyvoice.setVisibility(View.GONE);
					}
					if (data.getReply() !=null) {
						tv_replytext.setVisibility(View.VISIBLE);					
						tv_replytext.setText(data.getReply());
					}else{
						tv_replytext.setVisibility(View.GONE);
					}
					// A score of "0" means no evaluation, so the evaluation block is hidden; any
					// other value shows it.
					if (!data.getReplyScore().equals("0")) {
						setText(R.id.tv_evaluatestatus, "已评价");
						ly_evaluate.setVisibility(View.VISIBLE);
						// A failed avatar load is swallowed so the rest of the evaluation block is
						// still filled.
						try {
							ImageLoader.getInstance().displayImage(
								ConfigHttpUrl.getAllWebFile(data.getLogoImgPath()),
								img_photo, ImageLoaderUtils.getAvatarOption());
						} catch (Exception e) {
						}
					tv_evaluatetime.setText(data.getReplyAppraiseDate());
					txt_name.setText(data.getName());
					tv_evaluatecontent_message.setText((data.getReplyAppraise()));
					tv_conntype.setText(new StringBuilder(String.valueOf(data.getServiceType())).append("评价").toString());
				      // The score picks how many stars turn selected. For example, "3" lights
				      // stars 1 to 3, and a value outside "1" to "5" lights none; stars are only
				      // set here, never reset.
				      String value=data.getReplyScore();
				       if("1".equals(value)){
				    	   iv_star1.setImageResource(R.drawable.star_sel);
				       }
				      if("2".equals(value)){
				    	 iv_star1.setImageResource(R.drawable.star_sel);
				    	 iv_star2.setImageResource(R.drawable.star_sel);
				       }
				      if("3".equals(value)){
				    	  iv_star1.setImageResource(R.drawable.star_sel);
				    	  iv_star2.setImageResource(R.drawable.star_sel);
				    	  iv_star3.setImageResource(R.drawable.star_sel);
				       }
				    	if("4".equals(value)){
				    	  iv_star1.setImageResource(R.drawable.star_sel);
				    	  iv_star2.setImageResource(R.drawable.star_sel);
				    	  iv_star3.setImageResource(R.drawable.star_sel);
				    	  iv_star4.setImageResource(R.drawable.star_sel);
					       }
				    	if("5".equals(value)){
				    	  iv_star1.setImageResource(R.drawable.star_sel);
				    	  iv_star2.setImageResource(R.drawable.star_sel);
					      iv_star3.setImageResource(R.drawable.star_sel);
					      iv_star4.setImageResource(R.drawable.star_sel);
					      iv_star5.setImageResource(R.drawable.star_sel);
					       }
					} else {
						setText(R.id.tv_evaluatestatus, "未评价");
						ly_evaluate.setVisibility(View.GONE);
					}
				} else {
					ShowToast.Short(getActivity(), consultDetailInfo.getMsg());
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_replyvoice:
            // The local path comes from DT_RowId, and the same filePath is used for the local
            // check, as the download target and for playback in handler.
            filePath=mAudioUtil.getFilePath(mContext, DT_RowId);
			Boolean isLocalFile=mAudioUtil.isLocalFile(mContext, filePath);		
			if (isLocalFile) {		
            mAudioUtil.playRecorderOfPath(mContext, filePath);		
            Log.i("====播放本地====", "文件路径："+filePath);
			}else if (!downloading) {
			final String url=ConfigHttpUrl.getAllWebFile(audioPath);
			// Set on the UI thread before the worker starts, so an immediate second tap already
			// sees it.
			downloading = true;
			Log.i("====播放网络====", "网络路径："+url);
	           // The download runs off the main thread because Android forbids network access
	           // there.
	           new Thread(new Runnable() {				
					@Override
					public void run() {
	                downloadFile(url,filePath);
					}
				}).start();						
			}
	      break;
		}
		
	}
    /**
     * Copies the response body to filePath in 1 KB chunks until read returns -1. Any exception is
     * printed, the partial file is removed, and then nothing plays.
     */
    public void  downloadFile(String fileUrl,String filePath) {
  URL url;
		InputStream is = null;
		OutputStream os = null;
		try {
			// 构造URL
			url = new URL(fileUrl);
			// 打开连接
			URLConnection con = url.openConnection();
			// Only logged; it is -1 when the server sends no length, and the loop does not rely on
			// it.
			int contentLength = con.getContentLength();
			System.out.println("长度 :" + contentLength);
			is = con.getInputStream();		
			// 1K的数据缓冲
			byte[] bs = new byte[1024];
			// 读取到的数据长度
			int len;
			// 输出的文件流
			File file=new File(filePath);		
			os = new FileOutputStream(file);		
			// 开始读取
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}
			// 完毕，关闭所有链接
			os.close();
			is.close();			
	       // Sent only after both streams are closed, so playback starts on a fully written file.
	       Message message=new Message();
	       message.what=1;
		   handler.sendMessage(message);		
			System.out.println("结束 :" + filePath);

		} catch (Exception e) {
			e.printStackTrace();
			new File(filePath).delete();
		} finally {
			closeQuietly(os);
			closeQuietly(is);
			// Cleared on success and failure alike, so a later tap can try the download again.
			downloading = false;
		}	
	}
    
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * fragment, and playback requested from the download thread runs there.
     */
    Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){			
				mAudioUtil.playRecorderOfPath(mContext, filePath);
			}
		}
	};
	
}
