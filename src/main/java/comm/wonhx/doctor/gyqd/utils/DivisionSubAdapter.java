package comm.wonhx.doctor.gyqd.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.model.KeShiInfo;

import java.util.List;

/**
 * 科室分类右边的子科室列表。每行是一个写着子科室名称的TextView。
 */
public class DivisionSubAdapter extends BaseAdapter {
	private Context context;
	private List<KeShiInfo.SubKeShi> list;

	public DivisionSubAdapter(Context context, List<KeShiInfo.SubKeShi> list) {
		this.context = context;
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
	public View getView(int position, View view, ViewGroup parent) {
		TextView txt_name = (TextView) view;
		if (txt_name == null) {
			txt_name = new TextView(context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			txt_name.setPadding(padding, padding, padding, padding);
			txt_name.setTextSize(15);
			txt_name.setGravity(Gravity.CENTER_VERTICAL);
			txt_name.setTextColor(context.getResources().getColor(R.color.gy_txt_black));
			txt_name.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		txt_name.setText(list.get(position).getName());
		return txt_name;
	}
}
