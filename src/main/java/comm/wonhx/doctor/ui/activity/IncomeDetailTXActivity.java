/*
 * Fetches the doctor's withdrawal records once in onCreate and lists them with TixianAdapter. A
 * success code fills the list and passes the record count to showHint, together with the list and
 * the hint layout rl_tishi. Any other code passes 0 instead, and a response that fails to parse
 * leaves the screen unchanged.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.TixianAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.WithdrawDetailInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * Description：提现明细
 */

public class IncomeDetailTXActivity extends BaseAc {
    private CommonBaseTitle common_title;
    private LinearLayout rl_tishi;

    ListView listView;
    TixianAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail_tx);
        common_title = (CommonBaseTitle) findViewById(R.id.common_title);
        common_title.setTitle("提现明细");
        rl_tishi = (LinearLayout) findViewById(R.id.rl_tishi);
        listView = (ListView) findViewById(R.id.listview);
        initHttp();
    }

    public void initHttp() {
        buildProgressData();
        // Stores the address in the inherited url field; tag 1 routes the response to the single
        // branch below.
        url = ConfigHttpUrl.getWithdrawDetailUrl(mContext);
        webHttpconnection.getValue(url, 1);
    }

    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {
        super.requestJsonOnSucceed(json, msgFlag);
        if (1 == msgFlag) {
            Log.i("==获取提现明细=json=====", json);
            WithdrawDetailInfo withdrawDetailInfo = JSON.parseObject(json, WithdrawDetailInfo.class);
            if (withdrawDetailInfo != null) {
                if (withdrawDetailInfo.getCode().equals("0")) {
                    // Rows use the same item layout, item_list_income_detail, as the income list.
                    adapter = new TixianAdapter(mContext, withdrawDetailInfo.getData(), R.layout.item_list_income_detail);
                    listView.setAdapter(adapter);
                    // The count comes from the same data list handed to the adapter.
                    showHint(withdrawDetailInfo.getData().size(), listView, rl_tishi);

                } else {
                    showHint(0, listView, rl_tishi);
                }
            }
        }
    }
}
