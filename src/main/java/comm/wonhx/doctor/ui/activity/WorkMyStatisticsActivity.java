/*
 * Loads the doctor's consultation counts, shows them as text and as a pie chart, and links each
 * consultation type to its list or its activation screen. onCreate binds the views, sets up the
 * chart and creates three slice objects, then calls initHttp. requestJsonOnSucceed receives the
 * flag 1 reply, sums the image-text, phone and video counts, and shows either the empty-state hint
 * or the labels and chart. onClick then picks the target screen per type from the ConfigConstant
 * status flags.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicBaseMessage;
import comm.wonhx.doctor.model.MyStatisticsInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.ClinicCakeView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class WorkMyStatisticsActivity extends BaseAc implements View.OnClickListener {
	
	private ClinicCakeView cakeview;
	private CommonBaseTitle common_title;
	GridView listView;
	private List<ClinicBaseMessage> mList;
	/**
	 * One reusable slice per type: mes1 is image-text, mes2 is phone and mes3 is video. Each is
	 * filled and added to mList only when its count is non-zero.
	 */
	private ClinicBaseMessage mes1;
	private ClinicBaseMessage mes2;
	private ClinicBaseMessage mes3;
	private TextView txt_number,txt_number1,txt_number2,txt_number3;
	/**
	 * Hint panel, shown when the total is zero or the server returns a non-"0" code.
	 */
	private LinearLayout rl_tishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_statistics);	
		common_title = (CommonBaseTitle)findViewById(R.id.common_title);
		common_title.setTitle("我的统计");
        rl_tishi = (LinearLayout)findViewById(R.id.rl_tishi);
        txt_number =(TextView)findViewById(R.id.txt_number);
		txt_number1 =(TextView)findViewById(R.id.txt_number1);
		txt_number2 =(TextView)findViewById(R.id.txt_number2);
		txt_number3 =(TextView)findViewById(R.id.txt_number3);
		txt_number1.setOnClickListener(this);
		txt_number2.setOnClickListener(this);
		txt_number3.setOnClickListener(this);
		cakeview = (ClinicCakeView)findViewById(R.id.cakeview);
		cakeview.setCakeStrokeWidth(1);
		cakeview.setStartAngle(60);
		cakeview.setTextColor(getResources().getColor(R.color.work_back_white));
		mList = new ArrayList<ClinicBaseMessage>();
		mes1 = new ClinicBaseMessage();
		mes2 = new ClinicBaseMessage();
		mes3 = new ClinicBaseMessage();
		initHttp();
	}
	
	public void initHttp() {
		buildProgressData();
		url = ConfigHttpUrl.getStatisticsUrl(mContext);
		webHttpconnection.getValue(url, 1);
	}
	
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		cancleProgressDialog();
		if (1 == msgFlag) {
			Log.i("====我的统计=json========", json + "");
			MyStatisticsInfo statisticsInfo = JSON.parseObject(json, MyStatisticsInfo.class);
			if (null != statisticsInfo) {
				if (statisticsInfo.getCode().equals("0")) {
							MyStatisticsInfo.MyStatistics statistics = statisticsInfo.getData();
							// The counts arrive as strings and must be decimal integers, because
							// Long.parseLong throws NumberFormatException on anything else, null
							// included.
							long scount = Long.parseLong(statistics.getImg_count());
							long acount = Long.parseLong(statistics.getAudio_count());
							long ecount = Long.parseLong(statistics.getVedio_count());
							long all = scount+acount+ecount;
							// Example: with img 2, audio 0 and video 3, all is 5, the total reads
							// "5人次", and mList gets mes1 (2) and mes3 (3) but not mes2.
							if (all==0) {
								rl_tishi.setVisibility(View.VISIBLE);
							}else {
								rl_tishi.setVisibility(View.GONE);
								txt_number1.setText("图文咨询"+statistics.getImg_count()+"人次");
								txt_number2.setText("电话咨询"+statistics.getAudio_count()+"人次");
								txt_number3.setText("视频咨询"+statistics.getVedio_count()+"人次");
								txt_number.setText(all+"人次");
								
								// only non-empty consultation types become slices of the pie chart
								if (scount!=0) {
									mes1.percent = scount;
									mes1.content = "图文";
									mes1.color = getResources().getColor(R.color.work_back_redf5);
									mList.add(mes1);
								}
								if (acount!=0) {
									mes2.percent = acount;
									mes2.content = "电话";
									mes2.color = getResources().getColor(R.color.work_back_green4d);
									mList.add(mes2);
								}
								if (ecount!=0) {
									mes3.percent = ecount;
									mes3.content = "视频";
									mes3.color = getResources().getColor(R.color.work_back_blue52);
									mList.add(mes3);
								}
								// The chart only receives the slices added above. mList is filled
								// only here, and initHttp runs once from onCreate, so each slice
								// is added at most once.
								cakeview.setCakeData(mList);
								
							}

				}else {
					// On an error code the hint panel is shown along with the server's message,
					// and the labels and chart are left unset.
					rl_tishi.setVisibility(View.VISIBLE);
					ShowToast.Short(mContext, statisticsInfo.getMsg());
				}
			}

		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_number1:
			// When the type's status flag is true, the label opens its consultation list;
			// otherwise it opens WorkDredgeActivity for that type.
			if (ConfigConstant.TuwinStatus) {
				startActivity(new Intent(mContext, ConsultListTuWenActivity.class));
			}else {
				Intent intent = new Intent(mContext, WorkDredgeActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
		case R.id.txt_number2:
			if (ConfigConstant.PhoneStatus) {
				// The list screen takes "type" 3 for phone and 4 for video, while
				// WorkDredgeActivity takes 1, 2 and 3 for image-text, phone and video. The two
				// numberings differ.
				Intent sss = new Intent(mContext,ConsultListPVActivity.class);
				sss.putExtra("type",3);
				startActivity(sss);
			}else {
				Intent intent = new Intent(mContext, WorkDredgeActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
			break;
		case R.id.txt_number3:

			if (ConfigConstant.VideoStatus) {
				Intent inten = new Intent(mContext,ConsultListPVActivity.class);
				inten.putExtra("type",4);
				startActivity(inten);
			}else {
				Intent intent = new Intent(mContext, WorkDredgeActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
