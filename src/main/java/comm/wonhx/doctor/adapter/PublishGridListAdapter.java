/*
 * Shows a grid of image thumbnails from a list of paths. A null entry or the "add_more_img" entry
 * gives an empty cell with no click. Images load through AsyncImageLoader: a bitmap that is ready
 * at once is shown, otherwise a placeholder shows until the callback places the bitmap. tagFlag
 * selects how that callback finds its target view. Tapping a thumbnail opens PictureScrollActivity
 * with the tapped index and the whole path list.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.PictureScrollActivity;
import comm.wonhx.doctor.utils.web.AsyncImageLoader;

import java.util.ArrayList;

public class PublishGridListAdapter extends BaseAdapter {
	

	private AsyncImageLoader asyncImageLoader;
	
	/**上下文|gridView对应的baseAdapter的引用|要显示的图片地址集合*/
	private Context mContext;
	/**
	 * Starts as this adapter; the setter can replace it, but getView never reads it.
	 */
	private BaseAdapter baseAdapter;
	private ArrayList<String> imgGridData;
	private GridView gridView;

	
	/**
	 * When 0, a finished load looks up its target in the GridView by path tag, and with duplicate
	 * paths only the first match is updated. Any other value writes to the captured view, but only
	 * if that view is still tagged with the same path.
	 */
	private int tagFlag=0;
	
	
	
	public void setTagFlag(int tagFlag) {
		this.tagFlag = tagFlag;
	}


	public  class ImgGridViewHolder{
		public ImageView imgItem;
	}
	public PublishGridListAdapter(Context context,ArrayList<String> imgPathList,GridView gridView){
		mContext = context;
		imgGridData = imgPathList;
		baseAdapter = this;
		this.gridView= gridView;
		asyncImageLoader=new AsyncImageLoader(context,0);
	}
	
	public BaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public void setBaseAdapter(BaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
	}

	public ArrayList<String> getImgGridData() {
		return imgGridData;
	}
	/**
	 * Only replaces the reference; the grid shows the new list once it rebinds, for example after
	 * notifyDataSetChanged.
	 */
	public void setImgGridData(ArrayList<String> imgGridData) {
		this.imgGridData = imgGridData;
	}
	@Override
	public int getCount() {
		// A null list counts as zero cells, not as an error.
		return (imgGridData == null)? 0 : imgGridData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImgGridViewHolder holder=null;
		if(convertView == null)
		{
			holder= new ImgGridViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_img_publish_cell, null, false);
			holder.imgItem = (ImageView) convertView.findViewById(R.id.img_grid_item);
			convertView.setTag(holder);
		}
		else {
			holder = (ImgGridViewHolder)convertView.getTag();
		}
		
		
		// Captured as final so the load callback and the tag check can reach this cell's view.
		final ImageView imgView = holder.imgItem;
		
		// With a null list, a null entry or the placeholder, the cell is emptied: a recycled view
		// keeps neither its image, its path nor its click.
		if((imgGridData!=null)&&(imgGridData.get(position)!=null)&&(!imgGridData.get(position).equals("add_more_img")))
		{
			
			Log.i("体检流水图片", imgGridData.get(position));

			// Tagging the view with its path is what both callback strategies use to tell whether
			// a bitmap still belongs to this cell.
			imgView.setTag(imgGridData.get(position));
			new Point(holder.imgItem.getWidth(),holder.imgItem
					.getHeight());
			Bitmap newimg = asyncImageLoader.loadDrawable(imgGridData.get(position) , null, new AsyncImageLoader.ImageCallback(){
				public void imageLoaded(Bitmap bm, String tag) {
					if(bm!=null)
					{
						if (tagFlag == 0) {
							ImageView target = (ImageView) (gridView)
									.findViewWithTag(imgGridData.get(position));
							if (target != null) {
								target.setImageBitmap(bm);
							}
						} else if (imgGridData.get(position).equals(imgView.getTag())) {
							imgView.setImageBitmap(bm);
						}
					}
				}
			});
			
			// A bitmap that is ready at once is shown directly, and otherwise the placeholder
			// stays until the callback replaces it.
			if(newimg!=null){
				imgView.setImageBitmap(newimg);
			}
			else {
                imgView.setImageResource(R.drawable.friends_sends_pictures_no);
			}
			
			holder.imgItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i= new Intent(mContext,PictureScrollActivity.class);
					i.putExtra("pic_index", position);
					// The activity receives the full list, including any placeholder entry,
					// together with the tapped index.
					i.putStringArrayListExtra("gallery_img_list", imgGridData);
					mContext.startActivity(i);
					
				}
			});
		} else {
			// Clearing the tag also makes pending callbacks for this view's old path miss it,
			// whether they match by findViewWithTag or by the tag comparison.
			imgView.setTag(null);
			imgView.setImageDrawable(null);
			imgView.setOnClickListener(null);
		}
		
		return convertView;
	}

}
