package comm.wonhx.doctor.utils.camera;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Base64 text of files and bitmaps, for uploads that send pictures as form fields.
 */
public class Base64Util {

	/**
	 * The whole file at path as one line of Base64. A missing file throws.
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream in = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		int read = 0;
		while (read < buffer.length) {
			int n = in.read(buffer, read, buffer.length - read);
			if (n < 0) {
				break;
			}
			read += n;
		}
		in.close();
		return Base64.encodeToString(buffer, 0, read, Base64.NO_WRAP);
	}

	/**
	 * The bitmap as a JPEG (quality 100) in one line of Base64.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
