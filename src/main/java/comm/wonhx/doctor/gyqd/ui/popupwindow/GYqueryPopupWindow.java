/*
 * Searches for drugs by name as the user types and lets the user pick one to add to the caller's
 * list. Each text change sends its own GET request. sendHttp's callback refills queryList in place
 * and refreshes GYqueryAdapter, so the adapter keeps the same list object throughout. The caller
 * must call initAddDrug before any drug is tapped, because onItemClick passes that list and list
 * view on, as they are, to the GYdrugPopupWindow it opens.
 */
package comm.wonhx.doctor.gyqd.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.adapter.GYqueryAdapter;
import comm.wonhx.doctor.gyqd.model.GYdrugInfo;
import comm.wonhx.doctor.gyqd.model.GYqueryDrugInfo;
import comm.wonhx.doctor.gyqd.ui.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品查询弹框
 * 
 * Every change of the search text asks ConfigHttpUrl.queryDrug for drugs of that name and lists
 * them; a tap on a drug opens GYdrugPopupWindow with this window's type, which adds the drug to
 * the caller's list (see initAddDrug) and then closes this window too.
 */
public class GYqueryPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private Context mContext;
	private View view;
	/** The caller's view that both windows are shown over. */
	private View popupView;
	/** Handed on to GYdrugPopupWindow: 4 adds a drug, 3 edits one. */
	private int type;

	private EditText edit_drug_add;
	private TextView txt_close;
	private ListView list_drug_name;

	/**
	 * This list is cleared and refilled in place, never replaced, because the adapter was built on
	 * this object and would stop seeing changes to a new one.
	 */
	private List<GYqueryDrugInfo.GYqueryDrug> queryList = new ArrayList<GYqueryDrugInfo.GYqueryDrug>();
	private GYqueryAdapter adapter;
	private HttpUtils httpUtils;

	// 父界面的药品清单
	private List<GYdrugInfo.GYdrug> list;
	/**
	 * list_drug and list stay null until initAddDrug is called, and onItemClick passes them on
	 * unchanged.
	 */
	private ListViewForScrollView list_drug;

	public GYqueryPopupWindow(Context context, View popupView, int type) {
		this.mContext = context;
		this.popupView = popupView;
		this.type = type;
		view = LayoutInflater.from(context).inflate(R.layout.popup_gy_query, null);
		httpUtils = new HttpUtils();
		initView();
		setPopupWindow();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		edit_drug_add = (EditText) view.findViewById(R.id.edit_drug_add);
		txt_close = (TextView) view.findViewById(R.id.txt_close);
		list_drug_name = (ListView) view.findViewById(R.id.list_drug_name);

		adapter = new GYqueryAdapter(mContext, queryList);
		list_drug_name.setAdapter(adapter);
		list_drug_name.setOnItemClickListener(this);

		txt_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		edit_drug_add.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change searches for the whole text; clearing it clears the list.
				if (!edit_drug_add.getText().toString().equals("")) {
					sendHttp(s.toString());
				} else {
					queryList.clear();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 设置popupwindow的属性
	 */
	private void setPopupWindow() {
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * 按药名查询
	 */
	private void sendHttp(final String drugName) {
		// sendHttp is only called when the text box is not empty, so the name passed to
		// ConfigHttpUrl.queryDrug is never empty.
		String url = ConfigHttpUrl.queryDrug(drugName);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Requests overlap when the user types quickly and may finish in any order, so a
				// reply for text that is no longer in the box is dropped. For example, after
				// typing "am" and then "amo", a late reply for "am" changes nothing.
				if (!edit_drug_add.getText().toString().equals(drugName)) {
					return;
				}
				// A failure for the current text empties the list, so results from an earlier
				// search are not left showing under the new text.
				queryList.clear();
				adapter.notifyDataSetChanged();
				Toast.makeText(mContext, "查询失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("===GYqueryPopupWindow=搜索药品=json=====", responseInfo.result + "");
				if (!edit_drug_add.getText().toString().equals(drugName)) {
					return;
				}
				GYqueryDrugInfo queryDrug = JSON.parseObject(responseInfo.result,
						GYqueryDrugInfo.class);
				// Only code "0" with data fills the list; anything else shows it empty.
				queryList.clear();
				if (queryDrug != null && queryDrug.getCode().equals("0")
						&& queryDrug.getData() != null) {
					queryList.addAll(queryDrug.getData());
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The list the picked drugs are added to, and the caller's list view that shows it.
	 */
	public void initAddDrug(List<GYdrugInfo.GYdrug> list, ListViewForScrollView list_drug) {
		// Stored as given, with no copy made here, so later additions go into the caller's own
		// list object.
		this.list = list;
		this.list_drug = list_drug;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// queryList is the adapter's own list, so the tapped position indexes it directly.
		GYqueryDrugInfo.GYqueryDrug item = queryList.get(position);
		Bundle bundle = new Bundle();
		// These keys form the bundle that GYdrugPopupWindow receives. A drug picked here starts
		// with number 1 and an empty remark.
		bundle.putInt("number", 1);
		bundle.putLong("commodityId", item.getCommodityId());
		bundle.putString("name", item.getName());
		bundle.putString("retailPrice", item.getRetailPrice());
		bundle.putString("specification", item.getSpecification());
		bundle.putString("usage", item.getUsage());
		bundle.putString("dosage", item.getDosage());
		bundle.putString("medicine_id", item.getMedicine_id());
		bundle.putString("remark", "");

		GYdrugPopupWindow drugPopupWindow = new GYdrugPopupWindow(mContext, popupView, type, bundle);
		drugPopupWindow.initAddDrug(list, list_drug, this);
		// ADJUST_RESIZE shrinks the window above the soft keyboard so the keyboard does not cover
		// the drug window's inputs.
		drugPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Shown at the bottom, over the same caller view, on top of this search window, which
		// stays open underneath.
		drugPopupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}
}
