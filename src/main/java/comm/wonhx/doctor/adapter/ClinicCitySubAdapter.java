/*
 * A city list for the right side of the region picker. Each row shows the city's Chinese name.
 * There is no selection styling.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.model.ClinicCityInfo;

import java.util.List;

/**
 * 地区分类右边的城市列表：每行写着城市名称。
 */
public class ClinicCitySubAdapter extends CommonAdapter<ClinicCityInfo.ClinicCity> {

	public ClinicCitySubAdapter(Context context, List<ClinicCityInfo.ClinicCity> list) {
		// The row layout is the province list's item_list_city_root, so any change to that layout
		// changes these rows too.
		super(context, list, R.layout.item_list_city_root);
	}

	@Override
	public void convert(CommonViewHolder holder, ClinicCityInfo.ClinicCity item, int position) {
		holder.setText(R.id.item_name_text, item.getName_cn());
	}
}
