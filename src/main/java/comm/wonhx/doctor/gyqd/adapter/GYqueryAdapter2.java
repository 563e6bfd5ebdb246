/*
 * Serves one adapter for several drug lists, with the type field choosing the branch and the
 * caller passing a layout resource that must contain the matching view ids. ViewHodle is an inner
 * class, so its constructor reads the same type and looks up only that branch's views. getView
 * then fills just those views. Type 1 and 2 rows show the name, supplier, price and recommend
 * icon. Type 3 rows show the query fields. Type 4 rows show a history name with a remove control
 * that deletes the entry from the local history table and from the list. Any other type inflates
 * rows but binds nothing.
 */
package comm.wonhx.doctor.gyqd.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.db.GYhistoryDBHelper;
import comm.wonhx.doctor.gyqd.model.GYqueryDrugInfo2.GYqueryDrug2;

import java.util.List;

public class GYqueryAdapter2 extends BaseAdapter {

	private Context context;
	/**
	 * Shared with the caller and changed in place by the type 4 remove action.
	 */
	private List<GYqueryDrug2> list;
	/**
	 * Also read by ViewHodle, so it must not change after rows have been created, or recycled
	 * holders will lack the views the new branch needs.
	 */
	private int type;// 类别:1表示药品类别,2表示推荐,3表示查询,4表示处方历史记录
	private int layout;// 对应页面适配器布局

	public GYqueryAdapter2(Context context,int type, List<GYqueryDrug2> list,
			int layout) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.layout = layout;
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		GYqueryDrug2 data = list.get(position);
		ViewHodle viewHodle;

		// A reused row keeps the holder built for this adapter's type and layout, so only its
		// contents are rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					layout, null);
			viewHodle = new ViewHodle(convertView);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		
		if (type == 1) {//药品类别窗口弹出
			// Only the first row shows the recommend header block, so one header sits above the
			// whole type 1 list.
			if (position == 0) {
				viewHodle.llayout_recommend.setVisibility(View.VISIBLE);
			} else {
				viewHodle.llayout_recommend.setVisibility(View.GONE);
			}

			// Any non-zero recommend value counts as recommended. The else branch hides the icon
			// again, which matters when a recycled row held a recommended drug.
			if (data.getRecommend() != 0) {//推荐
				viewHodle.img_recommend.setVisibility(View.VISIBLE);
			} else {
				viewHodle.img_recommend.setVisibility(View.GONE);
			}
			// Adding an empty string makes each value text, so the type 1 shows as "1" and a null
			// name shows as "null".
			viewHodle.txt_type.setText(""+type);
			viewHodle.txt_class_drug_name.setText(""+data.getName());
			viewHodle.txt_class_pharmacy_name.setText(""+data.getSupplierName());
			viewHodle.txt_class_price.setText(""+data.getRetailPrice());
		}else if (type == 2) {//推荐
			if (data.getRecommend() != 0) {
				viewHodle.img_recommend.setVisibility(View.VISIBLE);
			}else {
				viewHodle.img_recommend.setVisibility(View.GONE);
			}
			viewHodle.txt_type.setText(""+type);
			viewHodle.txt_class_drug_name.setText(""+data.getName());
			viewHodle.txt_class_pharmacy_name.setText(""+data.getSupplierName());
			viewHodle.txt_class_price.setText(""+data.getRetailPrice());
		}else if(type == 3){//查询弹出窗口药品名
			viewHodle.txt_query_name.setText(""+data.getName());
			viewHodle.txt_query_commodityId.setText(""+data.getCommodityId());
			viewHodle.txt_query_specification.setText(""+data.getSpecification());
			viewHodle.txt_query_supplierName.setText(""+data.getSupplierName());
			viewHodle.txt_query_retailPrice.setText(""+data.getRetailPrice());
		}else if(type == 4){//处方历史记录
			// Captured as final so the click listener can delete the matching database row later.
			final String history_id = data.getMedicine_id();
			final GYhistoryDBHelper dbHelper =new GYhistoryDBHelper(context);
			viewHodle.txt_history_name.setText(data.getName());
			// A new listener is set on every bind, replacing the one from the row's previous
			// position when the view is recycled.
			viewHodle.llayout_history_remove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SQLiteDatabase del = dbHelper.getWritableDatabase();
					// The finally block closes the helper even if the delete throws. In that case
					// the list entry below is not removed.
					try {
						// Deletes the rows of the history table whose id column equals this drug's
						// medicine id.
						del.delete("history", "id=?", new String[]{history_id});
					} finally {
						dbHelper.close();
					}
					// Removes the entry at the position this row was bound for, then refreshes the
					// list so the remaining rows shift up.
					list.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/**
	 * Cached view references. Only the fields for the current type are set, and the rest stay
	 * null.
	 */
	public class ViewHodle {
		private ImageView img_recommend,img_class_picture;//推荐,图片
		private TextView txt_type,txt_class_drug_name,txt_class_pharmacy_name,txt_class_price;//类别
		private TextView txt_query_name,txt_query_commodityId,txt_query_specification,txt_query_supplierName,txt_query_retailPrice;//查询
		private TextView txt_history_name;
		private LinearLayout llayout_recommend,llayout_history_remove;//推荐

		public ViewHodle(View inflate) {
			// Types 1 and 2 share one set of ids, so both layouts must declare all seven views.
			if (type == 1 || type == 2) {
				img_recommend = (ImageView) inflate.findViewById(R.id.img_recommend);
				txt_type = (TextView) inflate.findViewById(R.id.txt_type);
				llayout_recommend = (LinearLayout) inflate.findViewById(R.id.llayout_recommend);
				img_class_picture = (ImageView) inflate.findViewById(R.id.img_class_picture);
				txt_class_drug_name = (TextView) inflate.findViewById(R.id.txt_class_drug_name);
				txt_class_pharmacy_name = (TextView) inflate.findViewById(R.id.txt_class_pharmacy_name);
				txt_class_price = (TextView) inflate.findViewById(R.id.txt_class_price);
			}else if (type == 3) {
				txt_query_name = (TextView) inflate.findViewById(R.id.txt_query_name);
				txt_query_commodityId = (TextView) inflate.findViewById(R.id.txt_query_commodityId);
				txt_query_specification = (TextView) inflate.findViewById(R.id.txt_query_specification);
				txt_query_supplierName = (TextView) inflate.findViewById(R.id.txt_query_supplierName);
				txt_query_retailPrice = (TextView) inflate.findViewById(R.id.txt_query_retailPrice);
			}else if(type==4){
				txt_history_name = (TextView) inflate.findViewById(R.id.txt_history_name);
				llayout_history_remove = (LinearLayout) inflate.findViewById(R.id.llayout_history_remove);
			}
		}
		
		
	}
}
