/*
 * Lets a doctor pick a clinic location from a fixed table of places, with no map or network
 * lookup. Each change to the search text rebuilds poiList from PLACES, keeping the places whose
 * name or address contains the trimmed text, and then notifies the adapter. A tap returns the
 * chosen place's address and coordinates to the caller and closes the screen.
 */
package comm.wonhx.doctor.ui.activity.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择诊所位置
 * 
 * A search field over a list of places that the app ships below (no map service is used). A tap
 * on a place returns RESULT_OK with the string extras "address", "lng" and "lat", which
 * ClinicNewActivity reads for request code 3.
 */
public class SelectLocationActivity extends BaseAc implements AdapterView.OnItemClickListener {

	/**
	 * 地点：名称、地址、经度、纬度
	 */
	private static final String[][] PLACES = {
			{ "北京协和医院", "北京市东城区帅府园1号", "116.417854", "39.912289" },
			{ "北京大学第一医院", "北京市西城区西什库大街8号", "116.380456", "39.929180" },
			{ "天安门广场", "北京市东城区东长安街", "116.397755", "39.903179" },
			{ "复旦大学附属华山医院", "上海市静安区乌鲁木齐中路12号", "121.447283", "31.217652" },
			{ "上海市第一人民医院", "上海市虹口区海宁路100号", "121.487320", "31.250260" },
			{ "中山大学附属第一医院", "广州市越秀区中山二路58号", "113.294150", "23.130040" },
			{ "广州市第一人民医院", "广州市越秀区盘福路1号", "113.262380", "23.137420" },
			{ "浙江大学医学院附属第一医院", "杭州市上城区庆春路79号", "120.178830", "30.257630" },
			{ "四川大学华西医院", "成都市武侯区国学巷37号", "104.064400", "30.642200" },
			{ "华中科技大学同济医学院附属协和医院", "武汉市江汉区解放大道1277号", "114.274960", "30.585120" } };

	private EditText etMLCityPoi;
	private ListView lvPoiList;
	/**
	 * Built over poiList, which filterPoi clears and refills before calling notifyDataSetChanged
	 * on this adapter.
	 */
	private CommonAdapter<String[]> adapter;
	/** The places whose name or address holds the search text; all of them while it is empty. */
	private List<String[]> poiList = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview_location_poi);
		initView();
		// Must follow initView, because filterPoi notifies the adapter made there. Every string
		// contains "", so all ten places are listed at first.
		filterPoi("");
	}

	private void initView() {
		etMLCityPoi = (EditText) findViewById(R.id.etMLCityPoi);
		lvPoiList = (ListView) findViewById(R.id.lvPoiList);

		adapter = new CommonAdapter<String[]>(mContext, poiList,
				R.layout.mapview_location_poi_lv_item) {

			@Override
			public void convert(CommonViewHolder viewHolder, String[] place, int position) {
				viewHolder.setText(R.id.tvMLIPoiName, place[0]);
				viewHolder.setText(R.id.tvMLIPoiAddress, place[1]);
			}
		};
		lvPoiList.setAdapter(adapter);
		lvPoiList.setOnItemClickListener(this);

		etMLCityPoi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The text is trimmed, so input of only spaces lists every place again. The match
				// is a plain substring test: "协和" keeps the first Beijing entry and the last Wuhan
				// entry, because both names contain it.
				filterPoi(s.toString().trim());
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
	 * 按搜索内容筛选地点
	 */
	private void filterPoi(String text) {
		poiList.clear();
		for (String[] place : PLACES) {
			// Index 0 is the name and index 1 the address. Text found in neither drops the place,
			// and text matching no place leaves an empty list.
			if (place[0].contains(text) || place[1].contains(text)) {
				poiList.add(place);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts within the filtered list, so the place is read through the adapter
		// and not from PLACES.
		String[] place = adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("address", place[1]);
		// Both coordinates are passed as strings exactly as written in PLACES: index 2 is the
		// longitude and index 3 the latitude.
		intent.putExtra("lng", place[2]);
		intent.putExtra("lat", place[3]);
		// Only a tap sets RESULT_OK. Leaving with back gives the caller Android's default
		// RESULT_CANCELED and no extras.
		setResult(RESULT_OK, intent);
		finish();
	}
}
