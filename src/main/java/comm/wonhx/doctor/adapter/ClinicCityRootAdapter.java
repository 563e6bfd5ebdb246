/*
 * A province list for the left side of the region picker. Each row shows the province's Chinese
 * name. The row at selectedPosition is styled white with blue text, and every other row is grey
 * with black text.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.model.ClinicCityInfo;

import java.util.List;

/**
 * 地区分类左边的省份列表：每行写着省份名称，选中的一行白底蓝字，其他行灰底黑字。
 */
public class ClinicCityRootAdapter extends CommonAdapter<ClinicCityInfo.ClinicProvince> {
	/** 选中的行，-1为还没有选 */
	private int selectedPosition = -1;

	public ClinicCityRootAdapter(Context context, List<ClinicCityInfo.ClinicProvince> list) {
		super(context, list, R.layout.item_list_city_root);
	}

	/**
	 * 设置选中的行，调用 notifyDataSetInvalidated 后重画
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Rows are reused through CommonViewHolder, so both branches set both the background and the
	 * text colour. If the else branch were dropped, a reused row that had been selected would stay
	 * white and blue.
	 */
	@Override
	public void convert(CommonViewHolder holder, ClinicCityInfo.ClinicProvince item, int position) {
		holder.setText(R.id.item_name_text, item.getName_cn());
		TextView item_name_text = holder.getView(R.id.item_name_text);
		if (position == selectedPosition) {
			item_name_text.setBackgroundResource(R.color.clinic_back_white);
			item_name_text.setTextColor(context.getResources().getColor(R.color.clinic_txt_blue));
		} else {
			item_name_text.setBackgroundResource(R.color.clinic_back_grayf3);
			item_name_text.setTextColor(context.getResources().getColor(R.color.clinic_txt_black));
		}
	}
}
