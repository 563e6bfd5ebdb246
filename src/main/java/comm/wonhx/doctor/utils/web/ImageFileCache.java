package comm.wonhx.doctor.utils.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept as files on external storage, under Macro.IMGCACHDIR, one file per address named
 * after the address's hash with Macro.WHOLESALE_CONV as extension.
 */
public class ImageFileCache {

	private String getDirectory() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + Macro.IMGCACHDIR;
	}

	private String convertUrlToFileName(String url) {
		return Integer.toHexString(url.hashCode()) + Macro.WHOLESALE_CONV;
	}

	/**
	 * The bitmap saved for url, or null when there is none. point is not used: the file is
	 * decoded as it was saved.
	 */
	public Bitmap getImage(String url, Point point) {
		File file = new File(getDirectory(), convertUrlToFileName(url));
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * Saves bitmap for url as a PNG, replacing an older copy. A null bitmap (a failed load) is
	 * not saved; a write error is only printed.
	 */
	public void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(getDirectory());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, convertUrlToFileName(url));
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
