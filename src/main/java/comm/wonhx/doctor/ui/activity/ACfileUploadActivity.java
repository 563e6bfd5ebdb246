/*
 * Walks a doctor through uploading a profile photo, then two pages of a practising certificate,
 * then the front and back of an ID card. All three steps use one layout whose sections and labels
 * are swapped in place. The field type tracks the step and decides which camera request codes and
 * example images each tap uses; certificateInterface and cardInterface set it. Pictures come back
 * from CameraActivity through onActivityResult, which stores their file paths and a form code. The
 * upload methods Base64-encode those files, POST them on a worker thread, and on success move to
 * the next step.
 */
package comm.wonhx.doctor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.RegisterInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;
import comm.wonhx.doctor.utils.camera.Base64Util;

import java.io.File;
import java.io.FileInputStream;

/**
 * 上传头像，上传证件类
 */
public class ACfileUploadActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle common_title;
	private LinearLayout llayout_up,llayout_next;
	private ImageView img_up_photo,img_photo_l,img_photo_r,img_example_l,img_example_r;
	private Button btn_up_photo,btn_submit;
	private TextView txt_title1,txt_title2,txt_photo_l,txt_photo_r,txt_example1,txt_example2,txt_example_l,txt_example_r;

	DisplayImageOptions options;
	/**
	 * Current step: 1 profile photo, 2 certificate, 3 ID card; onClick and the certificate upload
	 * callback both branch on it.
	 */
	private int type = 1;
	private Dialog progressDialog;
	/**
	 * Sent as the "type" form field by uplodingPhoto; onActivityResult sets it from whichever
	 * picture came back last, so picking 21 then 22 leaves "2", and picking 41 then 42 leaves "4".
	 */
	String value2;

	ImageLoader imageLoader;
	HttpUtils httpUtils; 
	private TextView tv_next;
	/**
	 * Base64 text of the chosen files; it is filled on the calling thread before each upload
	 * thread starts and is read inside that thread.
	 */
	String fileContent;
	String fileContent1;
	String fileContent2;
	/**
	 * Path of the profile photo or of the left-hand document picture, since both share this field;
	 * a left-hand pick replaces the profile path. resultpath2 holds the right-hand picture.
	 */
	String resultpath1;
	String resultpath2; 
	/**
	 * Created while the activity is built, so it is bound to the main thread; the upload threads
	 * post buildProgressData through it so it runs there.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			buildProgressData();
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate_upload);
		initView();
		// The stored review states pick the opening step, so a returning user can resume at the
		// certificate or ID-card step instead of the profile photo.
		String ss=ConfigConstant.DoctorState;
		String reasonState=ConfigConstant.ReasonState;
		stateShow(ss,reasonState);
	}
	/**
	 * 加载布局
	 */
	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("上传头像");
		
		llayout_up = (LinearLayout) findViewById(R.id.llayout_up);
		img_up_photo = (ImageView) findViewById(R.id.img_up_photo);
		btn_up_photo = (Button) findViewById(R.id.btn_up_photo);
		
		llayout_next = (LinearLayout) findViewById(R.id.llayout_next);
		
		txt_title1 = (TextView) findViewById(R.id.txt_title1);
		txt_title2 = (TextView) findViewById(R.id.txt_title2);
		img_photo_l = (ImageView) findViewById(R.id.img_photo_l);
		img_photo_r = (ImageView) findViewById(R.id.img_photo_r);
		txt_photo_l = (TextView) findViewById(R.id.txt_photo_l);
		txt_photo_r = (TextView) findViewById(R.id.txt_photo_r);
		txt_example1 = (TextView) findViewById(R.id.txt_example1);
		txt_example2 = (TextView) findViewById(R.id.txt_example2);
		img_example_l = (ImageView) findViewById(R.id.img_example_l);
		img_example_r = (ImageView) findViewById(R.id.img_example_r);
		txt_example_l = (TextView) findViewById(R.id.txt_example_l);
		txt_example_r = (TextView) findViewById(R.id.txt_example_r);
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		//设置按钮点击事件
		img_up_photo.setOnClickListener(this);
		btn_up_photo.setOnClickListener(this);
		img_photo_l.setOnClickListener(this);
		img_photo_r.setOnClickListener(this);
		img_example_l.setOnClickListener(this);
		img_example_r.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Camera target code, which also serves as the request code. For example, type 3 with a
		// tap on the left photo gives "41", sent as extra "value" and as request code 41. In type
		// 1 the left and right photo cases leave it null, so no camera opens.
		String value=null;
		switch (v.getId()) {
			case R.id.img_up_photo://头像
				value="1";
				break;
			case R.id.btn_up_photo://上传头像
				upPhotoButton();
				break;
			case R.id.img_photo_l://上传照片左
				if(type==2){
					value="21";
				}else if(type==3){
					value="41";
				}
				break;
			case R.id.img_photo_r://上传照片右
				if(type==2){
					value="22";
				}else if(type==3){
					value="42";
				}
				break;
			case R.id.img_example_l://照片示例左
				if(type==2){
					myShowDialog(R.drawable.verify_doctor_max_picture,"示例：医师执业证书（照片页）");
				}else if(type==3){
					myShowDialog(R.drawable.verify_doctor_card_max_front,"示例：居民身份证（正面）");
				}
				break;
			case R.id.img_example_r://照片示例右
				if(type==2){
					myShowDialog(R.drawable.verify_doctor_max_info,"示例：医师执业证书（信息页）");
				}else if(type==3){
					myShowDialog(R.drawable.verify_doctor_card_max_reverse,"示例：居民身份证（反面）");
				}
				break;
			case R.id.btn_submit://提交
				// A slot still showing the placeholder drawable means nothing was picked there;
				// comparing constant states detects this because drawables loaded from the same
				// resource share one constant state.
				if(img_photo_l.getDrawable().getConstantState().equals(
						getResources().getDrawable(R.drawable.verify_doctor_up_certificate)
								.getConstantState())
						|| img_photo_r.getDrawable().getConstantState().equals(
								getResources().getDrawable(R.drawable.verify_doctor_up_certificate)
								.getConstantState())){
					Toast.makeText(mContext, "请上传完整医师身份证信息", Toast.LENGTH_SHORT).show();
					return;
				}else {
					// Both paths must be set; otherwise the tap does nothing and shows no message.
					if (resultpath1 != null && resultpath2 != null) {
						uplodingPhoto(resultpath1, resultpath2);
					}
				}
				break;
			case R.id.tv_next:
				nextButton();
				break;
		}
		if(value!=null){
			Intent intent = new Intent(mContext,CameraActivity.class);
			intent.putExtra("value", value);
			startActivityForResult(intent,Integer.parseInt(value));
		}
	}
	
	private void upPhotoButton() {
		// Same placeholder test as for the document slots, but against the profile-photo
		// placeholder.
		if(img_up_photo.getDrawable().getConstantState().equals(
				getResources().getDrawable(R.drawable.verify_doctor_up_photo).getConstantState()))
			Toast.makeText(mContext, "请选择上传头像", Toast.LENGTH_SHORT).show();
		else if(resultpath1 != null) {
			uplodingLogo(resultpath1);
		}
	}
	private void nextButton() {
		if(img_photo_l.getDrawable().getConstantState().equals(
				getResources().getDrawable(R.drawable.verify_doctor_up_certificate)
						.getConstantState())
				|| img_photo_r.getDrawable().getConstantState().equals(
						getResources().getDrawable(R.drawable.verify_doctor_up_certificate)
						.getConstantState())){
			Toast.makeText(mContext, "请上传完整执业资格证书信息", Toast.LENGTH_SHORT).show();
			return;
		}else {
			if (resultpath1 != null && resultpath2 != null) {
				uplodingPhoto(resultpath1, resultpath2);
			}
		}
		
	}
	/**
	 * 样式图片对话框
	 * @param id
	 * @param toast
	 */
	private void myShowDialog(int id, String toast) {
		// One dialog is reused for every example picture; its content view is set again each time
		// so the image and caption are refreshed.
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.Dialog);
		}
		progressDialog.setContentView(R.layout.dialog_gy_new_sign);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		ImageView img_dialog_sign=(ImageView) progressDialog.findViewById(R.id.img_dialog_sign);
		TextView txt_dialog_bottom=(TextView) progressDialog.findViewById(R.id.txt_dialog_bottom);
		
		img_dialog_sign.setImageResource(id);
		txt_dialog_bottom.setText(toast);
		
		progressDialog.show();
		// Dims the activity window to half opacity while the example is shown; the cancel listener
		// sets it back to 1.0.
		backgroundAlpha((Activity) mContext, 0.5f);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				backgroundAlpha((Activity) mContext, 1.0f);

			}
		});
	}

	/**
	 * 遮罩层设置
	 * @param activity
	 * @param bgAlpha
	 */
	public void backgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}
	/* resultCode 标识返回的是哪一张图片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode; the handled codes match the value strings sent
		// from onClick (1, 21, 22, 41, 42). Any failure, such as a missing "resultpath" extra or
		// an unreadable file, is swallowed and leaves the images and stored paths unchanged.
		try {
			if (data != null) {
				String resultpath=data.getExtras().getString("resultpath");
				File file = new File(resultpath);
				Log.i("===图片=path=========", "	"+ "path:" + resultpath);
				FileInputStream fis = new FileInputStream(file);
	            // The file is decoded at full size only for display; the upload later reads the
	            // file again from its stored path.
	            Bitmap bm = BitmapFactory.decodeStream(fis);
	            fis.close();
	            switch (resultCode) {
				case 1:
					value2="1";
					resultpath1 = resultpath;
		            img_up_photo.setImageBitmap(bm);
					break;
				case 21:
					value2="2";
					resultpath1 = resultpath;
	            	img_photo_l.setImageBitmap(bm);
					break;
				case 22:
					value2="2";
					resultpath2 = resultpath;
	            	img_photo_r.setImageBitmap(bm);
					break;
				case 41:
					value2="4";
					resultpath1 = resultpath;
	            	img_photo_l.setImageBitmap(bm);
					break;
				case 42:
					value2="4";
					resultpath2 = resultpath;
	            	img_photo_r.setImageBitmap(bm);
					break;
				// Case 3 only sets value2 and then falls through to default.
				case 3:
					value2="3";
				default:
					break;
				}
	        }
		} catch (Exception e) {}
	}

	/******************************************
	 * * * * * * *上传图片方法  * * * * * * * *
	 *********************************************/
	/**
	 * 上传头像
	 * @param sdcardPath
	 */
	private void uplodingLogo(String sdcardPath) {
		Log.i("上传头像路径", sdcardPath+"");
		try {
			// Encoding runs on the calling thread before the worker starts. If it throws, the
			// trace is printed and fileContent keeps its previous value, which is then sent.
			fileContent = Base64Util.encodeBase64File(sdcardPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(){
			public void run() {
				url = ConfigHttpUrl.setPhotoUrl();
				httpUtils = new HttpUtils();
				requestParams = new RequestParams();
				requestParams.addBodyParameter("member_id", userID);
				requestParams.addBodyParameter("head_image", fileContent);
				// This code runs on the worker thread, so the progress display is pushed to the
				// main thread through mHandler.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						buildProgressData();
					}
				});
				// Sets a 1000 ms cache expiry for this xUtils request.
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								cancleProgressDialog();
								Log.i("===上传头像====json==",responseInfo.result.toString());
								final RegisterInfo reginfo = JSON.parseObject(responseInfo.result.toString(),RegisterInfo.class);
								// Code "0" means success, and the screen then switches to the
								// certificate step. A null parse result or any other code shows
								// the server message or the fallback text.
								if(reginfo!=null && reginfo.getCode().equals("0")){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ShowToast.Short(mContext, reginfo.getMsg());
											certificateInterface();
										}
									});
									
								}else{
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ShowToast.Short(mContext, reginfo != null ? reginfo.getMsg() : "上传头像不成功");
										}
									});
								}
							}
							@Override
							public void onFailure(HttpException e,String msg) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ShowToast.Short(mContext, "上传头像不成功，请检查网络");
										cancleProgressDialog();
									}
								});
							}
						});
			}
		}.start();
	}
	/**
	 * 上传证件
	 * @param sdcardPath1
	 * @param sdcardPath2
	 */
	private void uplodingPhoto(String sdcardPath1,String sdcardPath2) {
		Log.i("上传证件路径", sdcardPath1+"::::"+sdcardPath2);
		try {
			// If either file fails to encode, the trace is printed and the upload still runs with
			// whatever fileContent1 or fileContent2 held before.
			fileContent1 = Base64Util.encodeBase64File(sdcardPath1);
			fileContent2 = Base64Util.encodeBase64File(sdcardPath2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//开启线程上传文件
		new Thread() {
			public void run() {
				url = ConfigHttpUrl.setCertificateCardUrl();
				httpUtils = new HttpUtils();
				requestParams = new RequestParams();
				requestParams.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext)+"");
				// Tells the server which document pair is sent: "2" for the certificate, "4" for
				// the ID card.
				requestParams.addBodyParameter("type", value2);
				requestParams.addBodyParameter("audit_data_face", fileContent1);
				requestParams.addBodyParameter("audit_data_opposite", fileContent2);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						buildProgressData();
					}
				});
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
					new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancleProgressDialog();
						Log.i("===资料认证=证书=json========", responseInfo.result.toString()+"");
						final RegisterInfo reginfo = JSON.parseObject(responseInfo.result.toString(), RegisterInfo.class);
						// On code "0" the next move depends on type. After the certificate, the
						// screen switches to the ID-card step. After the ID card, it opens
						// LoginActivity and closes this screen.
						if (reginfo.getCode().equals("0")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(type==2){
										ShowToast.Short(mContext, reginfo.getMsg());
										cardInterface();
									}else if(type==3){
										ShowToast.Short(mContext, reginfo.getMsg());
										startActivity(new Intent(ACfileUploadActivity.this,LoginActivity.class));
										finish();
									}
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ShowToast.Short(mContext, reginfo.getMsg());
								}
							});
						}
					}
					@Override
					public void onFailure(HttpException e,String msg) {
						Log.i("===资料认证=证书=返回值=失败=======", msg+"");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ShowToast.Short(mContext, "上传文件不成功,请检查网络");
								cancleProgressDialog();
							}
						});
					}
				});
			}
		}.start();
	}
	/**
	 * 判断状态显示界面
	 * @param ss
	 * @param reasonState
	 */
	private void stateShow(String ss, String reasonState) {
		// Both checks run in order, so when the states match both, the ID-card step applied second
		// wins. If neither matches, the profile-photo step set up by initView stays.
		if(ss.equals("6") || reasonState.equals("2")){
			certificateInterface();
		}
		if(ss.equals("7") || reasonState.equals("3")){
			cardInterface();
		}
	}

	/**
	 * 执业资格证
	 */
	private void certificateInterface() {
		common_title.setTitle("认证资料");
		common_title.setRightTitle("下一步");
		// The title's right-hand "next" text routes to nextButton through the tv_next case in
		// onClick.
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		llayout_up.setVisibility(View.GONE);
		llayout_next.setVisibility(View.VISIBLE);
		type=2;
		img_example_l.setImageResource(R.drawable.verify_doctor_min_picture);
		img_example_r.setImageResource(R.drawable.verify_doctor_min_info);
		txt_title1.setText("执业资格证书");
		txt_title2.setText("医师执业证书（带职业信息的详情页）");
		txt_photo_l.setText("照片页");
		txt_photo_r.setText("信息页");
		txt_example1.setText("图片示例");
		txt_example2.setText("医师执业证书");
		txt_example_l.setText("照片页");
		txt_example_r.setText("信息页");
	}
	/**
	 * 身份证
	 */
	private void cardInterface() {
		common_title.setTitle("认证资料");
		common_title.setRightTitle("");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.GONE);
		tv_next.setOnClickListener(this);
		// Resets the document section to wrap its content and fill the width before the submit
		// button is shown.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llayout_next.getLayoutParams();// 取控件llayout_next当前的布局参数
		linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;// 高度自适应内容
		linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;// 宽度填满父控件
		llayout_next.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件
		btn_submit.setVisibility(View.VISIBLE);
		
		llayout_up.setVisibility(View.GONE);
		llayout_next.setVisibility(View.VISIBLE);
		type=3;
		// Both slots go back to the placeholder, so the submit check fails until two new ID-card
		// pictures replace the certificate images.
		img_photo_l.setImageResource(R.drawable.verify_doctor_up_certificate);
		img_photo_r.setImageResource(R.drawable.verify_doctor_up_certificate);
		img_example_l.setImageResource(R.drawable.verify_doctor_card_min_front);
		img_example_r.setImageResource(R.drawable.verify_doctor_card_min_reverse);
		txt_title1.setText("身份证");
		txt_title2.setText("身份证原件照片");
		txt_photo_l.setText("正面");
		txt_photo_r.setText("反面");
		txt_example1.setText("图片示例");
		txt_example2.setText("身份证照片示例");
		txt_example_l.setText("正面");
		txt_example_r.setText("反面");
	}
}
