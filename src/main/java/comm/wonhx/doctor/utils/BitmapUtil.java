package comm.wonhx.doctor.utils;

import android.graphics.Bitmap;

/**
 * Bitmap effects.
 */
public class BitmapUtil {

	/**
	 * A blurred copy for use as a backdrop: the picture is shrunk to an eighth of its size and
	 * each pixel averaged with its neighbours within 2 pixels; the image view scales it up again.
	 */
	public static Bitmap blurImage(Bitmap source) {
		int width = Math.max(1, source.getWidth() / 8);
		int height = Math.max(1, source.getHeight() / 8);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
		int[] in = new int[width * height];
		small.getPixels(in, 0, width, 0, 0, width, height);
		int[] out = new int[width * height];
		int radius = 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -radius; dy <= radius; dy++) {
					int yy = y + dy;
					if (yy < 0 || yy >= height) {
						continue;
					}
					for (int dx = -radius; dx <= radius; dx++) {
						int xx = x + dx;
						if (xx < 0 || xx >= width) {
							continue;
						}
						int c = in[yy * width + xx];
						a += (c >>> 24) & 0xff;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				out[y * width + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(out, 0, width, 0, 0, width, height);
		return blurred;
	}
}
