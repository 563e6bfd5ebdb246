/*
 * Lets a doctor pick or photograph a signature or seal image, cleans it up and uploads it as
 * Base64 text. Tapping img_camera opens GYsignPopupWindow at the bottom; its gallery choice goes
 * through a system crop step and its camera choice goes through GYcameraActivity, and both results
 * land in onActivityResult. There each bitmap is darkened, contrast-stretched, PNG-encoded and
 * stored in encodeString. The title's save button then posts that string through webHttpconnection
 * with flag 1, and requestJsonOnSucceed handles the reply. The two example rows only show sample
 * images in a dimmed dialog.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.model.GYsignStatusInfo;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYsignPopupWindow;
import comm.wonhx.doctor.gyqd.utils.camera.GYcameraActivity;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ShowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 创建医师签字页面
 * */
public class GYnewSignActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle common_title;
	private TextView tv_next;

	/**
	 * Anchor view the bottom popup is shown against in showPopFormBottom.
	 */
	private LinearLayout llayout_all;
	/**
	 * Tapped to open the picker popup; it also receives the processed bitmap, so the user sees
	 * what will be uploaded.
	 */
	private ImageView img_camera;
	// 弹框
	private Dialog progressDialog; 
	
	/**
	 * MIME type used both for the gallery pick and for the crop intent's data.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";  
    /**
     * Request code of the crop step started by startPhotoZoom; its result carries the cropped
     * bitmap in the "data" extra.
     */
    public static final int PHOTORESOULT = 3;// 结果  
    
    /**
     * Request code for the gallery pick, whose RESULT_OK result is forwarded to the crop step.
     */
    private static final int IMAGE = 1;  
	/**
	 * Request code for GYcameraActivity, whose result is accepted only with result code 3.
	 */
	private static final int TAKE = 2;  
	
	/**
	 * Recreated on each tap of img_camera and dismissed by onClickListener once a choice is made.
	 */
	private GYsignPopupWindow gYsignPopupWindow;
	
	private RelativeLayout rlayout_txt;
	private RelativeLayout rlayout_map;
	
	
	// 字符串
 	private String encodeString = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_new_sign);
		
		
		initView();
		initData();
		initHttp();
		setView();
	}
	/**
	 * Binds views and registers this activity as click handler for the save button, img_camera and
	 * both example rows; onClick dispatches on view id.
	 */
	private void initView() {
		// 标题 
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("创建医师签字");
		common_title.setRightTitle("保存");
		tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);
		
		
		img_camera = (ImageView) findViewById(R.id.img_camera);
		rlayout_txt = (RelativeLayout) findViewById(R.id.rlayout_txt);
		rlayout_map = (RelativeLayout) findViewById(R.id.rlayout_map);
		
		llayout_all = (LinearLayout) findViewById(R.id.llayout_all);
		
		img_camera.setOnClickListener(this);
		rlayout_map.setOnClickListener(this);
		rlayout_txt.setOnClickListener(this);
	}

	private void initData() {

	}

	private void initHttp() {

	}

	private void setView() {

	}
	/**
	 *  上传医师签字签章图【保存】
	 * */
	private void sendHttp(String encodeString) {
		// Shows the progress indicator; requestJsonOnSucceed and requestJsonOnError both hide it
		// again.
		buildProgressData();
		String url = ConfigHttpUrl.setSignBase();
		RequestParams params = new RequestParams();
		
		// Identifies the uploading doctor; sign_img below carries the full Base64 PNG text.
		params.addBodyParameter("member_id", new StringBuilder(String.valueOf(DoctorUserManager.getUserID(mContext))).toString());
		params.addBodyParameter("sign_img", new StringBuilder(String.valueOf(encodeString)).toString());

		// Flag 1 routes the reply to the upload branch of requestJsonOnSucceed.
		webHttpconnection.postValue(url, params, 1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_camera:// 图
			showPopFormBottom();
			
			break;
			
			
			
			/**
			 * 显示示例图
			 *  电子签字
			 * */
		case R.id.rlayout_txt://    点击签字，预览
			// The same Dialog object is kept and reused for both example rows, so the style of
			// whichever row is tapped first stays in effect, and only the content and image are
			// swapped afterward.
			if (progressDialog == null) {
				progressDialog = new Dialog(this, R.style.progress_dialog);
			}
			progressDialog.setContentView(R.layout.dialog_gy_new_sign);
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			ImageView img_dialog_sign = (ImageView) progressDialog.findViewById(R.id.img_dialog_sign);
			TextView msg = (TextView) progressDialog.findViewById(R.id.txt_dialog_bottom);
			img_dialog_sign.setImageResource(R.drawable.gy_sign_txt);
			msg.setText("示例：医师签字图");
			
			progressDialog.show();
			// Dims the activity window while the example is shown; only the cancel listener below
			// restores full opacity.
			backgroundAlpha((Activity) mContext,0.5f);
			// The dialog is cancelable, so back or an outside touch fires this and returns alpha
			// to 1.0.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					backgroundAlpha((Activity) mContext,1.0f);
				}
			});
			
			break;
		case R.id.rlayout_map://   点击签章，预览
			if (progressDialog == null) {
				progressDialog = new Dialog(this, R.style.Dialog);
			}
			progressDialog.setContentView(R.layout.dialog_gy_new_sign);
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			ImageView img_dialog_sign_map = (ImageView) progressDialog.findViewById(R.id.img_dialog_sign);
			TextView msg_map = (TextView) progressDialog.findViewById(R.id.txt_dialog_bottom);
			img_dialog_sign_map.setImageResource(R.drawable.gy_sign_map);
			msg_map.setText("示例：医师签章图");
			
			progressDialog.show();
			backgroundAlpha((Activity) mContext,0.5f);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					backgroundAlpha((Activity) mContext,1.0f);
				}
			});
			
			break;
			
			
			
		case R.id.tv_next://      提交，保存，上传
			Log.i("===GYnewSignActivity==保存（上传）======", "编码字符串：" + encodeString);
			// encodeString stays null until onActivityResult has processed an image, so saving
			// before that only shows a hint toast; each new image replaces the previous string.
			if (encodeString != null && !encodeString.equals("")) {
				sendHttp(encodeString);
			}else{
				Toast.makeText(mContext, "请添加签字签章图", Toast.LENGTH_LONG).show();
			}
			 
			break;

		default:
			break;
		}
	}
	
	// 背景的透明度
		public void backgroundAlpha(Activity context, float bgAlpha) {
			// Changes the whole activity window's alpha, e.g. 0.5 halves its opacity behind the
			// example dialog, and sets FLAG_DIM_BEHIND; the flag is added on every call and never
			// cleared here.
			WindowManager.LayoutParams lp = context.getWindow().getAttributes();
			lp.alpha = bgAlpha;
			context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			context.getWindow().setAttributes(lp);
		}

	// 底部菜单
	public void showPopFormBottom() {
		// A new popup is built per tap, wired to onClickListener so its two rows come back to this
		// activity.
		gYsignPopupWindow = new GYsignPopupWindow(
				GYnewSignActivity.this,onClickListener);
		gYsignPopupWindow.showAtLocation(llayout_all, Gravity.BOTTOM, 0, 0);
	}

	/**
	 *  从本地选择 | 拍照
	 * */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both choices start a child activity for result and then close the popup; the
			// matching request code decides the handling in onActivityResult.
			switch (v.getId()) {
			case R.id.txt_select:// 从本地选择(相册)
				// Gallery pick limited to images; the chosen Uri is not processed directly but
				// passed to the crop step.
				Intent intent = new Intent(Intent.ACTION_PICK,null);  
		        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);  
		        startActivityForResult(intent, IMAGE);
				gYsignPopupWindow.dismiss();
				break;
			case R.id.txt_take:// 拍照
				Intent intent3 = new Intent(GYnewSignActivity.this,
						GYcameraActivity.class);
				startActivityForResult(intent3, TAKE);// 跳转到摄像页面
				gYsignPopupWindow.dismiss();
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("===GYnewSignActivity==onActivityResult==========", "返回");
		// A gallery pick is never processed here; it only starts the crop, whose result returns
		// later under PHOTORESOULT.
		if (requestCode == IMAGE && resultCode == RESULT_OK) {  
	        if (data != null) {  
	            startPhotoZoom(data.getData());  
	        }  
	    }
		
		
		// GYcameraActivity has to finish with result code 3 and put the saved file path under the
		// "path" extra; RESULT_OK is not accepted for this request.
		if (requestCode == TAKE && resultCode == 3) {// 相机需要
			 
			if (data != null) { 
				try {  
					Bundle bundle = data.getExtras();  
	                String path = bundle.getString("path"); // 返回存储路径
	                File file = new File(path); 
	                Log.i("===拍照=path=========", "" + "\tpath:"+path);
					FileInputStream fis = new FileInputStream(file);
					// Any failure from reading or decoding, including a null bitmap reaching
					// getWidth, lands in the catch below and leaves encodeString unchanged.
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
					
					
					Log.i("===拍照=宽高======", "" + bitmap.getWidth()+"::"+bitmap.getHeight());
					
					// 亮度
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					// Effective offset is 80 - 127 = -47, added to red, green and blue by the
					// matrix below.
					int brightness = 80;//0~127
					brightness -= 127;
					ColorMatrix cMatrix = new ColorMatrix();
					// Identity matrix plus -47 on each color channel with alpha kept; e.g. a
					// channel of 200 becomes 153, and anything under 47 clamps to 0.
					cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0,
							1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0,
							0, 1, 0 });

					Paint paint = new Paint();
					paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
					Canvas canvas = new Canvas(bmp);
					canvas.drawBitmap(bitmap, 0, 0, paint);
					
					Log.i("===拍照=宽高=亮度====", "" + bmp.getWidth()+"::"+bmp.getHeight());
					
					// 对比度
					Bitmap bmp2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					// Scale factor 264 / 128.0 = 2.0625, applied to the already darkened bitmap.
					float contrast = (float) (264 / 128.0);
					ColorMatrix cMatrix2 = new ColorMatrix();
					// Multiplies each color channel with no offset. Combined with the first pass,
					// a channel v becomes (v - 47) * 2.0625, so 100 gives about 109 while values
					// of about 171 and above saturate at 255. Light paper is pushed to white and
					// dark strokes stay dark.
					cMatrix2.set(new float[] { contrast, 0, 0, 0, 0, 0,
							contrast, 0, 0, 0, 0, 0, contrast, 0, 0, 0, 0, 0,
							1, 0 });

					Paint paint2 = new Paint();
					paint2.setColorFilter(new ColorMatrixColorFilter(cMatrix2));
					Canvas canvas2 = new Canvas(bmp2);
					canvas2.drawBitmap(bmp, 0, 0, paint2);
					
					Log.i("===拍照=宽高=对比度=最终===", "" + bmp2.getWidth()+"::"+bmp2.getHeight());
					
					
					// 编码                 图片 >>>>  Base64字符串
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					
					// PNG is lossless, so the 80 quality argument does not change the output.
					bmp2.compress(Bitmap.CompressFormat.PNG, 80, baos);
					byte[] bytes = baos.toByteArray();
					// Base64.DEFAULT wraps lines with newlines; that text is what sendHttp later
					// posts as sign_img.
					byte[] encode = Base64.encode(bytes, Base64.DEFAULT);
					encodeString = new String(encode);
					
					// Shows the exact bitmap that was encoded.
					ImageView img_camera = (ImageView) findViewById(R.id.img_camera);
					img_camera.setImageBitmap(bmp2);
					
					
					Log.i("===GYnewSignActivity==拍照======", "编码字符串：" + encodeString);
				} catch (Exception e) {
					Toast.makeText(mContext, "图片处理失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
		}
		
		
		
		
        // Crop result: the cropped image arrives as a parcelable bitmap, requested as 320x170 in
        // startPhotoZoom, and goes through the same brightness, contrast and encoding steps as the
        // camera branch.
        if (requestCode == PHOTORESOULT && data != null) {  
            Bundle extras = data.getExtras();  
            if (extras != null) {  
                Bitmap bm = extras.getParcelable("data"); 
                
                
                Log.i("===从相册=宽高=====", "" + bm.getWidth()+"::"+bm.getHeight());
    			
    			// 亮度
    			int width = bm.getWidth();
    			int height = bm.getHeight();
    			Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    			int brightness = 80;//0~127
    			brightness -= 127;
    			ColorMatrix cMatrix = new ColorMatrix();
    			cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0,
    					1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0,
    					0, 1, 0 });

    			Paint paint = new Paint();
    			paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    			Canvas canvas = new Canvas(bmp);
    			canvas.drawBitmap(bm, 0, 0, paint);
    			
    			Log.i("===从相册=宽高=亮度====", "" + bmp.getWidth()+"::"+bmp.getHeight());
    			
    			// 对比度
    			Bitmap bmp2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    			float contrast = (float) (264 / 128.0);
    			ColorMatrix cMatrix2 = new ColorMatrix();
    			cMatrix2.set(new float[] { contrast, 0, 0, 0, 0, 0,
    					contrast, 0, 0, 0, 0, 0, contrast, 0, 0, 0, 0, 0,
    					1, 0 });

    			Paint paint2 = new Paint();
    			paint2.setColorFilter(new ColorMatrixColorFilter(cMatrix2));
    			Canvas canvas2 = new Canvas(bmp2);
    			canvas2.drawBitmap(bmp, 0, 0, paint2);
    			Log.i("===从相册=宽高=对比度=最终===", "" + bmp2.getWidth()+"::"+bmp2.getHeight());
    			
                
                // 编码                 图片 >>>>  Base64字符串
    			ByteArrayOutputStream baos = new ByteArrayOutputStream();
                
                bmp2.compress(Bitmap.CompressFormat.PNG, 80, baos);
                byte[] bytes = baos.toByteArray();
                byte[] encode = Base64.encode(bytes, Base64.DEFAULT);
                encodeString = new String(encode);
                
                ImageView img_camera = (ImageView) findViewById(R.id.img_camera);
                img_camera.setImageBitmap(bmp2);
                
                
                Log.i("===GYnewSignActivity==从相册======", "编码字符串：" + encodeString);
            }
        }
	}
	
	

    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {
    	super.requestJsonOnSucceed(json, msgFlag);
    	// Progress is hidden for every reply before the flag is checked.
    	cancleProgressData();
    	
		/**
		 *  上传医师签字签章图【保存】
		 * */
    	if (1 == msgFlag) {
    		Log.i("====上传签字签章图（保存）===json========", new StringBuilder(String.valueOf(json)).toString());
    		
    		// The reply is parsed into GYsignStatusInfo. Code "0" means saved and closes the page;
    		// any other code just shows the server message and keeps the image for another try.
    		GYsignStatusInfo gYsignStatusInfo = JSON.parseObject(json, GYsignStatusInfo.class);
    		if (gYsignStatusInfo != null) {
    			if (gYsignStatusInfo.getCode().equals("0")) {
    				ShowToast.Short(mContext, gYsignStatusInfo.getMsg());
    				finish();
				}else{
					ShowToast.Short(mContext, gYsignStatusInfo.getMsg());
				}
			}
    		
		}
        
    }

    @Override
    public void requestJsonOnError(int msgFlag) {
    	super.requestJsonOnError(msgFlag);
    	// Only hides the progress indicator; encodeString is kept, so save can be pressed again.
    	cancleProgressData();
    }
	
	
	public void startPhotoZoom(Uri uri) {  
        // Starts the system crop action on the picked image and asks for the bitmap inline via
        // return-data instead of a file.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);  
        intent.putExtra("crop", "true");  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 32);  
        // The 32:17 aspect matches the 320x170 output size requested below, so the crop frame and
        // output agree.
        intent.putExtra("aspectY", 17);  
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 320);  
        intent.putExtra("outputY", 170);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, PHOTORESOULT);  
    }  
	
	
}
