/*
 * Lets the user pick a province and then one of its cities in a full-screen popup, and writes the
 * pick into the text view it was given. The constructor builds the views, sets up the window and
 * sends the one request for the province list. Taps in the two lists go to onItemClick, and taps
 * on the headers and the submit button go to onClick. provinceList, cityList, province and city
 * are the shared state. city is cleared whenever a new province is picked, so submit never joins a
 * city from an earlier province.
 */
package comm.wonhx.doctor.gyqd.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicCityInfo;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市
 * 
 * The provinces and their cities come from ConfigHttpUrl.getClinicCityUrl. A province tap lists
 * its cities; a city tap marks it; submit writes province and city, joined without a separator
 * (e.g. "广东省广州市"), into the caller's text view and closes the window.
 */
public class GYcityPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private View view;
	/** Receives the chosen place. */
	private TextView textView;

	private LinearLayout llayout_popup;
	private LinearLayout llayout_province, llayout_city;
	private TextView txt_province, txt_city, txt_submit;
	private ListView list_province, list_city;

	/**
	 * Starts empty and is replaced by the server's list on success. It stays empty after a
	 * failure, which lets a tap on the province header retry the request.
	 */
	private List<ClinicCityInfo.ClinicProvince> provinceList = new ArrayList<ClinicCityInfo.ClinicProvince>();
	/**
	 * Holds the cities of the picked province, in the same order as the names shown in list_city,
	 * so a row position indexes it directly.
	 */
	private List<ClinicCityInfo.ClinicCity> cityList = new ArrayList<ClinicCityInfo.ClinicCity>();
	/**
	 * These hold names, not ids. Both are null until picked, and city becomes null again each time
	 * a new province is picked.
	 */
	private String province, city;

	private HttpUtils httpUtils;

	public GYcityPopupWindow(Context context, TextView textView) {
		this.mContext = context;
		this.textView = textView;
		view = LayoutInflater.from(context).inflate(R.layout.activity_gy_city, null);
		httpUtils = new HttpUtils();
		// initView must run first: setPopupWindow's touch listener reads llayout_popup, and the
		// request's success handler fills list_province, and initView looks up both of them.
		initView();
		setPopupWindow();
		sendHttp();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		llayout_popup = (LinearLayout) view.findViewById(R.id.llayout_popup);
		llayout_province = (LinearLayout) view.findViewById(R.id.llayout_province);
		txt_province = (TextView) view.findViewById(R.id.txt_province);
		llayout_city = (LinearLayout) view.findViewById(R.id.llayout_city);
		txt_city = (TextView) view.findViewById(R.id.txt_city);
		txt_submit = (TextView) view.findViewById(R.id.txt_submit);
		list_province = (ListView) view.findViewById(R.id.list_province);
		list_city = (ListView) view.findViewById(R.id.list_city);

		llayout_province.setOnClickListener(this);
		llayout_city.setOnClickListener(this);
		txt_submit.setOnClickListener(this);
		list_province.setOnItemClickListener(this);
		list_city.setOnItemClickListener(this);

		// The popup opens on the province list. list_city has no adapter until a province is
		// tapped.
		showList(true);
	}

	/**
	 * 设置 popupWindow的属性
	 */
	private void setPopupWindow() {
		this.setOutsideTouchable(true);
		// A finger lift above the top of llayout_popup closes the window. Every touch on the
		// content view is consumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is in the content view's coordinates, as is event.getY here, so the test
				// splits the screen at the panel's top edge. For example, with the panel starting
				// at 600 px, a finger lifted at y = 400 closes the window and one lifted at y =
				// 700 does not.
				int height = llayout_popup.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// An ARGB colour with alpha 0xb0 (176 of 255): a mostly opaque black behind the panel.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.gy_popup_anim);
	}

	/**
	 * 获取省市
	 */
	private void sendHttp() {
		String url = ConfigHttpUrl.getClinicCityUrl();
		// POST with no parameters, as ClinicClassPopupWindow asks for the same list.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast.Short(mContext, "网络连接失败，请点击省份重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				ClinicCityInfo clinicCityInfo = JSON.parseObject(res.result, ClinicCityInfo.class);
				// Only code "0" fills the list. Any other code shows the server's msg, and a body
				// that parses to null changes nothing.
				if (clinicCityInfo != null && clinicCityInfo.getCode().equals("0")) {
					// The province rows are built from this same list in the same order, so row i
					// of list_province is provinceList.get(i).
					provinceList = clinicCityInfo.getData();
					List<String> names = new ArrayList<String>();
					for (ClinicCityInfo.ClinicProvince item : provinceList) {
						names.add(item.getName_cn());
					}
					list_province.setAdapter(new ArrayAdapter<String>(mContext,
							R.layout.activity_gy_city_item, R.id.txt_name, names));
				} else if (clinicCityInfo != null) {
					ShowToast.Short(mContext, clinicCityInfo.getMsg());
				}
			}
		});
	}

	/**
	 * Shows the province list or the city list.
	 */
	private void showList(boolean showProvince) {
		list_province.setVisibility(showProvince ? View.VISIBLE : View.GONE);
		list_city.setVisibility(showProvince ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_province:
			showList(true);
			// After a failed load the list is still empty, so this tap sends the request again.
			if (provinceList.isEmpty()) {
				sendHttp();
			}
			break;
		case R.id.llayout_city:
			// The city list has something to show only once a province is picked.
			if (province != null) {
				showList(false);
			}
			break;
		case R.id.txt_submit:
			// city is only set by a tap in list_city, which can only be filled after a province is
			// picked, so province is non-null whenever city is.
			if (city == null) {
				ShowToast.Short(mContext, "请选择城市");
			} else {
				textView.setText(province + city);
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.list_province:
			// A new province drops the city picked under the previous one.
			ClinicCityInfo.ClinicProvince itemProvince = provinceList.get(position);
			province = itemProvince.getName_cn();
			city = null;
			txt_province.setText(province);
			txt_city.setText("请选择");
			cityList = itemProvince.getCity();
			List<String> names = new ArrayList<String>();
			for (ClinicCityInfo.ClinicCity item : cityList) {
				names.add(item.getName_cn());
			}
			list_city.setAdapter(new ArrayAdapter<String>(mContext,
					R.layout.activity_gy_city_item, R.id.txt_name, names));
			// Switches straight to the city list so that the next tap chooses a city.
			showList(false);
			break;
		case R.id.list_city:
			// Picking a city leaves the city list showing. Only submit closes the window.
			city = cityList.get(position).getName_cn();
			txt_city.setText(city);
			break;
		default:
			break;
		}
	}
}
