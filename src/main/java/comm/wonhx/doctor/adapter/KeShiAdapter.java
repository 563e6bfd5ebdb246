/*
 * Lists department entries by parent department name, and tapping a row opens a screen with that
 * department's sub-departments. getView inflates the layout id given to the constructor and keeps
 * the row's views in a ViewHolder tag. It writes the row index and the parent name, and hides the
 * clickable container for position 0. The click handler captures the department for the bound
 * position and passes its sub-department list as a Serializable extra to ACbasicKeshiSubActivity.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.model.KeShiInfo;
import comm.wonhx.doctor.ui.activity.ACbasicKeshiSubActivity;

import java.io.Serializable;
import java.util.List;

public class KeShiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * This is the layout resource inflated for every row, and it must contain keshiView, keshiNo
	 * and llayout_item.
	 */
	private int layoutId;
	private List<KeShiInfo.KeShi> data;
	
	public KeShiAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public KeShiAdapter(Context context, int layoutId, List<KeShiInfo.KeShi> data) {
		this.context = context;
		this.layoutId = layoutId;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh holder is built on every call, but for a recycled view it is replaced by the one
		// from the tag.
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view = layoutInflater.inflate(layoutId, null);
			holder.keshiView = (TextView) view.findViewById(R.id.keshiView);
			holder.keshiNo = (TextView) view.findViewById(R.id.keshiNo);
			holder.llayout_item = (LinearLayout) view.findViewById(R.id.llayout_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final KeShiInfo.KeShi keShi = data.get(position);
		// Row 0's container is gone while later rows are visible. Both branches are set because
		// recycled views keep their previous visibility.
		if (position==0) {
			holder.llayout_item.setVisibility(View.GONE);
		}else{
			holder.llayout_item.setVisibility(View.VISIBLE);
		}
		// Shows the raw position, so the second row reads 1.
		holder.keshiNo.setText(position+"");
		holder.keshiView.setText(keShi.getParent_dept_name());
		holder.llayout_item.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				System.out.println("父科室："+ keShi.getParent_dept_name());
				List<KeShiInfo.SubKeShi> subKeShi=keShi.getSub_dept_name();
				Intent intent=new Intent(context,ACbasicKeshiSubActivity.class);
				// The cast requires the list returned by getSub_dept_name to be Serializable;
				// otherwise it throws ClassCastException at click time.
				intent.putExtra("subKeShi", (Serializable)subKeShi);
				context.startActivity(intent);
			}
		});
		return view;
	}
	public class ViewHolder {
		TextView keshiView;
		TextView keshiNo;
		LinearLayout llayout_item;

	}
}
