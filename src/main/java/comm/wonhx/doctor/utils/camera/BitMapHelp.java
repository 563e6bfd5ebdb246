package comm.wonhx.doctor.utils.camera;

import android.graphics.Bitmap;

import comm.wonhx.doctor.utils.web.Macro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the pictures the camera screen crops.
 */
public class BitMapHelp {

	/**
	 * Writes the bitmap as a JPEG named name + ".jpg" into the app's picture directory
	 * (Macro.TEXT_IMAGE_PREFIX), replacing a file of that name, and returns its path.
	 */
	public static String saveBitmapToFile(Bitmap bitmap, String name) throws IOException {
		File dir = new File(Macro.TEXT_IMAGE_PREFIX);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.flush();
		out.close();
		return file.getPath();
	}
}
