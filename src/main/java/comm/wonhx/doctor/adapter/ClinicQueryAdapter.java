/*
 * Binds a list of ClinicQueryArea items through the CommonAdapter base, showing only each item's
 * name in txt_name.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.model.ClinicQueryAreaInfo;

import java.util.List;

public class ClinicQueryAdapter extends CommonAdapter<ClinicQueryAreaInfo.ClinicQueryArea> {

    public ClinicQueryAdapter(Context context, List<ClinicQueryAreaInfo.ClinicQueryArea> datas,
            int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ClinicQueryAreaInfo.ClinicQueryArea t,
            int position) {
        // Appending "" makes a null name show as the text "null".
        viewHolder.setText(R.id.txt_name, t.getName()+"");
    }
}
