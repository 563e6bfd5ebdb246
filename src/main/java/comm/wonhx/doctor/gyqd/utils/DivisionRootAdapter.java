/*
 * Lists parent departments and marks one as selected. The selection lives only in
 * selectedPosition, so a caller sets it and then refreshes the list, and convert repaints each row
 * against it.
 */
package comm.wonhx.doctor.gyqd.utils;

import android.content.Context;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.model.KeShiInfo;

import java.util.List;

/**
 * 科室分类左边的父科室列表：每行写着父科室名称，选中的一行白底蓝字，其他行灰底黑字。
 */
public class DivisionRootAdapter extends CommonAdapter<KeShiInfo.KeShi> {
	/** 选中的行，-1为还没有选 */
	private int selectedPosition = -1;

	public DivisionRootAdapter(Context context, List<KeShiInfo.KeShi> list) {
		super(context, list, R.layout.item_list_city_root);
	}

	/**
	 * 设置选中的行，调用 notifyDataSetInvalidated 后重画
	 */
	public void setSelectedPosition(int position) {
		// Only stores the index; nothing changes on screen until the caller tells the list to
		// redraw.
		selectedPosition = position;
	}

	@Override
	public void convert(CommonViewHolder holder, KeShiInfo.KeShi item, int position) {
		holder.setText(R.id.item_name_text, item.getParent_dept_name());
		TextView item_name_text = holder.getView(R.id.item_name_text);
		// Each branch sets both background and text colour, so a row's look depends only on
		// whether its position matches, whatever it showed before.
		if (position == selectedPosition) {
			item_name_text.setBackgroundResource(R.color.gy_back_white);
			item_name_text.setTextColor(context.getResources().getColor(R.color.gy_txt_blue));
		} else {
			item_name_text.setBackgroundResource(R.color.gy_back_grayf5);
			item_name_text.setTextColor(context.getResources().getColor(R.color.gy_txt_black));
		}
	}
}
