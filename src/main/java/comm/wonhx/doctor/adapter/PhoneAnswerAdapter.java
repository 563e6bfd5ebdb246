/*
 * Lists pending phone-answer entries, each showing the patient name and the service time. Each
 * row's button opens ConsultDetailsActivity with that entry's request id in the extras under
 * "DT_RowId".
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.model.PhoneAnswerInfo;
import comm.wonhx.doctor.ui.activity.ConsultDetailsActivity;

import java.util.List;

public class PhoneAnswerAdapter extends BaseAdapter {

	/**
	 * Created once in the constructor and reused to inflate every new row.
	 */
	private LayoutInflater mInflater;

	private List<PhoneAnswerInfo.PhoneAnswer> list;
	private Context context;
	
	public PhoneAnswerAdapter(Context context, List<PhoneAnswerInfo.PhoneAnswer> list) {

		this.context=context;
		this.list = list;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// The holder is built and tagged only on first inflation, and recycled rows get it back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_phone_answer_item, null);
			mHolder = new ViewHolder();
			mHolder.name = (TextView) convertView.findViewById(R.id.txt_phone_answer_item_name);
			mHolder.time = (TextView) convertView.findViewById(R.id.txt_phone_answer_item_time);
			mHolder.answerButton = (Button) convertView.findViewById(R.id.btn_phone_answer_item);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.name.setText(list.get(position).getPatientName());
		mHolder.time.setText(list.get(position).getServiceTime());
		// A new listener is set on every bind, replacing the old one on a recycled button, so each
		// click uses the position of the row now shown.
		mHolder.answerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No FLAG_ACTIVITY_NEW_TASK is added, so the context given to the constructor has
				// to be an Activity for startActivity to succeed.
				Intent it=new Intent(context,ConsultDetailsActivity.class);
				Bundle b=new Bundle();
				// The entry is read from the list when the click happens, not when the row is
				// bound.
				b.putString("DT_RowId", list.get(position).getReqId());
				it.putExtras(b);
				context.startActivity(it);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView time;
		private Button answerButton;
	}
}
