/*
 * Fills a grid of appointment time cells from ConsultAppointInfo items. curWeek stores the week to
 * highlight. In getView only cells whose getWeek1 equals that week are coloured by their type, and
 * every other cell is reset to the colours the layout gave the view when it was first inflated.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.model.ConsultAppointInfo;

import java.util.List;

public class ConsultAppointTimeAdapter extends BaseAdapter {
	
	private List<ConsultAppointInfo> times;
	private Context context;

	/**
	 * Stays 0 until curWeek is called. curWeek does not refresh the grid itself, so a change shows
	 * only when the caller notifies the adapter or the views are rebound.
	 */
	private int week;

	public ConsultAppointTimeAdapter(Context context, List<ConsultAppointInfo> times) {
		this.context = context;
		this.times = times;
	}
	
	public void curWeek(int week){
		this.week = week;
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
			view = LayoutInflater.from(context).inflate(R.layout.item_grid_consult_appinttime, null);
			viewHodle.txt_time = (TextView) view.findViewById(R.id.txt_time);
			// The defaults are read right after inflation, before any colour is applied, so the
			// reset below always restores the layout's own look rather than a colour left by an
			// earlier item.
			viewHodle.defaultBackground = viewHodle.txt_time.getBackground();
			viewHodle.defaultTextColors = viewHodle.txt_time.getTextColors();
			view.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) view.getTag();
		}
		viewHodle.txt_time.setText(appointTime.getTime());
		// Cells from other weeks, or of other types, show the layout's default colours.
		viewHodle.txt_time.setBackgroundDrawable(viewHodle.defaultBackground);
		viewHodle.txt_time.setTextColor(viewHodle.defaultTextColors);
		// Type 1 gives a white background with black text, and type 2 a blue background with white
		// text. Any other type keeps the defaults set just above.
		if(week == appointTime.getWeek1()){
			if(appointTime.getType() == 1) {
				viewHodle.txt_time.setBackgroundResource(R.color.work_back_white);
				viewHodle.txt_time.setTextColor(context.getResources().getColor(R.color.work_txt_black));
			} else if(appointTime.getType() == 2) {
				viewHodle.txt_time.setBackgroundResource(R.color.my_txt_blue);
				viewHodle.txt_time.setTextColor(context.getResources().getColor(R.color.work_txt_white));
			}
		}
		return view;
	}

	/**
	 * Holds the cell's text view together with its captured default background and text colours,
	 * so each recycled cell carries its own reset values.
	 */
	public class ViewHodle {
		public TextView txt_time;
		public Drawable defaultBackground;
		public ColorStateList defaultTextColors;
	}
}
