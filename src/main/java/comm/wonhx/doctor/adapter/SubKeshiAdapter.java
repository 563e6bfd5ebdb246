/*
 * Lists sub-entries as numbered rows (1, 2, 3, …) with their names. A click anywhere on a row
 * reports that entry's id and name to the BtnOnclick callback given by the caller.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.model.KeShiInfo;

import java.util.List;

public class SubKeshiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<KeShiInfo.SubKeShi> list;
	private int layoutId;
	private BtnOnclick btnOnclick;
	
	
	/**
	 * Leaves the list, layout id and callback unset, so getCount throws NullPointerException; only
	 * the four-argument constructor gives a usable adapter.
	 */
	public SubKeshiAdapter(Context context) {
		this.context=context;
		layoutInflater=LayoutInflater.from(context);
	}

	public SubKeshiAdapter(Context context,int layoutId,List<KeShiInfo.SubKeShi> list,BtnOnclick btnOnclick) {
		this.context=context;
		this.list=list;
		this.layoutId=layoutId;
		this.btnOnclick=btnOnclick;
		layoutInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is allocated on every call, but it is replaced by the tagged one whenever a
		// recycled view is supplied.
		ViewHolder viewHolder=new ViewHolder();
		if(convertView ==null){
			// The layout given as layoutId must contain subkeshiView, keshiNo and llayout_item, or
			// the setText calls below throw NullPointerException.
			convertView=layoutInflater.inflate(layoutId, null);
			viewHolder.subkeshiView=(TextView) convertView.findViewById(R.id.subkeshiView);
			viewHolder.keshiNo = (TextView) convertView.findViewById(R.id.keshiNo);
			viewHolder.llayout_item = (LinearLayout) convertView.findViewById(R.id.llayout_item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final KeShiInfo.SubKeShi subKeShi=list.get(position);
		// Numbering starts at one, so position 0 shows "1" and position 4 shows "5".
		viewHolder.keshiNo.setText((position + 1)+"");
		viewHolder.subkeshiView.setText(subKeShi.getName());
		viewHolder.llayout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is captured when the row is bound. A null btnOnclick passed to the
				// constructor throws here on the first click.
				btnOnclick.subClick(subKeShi.getId(),subKeShi.getName());
			}
		});
		return convertView;
	}
	
	/**
	 * Implemented by the caller to receive the chosen entry's id and name.
	 */
	public interface BtnOnclick{
		public abstract void subClick(String id,String name);
	}
	public class ViewHolder{
		TextView subkeshiView;
		TextView keshiNo;
		LinearLayout llayout_item;
	}
	
}
