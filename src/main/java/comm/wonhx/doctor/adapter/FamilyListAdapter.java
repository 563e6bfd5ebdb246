/*
 * Lists family service requests from patients, each showing a type icon and label, a time, the
 * patient's avatar and name, and one or two buttons. A null or empty type is a picture-and-text
 * consult, "1" a phone callback, and "2" an emergency call, whose buttons also depend on its
 * callback status. Button taps go to FamilyCallback with an action code and the row's callback id,
 * huanxinName, service id and name.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.FamilyServiceListInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

public class FamilyListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and read on every count and bind, so callers that change it affect what the list
     * shows on its next refresh.
     */
    public List<FamilyServiceListInfo.FamilyServiceList> list;
    private FamilyCallback mCallback;

    /**
     * Every action goes through this one method; the extra string arguments are taken from the row
     * that was tapped.
     */
    public interface FamilyCallback {   //0表示查看详情 1表示点击回拨 2表示点击回复 3表示提交报告
        public void familyClick(View v, int type, String callbackId, String huanxinName, String serviceId, String name);
    }


    public FamilyListAdapter(Context context, List<FamilyServiceListInfo.FamilyServiceList> list, FamilyCallback callback) {
        this.context = context;
        this.list = list;
        this.mCallback = callback;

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
    public View getView(final int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.activity_hj_serve_list_item, null);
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

        final FamilyServiceListInfo.FamilyServiceList serviceList = list.get(position);


        // The null check comes first so that equals is never called on a null type.
        if (serviceList.getType() == null || serviceList.getType().equals("")) {    //图文咨询
            holder.img_consult_type.setImageResource(R.drawable.family_tuwen);
            holder.txt_consult_type.setText("图文咨询");
            // Consult rows show the buy time, while callback and emergency rows below show the
            // create date.
            holder.txt_consult_time.setText(serviceList.getBuy_time());
            holder.btn_details.setVisibility(View.GONE);
            holder.btn_report.setVisibility(View.VISIBLE);
            holder.btn_report.setText("点击回复");
        } else if (serviceList.getType().equals("1")) {    //电话回拨
            holder.img_consult_type.setImageResource(R.drawable.family_return);
            holder.txt_consult_type.setText("电话回拨");
            holder.txt_consult_time.setText(serviceList.getCreate_date());
            holder.btn_details.setVisibility(View.GONE);
            holder.btn_report.setVisibility(View.VISIBLE);
            holder.btn_report.setText("点击回拨");
        } else if (serviceList.getType().equals("2")) {    //紧急呼叫
            holder.img_consult_type.setImageResource(R.drawable.family_urgency);
            holder.txt_consult_type.setText("紧急呼叫");
            holder.txt_consult_time.setText(serviceList.getCreate_date());
            // The button text is set before the status branch, so it reads 提交报告 whatever the
            // status.
            holder.btn_report.setText("提交报告");
            // Only statuses "0" and "4" are handled; any other status keeps the button visibility
            // left by this row's earlier bind. A null status throws here.
            if (serviceList.getCallback_status().equals("0")) {   //未处理
                holder.btn_details.setVisibility(View.GONE);
                holder.btn_report.setVisibility(View.VISIBLE);
            } else if (serviceList.getCallback_status().equals("4")) {  //已提交
                holder.btn_details.setVisibility(View.VISIBLE);
                holder.btn_report.setVisibility(View.GONE);
            }
        }

        // A failed URL or image load is ignored, and the avatar keeps its previous content.
        try {
            ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(serviceList.getLogo_img_path()), holder.img_photo, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {

        }

        holder.txt_train_staff.setText(serviceList.getName());

        // The details button always sends action code 0, whatever the row's type.
        holder.btn_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.familyClick(v, 0, serviceList.getCallback_id(), serviceList.getHuanxinName(), serviceList.getService_id(),serviceList.getName());
            }
        });

        // The row's type is checked again when tapped: a consult sends 2, "1" sends 1 and "2"
        // sends 3. Any other type sends nothing.
        holder.btn_report.setOnClickListener(new View.OnClickListener() {       //点击回复、回拨或写报告
            @Override
            public void onClick(View v) {
                if (serviceList.getType() == null || serviceList.getType().equals("")) {    //图文咨询
                    mCallback.familyClick(v, 2, serviceList.getCallback_id(), serviceList.getHuanxinName(), serviceList.getService_id(),serviceList.getName());
                } else if (serviceList.getType().equals("1")) {  //电话回拨
                    mCallback.familyClick(v, 1, serviceList.getCallback_id(), serviceList.getHuanxinName(), serviceList.getService_id(),serviceList.getName());
                } else if (serviceList.getType().equals("2")) {  //紧急呼叫
                    mCallback.familyClick(v, 3, serviceList.getCallback_id(), serviceList.getHuanxinName(), serviceList.getService_id(),serviceList.getName());
                }
            }
        });

        return converView;
    }

    /**
     * Caches the row's views; both buttons get new listeners on every bind.
     */
    class ViewHolder {
        private ImageView img_consult_type;    //咨询图片类型
        private TextView txt_consult_type;      //咨询类型
        private TextView txt_consult_time;      //咨询时间
        private CircleImageView img_photo;      //病人图片
        private TextView txt_train_staff;     //病人名字
        private Button btn_details;            //查看详情
        private Button btn_report;              //点击编写报告
    }
}
