/*
 * Lists the sub-departments, one name per row. It reuses the parent list's row layout but, unlike
 * DivisionRootAdapter, keeps no selected row and changes no colours.
 */
package comm.wonhx.doctor.gyqd.utils;

import android.content.Context;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.model.KeShiInfo;

import java.util.List;

/**
 * 科室分类右边的子科室列表：每行写着子科室名称。
 */
public class DivisionSubAdapter extends CommonAdapter<KeShiInfo.SubKeShi> {

	public DivisionSubAdapter(Context context, List<KeShiInfo.SubKeShi> list) {
		super(context, list, R.layout.item_list_city_root);
	}

	@Override
	public void convert(CommonViewHolder holder, KeShiInfo.SubKeShi item, int position) {
		holder.setText(R.id.item_name_text, item.getName());
	}
}
