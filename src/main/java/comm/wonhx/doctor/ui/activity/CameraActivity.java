/*
 * Lets the user pick a gallery image or take a camera photo, sends it to the system crop action,
 * saves the cropped bitmap through BitMapHelp and returns the saved path to the caller. The
 * caller's "value" extra, parsed as an integer, picks the crop shape and the file name, and is
 * also sent back as the result code. Control runs from onClick to getLocalPohot or takePhoto, then
 * onActivityResult, startPhotoZoom, onActivityResult again and setPicToView. The camera file path
 * allPath is kept in the saved state.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.utils.camera.BitMapHelp;
import comm.wonhx.doctor.utils.camera.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择或拍摄图片并裁剪
 * 
 */
public class CameraActivity extends BaseAc implements View.OnClickListener {

	private Context context;

	String url;

	/**
	 * onActivityResult switches on these request codes; getLocalPohot passes the literal 102,
	 * which equals REQUEST_LOCAL_IMG.
	 */
	public static final int REQUEST_TAKE_PHOTO = 101;
	public static final int REQUEST_LOCAL_IMG = 102;
	public static final int RESULT_CUT_IMG = 103;
	/**
	 * Folder, relative to the external storage root, where camera photos are written.
	 */
	String FILE_PATH = "/Doctor/image";
	Bitmap photo;
	long memberId;

	Bitmap bitmap;
	Drawable headDrawable = null;
	String allPath;
	String value;
	Intent intent;
	RequestParams requestParams;
	String sdcardPath;

	private TextView local_pic;
	private TextView take_photo;
	private TextView cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path in case the activity was recreated while the camera app
		// was in front.
		if (savedInstanceState != null) {
			allPath = savedInstanceState.getString("allPath");
		}
		setContentView(R.layout.activity_camera);
		context = this;
		initView();
		initData();
		setOnClickEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("allPath", allPath);
	}

	protected void initView() {
		local_pic = (TextView) findViewById(R.id.local_pic);
		take_photo = (TextView) findViewById(R.id.take_photo);
		cancel = (TextView) findViewById(R.id.cancel);
		intent = getIntent();

		// Must be an integer string, because startPhotoZoom and setPicToView parse it with
		// Integer.parseInt.
		value = getIntent().getStringExtra("value");

	}

	protected void initData() {
	}

	protected void setOnClickEvent() {
		local_pic.setOnClickListener(this);
		take_photo.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_pic:
			getLocalPohot();
			break;
		case R.id.take_photo:
			takePhoto();
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void getLocalPohot() {
		Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
		innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(innerIntent, 102);
	}

	private void takePhoto() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		String sdcard = Environment.getExternalStorageDirectory() + FILE_PATH;
		if (FileUtil.makeDir(sdcard)) {
			// Names are made from the current time to the second, so two photos taken in the same
			// second get the same file name.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-ddHH-mm-ss");
			String fileName = df.format(new Date()) + ".jpg";
			allPath = Environment.getExternalStorageDirectory() + FILE_PATH + "/" + fileName;
			File dir = new File(sdcard, fileName);
			Uri imageUri = Uri.fromFile(dir);
			// With EXTRA_OUTPUT, the camera app writes the full image to this file instead of
			// returning a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} else {
			Toast.makeText(context, "插入sd卡 先", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A cancelled pick gives null data and is skipped. A cancelled
		// photo leaves a missing or empty file, whose length is 0.
		switch (requestCode) {
		case REQUEST_LOCAL_IMG:// 本地相册
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case REQUEST_TAKE_PHOTO:// 拍照
			File temp = new File(allPath);
			if (temp.length() > 0) {
				Uri uri2 = Uri.fromFile(temp);
				if (uri2 != null) {
					startPhotoZoom(uri2);
				}
			}
			break;
		case RESULT_CUT_IMG:// 截取图片结果
			if (data != null)
				setPicToView(data);

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 图片裁剪
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// A value of 1 asks for a square 150×150 crop. Every other value asks for a 12:10 crop at
		// 120×100.
		if (1 == Integer.parseInt(value)) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
		} else {
			intent.putExtra("aspectX", 12);
			intent.putExtra("aspectY", 10);
			intent.putExtra("outputX", 120);
			intent.putExtra("outputY", 100);
		}
		// return-data makes the crop result carry the bitmap in the "data" extra, which
		// setPicToView reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_CUT_IMG);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		try {
			if (extras != null) {
				photo = extras.getParcelable("data");
				if (photo != null) {
					// Values 1, 21 and 41 save to "pic1", and 22 and 42 save to "pic2". Any other
					// value leaves sdcardPath unchanged, which is null on the first crop.
					if (1 == Integer.parseInt(value)) {
						sdcardPath = BitMapHelp.saveBitmapToFile(photo, "pic1");
					} else if (21 == Integer.parseInt(value)) {
						sdcardPath = BitMapHelp.saveBitmapToFile(photo, "pic1");
					} else if (22 == Integer.parseInt(value)) {
						sdcardPath = BitMapHelp.saveBitmapToFile(photo, "pic2");
					} else if (41 == Integer.parseInt(value)) {
						sdcardPath = BitMapHelp.saveBitmapToFile(photo, "pic1");
					} else if (42 == Integer.parseInt(value)) {
						sdcardPath = BitMapHelp.saveBitmapToFile(photo, "pic2");
					}

					// Both branches do the same thing: they return the path under "resultpath"
					// with value as the result code, so a value of 22 gives result code 22.
					if (Integer.parseInt(value) == 1) {
						Intent tempIntent = new Intent();
						tempIntent.putExtra("resultpath", sdcardPath);
						setResult(Integer.parseInt(value), tempIntent);
						finish();
					} else {
						Intent tempIntent = new Intent();
						tempIntent.putExtra("resultpath", sdcardPath);
						setResult(Integer.parseInt(value), tempIntent);
						finish();
					}
				}
			}
		} catch (IOException e) {
			// If saving fails, the caller gets RESULT_CANCELED with no data.
			Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

}
