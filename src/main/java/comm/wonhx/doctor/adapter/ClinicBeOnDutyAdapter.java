/*
 * Fills a grid of on-duty slots, one cell per ClinicBeOnDutyList item. Each cell is sized from the
 * screen and shows one of three views: a doctor avatar when the slot is filled, or, for an empty
 * slot, either a back label (mode "1") or an add icon (mode "2"). Taps on the add icon or the
 * avatar are passed to the BeOnDutyCallback with the cell position, but only in mode "2". The list
 * and mode string are held by reference and read on every getView call.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicBeOnDutyInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.ScreenUtils;

import java.util.List;

/**
 * 医生-值班设置适配器
 */
public class ClinicBeOnDutyAdapter extends BaseAdapter {
    /**
     * Created once from the context in the constructor and reused for every cell inflation.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, so getCount and getView reflect later changes to the caller's list once
     * the grid is refreshed.
     */
    private List<ClinicBeOnDutyInfo.ClinicBeOnDutyList> list;
    /**
     * Receives add-icon and avatar taps with the cell position; it is never null-checked.
     */
    private BeOnDutyCallback mCallback;//回调触摸事件
    /**
     * Mode string compared with "1" and "2"; it decides what an empty slot shows and whether taps
     * reach the callback.
     */
    private String beon_type;
    public ClinicBeOnDutyAdapter (Context context,List<ClinicBeOnDutyInfo.ClinicBeOnDutyList> list,String beon_type,BeOnDutyCallback callback) {
        this.context = context;
        this.list = list;
        this.beon_type = beon_type;
        mCallback = callback;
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

    /**
     * Cells are recycled through the tag-stored ViewHolder; all three visibilities and all
     * listeners are set again on each call so a reused cell does not keep another position's
     * state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each cell is an eighth of the screen wide and a quarter of it high, e.g. a 1080×1920
        // screen gives 135×480 pixel cells.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int width = screenWidth / 8;
        int height = screenHeight / 4;
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_grid_clinic_beonduty, parent, false);// 创建GridView子项的视图
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    width, height);// 创建布局参数
            convertView.setLayoutParams(lp);// 设置参数

            holder.img_icon = (CircleImageView) convertView.findViewById(
                    R.id.img_icon);// 找到GridView子项的视图的ImageView、TextView
            holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
            holder.txt_back = (TextView) convertView.findViewById(R.id.txt_back);

            convertView.setTag(holder);// 绑定布局和它的子视图，便于复用
        } else {
            holder = (ViewHolder) convertView.getTag();// 如果convertView不为空则在原有布局基础上改变相应的内容
        }

        ClinicBeOnDutyInfo.ClinicBeOnDutyList  data = list.get(position);
        data.getRota_id();
        String clinic_medicine_id = data.getClinic_medicine_id();
        String logo_img_path = data.getLogo_img_path();
        // A slot counts as filled when its clinic_medicine_id is non-null, non-empty and not the
        // literal "null"; filled slots show only the avatar, in either mode.
        if (clinic_medicine_id != null && !clinic_medicine_id.equals("null") && !clinic_medicine_id.equals("")) {
            try {
                ImageLoader.getInstance().displayImage(
                        ConfigHttpUrl.getAllWebFile(logo_img_path),
                        holder.img_icon, ImageLoaderUtils.getAvatarOption());
            } catch (Exception e) {
            }
            holder.img_icon.setVisibility(View.VISIBLE);
            holder.img_add.setVisibility(View.GONE);
            holder.txt_back.setVisibility(View.GONE);
        } else {
            // For an empty slot, mode "1" shows only the back label and mode "2" only the add
            // icon; any other mode leaves the three visibilities as the recycled cell had them.
            if (beon_type.equals("1")) {
                holder.img_icon.setVisibility(View.GONE);
                holder.img_add.setVisibility(View.GONE);
                holder.txt_back.setVisibility(View.VISIBLE);
            } else if (beon_type.equals("2")) {
                holder.img_icon.setVisibility(View.GONE);
                holder.img_add.setVisibility(View.VISIBLE);
                holder.txt_back.setVisibility(View.GONE);
            }
        }
        // Changes only this cell's views, not the item, so the next getView for the position
        // redraws the cell from the data.
        holder.txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beon_type.equals("2")) {
                    holder.img_icon.setVisibility(View.GONE);
                    holder.img_add.setVisibility(View.VISIBLE);
                    holder.txt_back.setVisibility(View.GONE);
                }
            }
        });
        // The listener captures the final position, and is reassigned every call so a recycled
        // cell reports its current position.
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beon_type.equals("2")) {
                    mCallback.click(v, position);
                }
            }
        });
        holder.img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beon_type.equals("2")) {
                    mCallback.click(v, position);
                }
            }
        });
        return convertView;
    }

    //点击事件回调
    public interface BeOnDutyCallback {
        /***
         * 触摸时回调
         */
        public void click(View v,int position);
    }

    /**
     * Caches the three child views found at inflation so later calls skip findViewById.
     */
    class ViewHolder {
        private CircleImageView img_icon;
        private ImageView img_add;
        private TextView txt_back;
    }
}
