/*
 * Binds the doctor's patients into rows with avatar, name, a 互动历史 link and the time of the last
 * contact. Tapping the link starts PatientHistoryActivity with the patient's member id and name.
 * The last date is cut to its first 19 characters, parsed to find morning or afternoon, and shown
 * as 上午 or 下午 followed by the HH:mm part of the string.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.MyPatientInfo;
import comm.wonhx.doctor.ui.activity.PatientHistoryActivity;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FindAllPatientAdapter1 extends CommonAdapter<MyPatientInfo.MyPatient> {
    public FindAllPatientAdapter1(Context context, List<MyPatientInfo.MyPatient> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final MyPatientInfo.MyPatient t, int i) {

        CircleImageView imge =(CircleImageView) viewHolder.getView(R.id.patient_logo);
        try {
            ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(t.getLogoImgPath()), imge, ImageLoaderUtils.getAvatarOption());
        } catch (Exception e) {

        }


        viewHolder.setText(R.id.tv_patient_name, t.getName());
        viewHolder.setText(R.id.history_info_tv, "互动历史");

        viewHolder.getView(R.id.history_info_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member id is turned into a string by adding "", and is passed under the key
                // pMemberId together with the name.
                Intent intent = new Intent(context,PatientHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pMemberId",t.getMemberId()+"");
                bundle.putString("name", t.getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        if(t.getLast_date()!=null){
            // The date must have at least 19 characters in the form yyyy-MM-dd HH:mm:ss; anything
            // after that, such as fractional seconds, is dropped, and a shorter string throws.
            String substring = t.getLast_date().substring(0,19);
            String toDate =substring;
            SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

            Date d  = null;
            try {
                // If parsing fails, d stays null and the getTime call below throws.
                d = sdf.parse(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long l = d. getTime();

            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(l);
            // 上下午标示：上午：0，下午：1
            int apm = mCalendar.get(Calendar.AM_PM);
            if(apm == 0)
            {
                // The clock text comes from characters 11 to 15 of the string, not from the
                // Calendar, so it stays in 24-hour form after the 上午 or 下午 label.
                viewHolder.setText(R.id.tv_date_info, "上午 "+substring.substring(11, 16));
            }
            else if(apm == 1)
            {
                viewHolder.setText(R.id.tv_date_info,"下午 "+  substring.substring(11,16));
            }
        }else{
            viewHolder.setText(R.id.tv_date_info, "");
        }


    }


}
