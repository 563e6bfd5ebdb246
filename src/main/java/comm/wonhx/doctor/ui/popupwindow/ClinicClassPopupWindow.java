/*
 * Shows a full-width filter dropdown with one of three panels (department, area or recruitment),
 * chosen by the constructor's classType. The department and area panels load their root lists over
 * HTTP while the window is being built, and a loading dialog stays up until the reply arrives.
 * Picking a root item fills a second list from that item's children. A final choice writes a label
 * into the caller's RadioButton and an id string into the caller's TextView, then calls
 * ClinicClassCallback and dismisses, so the callback can read the new values.
 */
package comm.wonhx.doctor.ui.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ClinicCityRootAdapter;
import comm.wonhx.doctor.adapter.ClinicCitySubAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.utils.DivisionRootAdapter;
import comm.wonhx.doctor.gyqd.utils.DivisionSubAdapter;
import comm.wonhx.doctor.model.ClinicCityInfo;
import comm.wonhx.doctor.model.KeShiInfo;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.List;

/**
 * 义诊分类
 * 
 */
public class ClinicClassPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Inflated popup layout; every widget lookup in initView and the content view set in
	 * setPopupWindow come from it, so the constructor creates it first.
	 */
	private View view;
	private LinearLayout llayout_keshi, llayout_area, llayout_recruit;
	/**
	 * Caller-owned output views: radio receives the visible label, and txt_id receives the chosen
	 * id as text, with "0" for any "all" choice.
	 */
	private RadioButton radio;
	private TextView txt_id;
	private RelativeLayout rlayout_back;
	private Context mContext;

	// 科室
	private LinearLayout llayout_keshi_root, llyout_keshi_sub;
	private TextView txt_keshi_all;
	private ListView listview_keshi_root, listview_keshi_sub;
	private DivisionRootAdapter rootAdapter;
	/**
	 * Department list from the last successful department response, also handed to rootAdapter.
	 */
	private List<KeShiInfo.KeShi> dept;
	private DivisionSubAdapter subAdapter;

	// 地区
	private LinearLayout llayout_area_root, llyout_area_sub;
	private TextView txt_area_all;
	private ListView listview_area_root, listview_area_sub;
	private ClinicCityRootAdapter clinicRootAdapter;
	private ClinicCitySubAdapter clinicSubAdapter;

	// 招募
	private TextView txt_recruit_all, txt_recruit_yes, txt_recruit_no;

	private int classType; // 分类类型：1为科室，2为地区，3为招募

	private HttpUtils httpUtils;
	/**
	 * Invoked only after radio and txt_id have been written, never on the back button.
	 */
	private ClinicClassCallback classCallback;
	/**
	 * Created lazily and shared by both requests, so at most one loading dialog exists per popup.
	 */
	private Dialog progressDialog;

	/**
	 * initView runs before the requests so that the HTTP callbacks find the list views already
	 * looked up; a classType other than 1, 2 or 3 sends no request and changes no visibility,
	 * leaving the panels as the layout declares them.
	 */
	public ClinicClassPopupWindow(Context mContext, int classType, RadioButton radio, TextView txt_id, ClinicClassCallback classCallback) {
		view = LayoutInflater.from(mContext).inflate(R.layout.popup_clinic_class, null);
		httpUtils = new HttpUtils();
		this.mContext = mContext;
		this.classType = classType;
		this.radio = radio;
		this.txt_id = txt_id;
		this.classCallback = classCallback;
		initView();
		setPopupWindow();
		if (classType == 1) {
			sendHttp2();
			setClassTypeShow(View.VISIBLE, View.GONE, View.GONE);
		} else if (classType == 2) {
			sendHttp3();
			setClassTypeShow(View.GONE, View.VISIBLE, View.GONE);
		} else if (classType == 3) {
			setClassTypeShow(View.GONE, View.GONE, View.VISIBLE);
		}
	}

	private void initView() {
		llayout_keshi = (LinearLayout) view.findViewById(R.id.llayout_keshi);
		llayout_area = (LinearLayout) view.findViewById(R.id.llayout_area);
		llayout_recruit = (LinearLayout) view.findViewById(R.id.llayout_recruit);

		llayout_keshi_root = (LinearLayout) view.findViewById(R.id.llayout_keshi_root);
		txt_keshi_all = (TextView) view.findViewById(R.id.txt_keshi_all);
		listview_keshi_root = (ListView) view.findViewById(R.id.listview_keshi_root);
		llyout_keshi_sub = (LinearLayout) view.findViewById(R.id.llyout_keshi_sub);
		listview_keshi_sub = (ListView) view.findViewById(R.id.listview_keshi_sub);

		llayout_area_root = (LinearLayout) view.findViewById(R.id.llayout_area_root);
		txt_area_all = (TextView) view.findViewById(R.id.txt_area_all);
		listview_area_root = (ListView) view.findViewById(R.id.listview_area_root);
		llyout_area_sub = (LinearLayout) view.findViewById(R.id.llyout_area_sub);
		listview_area_sub = (ListView) view.findViewById(R.id.listview_area_sub);

		txt_recruit_all = (TextView) view.findViewById(R.id.txt_recruit_all);
		txt_recruit_yes = (TextView) view.findViewById(R.id.txt_recruit_yes);
		txt_recruit_no = (TextView) view.findViewById(R.id.txt_recruit_no);

		rlayout_back = (RelativeLayout) view.findViewById(R.id.rlayout_back);

		rlayout_back.setOnClickListener(this);
		txt_area_all.setOnClickListener(this);
		txt_keshi_all.setOnClickListener(this);
		txt_recruit_all.setOnClickListener(this);
		txt_recruit_yes.setOnClickListener(this);
		txt_recruit_no.setOnClickListener(this);

		listview_keshi_root.setOnItemClickListener(this);
		listview_keshi_sub.setOnItemClickListener(this);
		listview_area_root.setOnItemClickListener(this);
		listview_area_sub.setOnItemClickListener(this);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Recruit choices map to ids "0", "1" and "2"; the back row returns early so it neither
		// writes a value nor fires the callback.
		switch (v.getId()) {
		case R.id.rlayout_back:
			dismiss();
			return;
		case R.id.txt_keshi_all:
			radio.setText("全部科室");
			txt_id.setText("0");
			break;
		case R.id.txt_area_all:
			radio.setText("全部地区");
			txt_id.setText("0");
			break;
		case R.id.txt_recruit_all:
			radio.setText("全部");
			txt_id.setText("0");
			break;
		case R.id.txt_recruit_yes:
			radio.setText("是");
			txt_id.setText("1");
			break;
		case R.id.txt_recruit_no:
			radio.setText("否");
			txt_id.setText("2");
			break;
		}
		// Reached after every selection case of the switch, so the callback runs on each selection
		// click before the window closes.
		classCallback.clinicClassClick();
		dismiss();
	}

	/**
	 * item 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Root lists only drill down and keep the popup open, while sub lists commit the choice
		// and close it.
		switch (parent.getId()) {
		case R.id.listview_keshi_root:
			TextView view1 = (TextView) view.findViewById(R.id.item_name_text);
			KeShiInfo.KeShi item = rootAdapter.getItem(position);
			List<KeShiInfo.SubKeShi> sub_dept_name = item.getSub_dept_name();
			// Marking the position and then invalidating makes the adapter redraw every row, so
			// the old highlight clears and the tapped row shows as selected.
			rootAdapter.setSelectedPosition(position);
			rootAdapter.notifyDataSetInvalidated();
			// A new sub adapter is built on each root tap, replacing the previous child list
			// entirely.
			subAdapter = new DivisionSubAdapter(mContext, sub_dept_name);
			listview_keshi_sub.setAdapter(subAdapter);
			break;
		case R.id.listview_keshi_sub:
			// subAdapter is assigned only by a department root tap, which is also what puts rows
			// into this list.
			KeShiInfo.SubKeShi subitem = subAdapter.getItem(position);
			radio.setText(subitem.getName());
			txt_id.setText(subitem.getId());
			classCallback.clinicClassClick();
			dismiss();
			break;

		case R.id.listview_area_root:
			ClinicCityInfo.ClinicProvince itemProvince = clinicRootAdapter.getItem(position);
			List<ClinicCityInfo.ClinicCity> city = itemProvince.getCity();
			clinicRootAdapter.setSelectedPosition(position);
			clinicRootAdapter.notifyDataSetInvalidated();
			clinicSubAdapter = new ClinicCitySubAdapter(mContext, city);
			listview_area_sub.setAdapter(clinicSubAdapter);
			break;
		case R.id.listview_area_sub:
			ClinicCityInfo.ClinicCity item2 = clinicSubAdapter.getItem(position);
			radio.setText(item2.getName_cn());
			txt_id.setText(item2.getId());
			classCallback.clinicClassClick();
			dismiss();
			break;
		}
	}

	/**
	 * 发送网络请求
	 */
	// 科室
	private void sendHttp2() {
		// The dialog shows before the request starts and is dismissed first thing in both
		// callbacks, so it closes on success and on failure alike.
		buildProgressData();
		String url = ConfigHttpUrl.getKeshiUrl();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				cancleProgressData();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				cancleProgressData();
				KeShiInfo keshiInfo = JSON.parseObject(res.result.toString(), KeShiInfo.class);
				// Code "0" means success and fills the root list; any other code shows the
				// server's msg as a toast, and a null parse result leaves the list empty without a
				// message.
				if (keshiInfo != null && keshiInfo.getCode().equals("0")) {
					dept = keshiInfo.getData();
					rootAdapter = new DivisionRootAdapter(mContext, dept);
					listview_keshi_root.setAdapter(rootAdapter);
				} else if (keshiInfo != null) {
					ShowToast.Short(mContext, keshiInfo.getMsg());
				}
			}
		});
	}

	// 地区
	private void sendHttp3() {
		buildProgressData();
		String url = ConfigHttpUrl.getClinicCityUrl();
		// Sent as POST with no parameters, unlike the department request, which is a GET.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				cancleProgressData();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				cancleProgressData();
				ClinicCityInfo clinicCityInfo = JSON.parseObject(res.result.toString(), ClinicCityInfo.class);
				if (clinicCityInfo != null && clinicCityInfo.getCode().equals("0")) {
					List<ClinicCityInfo.ClinicProvince> data = clinicCityInfo.getData();
					clinicRootAdapter = new ClinicCityRootAdapter(mContext, data);
					listview_area_root.setAdapter(clinicRootAdapter);
				} else if (clinicCityInfo != null) {
					ShowToast.Short(mContext, clinicCityInfo.getMsg());
				}
			}
		});
	}

	/**
	 * 根据不同的分类类型显示
	 */
	private void setClassTypeShow(int keshi, int area, int recruit) {
		// Each argument is a View visibility constant such as VISIBLE or GONE, applied to the
		// department, area and recruit panels in that order.
		llayout_keshi.setVisibility(keshi);
		llayout_area.setVisibility(area);
		llayout_recruit.setVisibility(recruit);
	}

	/**
	 * 设置 popupWindow的属性
	 */
	private void setPopupWindow() {
		// 设置外部是否可以触摸
		this.setOutsideTouchable(true);
		// 设置布局
		this.setContentView(view);
		// 设置菜单的宽度
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置菜单的高度
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置菜单可以获得焦点
		this.setFocusable(true);
	}

	public interface ClinicClassCallback {
		public void clinicClassClick();
	}

	/**
	 * 加载数据
	 */
	public void buildProgressData() {
		// Reusing the dialog means a second request shows the same window; the content view and
		// text are set again on every call.
		if (progressDialog == null) {
			progressDialog = new Dialog(mContext, R.style.progress_dialog);
		}
		progressDialog.setContentView(R.layout.dialog_my);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中");
		progressDialog.show();
	}

	/**
	 * 取消loadingDialog
	 */
	public void cancleProgressData() {
		// Does nothing when no request has built the dialog yet.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
