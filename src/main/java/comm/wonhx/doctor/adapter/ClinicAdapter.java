/*
 * Binds clinic search results to list rows through the shared CommonAdapter base, which calls
 * convert once per row with that row's ClinicQueryArea item. Each row gets a circular logo loaded
 * from the server, a location line, the clinic name, its department in parentheses, the creating
 * doctor and a free-text description. The location line shows either the street address with its
 * pin icon or, when no usable address exists, the city name alone.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicQueryAreaInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

public class ClinicAdapter extends CommonAdapter<ClinicQueryAreaInfo.ClinicQueryArea> {

    public ClinicAdapter(Context context, List<ClinicQueryAreaInfo.ClinicQueryArea> datas,
            int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ClinicQueryAreaInfo.ClinicQueryArea t,
            int position) {
        CircleImageView imageview = viewHolder.getView(R.id.img_icon);
        ImageView img_clinic_location = viewHolder.getView(R.id.img_clinic_location);
        TextView txt_clinic_b_location = viewHolder.getView(R.id.txt_clinic_b_location);
        // Any exception from building the file URL or starting the image load is caught and
        // dropped, so the text fields below are still bound.
        try {
            ImageLoader.getInstance().displayImage(
                    ConfigHttpUrl.getAllWebFile(t.getLogo_img_path()),
                    imageview, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {
        }
        // The address counts as missing when it is null, empty or the literal text "null"; in that
        // case the city goes into txt_clinic_location and the address line and pin are hidden.
        // Both branches set both text fields and both visibilities, so the row state is complete
        // whichever branch runs.
        if (t.getAddress() != null && !t.getAddress().equals("") && !t.getAddress().equals("null")) {
            viewHolder.setText(R.id.txt_clinic_location, "");
            viewHolder.setText(R.id.txt_clinic_b_location, ""+t.getAddress());
            txt_clinic_b_location.setVisibility(View.VISIBLE);
            img_clinic_location.setVisibility(View.VISIBLE);
        } else {
            viewHolder.setText(R.id.txt_clinic_location, ""+t.getCity_name());
            viewHolder.setText(R.id.txt_clinic_b_location, "");
            txt_clinic_b_location.setVisibility(View.GONE);
            img_clinic_location.setVisibility(View.GONE);
        }
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        viewHolder.setText(R.id.txt_clinic_name, t.getClinic_name()+"");
        // Wraps the department name in full-width parentheses, e.g. a department "ABC" shows as
        // "（ABC）".
        viewHolder.setText(R.id.txt_clinic_keshi, "（"+t.getDept_name()+"）");
        viewHolder.setText(R.id.txt_clinic_doctor, "创建医师："+t.getDoc_name());
        viewHolder.setText(R.id.txt_datum, ""+t.getInfo());
    }
}
