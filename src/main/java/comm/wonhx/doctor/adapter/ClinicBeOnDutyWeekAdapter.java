/*
 * Fills the date strip above the on-duty grid with one cell per ConsultAppointInfo, showing its
 * weekday text and the day-of-month taken from its date string. The item's type selects the cell
 * style: gray background with 12sp text for type 1, blue background with 14sp text for type 2.
 * Cells are recycled through a tag-stored ViewHolder.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.model.ConsultAppointInfo;

import java.util.List;

/**
 * 医生-值班设置-日期适配器。
 */
public class ClinicBeOnDutyWeekAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference; changes made by the caller appear once the view is refreshed.
     */
    private List<ConsultAppointInfo> list;

    public ClinicBeOnDutyWeekAdapter (Context context,List<ConsultAppointInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_grid_clinic_beonduty_week, parent, false);

            holder.llayout_back = (LinearLayout) convertView.findViewById(
                    R.id.llayout_back);
            holder.txt_week = (TextView) convertView.findViewById(
                    R.id.txt_week);
            holder.txt_day = (TextView) convertView.findViewById(R.id.txt_day);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConsultAppointInfo  data = list.get(position);
        //从年月日中取出日
        String time = data.getDate();
        // Takes everything after the last hyphen as the day, e.g. a date ending in "-09" shows as
        // "09日"; with no hyphen, lastIndexOf gives -1 and the whole string is used. A null date
        // throws here.
        int lastIndexOf = time.lastIndexOf("-");
        String substring = time.substring(lastIndexOf+1,time.length());

        holder.txt_week.setText(data.getWeek());
        holder.txt_day.setText(substring+"日");

        // Types other than 1 and 2 leave the background and text sizes from whatever item the
        // recycled cell last showed.
        if (data.getType() == 1) {
            holder.llayout_back.setBackgroundResource(R.color.clinic_back_grayf3);
            holder.txt_week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.txt_day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else if (data.getType() == 2) {
            holder.llayout_back.setBackgroundResource(R.color.clinic_back_blueb7);
            holder.txt_week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.txt_day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        return convertView;
    }

    /**
     * Holds the background layout and two labels found once at inflation.
     */
    class ViewHolder {
        private LinearLayout llayout_back;
        private TextView txt_week;
        private TextView txt_day;
    }
}
