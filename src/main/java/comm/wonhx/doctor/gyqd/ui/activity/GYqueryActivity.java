/*
 * Shows a paged drug list filtered by category and sorted by price, driven by the labels of three
 * radio buttons at the top. getClassTitle turns those labels into query parameters. sendHttp
 * fetches the first page with request flag 1, loadHttp fetches later pages with flag 2, and
 * requestJsonOnSucceed tells the two replies apart by that flag. The first page replaces
 * queryDrugList and rebuilds the adapter, while later pages append to that same list and refresh
 * the adapter through the main-thread handler. Tapping a drug opens a bottom popup, and the search
 * box hands off to GYqueryActivity2, whose result is passed straight back to this screen's caller.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.adapter.GYqueryAdapter2;
import comm.wonhx.doctor.gyqd.model.GYdrugInfo;
import comm.wonhx.doctor.gyqd.model.GYqueryDrugInfo2;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYclassPopupWindow;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYdrugPopupWindow2;
import comm.wonhx.doctor.gyqd.utils.PullLoadListView;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 药品分类列表页面
 */
public class GYqueryActivity extends BaseAc implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullLoadListView.DynamicListViewListener,
        GYclassPopupWindow.DrugClassCallback {

    private EditText edit_query;
    private ImageView img_return;

    private LinearLayout llayout_all, llayout_class;
    private RadioButton radio_all, radio_division, radio_sort;

    private PullLoadListView listview;
    private GYqueryAdapter2 adapter;

    private LinearLayout llayout_no_data;

    /**
     * Passed to every adapter built here to pick its mode; it starts at 1 and becomes 2 once a
     * category has been chosen from the popup.
     */
    private int type = 1;// 查询类型
    // 存放所有药品数据
    private List<GYqueryDrugInfo2.GYqueryDrug2> queryDrugList = new ArrayList<GYqueryDrugInfo2.GYqueryDrug2>();


    // 加入清单的药品标识
    private List<GYdrugInfo.GYdrug> listDrug = new ArrayList<GYdrugInfo.GYdrug>();

    /**
     * Query parameters produced by getClassTitle from the radio labels; every request sent from
     * this screen reads both of them.
     */
    private String allStr, sortStr;
    /**
     * start is the offset of the next page to request and length is the page size; after the first
     * page start is 10, and each further page adds another 10.
     */
    private int start = 0, length = 10;// 起始位置，每页条数

    private int classType;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gy_query);

        initView();

        getClassTitle();
        // Loads the first page at offset 0 with the labels as they stand at startup, once
        // getClassTitle has filled allStr and sortStr.
        sendHttp(allStr, sortStr, start);
    }

    private void initView() {

        img_return = (ImageView) findViewById(R.id.img_return);

        edit_query = (EditText) findViewById(R.id.edit_query);

        llayout_all = (LinearLayout) findViewById(R.id.llayout_all);

        llayout_class = (LinearLayout) findViewById(R.id.llayout_class);

        radio_all = (RadioButton) findViewById(R.id.radio_all);
        radio_division = (RadioButton) findViewById(R.id.radio_division);
        radio_sort = (RadioButton) findViewById(R.id.radio_sort);

        listview = (PullLoadListView) findViewById(R.id.listview);

        llayout_no_data = (LinearLayout) findViewById(R.id.llayout_no_data);

        // The box is made unfocusable so a tap never brings up the keyboard here; its click
        // listener opens the search screen instead.
        edit_query.setFocusable(false);
        edit_query.setFocusableInTouchMode(false);

        img_return.setOnClickListener(this);
        edit_query.setOnClickListener(this);
        radio_all.setOnClickListener(this);
        radio_division.setOnClickListener(this);
        radio_sort.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        listview.setDoMoreWhenBottom(false);
        listview.setOnRefreshListener(this);
        listview.setOnMoreListener(this);
    }

    /**
     * 分类查询pageList
     *
     * @param classify
     * @param sort
     */
    private void sendHttp(String classify, String sort, int start) {
        buildProgressData();
        String url = ConfigHttpUrl.classQueryDrug(classify, sort, start, length);
        // Flag 1 marks a first-page request, so requestJsonOnSucceed replaces the list with its
        // reply.
        webHttpconnection.getValue(url, 1);
    }

    /**
     * 加载更多
     *
     * @param classify 类型
     * @param sort     排序
     * @param start    从哪里开始
     */
    private void loadHttp(String classify, String sort, int start) {
        String url = ConfigHttpUrl.classQueryDrug(classify, sort, start, length);
        // Flag 2 marks a load-more request; its reply is appended, and failures are routed to the
        // handler's message 3.
        webHttpconnection.getValue(url, 2);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_return:
                finish();

                break;
            case R.id.edit_query:

                Intent intent = new Intent(this, GYqueryActivity2.class);
                // Request code 2 is matched in onActivityResult together with result code 2.
                startActivityForResult(intent, 2);
                break;

            case R.id.radio_all:
                ofonClass(true, false, false);
                // Each button is checked just before its popup is built, so showClassPopup takes
                // the show branch from these calls; the number is passed to the popup as its
                // classType.
                showClassPopup(1, radio_all);
                break;

            case R.id.radio_division:
                ofonClass(false, true, false);
                showClassPopup(2, radio_division);

                break;

            case R.id.radio_sort:
                ofonClass(false, false, true);
                showClassPopup(3, radio_sort);

                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Log.i("条目", position + "");
        // The row position is shifted down by one to reach the adapter item, so list row 1 maps to
        // queryDrugList entry 0.
        GYqueryDrugInfo2.GYqueryDrug2 item = (GYqueryDrugInfo2.GYqueryDrug2) adapter.getItem(position - 1);

        Bundle bundle = new Bundle();
        bundle.putInt("number", 1);
        bundle.putLong("commodityId", item.getCommodityId());
        bundle.putString("name", item.getName());
        bundle.putString("retailPrice", item.getRetailPrice());
        bundle.putString("specification", item.getSpecification());
        bundle.putString("usage", item.getUsage());
        bundle.putString("dosage", item.getDosage());
        bundle.putString("medicine_id", item.getMedicine_id());
        // Every field in the popup bundle comes from the tapped item, except the fixed number 1
        // and the empty remark.
        bundle.putString("remark", "");
        showDrugPopupBottom(bundle);

    }

    /**
     * 分类点击事件回调
     */
    @Override
    public void drugClassClick() {
        // A new category choice restarts paging. type switches the adapter to mode 2, start goes
        // back to 0, and the labels just set by the popup are read again before the first page is
        // fetched anew.
        type = 2;
        start = 0;
        getClassTitle();
        sendHttp(allStr, sortStr, start);

    }

    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {

        super.requestJsonOnSucceed(json, msgFlag);

        if (1 == msgFlag) {
            Log.i("====获取的药品=json=========", json + "");
            GYqueryDrugInfo2 queryDrug = JSON.parseObject(json,
                    GYqueryDrugInfo2.class);
            // A null parse result leaves the screen as it was; code "0" means success, and any
            // other code shows the empty-state view.
            if (queryDrug != null) {
                // For a first page the next offset is simply length (10), not start + length,
                // because a first page always begins at 0.
                if (queryDrug.getCode().equals("0")) {
                    // 重置为下一页的起始位置
                    start = length;
                    // 选择分类后清除原数据
                    queryDrugList.clear();
                    // The list is swapped for the parsed data. A new adapter is built over it, so
                    // load-more appends land in the same list the adapter shows. Without data the
                    // cleared list stays.
                    if (queryDrug.getData() != null) {
                        queryDrugList = queryDrug.getData();
                        adapter = new GYqueryAdapter2(mContext, type, queryDrugList,
                                R.layout.activity_gy_query_item);
                        listview.setAdapter(adapter);

                    }
                    // showHint is given the row count along with the list and the empty-state view
                    // it switches between.
                    showHint(queryDrugList.size(), listview, llayout_no_data);
                } else {
                    showHint(0, listview, llayout_no_data);

                }
            }
        }
        if (2 == msgFlag) {

            Log.i("====加载更多=json=========", json + "");
            GYqueryDrugInfo2 queryDrug = JSON.parseObject(json,
                    GYqueryDrugInfo2.class);
            if (queryDrug != null) {
                if (queryDrug.getCode().equals("0")) {
                    // Each appended page moves the offset forward by one page, for example from 10
                    // to 20 after the second page.
                    start = start + length;
                    if (queryDrug.getData() != null) {
                        queryDrugList.addAll(queryDrug.getData());
                    }
                    // Refreshing the adapter goes through handler messages. Message 1 is sent
                    // after appending, 0 when code "200001" ends paging with a no-more notice, and
                    // 3 for any other code.
                    handler.sendEmptyMessage(1);

                } else if (queryDrug.getCode().equals("200001")) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(3);

                }
            }
        }

    }

    @Override
    public void requestJsonOnError(int msgFlag) {
        super.requestJsonOnError(msgFlag);
        if (msgFlag == 2) {
            // Only load-more failures are reported here; a failed first-page request gets no
            // handling beyond the base class.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Created during field initialisation on the activity's thread, so its messages run on the
     * main thread whichever thread sends them; each branch calls doneMore to end the list's
     * loading state.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 3) {// 请求失败
                Toast.makeText(mContext, "加载更多失败", Toast.LENGTH_LONG).show();
                listview.doneMore();
            } else if (msg.what == 0) {
                // 没有数据了，不加载更多
                listview.doneMore();
                listview.noData("没有更多药啦");

            } else if (msg.what == 1) {
                // 刷新数据
                adapter.notifyDataSetChanged();
                listview.doneMore();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Checks at most one of the three category buttons; calling it with every argument false
     * unchecks all of them.
     */
    private void ofonClass(boolean all, boolean division, boolean sort) {
        radio_all.setChecked(all);
        radio_division.setChecked(division);
        radio_sort.setChecked(sort);

    }

    /**
     * 显示分类
     *
     * @param classType
     * @param radioButton
     */
    public void showClassPopup(int classType, RadioButton radioButton) {
        GYclassPopupWindow gYclassPopupWindow = new GYclassPopupWindow(mContext, classType, radioButton, this);

        // The button was checked by ofonClass just before, so this branch shows the popup below
        // llayout_class; the dismiss branch applies only when a caller passes an unchecked button.
        if (radioButton.isChecked()) {
            // 设置空背景
            gYclassPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            gYclassPopupWindow.showAsDropDown(llayout_class);
        } else {
            gYclassPopupWindow.dismiss();
        }

        // Whenever the popup closes, all three buttons are unchecked again, so the next tap on any
        // of them checks it and opens a new popup.
        gYclassPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public void onDismiss() {
                ofonClass(false, false, false);

            }
        });

    }




    /**
     * 显示底部弹窗
     */
    public void showDrugPopupBottom(Bundle bundle) {

        GYdrugPopupWindow2 drugPopupWindow = new GYdrugPopupWindow2(mContext,
                llayout_all, 4, bundle);

        // listDrug is this screen's own list, handed to each popup it opens.
        drugPopupWindow.initAddDrug(listDrug);
        // 设置软键盘的状态：SOFT_INPUT_STATE_UNCHANGED
        drugPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // 设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE
        // 这个属性表示窗口总是会被调整大小，从而保证软键盘显示空间。
        drugPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        drugPopupWindow.showAtLocation(llayout_all, Gravity.BOTTOM, 0, 0);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires only when GYqueryActivity2 was started from the search box (request 2) and
        // finished with result 2. Its "drug" list is forwarded unchanged to this activity's caller
        // with the same result code, and this screen closes.
        if (resultCode == 2 && requestCode == 2) {
            List<GYdrugInfo.GYdrug> listObjGYdrug = (ArrayList<GYdrugInfo.GYdrug>) data
                    .getSerializableExtra("drug");
            Intent mIntent = new Intent();
            mIntent.putExtra("drug", (Serializable) listObjGYdrug);
            setResult(2, mIntent);
            finish();
        }

    }

    @Override
    public boolean onRefreshOrMore(PullLoadListView dynamicListView,
                                   boolean isRefresh) {
        // Pull-to-refresh does nothing; only the load-more direction sends a request.
        if (isRefresh) {
        } else {
            // The labels are read and the next page is requested on a new worker thread. The reply
            // comes back through requestJsonOnSucceed with flag 2, which posts to the handler for
            // list updates.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getClassTitle();
                    loadHttp(allStr, sortStr, start);
                }
            }).start();
        }

        return false;
    }


    /**
     * 获取title值
     */
    private void getClassTitle() {
        // radio_division's label is not read, so only the category and sort buttons shape the
        // query.
        allStr = radio_all.getText().toString();
        sortStr = radio_sort.getText().toString();
        // Placeholder labels mean no filter and become empty strings, "全部分类" becomes "all", and
        // the two price-order labels become "ASC" and "DESC"; any other label is sent as shown.
        // Example: labels "全部分类" and "价格高到低" give allStr "all" and sortStr "DESC".
        if (allStr.equals("分类")) {
            allStr = "";
        }
        if (sortStr.equals("排序")) {
            sortStr = "";
        }

        if (allStr.equals("全部分类")) {
            allStr = "all";
        }

        if (sortStr.equals("价格低到高")) {
            sortStr = "ASC";
        }
        if (sortStr.equals("价格高到低")) {
            sortStr = "DESC";
        }
    }
}
