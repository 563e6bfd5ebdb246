/*
 * Binds instant messages into rows with an avatar, a name, the message text, a time, an unread
 * count badge and a request status label. getView reuses or inflates the shared message row layout
 * with a ViewHodle tag. It always builds the avatar path from the icon value, loads it through
 * ConfigHttpUrl and ImageLoader, and falls back to a default name when none is given. The right
 * side depends on two fields. A nonzero count shows the badge alone. A count of 0 hides the badge
 * and, only for clinic type 1, shows a status label whose text and color come from the clinic
 * status.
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
 * 即时消息
 *
 */
public class MyInstantMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * getMessage, getTime and getGlobule are dereferenced without null checks, so each entry must
     * provide them.
     */
    private List<MyReceiveMessageInfo.MyInstantMessage> list;

    public MyInstantMessageAdapter(Context c, List<MyReceiveMessageInfo.MyInstantMessage> l) {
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
        MyReceiveMessageInfo.MyInstantMessage data = list.get(position);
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
        // 头像
        try {
            // The icon value serves as both folder and file name, so icon abc gives
            // /pub/member_logo/abc/abc.png before it is turned into a full address.
            String path = "/pub/member_logo/" + data.getIcon();
            path = path + "/" + data.getIcon() + ".png";
            String imgPath = ConfigHttpUrl.getAllWebFile(path);
            ImageLoader.getInstance().displayImage(imgPath, hodle.img_icon, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {
        }
        // 姓名
        if (data.getName() != null && !data.getName().equals(""))
            hodle.txt_name.setText(data.getName());
        else
            hodle.txt_name.setText("患者");

        // 内容
        String message = data.getMessage();
        // Bracketed codes of two or three characters, such as [ab], become the [表情] placeholder,
        // and longer ones are left as typed.
        message = message.replaceAll("\\[.{2,3}\\]", "[表情]");
        hodle.txt_message.setText(message);
        // 时间
        String time = data.getTime();
        time = Controller.timestamp2Date(time);
        // The formatted time reaches the view only through compareDateTime, which receives
        // txt_time.
        Controller.compareDateTime(time, hodle.txt_time);
        Log.i("=====即时消息时间=======", time);
        // 消息个数
        String globule = data.getGlobule();
        hodle.txt_globule.setText(globule);

        // A count of 0 means no badge, and only then can a status label appear.
        if (data.getGlobule().equals("0")) {
            hodle.txt_globule.setVisibility(View.GONE);
            // The null check on clinic type lets entries without it hide the status. Clinic
            // status, by contrast, must be non-null once the type is 1.
            if (data.getClinic_type() != null && data.getClinic_type().equals("1")) {
                hodle.txt_status.setVisibility(View.VISIBLE);
                // Accepted and refused states use the gray color, and the waiting state uses the
                // red one.
                if (data.getClinic_status().equals("1")) {// 1;申请通过
                    hodle.txt_status.setText("已同意");
                    hodle.txt_status.setTextColor(context.getResources().getColor(R.color.clinic_txt_gray58));
                } else if (data.getClinic_status().equals("2")) {// 2:未验证
                    hodle.txt_status.setText("等待验证");
                    hodle.txt_status.setTextColor(context.getResources().getColor(R.color.clinic_txt_rede3));
                } else if (data.getClinic_status().equals("3")) {// 3:拒绝
                    hodle.txt_status.setText("已拒绝");
                    hodle.txt_status.setTextColor(context.getResources().getColor(R.color.clinic_txt_gray58));
                }
            } else {
                hodle.txt_status.setVisibility(View.GONE);
            }
        } else {
            // A nonzero count, such as 2, shows the badge and hides the status even when the entry
            // is clinic type 1.
            hodle.txt_status.setVisibility(View.GONE);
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
        public TextView txt_status;
    }
}
