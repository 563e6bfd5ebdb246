/*
 * Lists class names in a popup, one row per GYclassQuery. It marks the row whose name equals the
 * current text of the radio_all button by showing its check image and blue text. Rows are inflated
 * once and reused through a ViewHodle stored as the view tag.
 */
package comm.wonhx.doctor.gyqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.gyqd.model.GYclassQueryInfo;

import java.util.List;

public class GYclassQueryAdapter extends BaseAdapter {
	private Context context;
	private List<GYclassQueryInfo.GYclassQuery> list;
	/**
	 * Only its text is read: it decides which row is shown as selected.
	 */
	private RadioButton radio_all;

	public GYclassQueryAdapter(Context context, List<GYclassQueryInfo.GYclassQuery> list, RadioButton radio_all) {
		this.context = context;
		this.list = list;
		this.radio_all = radio_all;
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
		// Ids are list positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final GYclassQueryInfo.GYclassQuery data = list.get(position);

		ViewHodle viewHodle;
		// Inflates only when no recycled row is offered. Otherwise the cached holder avoids
		// repeated findViewById lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.popup_gy_class_item, null);

			viewHodle = new ViewHodle(view);
			view.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) view.getTag();
		}
		final ImageView imgclass = viewHodle.img_class;
		final TextView radioclassitem = viewHodle.radio_class_item;
		viewHodle.radio_class_item.setText(data.getName());
		// An exact string match, so a name differing only in spaces or case is not highlighted.
		// Both branches set visibility and color because a recycled row may still show the
		// previous row's state.
		if (radio_all.getText().toString().equals(data.getName())) {
			imgclass.setVisibility(View.VISIBLE);
			radioclassitem.setTextColor(context.getResources().getColor(R.color.gy_txt_blue));
		} else {
			imgclass.setVisibility(View.GONE);
			radioclassitem.setTextColor(context.getResources().getColor(R.color.gy_txt_black));
		}

		return view;
	}

	/**
	 * Holds the text view and check image of one popup_gy_class_item row.
	 */
	public class ViewHodle {
		private TextView radio_class_item;
		private ImageView img_class;

		public ViewHodle(View view) {
			radio_class_item = (TextView) view.findViewById(R.id.radio_class_item);

			img_class = (ImageView) view.findViewById(R.id.img_class);

		}
	}

}
