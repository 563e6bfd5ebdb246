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
 * 科室分类左边的父科室列表。每行是一个写着父科室名称的TextView（id 为 item_name_text），
 * 选中的一行白底蓝字，其他行灰底黑字。
 */
public class DivisionRootAdapter extends BaseAdapter {
	private Context context;
	private List<KeShiInfo.KeShi> list;
	/** 选中的行，-1为还没有选 */
	private int selectedPosition = -1;

	public DivisionRootAdapter(Context context, List<KeShiInfo.KeShi> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 设置选中的行，调用 notifyDataSetInvalidated 后重画
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
		TextView item_name_text = (TextView) view;
		if (item_name_text == null) {
			item_name_text = new TextView(context);
			item_name_text.setId(R.id.item_name_text);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			item_name_text.setPadding(padding, padding, padding, padding);
			item_name_text.setTextSize(15);
			item_name_text.setGravity(Gravity.CENTER_VERTICAL);
			item_name_text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		item_name_text.setText(list.get(position).getParent_dept_name());
		if (position == selectedPosition) {
			item_name_text.setBackgroundResource(R.color.gy_back_white);
			item_name_text.setTextColor(context.getResources().getColor(R.color.gy_txt_blue));
		} else {
			item_name_text.setBackgroundResource(R.color.gy_back_grayf5);
			item_name_text.setTextColor(context.getResources().getColor(R.color.gy_txt_black));
		}
		return item_name_text;
	}
}
