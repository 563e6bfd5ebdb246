/*
 * Fills each row of a list from one income-detail entry, relying on CommonAdapter to supply the
 * view holder and to call convert once per position.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.model.IncomeDetailInfo;

import java.util.List;

public class WorkinComeAdapter extends CommonAdapter<IncomeDetailInfo.IncomeDetail>{

    public WorkinComeAdapter(Context context, List<IncomeDetailInfo.IncomeDetail> datas, int layoutId) {
        super(context, datas, layoutId);
    }
    @Override
    public void convert(CommonViewHolder viewHolder, IncomeDetailInfo.IncomeDetail t,int position) {
        viewHolder.setText(R.id.tv_tixian, t.getType());
        // Amount is always shown with a leading plus sign, so an amount of 50 appears as +50.
        viewHolder.setText(R.id.tv_content, "+"+t.getAmount());
        viewHolder.setText(R.id.tv_time, t.getFlow_time());
    }
}
