/*
 * Searches drugs as the user types and keeps a local search history in the SQLite table history.
 * Every text change sends a query tagged with an increasing queryFlag, and requestJsonOnSucceed
 * reads only the reply carrying the latest flag. That reply fills queryList, which is shown in a
 * list built in code inside llayout_query. Tapping a result opens the bottom drug popup and stores
 * the typed text in history unless an equal name is already there, and historyData reloads the
 * history list from the table after each change. Tapping a history row copies its name into the
 * search box, and the text watcher then starts a new search.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.db.GYhistoryDBHelper;
import comm.wonhx.doctor.gyqd.adapter.GYqueryAdapter2;
import comm.wonhx.doctor.gyqd.model.GYdrugInfo;
import comm.wonhx.doctor.gyqd.model.GYqueryDrugInfo2;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYdrugPopupWindow2;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品查询
 */
public class GYqueryActivity2 extends BaseAc implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private EditText edit_query;
    /**
     * Counts search requests; each request takes the next value (1, 2, 3, ...) as its flag, so a
     * reply can be matched to the newest search.
     */
    private int queryFlag = 0;
    private TextView txt_cancel;

    private LinearLayout llayout_all;
    private LinearLayout llayout_no_data;

    private ListView listview_history;

    private LinearLayout llayout_history;
    private TextView txt_empty;

    /**
     * Read by both adapter builders: historyData sets it to 4, and a search reply sets it to 3
     * just before showQueryPopup builds the result adapter.
     */
    private int type = 4;// 查询类型

    private LinearLayout llayout_title, llayout_query;
    private PopupWindow mPopupWindow;
    private ListView queryListView;

    private List<GYqueryDrugInfo2.GYqueryDrug2> queryList = new ArrayList<GYqueryDrugInfo2.GYqueryDrug2>();
    /**
     * Filled from the database by historyData.
     */
    private List<GYqueryDrugInfo2.GYqueryDrug2> historyList = new ArrayList<GYqueryDrugInfo2.GYqueryDrug2>();
    // 数据库
    GYhistoryDBHelper dbHelper = new GYhistoryDBHelper(this);

    /**
     * Handed to each drug popup opened from this screen; it starts empty.
     */
    private List<GYdrugInfo.GYdrug> listDrug = new ArrayList<GYdrugInfo.GYdrug>();

    private CommonDialog com_2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gy_query2);
        initView();
        initData();
        initHttp();
        setView();
    }

    private void initView() {

        RelativeLayout.LayoutParams wh = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The result list is built in code and placed inside llayout_query, so hiding or showing
        // that layout hides or shows the results.
        queryListView = new ListView(mContext);
        queryListView.setLayoutParams(wh);

        llayout_query = (LinearLayout) findViewById(R.id.llayout_query);

        llayout_query.addView(queryListView);

        edit_query = (EditText) findViewById(R.id.edit_query);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);

        llayout_all = (LinearLayout) findViewById(R.id.llayout_all);
        llayout_title = (LinearLayout) findViewById(R.id.llayout_title);
        llayout_no_data = (LinearLayout) findViewById(R.id.llayout_no_data);

        llayout_history = (LinearLayout) findViewById(R.id.llayout_history);

        txt_empty = (TextView) findViewById(R.id.txt_empty);
        listview_history = (ListView) findViewById(R.id.listview_history);

        txt_cancel.setOnClickListener(this);
        txt_empty.setOnClickListener(this);
        llayout_query.setOnClickListener(this);

        listview_history.setOnItemClickListener(this);

        edit_query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {

                // Setting the text from code, as a history tap does, also lands here and starts a
                // search. An empty box sends nothing and hides the results, and the empty-box
                // check in requestJsonOnSucceed drops any reply still in flight.
                if (!edit_query.getText().toString().equals("")) {
                    sendHttp(charSequence.toString());
                } else {
                    llayout_query.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

    }

    private void initData() {

    }

    private void initHttp() {

    }

    private void sendHttp(String drugName) {
        String url = ConfigHttpUrl.queryDrug(drugName);
        // Pre-increment gives each request a new flag. Typing "a" then "ab" sends flags 1 and 2,
        // and a late reply to flag 1 is ignored because queryFlag is already 2.
        webHttpconnection.getValue(url, ++queryFlag);

    }

    private void setView() {
        // 历史数据加载
        historyData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_cancel:
                finish();

                break;

            case R.id.txt_empty:
                com_2 = new CommonDialog(mContext);
                com_2.show();
                // Nothing is deleted here; the rows go only when the dialog's button runs
                // btnOnClick.
                com_2.setCancel(true, "确定删除全部历史记录？");
                com_2.setBtnOnClick(btnOnClick);

                break;

            case R.id.llayout_query:
                // Tapping the result area closes it without clearing the search text.
                llayout_query.setVisibility(View.GONE);
                break;

            default:
                break;

        }
    }

    private View.OnClickListener btnOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Removes every row of history, then reloads the now empty list and closes the dialog.
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.execSQL("DELETE FROM history");
            historyData();
            com_2.dismiss();

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Log.i("历史记录条目", position + "");
        // The name is read from the row's view, not from the adapter; setText below fires the text
        // watcher, which sends the search.
        TextView txt_history_name = (TextView) view.findViewById(R.id.txt_history_name);
        edit_query.setText(txt_history_name.getText().toString());

    }

    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {

        super.requestJsonOnSucceed(json, msgFlag);
        // Only the reply to the latest search is read, and only while the box is not empty.
        if (msgFlag == queryFlag && !edit_query.getText().toString().equals("")) {
            // The old results are cleared before parsing, so a reply never mixes with the previous
            // one.
            queryList.clear();
            type = 3;
            Log.i("===GYqueryActivity=搜索药品=json=========", json + "");
            GYqueryDrugInfo2 queryDrug = JSON.parseObject(json,
                    GYqueryDrugInfo2.class);
            // A reply with code "0" shows the results and history panels and hides the no-data
            // view; any other code, or a null parse result, does the opposite.
            if (queryDrug != null && queryDrug.getCode().equals("0")) {
                List<GYqueryDrugInfo2.GYqueryDrug2> data = queryDrug.getData();

                if (data != null) {
                    for (GYqueryDrugInfo2.GYqueryDrug2 gDrug : data) {
                        queryList.add(gDrug);
                    }
                    showQueryPopup();
                }
                llayout_history.setVisibility(View.VISIBLE);
                llayout_no_data.setVisibility(View.GONE);
                llayout_query.setVisibility(View.VISIBLE);
            } else {
                llayout_history.setVisibility(View.GONE);
                llayout_no_data.setVisibility(View.VISIBLE);
                llayout_query.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void requestJsonOnError(int msgFlag) {
        super.requestJsonOnError(msgFlag);
    }

    /**
     * 历史数据查询结果(这里直接获取数据库数据)
     */
    public void historyData() {
        historyList.clear();
        type = 4;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Column 0 is stored as medicine_id and column 1 as the name, so this depends on that
        // column order in the history table.
        Cursor cursor = db.rawQuery("select * from history", null);
        while (cursor.moveToNext()) {
            GYqueryDrugInfo2.GYqueryDrug2 gDrug = new GYqueryDrugInfo2.GYqueryDrug2();
            gDrug.setName(cursor.getString(1));
            gDrug.setMedicine_id(cursor.getString(0));
            historyList.add(gDrug);
        }
        cursor.close();

        // A new adapter is built on every reload, using the type 4 set above and the history row
        // layout.
        GYqueryAdapter2 adapter = new GYqueryAdapter2(mContext, type,
                historyList, R.layout.activity_gy_query2_item2);
        listview_history.setAdapter(adapter);

    }

    /**
     * 显示搜索结果列表
     */

    private void showQueryPopup() {

        final GYqueryAdapter2 queryAdapter = new GYqueryAdapter2(mContext, type,
                queryList, R.layout.activity_gy_query2_item1);
        queryListView.setAdapter(queryAdapter);
        queryListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Log.i("查询条目", position + "");

                        // A plain ListView has no header row here, so position is used directly as
                        // the adapter index.
                        GYqueryDrugInfo2.GYqueryDrug2 gDrug = (GYqueryDrugInfo2.GYqueryDrug2) queryAdapter.getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putInt("number", 1);
                        bundle.putLong("commodityId", gDrug.getCommodityId());
                        bundle.putString("name", gDrug.getName());
                        bundle.putString("retailPrice", gDrug.getRetailPrice());
                        bundle.putString("specification", gDrug.getSpecification());
                        bundle.putString("usage", gDrug.getUsage());
                        bundle.putString("dosage", gDrug.getDosage());
                        bundle.putString("medicine_id", gDrug.getMedicine_id());
                        bundle.putString("remark", "");
                        // The popup opens before the history check, so it appears even when the
                        // name is already stored.
                        showDrugPopupBottom(bundle);

                        // 每次插入数据前先查询，判断是否重复
                        boolean isInsert = true;
                        // What is saved is the typed search text, not the tapped drug's name.
                        String editString = edit_query.getText().toString();

                        GYhistoryDBHelper dbHelper3 = new GYhistoryDBHelper(
                                GYqueryActivity2.this);
                        SQLiteDatabase db3 = dbHelper3.getWritableDatabase();
                        Cursor cursor = db3.rawQuery("select * from history", null);

                        while (cursor.moveToNext()) {
                            // A match on column 1 ends the handler early after closing the cursor
                            // and helper; no row is added and the history list is not reloaded.
                            if (editString.equals(cursor.getString(1))) {
                                isInsert = false;
                                cursor.close();
                                dbHelper3.close();
                                return;
                            }
                        }

                        cursor.close();

                        if (isInsert) {
                            ContentValues values = new ContentValues();
                            // Only the name column is set; the table supplies every other column.
                            values.put("name", editString);
                            db3.insert("history", null, values);
                            dbHelper3.close();

                            // The reload switches type back to 4, and the next search reply sets
                            // it to 3 again.
                            historyData();
                        }

                    }
                });

    }

    /**
     * 显示底部弹窗
     */
    public void showDrugPopupBottom(Bundle bundle) {

        GYdrugPopupWindow2 drugPopupWindow = new GYdrugPopupWindow2(mContext,
                llayout_all, 4, bundle);

        drugPopupWindow.initAddDrug(listDrug);

        // 设置软键盘的状态：SOFT_INPUT_STATE_UNCHANGED
        drugPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // 设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE
        // 这个属性表示窗口总是会被调整大小，从而保证软键盘显示空间。
        drugPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        drugPopupWindow.showAtLocation(llayout_all, Gravity.BOTTOM, 0, 0);

    }


}
