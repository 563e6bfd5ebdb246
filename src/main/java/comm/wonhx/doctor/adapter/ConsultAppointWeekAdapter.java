/*
 * Renders a list of week rows, each with a weekday label and a date taken from ConsultAppointInfo.
 * An item's type chooses its look: type 2 shows the triangle marker and blue text, and type 1
 * hides the marker and uses black text. Views are recycled through a tag-held ViewHodle.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.model.ConsultAppointInfo;

import java.util.List;

public class ConsultAppointWeekAdapter extends BaseAdapter {
	
	private List<ConsultAppointInfo> times;
	private Context context;

	public ConsultAppointWeekAdapter(Context context, List<ConsultAppointInfo> times) {
		this.context = context;
		this.times = times;
	}

	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ConsultAppointInfo appointTime = times.get(position);
		ViewHodle viewHodle; 
		if(view == null) {
			viewHodle = new ViewHodle();
			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// applied against the list.
			view = LayoutInflater.from(context).inflate(R.layout.item_list_consult_appointtime, null);
			viewHodle.txt_week = (TextView) view.findViewById(R.id.txt_week);
			viewHodle.txt_date = (TextView) view.findViewById(R.id.txt_date);
			viewHodle.img_triangle = (ImageView) view.findViewById(R.id.img_triangle);
			view.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) view.getTag();
		}
		viewHodle.txt_week.setText(appointTime.getWeek());
		viewHodle.txt_date.setText(appointTime.getDate());
		// Types other than 1 and 2 change nothing, so a recycled row keeps the marker visibility
		// and colours of the item it showed last.
		if(appointTime.getType() == 1) {
			viewHodle.img_triangle.setVisibility(View.GONE);
			viewHodle.txt_week.setTextColor(context.getResources().getColor(R.color.work_txt_black));
			viewHodle.txt_date.setTextColor(context.getResources().getColor(R.color.work_txt_black));
		} else if(appointTime.getType() == 2) {
			viewHodle.img_triangle.setVisibility(View.VISIBLE);
			viewHodle.txt_week.setTextColor(context.getResources().getColor(R.color.my_txt_blue));
			viewHodle.txt_date.setTextColor(context.getResources().getColor(R.color.my_txt_blue));
		} 
		return view;
	}

	/**
	 * Caches the three child views that are looked up once per inflated row.
	 */
	public class ViewHodle {
		public TextView txt_week;	// 星期
		public TextView txt_date;	// 日期
		public ImageView img_triangle;
    }
}
