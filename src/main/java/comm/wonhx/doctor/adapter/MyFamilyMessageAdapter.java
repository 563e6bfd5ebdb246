/*
 * Binds family doctor messages into the same row layout as the clinic message list, adding a
 * status label. After reusing or inflating the row, getView builds the avatar path from the icon
 * and loads it through ConfigHttpUrl and ImageLoader. It writes the name and the message with
 * emoticon tokens collapsed, and passes the converted time with the time view to Controller. The
 * familytype field then decides the row's right side. Type 1 shows the unread badge unless its
 * count is 0 and hides the status, while type 2 hides the badge and shows the fixed status text.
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
import comm.wonhx.doctor.model.MyReceiveMessageInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 家庭医生消息
 *
 */
public class MyFamilyMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Entries reuse the clinic message model. getFamilytype, getMessage, getTime and getGlobule
     * must be non-null because they are dereferenced directly.
     */
    private List<MyReceiveMessageInfo.MyClinicMessage> list;

    public MyFamilyMessageAdapter(Context c, List<MyReceiveMessageInfo.MyClinicMessage> l) {
        context = c;
        list = l;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyReceiveMessageInfo.MyClinicMessage data = list.get(position);
        ViewHodle hodle;
        if (convertView == null) {
            hodle = new ViewHodle();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_my_instant_message, null);
            hodle.img_icon = (CircleImageView) convertView.findViewById(R.id.img_icon);
            hodle.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            hodle.txt_message = (TextView) convertView.findViewById(R.id.txt_message);
            hodle.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            hodle.txt_globule = (TextView) convertView.findViewById(R.id.txt_globule);
            hodle.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            convertView.setTag(hodle);
        } else {
            hodle = (ViewHodle) convertView.getTag();
        }
        // 姓名
        String name = data.getName();
        String path = "";
        // Types 1 and 2 build the same path, with icon abc giving /pub/member_logo/abc/abc.png.
        // Any other type leaves the path empty.
        if (data.getFamilytype().equals("1")) {
            String dir = "/pub/member_logo/" + data.getIcon();
            path = dir + "/" + data.getIcon() + ".png";
        } else if (data.getFamilytype().equals("2")) {
            String dir = "/pub/member_logo/" + data.getIcon();
            path = dir + "/" + data.getIcon() + ".png";
        }
        Log.i("家庭医生=头像路径", "path" + path);
        // Catching here keeps a failed image load from stopping the rest of the row from being
        // bound.
        try {
            String imgPath = ConfigHttpUrl.getAllWebFile(path);
            ImageLoader.getInstance().displayImage(imgPath, hodle.img_icon, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {
        }
        hodle.txt_name.setText(name);
        // 内容
        String message = data.getMessage();
        // Two- or three-character bracketed codes, such as [ab], are shown as the [表情]
        // placeholder.
        message = message.replaceAll("\\[.{2,3}\\]", "[表情]");
        hodle.txt_message.setText(message);
        // 时间
        String time = data.getTime();
        time = Controller.timestamp2Date(time);
        // The time view's text comes from compareDateTime, because this method does not set it
        // directly.
        Controller.compareDateTime(time, hodle.txt_time);
        Log.i("=====家庭医生消息时间=======", time);

        // Status text and color are written for every row, but the label is only made visible for
        // type 2 below.
        hodle.txt_status.setTextColor(context.getResources().getColor(R.color.clinic_txt_rede3));
        hodle.txt_status.setText("等待回拨");

        // 消息个数
        String globule = data.getGlobule();
        hodle.txt_globule.setText(globule);

        // Type 1 with count 3 shows the badge 3 and no status. Type 2 shows the status and no
        // badge whatever the count.
        if (data.getFamilytype().equals("1")) {
            if (data.getGlobule().equals("0")) {
                hodle.txt_globule.setVisibility(View.GONE);
            } else {
                hodle.txt_globule.setVisibility(View.VISIBLE);
            }
            hodle.txt_status.setVisibility(View.GONE);
        } else if (data.getFamilytype().equals("2")) {
            hodle.txt_status.setVisibility(View.VISIBLE);
            hodle.txt_globule.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHodle {
        public CircleImageView img_icon;
        public TextView txt_name;
        public TextView txt_message;
        public TextView txt_time;
        public TextView txt_globule;
        public TextView txt_status;
    }
}
