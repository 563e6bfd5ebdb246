/*
 * Binds followed patients into rows with avatar, name, a 关注原因 line built from followed_info, and
 * the weekday of the last update. The update date is cut to its first 19 characters, parsed as
 * yyyy-MM-dd HH:mm:ss, and formatted back as a full weekday name.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.MyPatientInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FindAllPatientAdapter2 extends CommonAdapter<MyPatientInfo.MyPatient> {
    /**
     * One ImageLoader singleton reference is kept per adapter and reused for every row.
     */
    ImageLoader imageLoader=ImageLoader.getInstance();
    public FindAllPatientAdapter2(Context context, List<MyPatientInfo.MyPatient> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final MyPatientInfo.MyPatient t, int i) {

        CircleImageView imge =(CircleImageView) viewHolder.getView(R.id.logo);
        try {
            imageLoader.displayImage(ConfigHttpUrl.getAllWebFile(t.getLogoImgPath()), imge, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {

        }

        viewHolder.setText(R.id.tv_patientname, t.getName());
        viewHolder.setText(R.id.tv_content, "关注原因："+t.getFollowed_info());

        if(t.getUpdate_date()!=null){
            // At least 19 characters are needed here; a shorter value throws, and a parse failure
            // leaves d null so getTime throws.
            String substring = t.getUpdate_date().substring(0,19);

            String toDate =substring;
            SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

            Date d  = null;
            try {
                d = sdf.parse(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long l = d. getTime();
            Date date=new Date(l);
            // EEEE gives the full weekday name in the device's default locale, so the label's
            // language follows the device settings.
            SimpleDateFormat format= new SimpleDateFormat("EEEE");
            String eeee = format.format(date);
            viewHolder.setText(R.id.tv_date, eeee+"");

        } else {
            // A null update date clears the label so that a recycled row does not keep an older
            // weekday.
            viewHolder.setText(R.id.tv_date, "");
        }

    }
}
