/*
 * Binds a list of consultation service records to rows showing a phone or video type, the update
 * time, a user name, a details button and a report button. getView reuses recycled rows through a
 * ViewHolder stored in the view tag, then rebinds the data and fresh click listeners for the
 * current position. Details clicks go back to the caller through HJCallback with the record id,
 * while report clicks open HJanswerActivity directly. The public list is read on every call, so
 * changes to it need notifyDataSetChanged before they show.
 */
package comm.wonhx.doctor.hj.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.hj.model.HJserveListInfo;
import comm.wonhx.doctor.hj.ui.activity.HJanswerActivity;
import comm.wonhx.doctor.ui.view.CircleImageView;

import java.util.List;

/**
 * 服务列表适配器
 */
public class HJserveListAdapter extends BaseAdapter {

	private Context context;
	public  List<HJserveListInfo.HJserveList> list;
	private HJCallback mCallback;

	public HJserveListAdapter(Context context, List<HJserveListInfo.HJserveList> data, HJCallback callback) {
		this.context = context;
		list = data;
		mCallback= callback;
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
		// The position doubles as the id, so ids do not stay with a record when items are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_hj_serve_list_item, null);
			holder = new ViewHolder();
			holder.img_consult_type = (ImageView) converView.findViewById(R.id.img_consult_type);
			holder.txt_consult_type = (TextView) converView.findViewById(R.id.txt_consult_type);
			holder.txt_consult_time = (TextView) converView.findViewById(R.id.txt_consult_time);
			holder.img_photo = (CircleImageView) converView.findViewById(R.id.img_photo);
			holder.txt_train_staff = (TextView) converView.findViewById(R.id.txt_train_staff);
			holder.btn_details = (Button) converView.findViewById(R.id.btn_details);
			holder.btn_report = (Button) converView.findViewById(R.id.btn_report);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		final HJserveListInfo.HJserveList hJserveList = list.get(position);
		// The type must be non-null; a value other than "1" or "2" leaves the icon and label from
		// whatever record this recycled row last showed.
		if (hJserveList.getType().equals("1")) {
			holder.img_consult_type.setImageResource(R.drawable.hj_phone);
			holder.txt_consult_type.setText("电话咨询");
		} else if (hJserveList.getType().equals("2")) {
			holder.img_consult_type.setImageResource(R.drawable.hj_video);
			holder.txt_consult_type.setText("视频咨询");
		}
		holder.txt_consult_time.setText(hJserveList.getUpdate_date());
		holder.txt_train_staff.setText(hJserveList.getUser_name());
		// Only statuses "3" and "6" reveal the report button; the else branch matters because a
		// recycled row may still have it visible.
		if (hJserveList.getStatus().equals("3") || hJserveList.getStatus().equals("6")) {
			holder.btn_report.setVisibility(View.VISIBLE);
		} else {
			holder.btn_report.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind so a recycled row acts on its current record, which
		// is captured through the final local.
		holder.btn_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				mCallback.detailsClick(v,hJserveList.getId());
			}
		});
		holder.btn_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(context,HJanswerActivity.class);
				// The record id travels under the "service_id" extra key.
				intent.putExtra("service_id", hJserveList.getId());
				context.startActivity(intent);
			}
		});
		return converView;
	}

	class ViewHolder {
		private ImageView img_consult_type;
		private TextView txt_consult_type;
		private TextView txt_consult_time;
		private CircleImageView img_photo;
		private TextView txt_train_staff;
		private Button btn_details;
		private Button btn_report;
	}
	
	public interface HJCallback {
		void detailsClick(View v,String service_id);
	}

}
