package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.model.ClinicCityInfo;

import java.util.List;

/**
 * 地区分类左边的省份列表。每行是一个写着省份名称的TextView（id 为 item_name_text），
 * 选中的一行白底蓝字，其他行灰底黑字。
 */
public class ClinicCityRootAdapter extends BaseAdapter {
	private Context context;
	private List<ClinicCityInfo.ClinicProvince> list;
	/** 选中的行，-1为还没有选 */
	private int selectedPosition = -1;

	public ClinicCityRootAdapter(Context context, List<ClinicCityInfo.ClinicProvince> list) {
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
		item_name_text.setText(list.get(position).getName_cn());
		if (position == selectedPosition) {
			item_name_text.setBackgroundResource(R.color.clinic_back_white);
			item_name_text.setTextColor(context.getResources().getColor(R.color.clinic_txt_blue));
		} else {
			item_name_text.setBackgroundResource(R.color.clinic_back_grayf3);
			item_name_text.setTextColor(context.getResources().getColor(R.color.clinic_txt_black));
		}
		return item_name_text;
	}
}
