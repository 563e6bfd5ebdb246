/*
 * Binds drug search results into a list, one row per GYqueryDrug, using the popup_gy_query_item
 * layout. getView inflates a row only when no recycled view is passed in, and caches its text
 * views in a ViewHodle stored as the view's tag. Rows that are reused are filled again from the
 * drug at the same position.
 */
package comm.wonhx.doctor.gyqd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.gyqd.model.GYqueryDrugInfo.GYqueryDrug;

import java.util.List;

/**
 * 搜索时适配器
 * 
 */

public class GYqueryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter reads this list live, so its count and rows follow any changes the owner makes
	 * to it before the next refresh.
	 */
	private List<GYqueryDrug> list;

	public GYqueryAdapter(Context context, List<GYqueryDrug> list) {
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
		// The position doubles as the row id, so ids are stable only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		GYqueryDrug data = list.get(position);
		ViewHodle viewHodle;

		// Inflating with a null parent skips the parent's layout params, and the tag lets a
		// recycled row skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popup_gy_query_item, null);
			viewHodle = new ViewHodle(convertView);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.txt_name.setText(data.getName());
		// Adding an empty string turns the commodity id into text, so setText is never handed a
		// number that could be read as a resource id.
		viewHodle.txt_commodityId.setText(data.getCommodityId()+"");
		viewHodle.txt_specification.setText(data.getSpecification());
		viewHodle.txt_supplierName.setText(data.getSupplierName());
		// The price is shown with the ￥ sign in front, so a price of 12.5 shows as ￥12.5.
		viewHodle.txt_retailPrice.setText("￥" + data.getRetailPrice());
		Log.i("===GYqueryAdapter=查询药名=========", data.getName()+"="+data.getCommodityId()+"="+data.getSpecification()+"="
				+data.getSupplierName()+"="+data.getRetailPrice());

		return convertView;
	}

	/**
	 * Holds the five text views found once per inflated row.
	 */
	public class ViewHodle {
		private TextView txt_name, txt_commodityId, txt_specification,txt_supplierName, txt_retailPrice;

		public ViewHodle(View inflate) {
			txt_name = (TextView) inflate.findViewById(R.id.txt_name);
			txt_commodityId = (TextView) inflate.findViewById(R.id.txt_commodityId);
			txt_specification = (TextView) inflate.findViewById(R.id.txt_specification);
			txt_supplierName = (TextView) inflate.findViewById(R.id.txt_supplierName);
			txt_retailPrice = (TextView) inflate.findViewById(R.id.txt_retailPrice);
		}
	}
}
