/*
 * Binds ClinicTeam items to doctor-selection rows through the CommonAdapter base: a circular
 * avatar from the item's logo path, then name, department, title and hospital. The avatar load is
 * wrapped so a failure there does not stop the text from being set.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicTeamInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

public class ClinicSelectDoctorAdapter extends CommonAdapter<ClinicTeamInfo.ClinicTeam> {

    public ClinicSelectDoctorAdapter(Context context, List<ClinicTeamInfo.ClinicTeam> datas,
            int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ClinicTeamInfo.ClinicTeam t,
            int position) {
        CircleImageView imageview = viewHolder.getView(R.id.img_icon);
        // Any exception while building the URL or starting the load is caught and ignored.
        try {
            ImageLoader.getInstance().displayImage(
                    ConfigHttpUrl.getAllWebFile(t.getLogo_img_path()),
                    imageview, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {

        }
        // Each getter is followed by +"" so null values show as the text "null".
        viewHolder.setText(R.id.txt_name, t.getName()+"");
        viewHolder.setText(R.id.txt_keshi, t.getDept_name()+"");
        viewHolder.setText(R.id.txt_zhi, t.getTitle()+"");
        viewHolder.setText(R.id.txt_hospital, t.getHospital_name()+"");
    }
}
