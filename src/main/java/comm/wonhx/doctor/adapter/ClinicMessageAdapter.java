/*
 * Lists incoming clinic messages, one row per ClinicMessage, with the sender's avatar, name,
 * content and a relative time label. Read state and request status set the right-hand marker:
 * unread rows (is_read "1") show a badge reading "1", and read rows (is_read "2") show a status
 * word colored by whether the request was agreed, is waiting or was refused. Rows are recycled
 * through a ViewHodle kept in the view tag.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.utils.Controller;
import comm.wonhx.doctor.model.ClinicMessageInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

public class ClinicMessageAdapter extends BaseAdapter {

	private Context context;
	private List<ClinicMessageInfo.ClinicMessage> list;

	public ClinicMessageAdapter(Context context, List<ClinicMessageInfo.ClinicMessage> list) {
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
	public View getView(int position, View view, ViewGroup arg2) {
		// Declared final; the row's item is looked up once and used for every field below.
		final ClinicMessageInfo.ClinicMessage data = list.get(position);
		ViewHodle viewHodle;
		if (view == null) {
			viewHodle = new ViewHodle();
			view = LayoutInflater.from(context).inflate(R.layout.item_list_my_instant_message, null);
			viewHodle.img_icon = (CircleImageView) view.findViewById(R.id.img_icon);
			viewHodle.txt_name = (TextView) view.findViewById(R.id.txt_name);
			viewHodle.txt_message = (TextView) view.findViewById(R.id.txt_message);
			viewHodle.txt_time = (TextView) view.findViewById(R.id.txt_time);

			viewHodle.txt_globule = (TextView) view.findViewById(R.id.txt_globule);
			viewHodle.txt_status = (TextView) view.findViewById(R.id.txt_status);
			view.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) view.getTag();
		}

		// Exceptions from building the URL or starting the load are caught and dropped so the text
		// fields are still set.
		try {
			ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(data.getLogo_img_path()), viewHodle.img_icon, ImageLoaderUtils.getAvatarOption());
		} catch (Exception e) {
		}
		viewHodle.txt_name.setText(data.getName());
		viewHodle.txt_message.setText(data.getContent());

		// The formatted timestamp and the time label are both passed to
		// Controller.compareDateTime; this method never sets txt_time itself.
		String timestamp2Date = Controller.timestamp2Date(data.getTimestamp());
		Controller.compareDateTime(timestamp2Date, viewHodle.txt_time);
		Log.i("=====申请时间=======", timestamp2Date);

		viewHodle.txt_globule.setText("1");
		// getIs_read and getStatus are compared with equals on the returned value, so a null
		// is_read or status throws. For is_read "2", status "1" shows 已同意 and "3" shows 已拒绝 in
		// gray, "2" shows 等待验证 in red; other status values leave the recycled text.
		if (data.getIs_read().equals("2")) {
			viewHodle.txt_globule.setVisibility(View.GONE);
			viewHodle.txt_status.setVisibility(View.VISIBLE);
			if (data.getStatus().equals("1")) {
				viewHodle.txt_status.setText("已同意");
				viewHodle.txt_status.setTextColor(context.getResources().getColor(R.color.clinic_txt_gray58));
			} else if (data.getStatus().equals("2")) {
				viewHodle.txt_status.setText("等待验证");
				viewHodle.txt_status.setTextColor(context.getResources().getColor(R.color.clinic_txt_rede3));
			} else if (data.getStatus().equals("3")) {
				viewHodle.txt_status.setText("已拒绝");
				viewHodle.txt_status.setTextColor(context.getResources().getColor(R.color.clinic_txt_gray58));
			}
		} else if (data.getIs_read().equals("1")) {
			viewHodle.txt_globule.setVisibility(View.VISIBLE);
			viewHodle.txt_status.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Public holder of the row's six child views, filled once at inflation.
	 */
	public class ViewHodle {
		public CircleImageView img_icon;
		public TextView txt_name, txt_message, txt_time;

		public TextView txt_globule;
		public TextView txt_status;
	}
}
