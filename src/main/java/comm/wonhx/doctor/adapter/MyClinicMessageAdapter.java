/*
 * Fills chat-style rows for clinic messages: an avatar, a sender name, the message text with
 * emoticon codes collapsed, a formatted time and an unread count badge. getView reuses or inflates
 * item_list_my_instant_message with a ViewHodle tag. It derives the avatar path from the clinic
 * field, turns it into a full address via ConfigHttpUrl.getAllWebFile and loads it with
 * ImageLoader. The time is converted and handed to Controller along with the time view, and the
 * badge is hidden when the count is 0.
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
 * 诊所消息
 *
 */
public class MyClinicMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * getClinic, getMessage, getTime and getGlobule are used without null checks, so each entry
     * must supply them.
     */
    private List<MyReceiveMessageInfo.MyClinicMessage> list;

    public MyClinicMessageAdapter(Context c, List<MyReceiveMessageInfo.MyClinicMessage> l) {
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
            convertView.setTag(hodle);
        } else {
            hodle = (ViewHodle) convertView.getTag();
        }
        // 姓名
        String name = data.getName();
        String path = "";
        // For clinic value 1 the icon value names both a folder and a file, so icon abc gives
        // /pub/member_logo/abc/abc.png. For value 2 the icon is used as the path itself, and any
        // other value leaves the path empty.
        if (data.getClinic().equals("1")) {
            String dir = "/pub/member_logo/" + data.getIcon();
            path = dir + "/" + data.getIcon() + ".png";
        } else if (data.getClinic().equals("2")) {
            path = data.getIcon();
        }
        Log.i("诊所消息=头像路径", "path" + path);
        // Load errors are caught so that the name, message, time and badge below are still bound.
        try {
            String imgPath = ConfigHttpUrl.getAllWebFile(path);
            ImageLoader.getInstance().displayImage(imgPath, hodle.img_icon, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {
        }
        hodle.txt_name.setText(name);
        // 内容
        String message = data.getMessage();
        // Any bracketed token of two or three characters becomes the emoticon placeholder, so
        // hi[ab] becomes hi[表情], while [abcd] with four characters stays as it is.
        message = message.replaceAll("\\[.{2,3}\\]", "[表情]");
        hodle.txt_message.setText(message);
        // 时间
        String time = data.getTime();
        time = Controller.timestamp2Date(time);
        // txt_time is not set here; it is passed to compareDateTime together with the converted
        // time string.
        Controller.compareDateTime(time, hodle.txt_time);
        Log.i("=====诊所消息时间=======", time);
        // 消息个数
        String globule = data.getGlobule();
        hodle.txt_globule.setText(globule);

        // Both branches set visibility so that a recycled row never keeps a badge from its
        // previous message.
        if (data.getGlobule().equals("0")) {
            hodle.txt_globule.setVisibility(View.GONE);
        } else {
            hodle.txt_globule.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHodle {
        public CircleImageView img_icon;
        public TextView txt_name;
        public TextView txt_message;
        public TextView txt_time;
        public TextView txt_globule;
    }
}
