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
import comm.wonhx.doctor.model.ListViewDialogInfo;

import java.util.List;

/**
 * 选择对话框（ListViewDialog）的列表：每行是一个写着条目名称的TextView，居中。
 */
public class ListViewDialogAdapter extends BaseAdapter {
	private Context context;
	private List<ListViewDialogInfo> list;

	public ListViewDialogAdapter(Context context, List<ListViewDialogInfo> list) {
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
			txt_name.setTextSize(16);
			txt_name.setGravity(Gravity.CENTER);
			txt_name.setTextColor(context.getResources().getColor(R.color.gy_txt_black));
			txt_name.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		txt_name.setText(list.get(position).getName());
		return txt_name;
	}
}
