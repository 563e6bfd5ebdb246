/*
 * Shows a list of image paths as a grid of thumbnails and opens a full-screen picture viewer when
 * one is tapped. getView inflates a cell only when no recycled view is offered, and caches that
 * cell's ImageView in a holder stored as the view's tag. It then loads the path through the shared
 * ImageLoader. Last, it binds a click handler that passes the whole list and the tapped index to
 * PictureScrollActivity.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.PictureScrollActivity;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class GImageAdapter extends BaseAdapter{
	/**
	 * One singleton loader instance is shared by every cell.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	 public Context mcontext;

	 /**
	  * This field holds the caller's list by reference, and the same list is sent to the viewer on
	  * click.
	  */
	 private ArrayList<String> list;
	 public GImageAdapter(Context $mcontext, ArrayList<String> list) {
		mcontext = $mcontext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if(convertView == null){
			hold = new ViewHold();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_grid_consult_case_image, null);
			hold.photo_im = (ImageView)convertView.findViewById(R.id.yangweisb);
			convertView.setTag(hold);
		}else{
			hold = (ViewHold) convertView.getTag();
		}
		String path = list.get(position);
		try {
			// Exceptions thrown while starting the load are caught, so the click handler below is
			// still attached.
			imageLoader.displayImage(path, hold.photo_im,ImageLoaderUtils.getAvatarOption());
		} catch (Exception e) {
		}		
		// A new listener is set on every bind, so a recycled cell opens the viewer at its current
		// position rather than the one it was created for.
		hold.photo_im.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext,PictureScrollActivity.class);				
				intent.putExtra("pic_index", position);
				intent.putStringArrayListExtra("gallery_img_list", list);			
				mcontext.startActivity(intent);
			}			
		});
		return convertView;
	}

	public class ViewHold {
		public ImageView photo_im;
	}
}
