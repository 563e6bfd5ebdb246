/*
 * Supplies zoomable full-size images from a list of paths to a Gallery. Each getView asks
 * AsyncImageLoader for the bitmap: a non-null result is shown at once, while a null result opens a
 * progress dialog. When the loader's callback fires, it closes the dialog and, if a bitmap
 * arrived, calls notifyDataSetChanged so the Gallery rebuilds its views and getView runs again.
 * The map records, per position, whether the dialog was opened for a pending load or the load has
 * since ended.
 */
package comm.wonhx.doctor.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.view.ZoomImageView;
import comm.wonhx.doctor.utils.web.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class PictureScrollAdapter extends BaseAdapter {
	/**
	 * Set to this in the constructor so the anonymous load callback can call notifyDataSetChanged
	 * on this adapter.
	 */
	private BaseAdapter mAdapter;
	
	private AsyncImageLoader asyncImageLoader;
		private Context mContext;
		private Gallery gallery;
		private ArrayList<String> imgList;
		private Dialog dialog;
        /**
         * A true value means the dialog was shown while this position loaded, and false means its
         * load ended or its dialog was closed; a missing key means the position has not been
         * requested yet.
         */
        private HashMap<Integer,Boolean> map=new HashMap<Integer, Boolean>();
        public PictureScrollAdapter(Context c,ArrayList<String> imgPathList,Gallery glry)
        {
        	mContext=c;
        	imgList = imgPathList;
        	gallery=glry;
        	mAdapter=this;
        	dialog = new AlertDialog.Builder(mContext).create();
        	asyncImageLoader = new AsyncImageLoader(mContext, 1);
        	
        }
			
		public int getCount() {
				return imgList.size();
		}
		
		public Object getItem(int position) {
			return null;
		}
		
		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The code treats a non-null return as ready to show and a null return as a load still
			// running, whose result arrives through imageLoaded.
			Bitmap cachedImage = asyncImageLoader.loadDrawable(
					imgList.get(position), null,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap bm, String tag) {
							if (dialog != null && dialog.isShowing()) {
								map.put(position, false);
								dialog.dismiss();
							}
							if (bm != null) {

								ZoomImageView zmiv = new ZoomImageView(mContext,
										bm.getWidth(), bm.getHeight());
								zmiv.setLayoutParams(new Gallery.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT));
								zmiv.setImageBitmap(bm);
								// Makes the Gallery ask for views again, so getView calls
								// loadDrawable once more for the finished position.
								mAdapter.notifyDataSetChanged();
							}
						}

					});

			if (cachedImage == null) {
				// A position already marked false whose bitmap is still null does not reopen the
				// dialog. For example, position 3 is first seen as {3: true} and the dialog is
				// shown. The callback then brings a null bitmap, which sets {3: false} and closes
				// the dialog. The next getView for 3 lands here and keeps the dialog closed
				// instead of showing it forever.
				if (map.containsKey(position)&&map.get(position).booleanValue()==false) {
					map.put(position, false);
					if (dialog.isShowing())
						dialog.dismiss();
				} else {
					// image still loading: show the progress popup
					map.put(position, true);
					dialog.show();
					Window win = dialog.getWindow();
					// The progress layout replaces the dialog's content after show() has set up
					// its window.
					win.setContentView(R.layout.popup_gallery_progress);

				}

			} else {
				if (dialog != null && dialog.isShowing()) {
					map.put(position, false);
					dialog.dismiss();
				}
			}

			// With nothing cached, the view is built with size 0×0 and a null bitmap, so it shows
			// empty until the rebuild after loading.
			final ZoomImageView zmiv = new ZoomImageView(mContext,(cachedImage!=null)?cachedImage.getWidth():0,(cachedImage!=null)?cachedImage.getHeight():0);
            
			zmiv.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			zmiv.setImageBitmap(cachedImage);
			return zmiv;

		}
		
	}
