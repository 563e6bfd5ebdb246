/*
 * Binds interaction history records, each with a date, a complaint and a reply, into list rows.
 * getView reuses the recycled row when one is given and reads its views from the ViewHolder in its
 * tag. Otherwise it inflates item_list_history and builds the holder. It then fills the time, the
 * labelled content and the labelled reply from the record at that position.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.model.InteractiveHistoryInfo;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference, so callers that change it must call notifyDataSetChanged for
	 * the list to redraw.
	 */
	private List<InteractiveHistoryInfo.InteractiveHistory> datas;

	public HistoryAdapter(Context context, List<InteractiveHistoryInfo.InteractiveHistory> data) {
		super();
		this.context = context;
		this.datas = data;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_history, null);
			holder = new ViewHolder();
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_a = (TextView) convertView.findViewById(R.id.txt_a);
			holder.txt_b = (TextView) convertView.findViewById(R.id.txt_b);			
			holder.tv_connection = (TextView) convertView.findViewById(R.id.tv_connection);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		InteractiveHistoryInfo.InteractiveHistory history = datas.get(position);
		// Only a non-empty date is shown in the time view; otherwise it is cleared.
		if (history.getCreate_date()!=null&&!history.getCreate_date().equals("")) {
			holder.txt_time.setText(history.getCreate_date());
		} else {
			// Clearing is needed because a recycled row would otherwise keep the previous record's
			// date.
			holder.txt_time.setText("");
		}
		// String concatenation turns a null content or reply into the text null after the label.
		holder.txt_a.setText("病症:"+history.getContent());
		holder.txt_b.setText("医疗建议:"+history.getReply());
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		TextView txt_time;
		TextView txt_a;
		TextView txt_b;
		TextView tv_connection;
	}

}
