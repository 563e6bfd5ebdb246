/*
 * Binds each withdrawal record to a row, showing its type, its amount as a deduction and its flow
 * time.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.model.WithdrawDetailInfo;

import java.util.List;

public class TixianAdapter extends CommonAdapter<WithdrawDetailInfo.WithdrawDetail> {
    public TixianAdapter(Context context, List<WithdrawDetailInfo.WithdrawDetail> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, WithdrawDetailInfo.WithdrawDetail t, int position) {
        viewHolder.setText(R.id.tv_tixian, t.getType()+"");
        // A minus sign is always prepended, so "5" shows "-5", an amount already stored as "-5"
        // shows "--5", and null shows "-null".
        viewHolder.setText(R.id.tv_content, "-"+t.getAmount());
        viewHolder.setText(R.id.tv_time, t.getFlow_time()+"");
    }
}
