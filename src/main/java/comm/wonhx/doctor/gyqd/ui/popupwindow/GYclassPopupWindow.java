/*
 * Popup that shows one of three panels, chosen by classType: 1 shows a category list loaded over
 * HTTP, 2 shows a two-level department list loaded over HTTP, and 3 shows two price-sort options.
 * The initial checked state is taken from the current text of the RadioButton passed in. A final
 * choice writes its label into that button, calls DrugClassCallback, and dismisses the popup.
 * Requests go through xUtils HttpUtils and are parsed with fastjson. A progress dialog opens
 * before each request and is closed in both the success and failure callbacks.
 */
package comm.wonhx.doctor.gyqd.ui.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.adapter.GYclassQueryAdapter;
import comm.wonhx.doctor.gyqd.model.GYclassQueryInfo;
import comm.wonhx.doctor.gyqd.utils.DivisionRootAdapter;
import comm.wonhx.doctor.gyqd.utils.DivisionSubAdapter;
import comm.wonhx.doctor.model.KeShiInfo;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.List;

/**
 * 分类弹框
 *
 */
public class GYclassPopupWindow extends PopupWindow implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private View view;
	private Context mContext;
	/**
	 * Only 1, 2 and 3 are handled. Any other value sends no request and leaves each panel's
	 * visibility as the layout file sets it.
	 */
	private int classType;
	private HttpUtils httpUtils;
	private Dialog progressDialog;
	private RadioButton radio_all_txt;
	private ImageView img_all_check;
	private ListView listview_all;
	private LinearLayout llayout_division_root;
	 private TextView txt_division_all;
	private ListView listview_division_root;
	private LinearLayout llyout_division_sub;
	private ListView listview_division_sub;
	private RadioButton radio_sort1;
	private ImageView img_sort1;
	private RadioButton radio_sort2;
	private ImageView img_sort2;
	private LinearLayout llayout_all;
	private LinearLayout llayout_division;
	private LinearLayout llayout_sort;
	
	private DrugClassCallback drugClassCallback;
	/**
	 * Button shared with the caller. Its text is read to set the initial state and is overwritten
	 * with the chosen label.
	 */
	private RadioButton radio;
	private List<KeShiInfo.KeShi> dept;
	private DivisionRootAdapter rootAdapter;
	private int selectedPosition;
	private DivisionSubAdapter subAdapter;
	/**
	 * Fired after each final choice and before dismissal. It carries no data, so the receiver has
	 * to read the chosen label from the radio text.
	 */
	public interface DrugClassCallback {
		void drugClassClick();
	}

	@SuppressWarnings("deprecation")
	public GYclassPopupWindow(Context mContext, int classType,
			final RadioButton radio, DrugClassCallback drugClassCallback) {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_gy_class, null);
		httpUtils = new HttpUtils();
		this.mContext = mContext;
		this.classType = classType;
		this.radio = radio;
		this.drugClassCallback = drugClassCallback;

		// Runs first because the classType branches below use the view fields it assigns.
		initView();
		// 特性都设置好后,再对popupwindow进行其他设置
		setPopupWindow();

		if (classType == 1) {//全部分类

			if (radio.getText().toString().equals("全部分类")) {
				radio_all_txt.setChecked(true);
				img_all_check.setVisibility(View.VISIBLE);
			}
			// The request is asynchronous, so the category list stays empty until onSuccess sets
			// its adapter.
			sendHttp2();
			setClassTypeShow(View.VISIBLE, View.GONE, View.GONE);
		} else if (classType == 2) {//科室
			sendHttp3();
			setClassTypeShow(View.GONE, View.VISIBLE, View.GONE);

		} else if (classType == 3) {//排序
			// For example, text "价格高到低" checks radio_sort2 and shows only img_sort2. Any other
			// text leaves both options unchecked with their icons hidden.
			if (radio.getText().toString().equals("价格低到高")) {
				ofonSort(true, false, View.VISIBLE, View.GONE);
			} else if (radio.getText().toString().equals("价格高到低")) {
				ofonSort(false, true, View.GONE, View.VISIBLE);
			} else {
				ofonSort(false, false, View.GONE, View.GONE);
			}
			setClassTypeShow(View.GONE, View.GONE, View.VISIBLE);

		}

	}

	private void initView() {
		llayout_all = (LinearLayout) view.findViewById(R.id.llayout_all);
		llayout_division = (LinearLayout) view
				.findViewById(R.id.llayout_division);
		llayout_sort = (LinearLayout) view.findViewById(R.id.llayout_sort);

		radio_all_txt = (RadioButton) view.findViewById(R.id.radio_all_txt);
		img_all_check = (ImageView) view.findViewById(R.id.img_all_check);
		listview_all = (ListView) view.findViewById(R.id.listview_all);

		llayout_division_root = (LinearLayout) view
				.findViewById(R.id.llayout_division_root);
		txt_division_all = (TextView) view
				.findViewById(R.id.txt_division_all);
		
		listview_division_root = (ListView) view
				.findViewById(R.id.listview_division_root);
		llyout_division_sub = (LinearLayout) view
				.findViewById(R.id.llyout_division_sub);
		listview_division_sub = (ListView) view
				.findViewById(R.id.listview_division_sub);

		radio_sort1 = (RadioButton) view.findViewById(R.id.radio_sort1);
		img_sort1 = (ImageView) view.findViewById(R.id.img_sort1);
		radio_sort2 = (RadioButton) view.findViewById(R.id.radio_sort2);
		img_sort2 = (ImageView) view.findViewById(R.id.img_sort2);

		radio_all_txt.setOnClickListener(this);
		txt_division_all.setOnClickListener(this);
		radio_sort1.setOnClickListener(this);
		radio_sort2.setOnClickListener(this);
		listview_all.setOnItemClickListener(this);
		listview_division_root.setOnItemClickListener(this);
		listview_division_sub.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_all_txt:
			radio_all_txt.setChecked(true);
			img_all_check.setVisibility(View.VISIBLE);
			radio.setText("全部分类");
			break;
		case R.id.txt_division_all:	
			// Only the label changes here; no list selection is cleared.
			radio.setText("全部科室");
			break;
		case R.id.radio_sort1:
			ofonSort(true, false, View.VISIBLE, View.GONE);
			radio.setText("价格低到高");
			break;
		case R.id.radio_sort2:
			ofonSort(false, true, View.GONE, View.VISIBLE);
			radio.setText("价格高到低");
			break;

		default:
			break;
		}
		drugClassCallback.drugClassClick();
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listview_all://点击全部分类
			TextView radio_class_item =(TextView) view
			.findViewById(R.id.radio_class_item);
		ImageView img_class=(ImageView) view
				.findViewById(R.id.img_class);
		// The tapped row view itself is highlighted, and the "all" option is unchecked so the two
		// never look selected together.
		img_class.setVisibility(View.VISIBLE);		
		radio_class_item.setTextColor(mContext.getResources()
				.getColor(R.color.gy_txt_blue));
		
		radio_all_txt.setChecked(false);
		img_all_check.setVisibility(View.GONE);
			
			radio.setText(radio_class_item.getText().toString());
			drugClassCallback.drugClassClick();
			dismiss();
			break;
		case R.id.listview_division_root://点击科室左侧listview
			
			TextView itemNameText =(TextView) view.findViewById(R.id.item_name_text);//科室名称
		
		// rootAdapter exists only after the department request succeeds, since that is when the
		// root list gets any rows.
		KeShiInfo.KeShi item = rootAdapter.getItem(position);
	
		List<KeShiInfo.SubKeShi> sub_dept_name = item.getSub_dept_name();//获取子科室（右侧数据）
		
		rootAdapter.setSelectedPosition(position);

		// Marks the row as selected and forces a redraw, so the highlight moves to the tapped
		// department.
		rootAdapter.notifyDataSetInvalidated();
		selectedPosition = position;
		// A new sub adapter is built on every department tap, so the right-hand list always shows
		// the last tapped department's children.
		subAdapter = new DivisionSubAdapter(mContext,sub_dept_name);
		listview_division_sub.setAdapter(subAdapter);
			break;
		case R.id.listview_division_sub://点击科室右侧listview
			// subAdapter exists here because the sub list only has rows after a department tap has
			// built it.
			KeShiInfo.SubKeShi subitem = subAdapter.getItem(position);
			radio.setText(subitem.getName());
			drugClassCallback.drugClassClick();
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 科室分类
	 */
	private void sendHttp3() {
		buildProgressData();
		String url = ConfigHttpUrl.getKeshiUrl();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure only closes the dialog, so the department list keeps whatever it
				// showed before.
				cancleProgressData();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				cancleProgressData();
				KeShiInfo keshiInfo = JSON.parseObject(response.result.toString(),KeShiInfo.class);
				// Only code "0" fills the list; any other code from a parsed reply shows its
				// message as a short toast.
				if (keshiInfo != null && keshiInfo.getCode().equals("0")) {
					 dept = keshiInfo.getData();
					rootAdapter = new DivisionRootAdapter(mContext,
							dept);
					listview_division_root.setAdapter(rootAdapter);

				} else if (keshiInfo != null) {
					ShowToast.Short(mContext, keshiInfo.getMsg());
				}

			}
		});
	}

	/**
	 * 全部分类
	 */
	private void sendHttp2() {
		buildProgressData();
		String url = ConfigHttpUrl.getQueryAllClass();// 全部分类
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				cancleProgressData();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				cancleProgressData();
				Log.i("====分类字段=json=========", response.result + "");
				GYclassQueryInfo queryDrug = JSON.parseObject(
						response.result.toString(), GYclassQueryInfo.class);

				// Only code "0" sets the category adapter. Any other code shows nothing, unlike
				// the department request.
				if (queryDrug != null && queryDrug.getCode().equals("0")) {
					List<GYclassQueryInfo.GYclassQuery> data = queryDrug.getData();
					// 为listView列表设置Adapter
					GYclassQueryAdapter gYclassQueryAdapter = new GYclassQueryAdapter(
							mContext, data, radio);
					listview_all.setAdapter(gYclassQueryAdapter);

				}

			}
		});
	}

	/**
	 * 排序
	 */
	private void ofonSort(boolean radio1, boolean radio2, int Visibility1,
			int Visibility2) {
		// Callers pass matching pairs, so each option's checked state and its icon agree, for
		// example (true, false, VISIBLE, GONE).
		radio_sort1.setChecked(radio1);
		radio_sort2.setChecked(radio2);

		img_sort1.setVisibility(Visibility1);
		img_sort2.setVisibility(Visibility2);
	}

	/**
	 * 设置全部分类、科室、排序三个布局的可见性
	 */
	private void setClassTypeShow(int all, int division, int sort) {
		llayout_all.setVisibility(all);
		llayout_division.setVisibility(division);
		llayout_sort.setVisibility(sort);
	}

	private void setPopupWindow() {
		// Width fills the parent and height wraps whichever panel is visible. The popup is made
		// focusable and touchable outside.
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
	}

	public void buildProgressData() {
		// One Dialog is created lazily and reused. Its layout and "加载中" text are set again on
		// every call before it is shown.
		if (progressDialog == null) {
			progressDialog = new Dialog(mContext, R.style.progress_dialog);
		}
		progressDialog.setContentView(R.layout.dialog_my);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中");
		progressDialog.show();
	}

	public void cancleProgressData() {
		// Does nothing if no dialog has been built yet.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

}
