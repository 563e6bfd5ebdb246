/*
 * Fetches the doctor's income records once in onCreate and lists them with WorkinComeAdapter. A
 * success code fills the list and passes the record count to showHint, together with the list and
 * the hint layout rl_tishi. Any other code passes 0 instead, and a response that fails to parse
 * leaves the screen as it was.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.WorkinComeAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.IncomeDetailInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * Description：收入明细
 */

public class IncomeDetailSRActivity extends BaseAc {
    private CommonBaseTitle common_title;

    private LinearLayout rl_tishi;
    ListView listView;
    WorkinComeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        common_title = (CommonBaseTitle) findViewById(R.id.common_title);
        common_title.setTitle("收入明细");
        listView = (ListView) findViewById(R.id.listview);
        rl_tishi = (LinearLayout) findViewById(R.id.rl_tishi);
        initHttp();
    }


    public void initHttp() {
        buildProgressData();
        // Stores the address in the inherited url field; tag 1 is the only flag handled below.
        url = ConfigHttpUrl.getIncomeDetailUrl(mContext);
        webHttpconnection.getValue(url, 1);
    }

    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {
        super.requestJsonOnSucceed(json, msgFlag);
        if (1 == msgFlag) {
            IncomeDetailInfo incomeDetailInfo = JSON.parseObject(json, IncomeDetailInfo.class);
            if (incomeDetailInfo != null) {
                if (incomeDetailInfo.getCode().equals("0")) {
                    // A new adapter is built from each successful response rather than updating an
                    // earlier one.
                    adapter = new WorkinComeAdapter(mContext, incomeDetailInfo.getData(), R.layout.item_list_income_detail);
                    listView.setAdapter(adapter);
                    // The count comes from the same data list given to the adapter.
                    showHint(incomeDetailInfo.getData().size(), listView, rl_tishi);
                } else {
                    showHint(0, listView, rl_tishi);
                }
            }

        }
    }
}
