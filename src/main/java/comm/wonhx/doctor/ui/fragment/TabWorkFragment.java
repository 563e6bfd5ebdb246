/*
 * The doctor's work tab. Views are found and bound once in onCreateView. Each onResume sends three
 * requests over one connection, whose replies arrive in the back callback and are told apart by
 * msgFlag. Reply 1 fills the header and the badges and keeps workCount. Replies 1 to 3 also
 * rewrite static ConfigConstant fields (certification state, open services, family service), and
 * onClick reads those fields to choose between a work screen and WorkDredgeActivity. Until the new
 * replies arrive, those fields keep their earlier values. Some taps send requests 4 to 6 behind
 * the host's progress dialog, and their replies decide which screen opens.
 */
package comm.wonhx.doctor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.model.GYsignStatusInfo;
import comm.wonhx.doctor.gyqd.ui.activity.GYinventoryActivity;
import comm.wonhx.doctor.model.FamilyServiceSetInfo;
import comm.wonhx.doctor.model.PhoneAnswerInfo;
import comm.wonhx.doctor.model.TPVConsultInfo;
import comm.wonhx.doctor.model.WorkEachCountInfo;
import comm.wonhx.doctor.model.WorkServicePriceInfo;
import comm.wonhx.doctor.ui.activity.AnswerDialogPhoneActivity;
import comm.wonhx.doctor.ui.activity.AnswerDialogVideoActivity;
import comm.wonhx.doctor.ui.activity.ConsultListPVActivity;
import comm.wonhx.doctor.ui.activity.ConsultListTuWenActivity;
import comm.wonhx.doctor.ui.activity.DoctorInfoActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgActivity;
import comm.wonhx.doctor.ui.activity.FamilyListActivity;
import comm.wonhx.doctor.ui.activity.WorkDredgeActivity;
import comm.wonhx.doctor.ui.activity.WorkMyEvaluateActivity;
import comm.wonhx.doctor.ui.activity.WorkMyIncomeActivity;
import comm.wonhx.doctor.ui.activity.WorkMyStatisticsActivity;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;
import comm.wonhx.doctor.utils.ShowToast;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: TabWorkFragment
 * @Description: 工作台片段：医生头像、姓名、医院和认证状态，今日预约、访客、消息与未完成咨询的数量，
 *               以及各项工作（图文、电话、视频咨询，家庭医生，购药清单，评价，收入，统计）的入口。
 */
@SuppressLint("NewApi")
public class TabWorkFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout showinfomation, linear_today, linear_message, llayout_family;
	private RelativeLayout Rl_mytotal, rl_pictells, telphonetells, Rl_videotell_layout, ele_first,
			Rl_mysugg, Rl_mymoney;
	private CircleImageView img_photo;
	private ImageView img_add;
	private TextView txt_name, hostipal, tv_certification_status, personnumber, todaytotal, txt_today,
			txt_message_globule, txt_number1, txt_number2, txt_number3;
	/**
	 * A single connection per fragment, built in initView. All replies arrive in back, never in
	 * the host activity.
	 */
	private WebHttpConnection webt;
	private SharedPreferencesUtil preferenceUtil;
	ImageLoader iamgeload = ImageLoader.getInstance();
	/**
	 * The last counts from the server; null until the first reply with code "0".
	 */
	private WorkEachCountInfo.WorkEachCount workCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_work, null);
		// initView must run here because onResume, which follows onCreateView, calls initHttp,
		// which needs webt.
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The counts and the open services are fetched on every resume, so a change made in a
		// work screen shows when the doctor comes back to this tab.
		initHttp();
	}

	/**
	 * @Title: initView
	 * @Description: 初始化布局
	 */
	private void initView(View view) {
		showinfomation = (LinearLayout) view.findViewById(R.id.showinfomation);
		img_photo = (CircleImageView) view.findViewById(R.id.img_photo);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		hostipal = (TextView) view.findViewById(R.id.hostipal);
		tv_certification_status = (TextView) view.findViewById(R.id.tv_certification_status);
		personnumber = (TextView) view.findViewById(R.id.personnumber);
		linear_today = (LinearLayout) view.findViewById(R.id.linear_today);
		todaytotal = (TextView) view.findViewById(R.id.todaytotal);
		txt_today = (TextView) view.findViewById(R.id.txt_today);
		linear_message = (LinearLayout) view.findViewById(R.id.linear_message);
		txt_message_globule = (TextView) view.findViewById(R.id.txt_message_globule);
		Rl_mytotal = (RelativeLayout) view.findViewById(R.id.Rl_mytotal);
		llayout_family = (LinearLayout) view.findViewById(R.id.llayout_family);
		rl_pictells = (RelativeLayout) view.findViewById(R.id.rl_pictells);
		txt_number1 = (TextView) view.findViewById(R.id.txt_number1);
		telphonetells = (RelativeLayout) view.findViewById(R.id.telphonetells);
		txt_number2 = (TextView) view.findViewById(R.id.txt_number2);
		Rl_videotell_layout = (RelativeLayout) view.findViewById(R.id.Rl_videotell_layout);
		txt_number3 = (TextView) view.findViewById(R.id.txt_number3);
		ele_first = (RelativeLayout) view.findViewById(R.id.ele_first);
		Rl_mysugg = (RelativeLayout) view.findViewById(R.id.Rl_mysugg);
		Rl_mymoney = (RelativeLayout) view.findViewById(R.id.Rl_mymoney);
		img_add = (ImageView) view.findViewById(R.id.img_add);

		showinfomation.setOnClickListener(this);
		tv_certification_status.setOnClickListener(this);
		linear_today.setOnClickListener(this);
		linear_message.setOnClickListener(this);
		Rl_mytotal.setOnClickListener(this);
		llayout_family.setOnClickListener(this);
		rl_pictells.setOnClickListener(this);
		telphonetells.setOnClickListener(this);
		Rl_videotell_layout.setOnClickListener(this);
		ele_first.setOnClickListener(this);
		Rl_mysugg.setOnClickListener(this);
		Rl_mymoney.setOnClickListener(this);
		img_add.setOnClickListener(this);

		// Holds the doctor's name that setView saves.
		preferenceUtil = new SharedPreferencesUtil(mContext);
		// One connection for every request of this tab; msgFlag tells the replies apart.
		webt = new WebHttpConnection(back);
	}

	/**
	 * msgFlag 1 is the work counts, 2 the open consult services, 3 the family doctor prices.
	 */
	private void initHttp() {
		// These refreshes show no progress dialog. Their replies still close the host's dialog,
		// because back closes it on every reply.
		webt.getValue(ConfigHttpUrl.getWorkcountUrl(mContext), 1);
		webt.getValue(ConfigHttpUrl.getServicePriceUrl(mContext), 2);
		webt.getValue(ConfigHttpUrl.getFamilyIsSetServiceUrl(mContext), 3);
	}

	@Override
	public void onClick(View v) {
		// The profile entry opens whatever the certification state, because it is checked before
		// the gate below.
		if (v.getId() == R.id.showinfomation) {// 我的资料
			startActivity(new Intent(getActivity(), DoctorInfoActivity.class));
			return;
		}
		// Like the other tabs, the work entries open only for a certified doctor (state "3"). The
		// others, also on a tap on the certification label, get the state prompt, which leads to
		// the next certification step (a refused doctor to ACresultActivity).
		if (!ConfigConstant.DoctorState.equals("3")) {
			// When the host is not a BaseAc, a tap by an uncertified doctor does nothing at all.
			if (getActivity() instanceof BaseAc) {
				((BaseAc) getActivity()).ShowDoctorState();
			}
			return;
		}
		switch (v.getId()) {
		case R.id.tv_certification_status:// 已认证
			// For a certified doctor, tapping the label does nothing.
			break;
		case R.id.linear_today:// 今日预约：到时的电话咨询
			showProgress();
			// Reply 4 opens the answer dialog with today's list, or shows a toast when the list is
			// empty.
			webt.getValue(ConfigHttpUrl.getPhoneAnswerUrl(mContext), 4);
			break;
		case R.id.linear_message:// 消息中心
			startActivity(new Intent(getActivity(), DoctorMsgActivity.class));
			break;
		case R.id.Rl_mytotal:// 我的统计
			startActivity(new Intent(getActivity(), WorkMyStatisticsActivity.class));
			break;
		case R.id.llayout_family:// 家庭医生
			// FamilyStatus is set by reply 3. Until that reply arrives, the value from an earlier
			// screen or refresh decides.
			if (ConfigConstant.FamilyStatus) {
				startActivity(new Intent(getActivity(), FamilyListActivity.class));
			} else {
				toDredge(7);
			}
			break;
		case R.id.rl_pictells:// 图文咨询
			if (ConfigConstant.TuwinStatus) {
				startActivity(new Intent(getActivity(), ConsultListTuWenActivity.class));
			} else {
				toDredge(1);
			}
			break;
		case R.id.telphonetells:// 电话咨询
			if (ConfigConstant.PhoneStatus) {
				toConsultList(3);
			} else {
				toDredge(2);
			}
			break;
		case R.id.Rl_videotell_layout:// 视频咨询
			if (!ConfigConstant.VideoStatus) {
				toDredge(3);
			} else if (workCount != null && isPositive(workCount.getUnfinishedVideoConsultRequest())) {
				// A waiting video request is answered first: the list of video consults is
				// fetched and the one in service is offered in the answer dialog.
				showProgress();
				webt.getValue(ConfigHttpUrl.getServiceListUrl(mContext, "4"), 6);
			} else {
				toConsultList(4);
			}
			break;
		case R.id.ele_first:// 购药清单：需先上传签字签章
			showProgress();
			// Reply 5 opens the list or the dredge screen, depending on whether a signature is on
			// file.
			webt.getValue(ConfigHttpUrl.getSignUrl(mContext), 5);
			break;
		case R.id.Rl_mysugg:// 我的评价
			startActivity(new Intent(getActivity(), WorkMyEvaluateActivity.class));
			break;
		case R.id.Rl_mymoney:// 我的收入
			startActivity(new Intent(getActivity(), WorkMyIncomeActivity.class));
			break;
		case R.id.img_add:// 开通呼叫医生服务
			// No status is checked here, so this tap always opens the dredge screen.
			toDredge(5);
			break;
		default:
			break;
		}
	}

	/**
	 * type follows WorkDredgeActivity: 1 图文, 2 电话, 3 视频, 4 购药清单, 5 呼叫医生, 7 家庭医生.
	 */
	private void toDredge(int type) {
		Intent intent = new Intent(getActivity(), WorkDredgeActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * type 3 is the phone list and 4 the video list, as ConsultListPVActivity reads it.
	 */
	private void toConsultList(int type) {
		Intent intent = new Intent(getActivity(), ConsultListPVActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Fills the header and the counts, and keeps the certification state for the other screens.
	 */
	private void setView(WorkEachCountInfo.WorkEachCount data) {
		// A failure while starting the avatar load is swallowed, so the text fields below are
		// still filled.
		try {
			iamgeload.displayImage(ConfigHttpUrl.getAllWebFile(data.getLogoImgPath()), img_photo,
					ImageLoaderUtils.getAvatarOption());
		} catch (Exception e) {
		}
		txt_name.setText(data.getMedicineName());
		hostipal.setText(data.getHospital());
		// The appointment, service and guest counts are shown as plain text. Only the four badges
		// below hide at zero.
		todaytotal.setText(data.getTodayAppointment());
		txt_today.setText(data.getTodayService());
		personnumber.setText(data.getGuestCount());
		showCount(txt_message_globule, data.getMessageCount());
		showCount(txt_number1, data.getUnfinishedNormalConsultationCount());
		showCount(txt_number2, data.getUnfinishedPhoneConsultRequest());
		showCount(txt_number3, data.getUnfinishedVideoConsultRequest());

		// The chat screens sign their messages with this name.
		if (data.getMedicineName() != null) {
			preferenceUtil.saveData("doctorname", data.getMedicineName());
		}
		if (data.getAuthStatus() != null) {
			// A null field keeps the previous static value. For example, a reply without
			// authStatus leaves DoctorState as an earlier reply set it.
			ConfigConstant.DoctorState = data.getAuthStatus();
		}
		if (data.getReason() != null) {
			ConfigConstant.ReasonState = data.getReason();
		}
		// Reads the static state rather than the reply, so the label follows the kept value when
		// the reply had none.
		changeState(ConfigConstant.DoctorState);
	}

	/**
	 * A badge shows only a count above zero.
	 */
	private void showCount(TextView textView, String count) {
		// "3" shows the badge; "0", "", null or "abc" hide it.
		if (isPositive(count)) {
			textView.setText(count);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	private boolean isPositive(String count) {
		try {
			// parseInt throws NumberFormatException for null, empty, signed-garbage or
			// space-padded text, so " 2" gives false, and so does "-1".
			return Integer.parseInt(count) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The same labels as the My tab. Any other state leaves the label as it was.
	 */
	private void changeState(String state) {
		if (state.equals("1")) {
			tv_certification_status.setText("未认证");
		} else if (state.equals("2")) {
			tv_certification_status.setText("审核中");
		} else if (state.equals("3")) {
			tv_certification_status.setText("已认证");
		} else if (state.equals("4")) {
			tv_certification_status.setText("未通过审核");
		} else if (state.equals("5") || state.equals("6") || state.equals("7")) {
			tv_certification_status.setText("资料不完善");
		}
	}

	private void showProgress() {
		// The dialog shows only when the host is a BaseAc. The reply callbacks use the same test
		// to close it.
		if (getActivity() instanceof BaseAc) {
			((BaseAc) getActivity()).buildProgressData();
		}
	}

	ICallBackJson back = new ICallBackJson() {

		@Override
		public void requestJsonOnSucceed(String json, int msgFlag) {
			// Every reply, background refreshes included, closes the host's dialog before its flag
			// is read.
			if (getActivity() instanceof BaseAc) {
				((BaseAc) getActivity()).cancleProgressDialog();
			}
			if (msgFlag == 1) {
				Log.i("==工作台=工作量=json====", json);
				WorkEachCountInfo countInfo = JSON.parseObject(json, WorkEachCountInfo.class);
				// workCount and the view change only on a good reply, so a failed refresh keeps
				// the last counts.
				if (countInfo != null && countInfo.getCode().equals("0") && countInfo.getData() != null) {
					workCount = countInfo.getData();
					setView(workCount);
				}
			}
			if (msgFlag == 2) {
				Log.i("==工作台=服务价格=json====", json);
				WorkServicePriceInfo priceInfo = JSON.parseObject(json, WorkServicePriceInfo.class);
				// The three flags are rewritten only when code is "0". On that code, null data
				// sets all three to false.
				if (priceInfo != null && priceInfo.getCode().equals("0")) {
					// A service with a price is open: "2" 图文, "3" 电话, "4" 视频, as the setting
					// screens save them.
					boolean tuwen = false, phone = false, video = false;
					if (priceInfo.getData() != null) {
						for (WorkServicePriceInfo.WorkServicePrice price : priceInfo.getData()) {
							// Types other than "2" to "4" are ignored and repeats change nothing.
							// Data with types "2" and "4" opens the text and video consults but
							// leaves phone closed.
							if ("2".equals(price.getService_type())) {
								tuwen = true;
							} else if ("3".equals(price.getService_type())) {
								phone = true;
							} else if ("4".equals(price.getService_type())) {
								video = true;
							}
						}
					}
					ConfigConstant.TuwinStatus = tuwen;
					ConfigConstant.PhoneStatus = phone;
					ConfigConstant.VideoStatus = video;
				}
			}
			if (msgFlag == 3) {
				Log.i("==工作台=家庭医生价格=json====", json);
				FamilyServiceSetInfo familyInfo = JSON.parseObject(json, FamilyServiceSetInfo.class);
				// A null parse leaves FamilyStatus unchanged. A code other than "0", null data or
				// an empty list sets it to false.
				if (familyInfo != null) {
					ConfigConstant.FamilyStatus = familyInfo.getCode().equals("0")
							&& familyInfo.getData() != null && !familyInfo.getData().isEmpty();
				}
			}
			if (msgFlag == 4) {
				Log.i("==工作台=今日接听列表=json====", json);
				PhoneAnswerInfo answerInfo = JSON.parseObject(json, PhoneAnswerInfo.class);
				if (answerInfo != null && answerInfo.getCode().equals("0") && answerInfo.getData() != null
						&& !answerInfo.getData().isEmpty()) {
					Intent intent = new Intent(getActivity(), AnswerDialogPhoneActivity.class);
					// The list is copied into an ArrayList, which is Serializable, so it can
					// travel as an intent extra.
					intent.putExtra("phoneanswer",
							(Serializable) new ArrayList<PhoneAnswerInfo.PhoneAnswer>(answerInfo.getData()));
					startActivity(intent);
				} else {
					ShowToast.Short(getActivity(), "今日暂无预约");
				}
			}
			if (msgFlag == 5) {
				Log.i("==工作台=签字签章=json====", json);
				GYsignStatusInfo signInfo = JSON.parseObject(json, GYsignStatusInfo.class);
				// Only a doctor with a signature on file writes prescriptions; the others are
				// shown the service and its signing step first.
				if (signInfo != null && signInfo.getCode().equals("0") && signInfo.getData() != null) {
					// SignState is recorded before the inventory opens.
					ConfigConstant.SignState = "1";
					startActivity(new Intent(getActivity(), GYinventoryActivity.class));
				} else {
					// A parse failure, a code other than "0" or null data all count as not signed.
					ConfigConstant.SignState = "0";
					toDredge(4);
				}
			}
			if (msgFlag == 6) {
				Log.i("==工作台=视频咨询列表=json====", json);
				TPVConsultInfo consultInfo = JSON.parseObject(json, TPVConsultInfo.class);
				TPVConsultInfo.TPVConsult waiting = null;
				if (consultInfo != null && consultInfo.getCode().equals("0") && consultInfo.getData() != null) {
					for (TPVConsultInfo.TPVConsult consult : consultInfo.getData()) {
						// Status "2" is in service, as the consult lists read it.
						if ("2".equals(consult.getStatus())) {
							// Only the first consult with status "2" is taken; any later ones are
							// ignored.
							waiting = consult;
							break;
						}
					}
				}
				if (waiting != null) {
					Intent intent = new Intent(getActivity(), AnswerDialogVideoActivity.class);
					intent.putExtra("DT_RowId", waiting.getId());
					startActivity(intent);
				} else {
					// When nothing has status "2", the video list opens, as it would with no
					// waiting request.
					toConsultList(4);
				}
			}
		}

		@Override
		public void requestJsonOnError(int msgFlag) {
			if (getActivity() instanceof BaseAc) {
				((BaseAc) getActivity()).cancleProgressDialog();
			}
			// The same toast appears for every flag, background refreshes included. The static
			// flags and workCount keep their previous values.
			ShowToast.Short(getActivity(), "请检查网络连接");
		}
	};
}
