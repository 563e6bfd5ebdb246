/*
 * Binds ClinicTeam items to team-member rows through the CommonAdapter base, showing the medicine
 * logo, doctor name, department, title, hospital and specialties. The duty-time line appends the
 * item's rota time only when that time is present and admissions is "1"; otherwise it shows the
 * bare label.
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

public class ClinicTeamAdapter extends CommonAdapter<ClinicTeamInfo.ClinicTeam> {

    public ClinicTeamAdapter(Context context, List<ClinicTeamInfo.ClinicTeam> datas,
            int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ClinicTeamInfo.ClinicTeam t,
            int position) {
        CircleImageView imageview = viewHolder.getView(R.id.img_icon);
        // Uses getMedicine_logo_img, not getLogo_img_path as the select-doctor adapter does, and
        // drops any exception from the load.
        try {
            ImageLoader.getInstance().displayImage(
                    ConfigHttpUrl.getAllWebFile(t.getMedicine_logo_img()),
                    imageview, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {

        }
        viewHolder.setText(R.id.txt_name, t.getDoc_name()+"");
        viewHolder.setText(R.id.txt_keshi, t.getDept_name()+"");
        viewHolder.setText(R.id.txt_zhi, t.getTitle()+"");
        viewHolder.setText(R.id.txt_hospital, t.getHospital_name()+"");
        viewHolder.setText(R.id.txt_good, t.getGood_subjects()+"");
        String time = t.getRota_time();
        // The time counts as absent when null, empty or the literal "null". With a time such as
        // "08:00-12:00", admissions "1" shows "值班时间 08:00-12:00" and "2" shows "值班时间". Any other
        // admissions value leaves txt_time unchanged, and a null admissions throws.
        if (time != null && !time.equals("") && !time.equals("null")) {
            if (t.getAdmissions().equals("1")) {
                viewHolder.setText(R.id.txt_time, "值班时间 "+time);
            } else if (t.getAdmissions().equals("2")) {
                viewHolder.setText(R.id.txt_time, "值班时间");
            }
        } else {
            viewHolder.setText(R.id.txt_time, "值班时间");
        }
    }
}
