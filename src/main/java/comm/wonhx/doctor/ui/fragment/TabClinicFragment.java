/*
 * Shows a paged list of clinics filtered by department, region and recruitment, and keeps the
 * filter bar pinned at the top once the list scrolls past the header. The text views hold the
 * current filter values. Each request reads them into a URL, and the shared callback `back` routes
 * the reply by flag: 1 loads the first page, 2 appends a page, and 3 checks whether the doctor has
 * created a clinic. The `start` field carries the paging offset between requests and replies.
 * `initView` must run before `onResume`, because it creates the connection that every request
 * uses.
 */
package comm.wonhx.doctor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ClinicAdapter;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicQueryAreaInfo;
import comm.wonhx.doctor.ui.activity.ClinicAddedActivity;
import comm.wonhx.doctor.ui.activity.ClinicListDetailsActivity;
import comm.wonhx.doctor.ui.activity.ClinicQueryActivity;
import comm.wonhx.doctor.ui.activity.WorkDredgeActivity;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.ui.popupwindow.ClinicClassPopupWindow;
import comm.wonhx.doctor.ui.view.ClinicScrollView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.ui.view.NoScrollListView;
import comm.wonhx.doctor.utils.ShowToast;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TabClinicFragment
 * @Description: 找诊所片段
 */
@SuppressLint("NewApi")
public class TabClinicFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ClinicClassPopupWindow.ClinicClassCallback, ClinicScrollView.OnScrollListener {
	/**
	 * `llayout_berth_content` is the filter bar; it is moved between `llayout_berth0` (pinned at
	 * the top) and `llayout_berth1` (inside the scrolling content).
	 */
	private LinearLayout llayout_select, llayout_berth0, llayout_berth1, llayout_berth_top, llayout_berth_content;
	private RadioButton radio_keshi, radio_region, radio_recruit;
	private TextView txt_keshi, txt_region, txt_recruit, txt_more;
	private EditText edit_query;
	private RelativeLayout rlayout_my_clinic, rlayout_add_clinic;
	private NoScrollListView listview_clinic;
	private ClinicScrollView scroll_clinic;
	private WebHttpConnection webt;
	ImageLoader iamgeload = ImageLoader.getInstance();
	private ClinicAdapter adapter;
	private String city_id, is_recruit;
	private CommonBaseTitle common_title;
	/**
	 * Offset of the next page. It is reset to 0 for a first-page request, set to 10 when the first
	 * page succeeds, and raised by 10 for each appended page. Example: resume sends 0, success
	 * makes it 10, tapping more sends 10, and that success makes it 20.
	 */
	private int start = 0;
	/**
	 * Page size sent with each request; the offset steps in the callback are the literal 10, so
	 * changing this alone does not change them.
	 */
	private int length = 10;
	/**
	 * The adapter holds this same list object, so appending to it and calling
	 * `notifyDataSetChanged` shows new rows.
	 */
	private List<ClinicQueryAreaInfo.ClinicQueryArea> queryClinicList = new ArrayList<ClinicQueryAreaInfo.ClinicQueryArea>();
	private int searchLayoutTop;// 附着中的搜索view的位置

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_clinic, null);
		// 初始化布局
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting on every resume reloads page one with the current filters when the user comes
		// back from another screen.
		start=0;
		sendHttp(start + "", length + "");
	}

	private void initData() {

	}

	/**
	 * @Title: initView
	 * @Description: 初始化布局
	 * @param view
	 * @return void
	 */
	public void initView(View view) {
		txt_keshi = (TextView) view.findViewById(R.id.txt_keshi);
		txt_region = (TextView) view.findViewById(R.id.txt_region);
		txt_recruit = (TextView) view.findViewById(R.id.txt_recruit);
		edit_query = (EditText) view.findViewById(R.id.edit_query);
		rlayout_my_clinic = (RelativeLayout) view
				.findViewById(R.id.rlayout_my_clinic);
		rlayout_add_clinic = (RelativeLayout) view
				.findViewById(R.id.rlayout_add_clinic);
		llayout_select = (LinearLayout) view.findViewById(R.id.llayout_select);
		radio_keshi = (RadioButton) view.findViewById(R.id.radio_keshi);
		radio_region = (RadioButton) view.findViewById(R.id.radio_region);
		radio_recruit = (RadioButton) view.findViewById(R.id.radio_recruit);
		listview_clinic = (NoScrollListView) view
				.findViewById(R.id.listview_clinic);
		scroll_clinic = (ClinicScrollView) view
				.findViewById(R.id.scroll_clinic);
		// 监听scrollview的滑动事件
		scroll_clinic.setOnScrollListener(this);
		llayout_berth0 = (LinearLayout) view.findViewById(R.id.llayout_berth0);
		llayout_berth1 = (LinearLayout) view.findViewById(R.id.llayout_berth1);
		llayout_berth_top = (LinearLayout) view
				.findViewById(R.id.llayout_berth_top);
		llayout_berth_content = (LinearLayout) view
				.findViewById(R.id.llayout_berth_content);
		txt_more = (TextView) view.findViewById(R.id.txt_more);
		txt_more.setOnClickListener(this);
		radio_keshi.setOnClickListener(this);
		radio_region.setOnClickListener(this);
		radio_recruit.setOnClickListener(this);
		edit_query.setOnClickListener(this);
		rlayout_my_clinic.setOnClickListener(this);
		rlayout_add_clinic.setOnClickListener(this);
		listview_clinic.setOnItemClickListener(this);
		// Every request goes through this connection and replies to `back`, so no request may run
		// before this line.
		webt = new WebHttpConnection(back);

	}

	/**
	 * @Title: sendHttp
	 * @Description: 初始加载
	 * @return void
	 */
	private void sendHttp(String start, String length) {
		// The filter values come from the labels the popups write into; `txt_keshi`'s text is
		// appended as `dept_id`.
		city_id = txt_region.getText().toString();
		is_recruit = txt_recruit.getText().toString();
		String region = radio_region.getText().toString();
		// The all-regions label is sent as region 0.
		if (region.equals("全部地区")) {
			region = "0";
		}
		if (getActivity() instanceof BaseAc) {
			((BaseAc) getActivity()).buildProgressData();
		}
		String url = ConfigHttpUrl.getClinicAreaUrl(city_id, region, is_recruit,
				start, length) + "&dept_id=" + txt_keshi.getText().toString();
		// Flag 1 makes the reply replace the list.
		webt.getValue(url, 1);
	}

	/**
	 * @Title: loadHttp
	 * @Description: 加载更多
	 * @return void
	 */
	private void loadHttp(String start, String length) {
		city_id = txt_region.getText().toString();
		is_recruit = txt_recruit.getText().toString();
		String region = radio_region.getText().toString();
		if (region.equals("全部地区")) {
			region = "0";
		}
		if (getActivity() instanceof BaseAc) {
			((BaseAc) getActivity()).buildProgressData();
		}
		String url = ConfigHttpUrl.getClinicAreaUrl(city_id, region, is_recruit,
				start, length) + "&dept_id=" + txt_keshi.getText().toString();
		// Same URL as `sendHttp`; only flag 2 differs, which makes the reply append instead of
		// replace.
		webt.getValue(url, 2);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 **/
	@Override
	public void onClick(View v) {
		// Unless `DoctorState` is "3", a click from a `BaseAc` host only shows the doctor-state
		// prompt. If the host is not a `BaseAc`, the click goes through.
		if (!ConfigConstant.DoctorState.equals("3") && v.getId() != R.id.quit
				&& getActivity() instanceof BaseAc) {
			((BaseAc) getActivity()).ShowDoctorState();
		} else {
		switch (v.getId()) {
		case R.id.edit_query:// 搜索跳转
			startActivity(new Intent(getActivity(), ClinicQueryActivity.class));
			break;
		case R.id.rlayout_my_clinic:// 我的创建诊所跳转
			sendHttp2();
			break;
		case R.id.rlayout_add_clinic:// 创建诊所跳转
			startActivity(new Intent(getActivity(), ClinicAddedActivity.class));
			break;
		case R.id.radio_keshi:
			// The bar is moved into the pinned container before the popup opens, so the dropdown
			// anchored under `llayout_select` appears at the top. The dismiss listener moves it
			// back.
			if (llayout_berth_content.getParent() != llayout_berth0) {
				llayout_berth1.removeView(llayout_berth_content);
				llayout_berth0.addView(llayout_berth_content);
			}
			// Only the tapped radio is left checked; `showClassPopup` reads that state to decide
			// between showing and dismissing.
			ofonArea(true, false, false);
			showClassPopup(1, radio_keshi, txt_keshi);
			break;
		case R.id.radio_region:
			if (llayout_berth_content.getParent() != llayout_berth0) {
				llayout_berth1.removeView(llayout_berth_content);
				llayout_berth0.addView(llayout_berth_content);
			}
			ofonArea(false, true, false);
			showClassPopup(2, radio_region, txt_region);
			break;
		case R.id.radio_recruit:
			if (llayout_berth_content.getParent() != llayout_berth0) {
				llayout_berth1.removeView(llayout_berth_content);
				llayout_berth0.addView(llayout_berth_content);
			}
			ofonArea(false, false, true);
			showClassPopup(3, radio_recruit, txt_recruit);
			break;
		case R.id.txt_more:
			// Requests the page at the current offset, which the last successful reply set.
			loadHttp(start + "", length + "");
			break;
		default:
			break;
		}
		}
	}

	/**
	 * @Title: sendHttp2
	 * @Description: 判断是否注册诊所
	 * @return void
	 */
	private void sendHttp2() {
		if (getActivity() instanceof BaseAc) {
			((BaseAc) getActivity()).buildProgressData();
		}
		String url = ConfigHttpUrl.getClinicIsNewUrl(mContext);
		// Flag 3 makes the reply decide which screen to open.
		webt.getValue(url, 3);

	}

	@Override
	public void clinicClassClick() {
		// Called by the popup after a choice, so a new filter always starts again from page one.
		start=0;
		sendHttp(start + "", length + "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same state gate as `onClick`, applied to list rows.
		if (!ConfigConstant.DoctorState.equals("3") && view.getId() != R.id.quit
				&& getActivity() instanceof BaseAc) {
			((BaseAc) getActivity()).ShowDoctorState();
		} else {
		ClinicQueryAreaInfo.ClinicQueryArea clinicInfo = adapter.getItem(position);
		startActivity(new Intent(getActivity(), ClinicListDetailsActivity.class)
				.putExtra("clinic_id", clinicInfo.getClinic_id() + ""));
		}
	}

	/**
	 * @Title: showClassPopup
	 * @Description: 查找诊所
	 * @param classType
	 * @param radioButton
	 * @param txt_id
	 * @return void
	 */

	public void showClassPopup(int classType, RadioButton radioButton,
			TextView txt_id) {
		ClinicClassPopupWindow classPopupWindow = new ClinicClassPopupWindow(
				mContext, classType, radioButton, txt_id, this);
		// The popup only opens while its radio is checked; a tap that leaves the radio unchecked
		// just dismisses it.
		if (radioButton.isChecked()) {
			classPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			classPopupWindow.showAsDropDown(llayout_select);
		} else {
			classPopupWindow.dismiss();
		}
		// On dismiss, all radios are unchecked and the bar goes back into the scrolling content
		// whatever the scroll position; the next scroll event pins it again if needed.
		classPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ofonArea(false, false, false);
				llayout_berth0.removeView(llayout_berth_content);
				llayout_berth1.addView(llayout_berth_content);
			}
		});
	}

	private void ofonArea(boolean keshi, boolean region, boolean recruit) {
		radio_keshi.setChecked(keshi);
		radio_region.setChecked(region);
		radio_recruit.setChecked(recruit);
	}

	ICallBackJson back = new ICallBackJson() {

		@Override
		public void requestJsonOnSucceed(String jsonString, int msgFlag) {
			// The progress dialog is closed for every reply before the flag is examined.
			if (getActivity() instanceof BaseAc) {
				((BaseAc) getActivity()).cancleProgressDialog();
			}
			if (msgFlag == 1) {
				Log.i("==" + "通过区域检索诊所=json====", jsonString);
				ClinicQueryAreaInfo queryDrug = JSON.parseObject(jsonString,
						ClinicQueryAreaInfo.class);
				if (queryDrug != null) {
					if (queryDrug.getCode().equals("0")) {
						// The first page covers offsets 0 to 9, so the next "more" request starts
						// at 10.
						start = 10;
						queryClinicList.clear();
						// The list reference is replaced and a new adapter is built over it, so
						// later appends reach the adapter's list.
						queryClinicList = queryDrug.getData();
						adapter = new ClinicAdapter(mContext, queryClinicList,
								R.layout.item_list_clinic);
						listview_clinic.setAdapter(adapter);
						listview_clinic.setVisibility(View.VISIBLE);
						txt_more.setText("更多");
					} else {
						// Any code other than "0" on the first page hides the list.
						listview_clinic.setVisibility(View.GONE);
						txt_more.setText("没有更多数据啦");
					}
				}
			}
			if (msgFlag == 2) {
				Log.i("==" + "通过区域检索诊所=更多=json====", jsonString);
				ClinicQueryAreaInfo query = JSON.parseObject(jsonString,
						ClinicQueryAreaInfo.class);
				if (query != null) {
					if (query.getCode().equals("0")) {
						start += 10;
						// This appends to the list given to the adapter built for the first page.
						// If no first-page response has succeeded yet, the adapter is built here.
						queryClinicList.addAll(query.getData());
						if (adapter == null) {
							adapter = new ClinicAdapter(mContext, queryClinicList,
									R.layout.item_list_clinic);
							listview_clinic.setAdapter(adapter);
							listview_clinic.setVisibility(View.VISIBLE);
						}
						 adapter.notifyDataSetChanged();
						txt_more.setText("更多");
					}else if (query.getCode().equals("203")){
						txt_more.setText("没有更多数据啦");
					}
				}
			}
			if (msgFlag == 3) {
				Log.i("==" + "判断是否创建诊所=json====", jsonString);
				ClinicQueryAreaInfo query = JSON.parseObject(jsonString,
						ClinicQueryAreaInfo.class);
				if (query != null) {
					// Code "0" means a clinic exists. The first entry's `getId` value, not
					// `getClinic_id`, is passed as `clinic_id`.
					if (query.getCode().equals("0")) {
						List<ClinicQueryAreaInfo.ClinicQueryArea> clinicList = query.getData();
						ClinicQueryAreaInfo.ClinicQueryArea clinicQueryArea = clinicList.get(0);
						startActivity(new Intent(getActivity(),
								ClinicListDetailsActivity.class).putExtra(
								"clinic_id", clinicQueryArea.getId() + ""));
					} else {
						// Otherwise the doctor is sent to `WorkDredgeActivity` with type 6.
						Intent intent = new Intent(getActivity(),
								WorkDredgeActivity.class);
						intent.putExtra("type", 6);
						startActivity(intent);
					}
				}
			}
		}

		@Override
		public void requestJsonOnError(int msgFlag) {
			if (getActivity() instanceof BaseAc) {
				((BaseAc) getActivity()).cancleProgressDialog();
			}
			// Failures on any flag show the same toast and leave `start` and the list unchanged.
			ShowToast.Short(getActivity(), "请检查网络连接");
		}
	};

	@Override
	public void onScroll(int scrollY) {
		// The threshold is the header's bottom edge in the scroll content. Example: with a header
		// bottom of 300, scrollY 320 pins the bar in `llayout_berth0`, and scrollY 100 puts it
		// back in `llayout_berth1`.
		searchLayoutTop = llayout_berth_top.getBottom();// 获得头部的高度
		if (scrollY >= searchLayoutTop) {
			// The parent checks keep the view from being removed and re-added on every scroll
			// event.
			if (llayout_berth_content.getParent() != llayout_berth0) {
				llayout_berth1.removeView(llayout_berth_content);
				llayout_berth0.addView(llayout_berth_content);
			}
		} else {
			if (llayout_berth_content.getParent() != llayout_berth1) {
				llayout_berth0.removeView(llayout_berth_content);
				llayout_berth1.addView(llayout_berth_content);
			}
		}
	}
}
