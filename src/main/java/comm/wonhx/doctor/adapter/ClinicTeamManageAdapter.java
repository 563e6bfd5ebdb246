/*
 * Binds clinic team members into list rows through CommonAdapter's convert. Each row shows the
 * member's avatar, name, department, title and admission state. Four tappable areas forward their
 * view and row position to one shared ManageCallback. An admissions value of "1" shows the stop
 * icon, red 停诊 text and the rota time, while "2" shows the start icon, green 接诊 text and an empty
 * time.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicTeamInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

public class ClinicTeamManageAdapter extends CommonAdapter<ClinicTeamInfo.ClinicTeam> {

    /**
     * Receives every click from every row, so it must be set before any row is tapped, because
     * each listener calls it without a check.
     */
    private ManageCallback mCallback;

    public ClinicTeamManageAdapter(Context context, List<ClinicTeamInfo.ClinicTeam> datas, int layoutId, ManageCallback callback) {
        super(context, datas, layoutId);
        this.mCallback = callback;
    }

    /**
     * One method serves all four buttons, so the receiver tells them apart by the clicked view,
     * for example by its id.
     */
    public interface ManageCallback {
        public void click(View v, int position);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final ClinicTeamInfo.ClinicTeam t, final int position) {
        CircleImageView img_icon = (CircleImageView) viewHolder.getView(R.id.img_icon);
        ImageView img_examine = (ImageView) viewHolder.getView(R.id.img_examine);
        TextView txt_examine = (TextView) viewHolder.getView(R.id.txt_examine);

        LinearLayout llayout_btn = (LinearLayout) viewHolder.getView(R.id.llayout_btn);
        // Listeners are set again on each bind so that a recycled row reports its current
        // position, not the position it was first built for.
        llayout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.click(v, position);
            }
        });

        LinearLayout llayout_doctor = (LinearLayout) viewHolder.getView(R.id.llayout_doctor);
        llayout_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.click(v, position);
            }
        });

        LinearLayout llayout_time = (LinearLayout) viewHolder.getView(R.id.llayout_time);
        llayout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.click(v, position);
            }
        });

        LinearLayout llayout_del = (LinearLayout) viewHolder.getView(R.id.llayout_del);
        llayout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.click(v, position);
            }
        });
        // Any exception from building the URL or loading the image is swallowed, and the avatar
        // view keeps whatever it held before.
        try {
            ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(t.getMedicine_logo_img()), img_icon, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {

        }
        viewHolder.setText(R.id.txt_name, t.getDoc_name() + "");
        viewHolder.setText(R.id.txt_keshi, t.getDept_name() + "");
        viewHolder.setText(R.id.txt_zhi, t.getTitle() + "");

        // Only "1" and "2" are handled; any other value leaves the icon, status text and time as
        // the last bind of this row left them. equals is called on the value itself, so a null
        // admissions throws here.
        String admissions = t.getAdmissions();
        if (admissions.equals("1")) {
            img_examine.setImageResource(R.drawable.clinic_team_stop);
            txt_examine.setText("停诊");
            txt_examine.setTextColor(context.getResources().getColor(R.color.clinic_txt_redd4));
            viewHolder.setText(R.id.txt_time, t.getRota_time() + "");
        } else if (admissions.equals("2")) {
            img_examine.setImageResource(R.drawable.clinic_team_start);
            txt_examine.setText("接诊");
            txt_examine.setTextColor(context.getResources().getColor(R.color.clinic_txt_green));
            // The time is cleared so that a recycled row that showed a rota time does not keep it.
            viewHolder.setText(R.id.txt_time, "");
        }
    }
}
