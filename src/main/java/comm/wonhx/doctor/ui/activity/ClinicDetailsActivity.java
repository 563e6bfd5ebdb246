/*
 * Edits one clinic's text settings on a single screen whose mode comes from the launching intent's
 * "type" extra: 1 shows the detail text read-only, 2 edits the notice, 3 edits the opening hours.
 * onCreate wires the views, reads the extras, then shows the matching section and fills it. The
 * title's save button checks the field for the current mode and posts it with clinic_id. The reply
 * comes back to requestJsonOnSucceed tagged 2 for the notice or 1 for the hours, and a code of "0"
 * closes the screen. Hours are chosen in an inline picker panel; the shared fields type1, hour2
 * and minute2 carry the target row and the chosen time.
 */
package comm.wonhx.doctor.ui.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.hj.ui.view.HJmyTimePicker;
import comm.wonhx.doctor.model.ClinicDetailsInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * 我的诊所详情管理
 * 
 */@SuppressWarnings("deprecation")
public class ClinicDetailsActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle common_title;
	private ScrollView scroll_detail;
	private TextView txt_detail;
	private String detailstring;
	private TextView tv_next;
	private LinearLayout llayout_notice;
	private EditText edit_notice;
	/**
	 * Characters left for the notice, shown in txt_notice_size; it starts at 30 and changes on
	 * every text change, including the prefill done in setView.
	 */
	private int maxLen = 30;
	private TextView txt_notice_size;
	private String noticestring;
	private LinearLayout llayout_business;
	private RelativeLayout llayout_business_cong;
	private TextView txt_business_cong;
	private RelativeLayout llayout_business_dao;
	private TextView txt_business_dao;
	private String timestring;
	/**
	 * Screen mode from the extras: 1 detail, 2 notice, 3 hours; any other value, including 0 when
	 * extras are missing, skips showHint and leaves the sections and save button as laid out.
	 */
	private int type;
	private String clinic_idstring;
	private PopupWindow pw;
	private RelativeLayout llayout_add;
	/**
	 * Which hour row the inline picker writes to: 1 for the start row, 2 for the end row; set by
	 * the row clicks in onClick.
	 */
	private int type1;
	/**
	 * Hour (0-23) and minute written by the picker listener and read by the confirm buttons;
	 * seeded from the current time so confirming without moving the picker writes now.
	 */
	private int hour2;
	private int minute2;
	LinearLayout ll_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_detail);
		// The order matters: setView reads both the views found by initView and the extras stored
		// by initData.
		initView();
		initData();
		setView();
	}

	private void initView() {
		llayout_add = (RelativeLayout) findViewById(R.id.llayout_add);
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setRightTitle("保存");
		tv_next = common_title.getTv_next();
		tv_next.setOnClickListener(this);
		// 详情
		scroll_detail = (ScrollView) findViewById(R.id.scroll_detail);
		txt_detail = (TextView) findViewById(R.id.txt_detail);
		// 公告
		llayout_notice = (LinearLayout) findViewById(R.id.llayout_notice);
		edit_notice = (EditText) findViewById(R.id.edit_notice);
		txt_notice_size = (TextView) findViewById(R.id.txt_notice_size);
		// 诊所营业时间
		llayout_business = (LinearLayout) findViewById(R.id.llayout_business);
		llayout_business_cong = (RelativeLayout) findViewById(R.id.llayout_business_cong);
		txt_business_cong = (TextView) findViewById(R.id.txt_business_cong);
		llayout_business_dao = (RelativeLayout) findViewById(R.id.llayout_business_dao);
		txt_business_dao = (TextView) findViewById(R.id.txt_business_dao);
		llayout_business_cong.setOnClickListener(this);
		llayout_business_dao.setOnClickListener(this);
		
		edit_notice.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Both branches add the replaced count (arg2) and subtract the inserted count
				// (arg3): typing one letter turns 30 into 29, deleting four adds 4, and replacing
				// 2 characters with 3 gives 30 + 2 - 3 = 29. The value only feeds the label and
				// does not block input.
				if (arg3 == 0) {
					maxLen += arg2;
				} else {
					// 替换文字时先加回被替换的字数
					maxLen += arg2 - arg3;
				}
				txt_notice_size.setText("当前还可输入" + maxLen + "字");
			}
		});
		
		
		Time t=new Time();
		t.setToNow(); // 取得系统时间。
		hour2 = t.hour; // 0-23
		minute2 = t.minute;
		   
		HJmyTimePicker tp_test = (HJmyTimePicker) findViewById(R.id.tp_test);
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        
        tp_test.setOnChangeListener(tp_onchanghelistener);
        
        tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Zero-pads to HH:mm, e.g. hour 7 and minute 5 give "07:05"; type1 picks the row,
				// and if no row was clicked yet (type1 still 0) nothing is written but the panel
				// still closes.
				String hh = hour2< 10?("0" + hour2): (hour2+"");
		    	String mm = minute2< 10?("0" + minute2): (minute2+"");
				String newTime = hh + ":" + mm;
				if(type1 == 1){
					txt_business_cong.setText(newTime);
				}else if(type1 == 2){
					txt_business_dao.setText(newTime);
				}
				ll_time.setVisibility(View.GONE);
			}
		});
        
        tv_cancel.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View arg0) {
        			ll_time.setVisibility(View.GONE);
			}
		});
		
    }
	private void initData() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("type");
			clinic_idstring = extras.getString("clinic_id");
			detailstring = extras.getString("detail");
			noticestring = extras.getString("notice");
			timestring = extras.getString("time");
		}
	}

	private void setView() {
		if (type == 1) {
			tv_next.setVisibility(View.GONE);
			common_title.setTitle("脑医诊所详细介绍");
			showHint(View.VISIBLE, View.GONE, View.GONE);
		} else if (type == 2) {
			tv_next.setVisibility(View.VISIBLE);
			common_title.setTitle("公告");
			showHint(View.GONE, View.VISIBLE, View.GONE);
		} else if (type == 3) {
			tv_next.setVisibility(View.VISIBLE);
			common_title.setTitle("营业时间");
			// 营业时间
			showHint(View.GONE, View.GONE, View.VISIBLE);

		}
		// Each value is filled regardless of mode, so hidden sections get text too; setting the
		// notice here also runs the watcher and lowers maxLen by the notice length.
		if (detailstring != null) {
			txt_detail.setText(detailstring);
		}
		if (noticestring != null) {
			edit_notice.setText(noticestring);
		}
		// Expects "start~end", e.g. "08:00~18:00" puts "08:00" in the start row and "18:00" in the
		// end row; a non-empty value without "~" makes indexOf return -1 and substring(0, -1)
		// throw.
		if (timestring != null && !timestring.equals("")) {
			txt_business_cong.setText(timestring.substring(0,
					timestring.indexOf("~")));
			txt_business_dao.setText(timestring.substring(

			timestring.indexOf("~") + 1, timestring.length()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			// Save is hidden in mode 1, so only modes 2 and 3 act here; an empty field shows a
			// toast instead of posting.
			if (type == 2) {
				String noticeString = edit_notice.getText().toString();
				if (noticeString.equals("")) {
					Short("请输入诊所坐诊信息或诊所公告");
				} else {
					sendhTttp2(noticeString);
				}
			} else if (type == 3) {
				String congString = txt_business_cong.getText().toString();
				String daoString = txt_business_dao.getText().toString();
				// Both rows must be non-empty before the hours are posted.
				if (!congString.equals("") && !daoString.equals("")) {
					sendHttp(congString, daoString);
				} else {
					Short("请设置营业时间");
				}
			}
			break;
		// The row clicks only record the target row in type1 and open the inline picker panel; the
		// value itself is written later by tv_ok.
		case R.id.llayout_business_cong:
			// 从
			type1 = 1;
			ll_time.setVisibility(View.VISIBLE);
			break;
		case R.id.llayout_business_dao:
			// 到
			type1 = 2;
			ll_time.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// msgFlag is the tag passed to postValue: 1 comes from sendHttp (hours), 2 from sendhTttp2
		// (notice). Both branches toast the server message, only code "0" also finishes the
		// activity, and a null parse result is ignored.
		if (1 == msgFlag) {
			Log.i("====保存营业时间=json=======", json + "");
			ClinicDetailsInfo gYselectPatientInfo = JSON.parseObject(json,
					ClinicDetailsInfo.class);
			if (gYselectPatientInfo != null) {
				if (gYselectPatientInfo.getCode().equals("0")) {
					Short(gYselectPatientInfo.getMsg());
					finish();
				} else {
					Short(gYselectPatientInfo.getMsg());
				}
			}
		}
		if (2 == msgFlag) {
			Log.i("====保存公告=json=======", json + "");
			ClinicDetailsInfo gYselectPatientInfo = JSON.parseObject(json,
					ClinicDetailsInfo.class);
			if (gYselectPatientInfo != null) {
				if (gYselectPatientInfo.getCode().equals("0")) {
					Short(gYselectPatientInfo.getMsg());
					finish();
				} else {
					Short(gYselectPatientInfo.getMsg());
				}
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}

	private void sendhTttp2(String noticeString) {
		buildProgressData();
		String url = ConfigHttpUrl.setClinicSaveNoticeUrl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("clinic_id", clinic_idstring);
		params.addBodyParameter("bulletin_info", noticeString);
		// Tag 2 sends the reply to the notice branch of requestJsonOnSucceed.
		webHttpconnection.postValue(url, params, 2);
	}

	private void sendHttp(String congString, String daoString) {
		buildProgressData();
		String url = ConfigHttpUrl.setClinicSaveBusinessUrl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("clinic_id", clinic_idstring);
		params.addBodyParameter("start_time", congString);
		params.addBodyParameter("end_time", daoString);
		// The times are sent exactly as shown in the rows, e.g. "08:00", and the reply is tagged
		// 1.
		webHttpconnection.postValue(url, params, 1);
	}

	
	/**
	 * Both the inline picker and the popup picker use this listener; it only stores the values,
	 * and nothing changes on screen until a confirm button formats them.
	 */
	HJmyTimePicker.OnChangeListener tp_onchanghelistener = new HJmyTimePicker.OnChangeListener() {
		
		@Override
		public void onChange(int hour, int minute) {
			hour2 = hour;
			minute2 = minute;
		}
	};

	/**
	 * Popup form of the picker with the same seeding and formatting; the row comes from the
	 * parameter, which hides the type field. While the popup is open the window is dimmed to alpha
	 * 0.5, and the dismiss listener restores 1 after both confirm and cancel.
	 */
	private void setUpTime(final int type) {
		Time t=new Time();
		t.setToNow(); // 取得系统时间。
		hour2 = t.hour; // 0-23
		minute2 = t.minute;
		
		View view = View.inflate(this, R.layout.popup_hj_time, null);

        HJmyTimePicker tp_test = (HJmyTimePicker) view.findViewById(R.id.tp_test);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tp_test.setOnChangeListener(tp_onchanghelistener);
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pw.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pw.setBackgroundDrawable(dw);
		pw.setAnimationStyle(R.style.gy_popup_anim); // 动画
		// 设置背景的透明度
		backgroundAlpha((Activity) mContext, 0.5f);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// popupWindow的背景透明
				backgroundAlpha((Activity) mContext, 1f);
			}
		});
		pw.showAtLocation(llayout_add, Gravity.NO_GRAVITY, 0,
				Gravity.END);
		
		
		tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View arg0) {
				
				String hh = hour2< 10?("0" + hour2): (hour2+"");
		    	String mm = minute2< 10?("0" + minute2): (minute2+"");
		    	
				String newTime = hh + ":" + mm;
				if(type == 1){
					txt_business_cong.setText(newTime);
				}else if(type == 2){
					txt_business_dao.setText(newTime);
				}
				pw.dismiss();
			}
		});
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View arg0) {
				pw.dismiss();
			}
		});
	}
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// The alpha applies to the whole activity window; FLAG_DIM_BEHIND is added on every call
		// and not cleared here, so restoring relies on alpha 1 alone.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	/**
	 * 需要显示的布局
	 * 
	 * @param detail
	 * @param notice
	 * @param business
	 */
	private void showHint(int detail, int notice, int business) {
		// Each argument is a View visibility constant; setView passes one VISIBLE and two GONE so
		// that a single section shows.
		scroll_detail.setVisibility(detail);
		llayout_notice.setVisibility(notice);
		llayout_business.setVisibility(business);
	}
}
