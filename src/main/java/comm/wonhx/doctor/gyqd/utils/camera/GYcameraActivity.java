package comm.wonhx.doctor.gyqd.utils.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.utils.camera.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍摄医师签字签章图
 * 
 * Takes one photo with the system camera into a file and returns its path under "path" with
 * result code 3, which is what GYnewSignActivity reads. The capture starts as the screen opens;
 * after a cancelled capture img_take starts it again and img_cancel closes the screen.
 */
public class GYcameraActivity extends BaseAc implements View.OnClickListener {

	/** The result code that GYnewSignActivity accepts. */
	private static final int RESULT_PATH = 3;
	private static final int REQUEST_TAKE_PHOTO = 1;
	/** Photos go under this folder on the external storage root, as CameraActivity's do. */
	private static final String FILE_PATH = "/Doctor/image";

	private ImageView img_cancel;
	private ImageView img_take;
	/** The file the camera writes to; kept because the camera returns no data when EXTRA_OUTPUT is set. */
	private String allPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_camera);
		img_cancel = (ImageView) findViewById(R.id.img_cancel);
		img_take = (ImageView) findViewById(R.id.img_take);
		img_cancel.setOnClickListener(this);
		img_take.setOnClickListener(this);
		if (savedInstanceState != null) {
			allPath = savedInstanceState.getString("allPath");
		}
		if (allPath == null) {
			takePhoto();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("allPath", allPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_cancel:
			finish();
			break;
		case R.id.img_take:
			takePhoto();
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		String sdcard = Environment.getExternalStorageDirectory() + FILE_PATH;
		if (FileUtil.makeDir(sdcard)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-ddHH-mm-ss");
			String fileName = "sign" + df.format(new Date()) + ".jpg";
			allPath = sdcard + "/" + fileName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(allPath)));
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} else {
			Short("插入sd卡 先");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture leaves no file (or an empty one) and keeps this screen.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK
				&& new File(allPath).length() > 0) {
			Intent intent = new Intent();
			intent.putExtra("path", allPath);
			setResult(RESULT_PATH, intent);
			finish();
		}
	}
}
