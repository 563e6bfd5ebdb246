/*
 * Shows one clinic's home page and lets the signed-in doctor act on it according to role. onCreate
 * finds the views and reads the clinic id; each onResume sends the details request (flag 1) and
 * the team request (flag 2), and requestJsonOnSucceed routes every reply by flag. A details reply
 * with code "0" is kept in the details field, which then decides the role for setView and for
 * every click, and for the creator also triggers the unread-application count (flag 3). Join,
 * leave, recruit and location actions post with flags 4 to 7, then reload the page or, after
 * leaving, close it.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ClinicDetailsInfo;
import comm.wonhx.doctor.model.ClinicMessageInfo;
import comm.wonhx.doctor.model.ClinicTeamInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.activity.location.SelectLocationActivity;
import comm.wonhx.doctor.ui.popupwindow.ClinicSharePopupWindow;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 诊所主页：the clinic's logo, scope, notice, business hours, location, introduction, creator and
 * team. The doctor's relation to the clinic (clinic_type) decides what it offers: "0" the creator
 * manages it (messages, notice, hours, location, recruiting, editing), "1" a member may leave it,
 * any other value may apply to join. Opened with the "clinic_id" extra.
 */
public class ClinicListDetailsActivity extends BaseAc implements View.OnClickListener {

	/**
	 * Request code for the location picker; onActivityResult acts only on results carrying it.
	 */
	private static final int LOCATION_REQUEST = 3;

	private CommonBaseTitle common_title;
	private LinearLayout llayout_all, llayout_business_time, llayout_orientation, llayout_doctor_look,
			llayout_doctor_recruit;
	private ImageView img_bell, img_clinic_icon, img_notice_arrow, img_business_time_arrow,
			img_orientation_arrow, img_is_recruit, img_clinic_doctor_icon;
	private TextView txt_globule, txt_scope, txt_notice, txt_business_time, txt_orientation,
			txt_introduce, txt_introduce2, txt_num, txt_name, txt_keshi, txt_zhicheng, txt_hospital;
	/**
	 * Four avatar slots matched by index with txt_dous; setTeam walks dous.length, so both arrays
	 * must keep the same length.
	 */
	private ImageView[] dous;
	private TextView[] txt_dous;
	private Button btn_add;

	/**
	 * Set once in onCreate and sent as clinic_id with every request this page makes.
	 */
	private String clinic_idstring;
	/**
	 * The last details with code "0"; null until they arrive.
	 */
	private ClinicDetailsInfo.ClinicDetails details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinic_list_details);
		// initView only finds views and sets listeners, so it can run before the clinic id is
		// read.
		initView();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			clinic_idstring = extras.getString("clinic_id");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so what the notice, hours, team and edit screens saved shows.
		initHttp();
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("诊所主页");
		common_title.setRightTitle("分享");
		// The title bar's right-hand 分享 label; onClick matches it as R.id.tv_next.
		TextView tv_next = common_title.getTv_next();
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setOnClickListener(this);

		llayout_all = (LinearLayout) findViewById(R.id.llayout_all);
		img_bell = (ImageView) findViewById(R.id.img_bell);
		txt_globule = (TextView) findViewById(R.id.txt_globule);
		img_clinic_icon = (ImageView) findViewById(R.id.img_clinic_icon);
		txt_scope = (TextView) findViewById(R.id.txt_scope);
		txt_notice = (TextView) findViewById(R.id.txt_notice);
		img_notice_arrow = (ImageView) findViewById(R.id.img_notice_arrow);
		llayout_business_time = (LinearLayout) findViewById(R.id.llayout_business_time);
		txt_business_time = (TextView) findViewById(R.id.txt_business_time);
		img_business_time_arrow = (ImageView) findViewById(R.id.img_business_time_arrow);
		llayout_orientation = (LinearLayout) findViewById(R.id.llayout_orientation);
		txt_orientation = (TextView) findViewById(R.id.txt_orientation);
		img_orientation_arrow = (ImageView) findViewById(R.id.img_orientation_arrow);
		txt_introduce = (TextView) findViewById(R.id.txt_introduce);
		txt_introduce2 = (TextView) findViewById(R.id.txt_introduce2);
		llayout_doctor_look = (LinearLayout) findViewById(R.id.llayout_doctor_look);
		llayout_doctor_recruit = (LinearLayout) findViewById(R.id.llayout_doctor_recruit);
		img_is_recruit = (ImageView) findViewById(R.id.img_is_recruit);
		txt_num = (TextView) findViewById(R.id.txt_num);
		img_clinic_doctor_icon = (ImageView) findViewById(R.id.img_clinic_doctor_icon);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_keshi = (TextView) findViewById(R.id.txt_keshi);
		txt_zhicheng = (TextView) findViewById(R.id.txt_zhicheng);
		txt_hospital = (TextView) findViewById(R.id.txt_hospital);
		// Slot order follows the ids: team member 0 goes to dou1 and txt_dou1, member 3 to dou4
		// and txt_dou4.
		dous = new ImageView[] { (ImageView) findViewById(R.id.dou1), (ImageView) findViewById(R.id.dou2),
				(ImageView) findViewById(R.id.dou3), (ImageView) findViewById(R.id.dou4) };
		txt_dous = new TextView[] { (TextView) findViewById(R.id.txt_dou1), (TextView) findViewById(R.id.txt_dou2),
				(TextView) findViewById(R.id.txt_dou3), (TextView) findViewById(R.id.txt_dou4) };
		btn_add = (Button) findViewById(R.id.btn_add);

		// Every listener is this activity, so each tap ends in onClick, which checks role before
		// acting.
		img_bell.setOnClickListener(this);
		txt_notice.setOnClickListener(this);
		llayout_business_time.setOnClickListener(this);
		llayout_orientation.setOnClickListener(this);
		txt_introduce2.setOnClickListener(this);
		llayout_doctor_look.setOnClickListener(this);
		llayout_doctor_recruit.setOnClickListener(this);
		btn_add.setOnClickListener(this);
	}

	/**
	 * msgFlag 1 is the details, 2 the team; the creator's unread messages (3) follow the details.
	 */
	private void initHttp() {
		// One dialog is opened for two requests; each reply closes it, so it closes on whichever
		// reply comes first.
		buildProgressData();
		webHttpconnection.getValue(ConfigHttpUrl.getClinicDetailsUrl(clinic_idstring, mContext), 1);
		webHttpconnection.getValue(ConfigHttpUrl.getDoctorTeamUrl(clinic_idstring), 2);
	}

	/**
	 * False while details is still null, so until the first details reply nobody counts as creator
	 * or member.
	 */
	private boolean isCreator() {
		return details != null && "0".equals(details.getClinic_type());
	}

	private boolean isMember() {
		return details != null && "1".equals(details.getClinic_type());
	}

	@Override
	public void onClick(View v) {
		// The first switch covers actions open to every role and returns; any other view falls
		// through to the creator-only switch.
		switch (v.getId()) {
		case R.id.tv_next:// 分享
			ClinicSharePopupWindow sharePopupWindow = new ClinicSharePopupWindow(this);
			sharePopupWindow.showAtLocation(llayout_all, Gravity.BOTTOM, 0, 0);
			return;
		case R.id.txt_introduce2:// 诊所详细介绍
			// Does nothing until details arrive, since the introduction text comes from them.
			if (details != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putString("clinic_id", clinic_idstring);
				bundle.putString("detail", details.getInfo());
				startNextActivity(bundle, ClinicDetailsActivity.class, false);
			}
			return;
		case R.id.llayout_doctor_look:// 医疗团队
			if (details != null) {
				Bundle bundle = new Bundle();
				bundle.putString("clinic_id", clinic_idstring);
				// The role code goes along, e.g. "0" for the creator, so the team screen knows who
				// is looking.
				bundle.putString("clinic_type", details.getClinic_type());
				startNextActivity(bundle, ClinicTeamActivity.class, false);
			}
			return;
		case R.id.btn_add:
			// One button, three roles: the creator edits without a request, a member posts an exit
			// with flag 5, anyone else posts a join with flag 4; with details still null both
			// checks fail and the join branch runs.
			if (isCreator()) {
				toEdit();
			} else if (isMember()) {
				sendClinic(ConfigHttpUrl.setClinicExitUrl(), 5);
			} else {
				sendClinic(ConfigHttpUrl.setClinicAddUrl(), 4);
			}
			return;
		}
		// The rest manage the clinic and are for its creator only.
		if (!isCreator()) {
			return;
		}
		switch (v.getId()) {
		case R.id.img_bell:// 申请消息
			Bundle bundle = new Bundle();
			bundle.putString("clinic_id", clinic_idstring);
			startNextActivity(bundle, ClinicMessageActivity.class, false);
			break;
		case R.id.txt_notice:// 公告
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", 2);
			bundle2.putString("clinic_id", clinic_idstring);
			// details cannot be null here, because isCreator() returned true to get this far.
			bundle2.putString("notice", details.getBulletin_info());
			startNextActivity(bundle2, ClinicDetailsActivity.class, false);
			break;
		case R.id.llayout_business_time:// 营业时间
			Bundle bundle3 = new Bundle();
			bundle3.putInt("type", 3);
			bundle3.putString("clinic_id", clinic_idstring);
			// businessTime() gives "" when either end is unset, so the hours screen then gets an
			// empty value.
			bundle3.putString("time", businessTime());
			startNextActivity(bundle3, ClinicDetailsActivity.class, false);
			break;
		case R.id.llayout_orientation:// 诊所定位
			// The picked place comes back through onActivityResult, which saves it with flag 7.
			startActivityForResult(new Intent(mContext, SelectLocationActivity.class), LOCATION_REQUEST);
			break;
		case R.id.llayout_doctor_recruit:// 招募合伙人开关
			buildProgressData();
			cleanrequestParams();
			requestParams.addBodyParameter("clinic_id", clinic_idstring);
			// Toggles the switch: a current "1" sends "2", and any other value, null included,
			// sends "1"; the flag 6 reply then reloads the page.
			requestParams.addBodyParameter("is_recruit", "1".equals(details.getIs_recruit()) ? "2" : "1");
			webHttpconnection.postValue(ConfigHttpUrl.setClinicIsRecruitUrl(), requestParams, 6);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改诊所资料: ClinicNewActivity reads these extras as its edit mode.
	 */
	private void toEdit() {
		// Keys must match what ClinicNewActivity reads; lng and lat go as the text the details
		// reply gave.
		Bundle bundle = new Bundle();
		bundle.putString("clinic_id", clinic_idstring);
		bundle.putString("name", details.getName());
		bundle.putString("good_subjects", details.getGood_subjects());
		bundle.putString("info", details.getInfo());
		bundle.putString("logo_img_path", details.getLogo_img_path());
		bundle.putString("address", details.getAddress());
		bundle.putString("lng", details.getLng());
		bundle.putString("lat", details.getLat());
		startNextActivity(bundle, ClinicNewActivity.class, false);
	}

	/**
	 * 申请加入 (4) or 退出 (5) this clinic for the signed-in doctor.
	 */
	private void sendClinic(String url, int flag) {
		buildProgressData();
		cleanrequestParams();
		requestParams.addBodyParameter("clinic_id", clinic_idstring);
		// The signed-in doctor's id is the member who applies or leaves.
		requestParams.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
		webHttpconnection.postValue(url, requestParams, flag);
	}

	/**
	 * "start~end" as ClinicDetailsActivity reads it, or "" while no hours are set.
	 */
	private String businessTime() {
		// Worked case: start "08:00" and end "18:00" give "08:00~18:00"; start "08:00" with end ""
		// gives "".
		if (details.getStart_time() == null || details.getStart_time().equals("")
				|| details.getEnd_time() == null || details.getEnd_time().equals("")) {
			return "";
		}
		return details.getStart_time() + "~" + details.getEnd_time();
	}

	private void setView() {
		// Replaces the initial 诊所主页 title with the clinic's name.
		common_title.setTitle(details.getName());
		// A failed image load is caught and ignored, so a bad logo path never stops the texts
		// below from being filled.
		try {
			ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(details.getLogo_img_path()),
					img_clinic_icon, ImageLoaderUtils.getAvatarOption());
		} catch (Exception e) {
		}
		txt_scope.setText(details.getGood_subjects());
		txt_notice.setText(details.getBulletin_info());
		txt_business_time.setText(businessTime());
		txt_orientation.setText(details.getAddress());
		txt_introduce.setText(details.getInfo());
		// 创建医师
		try {
			ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(details.getMedicine_logo_img()),
					img_clinic_doctor_icon, ImageLoaderUtils.getAvatarOption());
		} catch (Exception e) {
		}
		txt_name.setText(details.getDoc_name());
		txt_keshi.setText(details.getDept_name());
		txt_zhicheng.setText(details.getTitle());
		txt_hospital.setText(details.getHospital_name());

		// One visibility value drives every creator-only control, so members and others see them
		// gone.
		int creator = isCreator() ? View.VISIBLE : View.GONE;
		img_bell.setVisibility(creator);
		img_notice_arrow.setVisibility(creator);
		img_business_time_arrow.setVisibility(creator);
		img_orientation_arrow.setVisibility(creator);
		llayout_doctor_recruit.setVisibility(creator);
		// Set for every role, though its row is visible only to the creator; "1" shows the switch
		// as on.
		img_is_recruit.setImageResource("1".equals(details.getIs_recruit()) ? R.drawable.consult_check_on : R.drawable.consult_check_off);
		if (isCreator()) {
			btn_add.setText("修改诊所资料");
			// Runs on each details reply, so each reload recounts the unread applications.
			webHttpconnection.getValue(ConfigHttpUrl.getClinicMessageUrl(clinic_idstring), 3);
		} else if (isMember()) {
			btn_add.setText("退出诊所");
		} else {
			btn_add.setText("申请加入");
		}
		// Non-creators never see the badge; for the creator the flag 3 reply decides its
		// visibility.
		if (!isCreator()) {
			txt_globule.setVisibility(View.GONE);
		}
	}

	/**
	 * The team count and the first four members' avatars and names.
	 */
	private void setTeam(List<ClinicTeamInfo.ClinicTeam> team) {
		// Counts the whole team though only four are shown: six members show "6人" and four
		// avatars.
		txt_num.setText(team.size() + "人");
		for (int i = 0; i < dous.length; i++) {
			// Slots past the team size are hidden, so a smaller team after a reload leaves no
			// stale avatars.
			if (i < team.size()) {
				ClinicTeamInfo.ClinicTeam member = team.get(i);
				try {
					ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(member.getMedicine_logo_img()),
							dous[i], ImageLoaderUtils.getAvatarOption());
				} catch (Exception e) {
				}
				txt_dous[i].setText(member.getDoc_name());
				dous[i].setVisibility(View.VISIBLE);
				txt_dous[i].setVisibility(View.VISIBLE);
			} else {
				dous[i].setVisibility(View.GONE);
				txt_dous[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// Runs on every reply, including each of the paired details and team replies.
		cancleProgressDialog();
		if (1 == msgFlag) {
			Log.i("====诊所主页=json=======", json + "");
			ClinicDetailsInfo detailsInfo = JSON.parseObject(json, ClinicDetailsInfo.class);
			if (detailsInfo != null) {
				// On a failure code the old details stay, so the page keeps its last content and
				// role.
				if (detailsInfo.getCode().equals("0") && detailsInfo.getData() != null) {
					details = detailsInfo.getData();
					setView();
				} else {
					Short(detailsInfo.getMsg());
				}
			}
		}
		if (2 == msgFlag) {
			Log.i("====诊所主页=医疗团队=json=======", json + "");
			ClinicTeamInfo teamInfo = JSON.parseObject(json, ClinicTeamInfo.class);
			// A failed team reply leaves the team row as it was.
			if (teamInfo != null && teamInfo.getCode().equals("0") && teamInfo.getData() != null) {
				setTeam(teamInfo.getData());
			}
		}
		if (3 == msgFlag) {
			Log.i("====诊所主页=申请消息=json=======", json + "");
			ClinicMessageInfo messageInfo = JSON.parseObject(json, ClinicMessageInfo.class);
			// Starts at 0, so a failed reply still sets the badge to 0 and hides it.
			int unread = 0;
			if (messageInfo != null && messageInfo.getCode().equals("0") && messageInfo.getData() != null) {
				// is_read "1" is an unread application, as the message list shows it.
				for (ClinicMessageInfo.ClinicMessage message : messageInfo.getData()) {
					if ("1".equals(message.getIs_read())) {
						unread++;
					}
				}
			}
			txt_globule.setText(unread + "");
			txt_globule.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		}
		// 4 申请加入, 5 退出诊所, 6 招募开关, 7 定位: the server's message, then the page reloads.
		if (msgFlag >= 4 && msgFlag <= 7) {
			Log.i("====诊所主页=操作" + msgFlag + "=json=======", json + "");
			// Action replies are read with the details model only for code and msg.
			ClinicDetailsInfo resultInfo = JSON.parseObject(json, ClinicDetailsInfo.class);
			if (resultInfo != null) {
				Short(resultInfo.getMsg());
				if (resultInfo.getCode().equals("0")) {
					// After leaving, the doctor is no longer a member, so the page closes rather
					// than reloading.
					if (5 == msgFlag) {
						finish();
					} else {
						// Reloading brings the role, recruit switch, location and team up to date.
						initHttp();
					}
				}
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
		// Only closes the dialog; the page keeps whatever it last showed.
		cancleProgressDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked place is saved as the clinic's location at once.
		if (requestCode == LOCATION_REQUEST && resultCode == RESULT_OK && data != null) {
			buildProgressData();
			cleanrequestParams();
			requestParams.addBodyParameter("clinic_id", clinic_idstring);
			// The extra keys address, lng and lat must match what SelectLocationActivity puts in
			// its result.
			requestParams.addBodyParameter("address", data.getStringExtra("address"));
			requestParams.addBodyParameter("lng", data.getStringExtra("lng"));
			requestParams.addBodyParameter("lat", data.getStringExtra("lat"));
			webHttpconnection.postValue(ConfigHttpUrl.setClinicupLocationUrl(), requestParams, 7);
		}
	}
}
