/*
 * Rows for the choice dialog. Each row is bound to one ListViewDialogInfo, and only its name is
 * shown.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.model.ListViewDialogInfo;

import java.util.List;

/**
 * 选择对话框（ListViewDialog）的列表：每行居中写着条目名称。
 */
public class ListViewDialogAdapter extends CommonAdapter<ListViewDialogInfo> {

	public ListViewDialogAdapter(Context context, List<ListViewDialogInfo> list) {
		// The rows use item_list_hospital and its item_hospital_tv text view, so editing that
		// layout also changes these rows.
		super(context, list, R.layout.item_list_hospital);
	}

	@Override
	public void convert(CommonViewHolder holder, ListViewDialogInfo item, int position) {
		holder.setText(R.id.item_hospital_tv, item.getName());
	}
}
