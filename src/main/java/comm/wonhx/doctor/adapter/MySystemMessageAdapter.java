/*
 * Feeds a list view with system messages using a cached view holder per row. The message type
 * decides whether the title or the service-type label is visible, and the service type picks the
 * label text. The timestamp is read as epoch milliseconds, formatted, and handed to
 * Controller.compareDateTime together with the time view. The read flag picks gray or black text.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.gyqd.utils.Controller;
import comm.wonhx.doctor.model.MyReceiveMessageInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class MySystemMessageAdapter extends BaseAdapter {

    /**
     * Used only to inflate rows and to look up colour resources.
     */
    private Context context;
    /**
     * Must be non-null, because getCount and getView read from it directly.
     */
    private List<MyReceiveMessageInfo.MySystemMessage> list;

    public MySystemMessageAdapter(Context context,List<MyReceiveMessageInfo.MySystemMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int positon) {
        return list.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHodle viewHodle;
        final MyReceiveMessageInfo.MySystemMessage data = list.get(position);

        // A new row is inflated only when the list has no recycled view to give; with a null
        // parent the root's layout params from the XML are not applied.
        if (convertView == null) {
            viewHodle = new ViewHodle();
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.item_list_my_system_message, null);
            viewHodle.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHodle.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            viewHodle.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
            viewHodle.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(viewHodle);
        } else {
            viewHodle = (ViewHodle) convertView.getTag();
        }

        // Type "1" shows the title and hides the label, and "2" does the reverse. Any other value
        // keeps the visibility of the recycled row, and a null type throws NullPointerException.
        if (data.getMessageType().equals("1")){
            viewHodle.txt_title.setVisibility(View.VISIBLE);
            viewHodle.txt_type.setVisibility(View.GONE);
        }else if (data.getMessageType().equals("2")){
            viewHodle.txt_title.setVisibility(View.GONE);
            viewHodle.txt_type.setVisibility(View.VISIBLE);
        }

        viewHodle.txt_title.setText(data.getAlert());
        viewHodle.txt_content.setText(data.getTitle());

        // Only service types "2", "3" and "4" set the label; any other value keeps the text left
        // by the previous row.
        if (data.getServiceType().equals("2")){
            viewHodle.txt_type.setText("图文咨询·");
        }else if (data.getServiceType().equals("3")){
            viewHodle.txt_type.setText("电话咨询·");
        }else if (data.getServiceType().equals("4")){
            viewHodle.txt_type.setText("视频咨询·");
        }

        // A non-numeric timestamp throws NumberFormatException. SimpleDateFormat formats a Long as
        // milliseconds since the epoch, so 0 becomes 1970-01-01 00:00:00 in the device time zone.
        long l = Long.parseLong(data.getTimestamp());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = format.format(l);
        // The formatted string and the time view are passed to Controller.compareDateTime
        // together.
        Controller.compareDateTime(d,viewHodle.txt_time);
        Log.i("=====系统消息时间详情=======",d);


        // "0" gives gray title and content, and "1" gives black. Any other value keeps the colours
        // of the recycled row.
        if(data.getIsread().equals("0")){//未读
            viewHodle.txt_title.setTextColor(context.getResources().
                    getColor(R.color.work_txt_gray));
            viewHodle.txt_content.setTextColor(context.getResources().
                    getColor(R.color.work_txt_gray));
        }else if (data.getIsread().equals("1")){//已读
            viewHodle.txt_title.setTextColor(context.getResources().
                    getColor(R.color.work_txt_black));
            viewHodle.txt_content.setTextColor(context.getResources().
                    getColor(R.color.work_txt_black));
        }

        return convertView;


    }

    /**
     * Caches the four text views of a row, so that findViewById runs only when a row is first
     * inflated.
     */
    public class ViewHodle{
        public TextView txt_title;
        public TextView txt_content;
        public TextView txt_type;
        public TextView txt_time;
    }
}
