package comm.wonhx.doctor.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;

/**
 * Display options and cache clearing for universal-image-loader.
 */
public class ImageLoaderUtils {

	private static DisplayImageOptions avatarOption;

	/**
	 * Options for head pictures and other web images: the default avatar while loading and for an
	 * empty or failed address, kept in the memory and disk caches.
	 */
	public static DisplayImageOptions getAvatarOption() {
		if (avatarOption == null) {
			avatarOption = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ease_default_avatar)
					.showImageForEmptyUri(R.drawable.ease_default_avatar)
					.showImageOnFail(R.drawable.ease_default_avatar)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return avatarOption;
	}

	/**
	 * Empties the loader's memory and disk caches, so the next user's pictures are fetched anew.
	 */
	public static void cleanCache(ImageLoader imageLoader) {
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}
}
