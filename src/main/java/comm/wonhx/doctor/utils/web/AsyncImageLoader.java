/*
 * Returns a bitmap for a URL or local path from the first cache that holds it, checking a
 * soft-reference map, then ImageMemoryCache, then ImageFileCache. On a miss it builds a worker
 * thread, hands it to ImageTaskManager and returns null at once. The worker downloads http/https
 * URLs, decodes paths under Macro.TEXT_IMAGE_PREFIX at full size with rotation, and decodes any
 * other path at quarter scale. It stores the bitmap in the soft-reference map and posts it through
 * a Handler to the caller's ImageCallback. The Handler is built on the thread that calls
 * loadDrawable, so that thread must have a Looper.
 */
package comm.wonhx.doctor.utils.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 图片的异步加载
 *
 */
public class AsyncImageLoader {
	/**
	 * Keyed by URL or path; soft references let the bitmaps be reclaimed under memory pressure,
	 * and every access locks the map because worker threads write to it.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	// 创建缓存对象
	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;
	private Context mContext;
	private static String img_root_path = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/"
			+ Macro.IMAGE_DIR;
	/**
	 * Used by loadImageFromUrl: 0 selects inSampleSize 2 for downloads, and any other value
	 * decodes at full size.
	 */
	private int imageType = 0;

	public AsyncImageLoader(Context context,int type) {
		this.mContext = context;
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		memoryCache = new ImageMemoryCache(mContext);
		fileCache = new ImageFileCache();
		this.imageType = type;
	}

	// 回调函数定义
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	// 开启新线程加载图片
	public Bitmap loadDrawable(final String imageUrl, Point mPoint,
			final ImageCallback imageCallback) {
		// 如果缓存存在，直接从缓存中获取
		boolean cached;
		// The lookup and the get take the lock separately; this class only ever adds keys, so a
		// true containsKey guarantees get returns an entry.
		synchronized (imageCache) {
			cached = imageCache.containsKey(imageUrl);
		}
		if (cached) {
			SoftReference<Bitmap> softReference;
			synchronized (imageCache) {
				softReference = imageCache.get(imageUrl);
			}
			// The referent may have been reclaimed; then control falls through to a new load
			// without consulting the memory or file cache.
			Bitmap drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		} else {
			// 从内存缓存中获取图片
			Bitmap result = memoryCache.getBitmapFromCache(imageUrl);
			if (result != null) {
				return result;

			} else { // 内存缓存中没有，从文件缓存中获取
				result = fileCache.getImage(imageUrl, mPoint);
				if (result != null) {
					return result;
				}
			}
		}
		// 缓存中没有图像，则从网络或本地文件取出数据，并将取出的数据缓存起来
		// 多线程请求
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};

		Thread mThread = new Thread() {
			public void run() {
				Bitmap mDrawable = null;
				// Only the scheme prefix is checked; a path that starts with TEXT_IMAGE_PREFIX
				// gets the full-size decode, and anything else gets the quarter-scale thumbnail.
				if (imageUrl.startsWith("http://")||imageUrl.startsWith("https://")) {
					mDrawable = loadImageFromUrl(mContext, imageUrl, mPoint);
				} else if(imageUrl.startsWith(Macro.TEXT_IMAGE_PREFIX)){
					mDrawable = decodeBitmapFromFile(imageUrl, 0, 0);
				} else {
					mDrawable = decodeThumbBitmapForFile(imageUrl, 0, 0);
				}
				synchronized (imageCache) {
					// A null result is stored too; a later call then finds the key, gets null from
					// the reference and starts another load.
					imageCache.put(imageUrl, new SoftReference<Bitmap>(mDrawable));
				}
				// what is 0 and obj is the bitmap, which may be null when loading failed.
				Message message = handler.obtainMessage(0, mDrawable);
				handler.sendMessage(message);
				// The thread is not started here; it goes to ImageTaskManager.push, and
				// didComplete reports its end to the same singleton.
				ImageTaskManager.getInstance().didComplete(this);
			}
		};

		ImageTaskManager.getInstance().push(mThread);
		// Null means the image will arrive later through imageCallback.
		return null;
	}

	/**
	 * 通过网络获取图片
	 * 
	 * @param imageUrl
	 * @param mPoint
	 */
	public Bitmap loadImageFromUrl(Context context, String imageUrl,
			Point mPoint) {
		Bitmap mBitmap = null;
		DefaultHttpClient httpClient = getHttpClient();
		try {
			HttpGet httpGet = new HttpGet(imageUrl);
			HttpResponse response = httpClient.execute(httpGet);
			// Any status from 200 to 399 counts as success; otherwise the body is only logged.
			if (isHttpSuccessExecuted(response)) {
				Log.d(Macro.DEBUG_TAG, "loadImageFromUrl isHttpSuccessExecuted true");
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 halves each dimension, e.g. an 800x600 image decodes to
				// 400x300.
				if (imageType == 0)
					options.inSampleSize = 2;
				else
					options.inSampleSize = 1;
				// Gives the decoder a 10 KB scratch buffer.
				options.inTempStorage = new byte[10 * 1024];
				mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);               
			} else {
				Log.d(Macro.DEBUG_TAG, "loadImageFromUrl isHttpSucessExcecuted false");
				Log.d(Macro.DEBUG_TAG, "loadImageFromUrl response:" + EntityUtils.toString(response.getEntity()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including exceptions, so each per-call client releases its
			// connections.
			httpClient.getConnectionManager().shutdown();
		}
		// 保存数据到内存缓存中
		memoryCache.addBitmapToCache(imageUrl, mBitmap);
		// Both caches receive mBitmap, which is still null when the request failed or threw.
		fileCache.saveBitmap(mBitmap, imageUrl);
		return mBitmap;
	}

	/**
	 * Each call builds a new client with 20000 ms connect and read timeouts.
	 */
	public static DefaultHttpClient getHttpClient() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		return client;
	}

	/**
	 * HttpResponse is HTTPSUCCESS
	 * 
	 * @param httpResponse
	 */
	public static boolean isHttpSuccessExecuted(HttpResponse httpResponse) {
		int iReturnCode = httpResponse.getStatusLine().getStatusCode();
		// Accepts 2xx and 3xx codes, e.g. 304 returns true and 404 returns false.
		if (iReturnCode > 199 && iReturnCode < 400) {
			return true;
		}
		return false;
	}

	
	
	/**
	 * 从文件加载
	 * @param pathName
	 * @param reqWidth
	 * @param reqHeight
	 */
	private Bitmap decodeThumbBitmapForFile(String pathName, int reqWidth,
			int reqHeight) {
		// The bounds pass fills outWidth and outHeight, but the sample size below is fixed at 4,
		// so a 4000x3000 photo decodes to 1000x750.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		// 设置缩放比例
		options.inSampleSize = 4;
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(pathName, options);

		// Rotation is applied only when Utils.readPictureDegree gives a positive value.
		int degree = Utils.readPictureDegree(pathName);
		if (degree > 0)
			bm = Utils.rotaingImageView(degree, bm);
		// The thumbnail is cached in memory and on file keyed by the path, so the next
		// loadDrawable call returns it from cache.
		memoryCache.addBitmapToCache(pathName, bm);
		fileCache.saveBitmap(bm, pathName);

		return bm;
	}

	/**
	 * Decodes at full size and always passes the result through Utils.rotaingImageView, without
	 * adding it to the memory or file cache.
	 */
	private Bitmap decodeBitmapFromFile(String pathName, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		// 设置缩放比例
		options.inSampleSize = 1;
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(pathName, options);

		int degree = Utils.readPictureDegree(pathName);
		bm = Utils.rotaingImageView(degree, bm);
		return bm;
	}

	private int computeScale(BitmapFactory.Options options, int width, int height) {
		int inSampleSize = 1;

		if (width == 0 || width == 0) {
			return inSampleSize;
		}

		final int bitmapWidth = options.outWidth;
		final int bitmapHeight = options.outHeight;

		if (bitmapWidth > width || bitmapHeight > width) {
			final int widthScale = Math.round((float) bitmapWidth
					/ (float) width);
			final int heightScale = Math.round((float) bitmapHeight
					/ (float) width);

			// The smaller ratio wins, e.g. outWidth 1000, outHeight 500 and width 250 give 4 and
			// 2, so the result is 2.
			inSampleSize = widthScale < heightScale ? widthScale : heightScale;
		}

		return inSampleSize;
	}
}
