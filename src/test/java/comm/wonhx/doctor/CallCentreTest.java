/*
 * Exercises the call-centre service screens against the seeded backend: the settings and time-slot
 * screens, and the list of served calls with its details and report screens. It also covers an
 * incoming video call handled through the chat client's call manager, and a pushed order grabbed
 * by two doctors in turn. Screens are reached by following the intents MainActivity and later
 * screens start, or by starting them directly with the extras they read. Outcomes are checked on
 * screen and in the backend's call_orders, call_times and doctors rows and its log of requests.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.hj.model.HJserveListInfo;
import comm.wonhx.doctor.hj.ui.activity.HJTimeSetActivity;
import comm.wonhx.doctor.hj.ui.activity.HJanswerActivity;
import comm.wonhx.doctor.hj.ui.activity.HJdetailsActivity;
import comm.wonhx.doctor.hj.ui.activity.HJgrabActivity;
import comm.wonhx.doctor.hj.ui.activity.HJrobResultActivity;
import comm.wonhx.doctor.hj.ui.activity.HJserveListActivity;
import comm.wonhx.doctor.hj.ui.activity.HJserveSetActivity;
import comm.wonhx.doctor.huanxin.video.VideoCallActivity;
import comm.wonhx.doctor.model.ConsultAppointInfo;
import comm.wonhx.doctor.service.MyNotificationService;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.WorkDredgeActivity;

/**
 * The call-centre service: setting it up and its times, the list of served calls with
 * details and the doctor's report, an incoming video call, grabbing an order and calling.
 */
public class CallCentreTest extends AppTest {

	/**
	 * Looked up again on every call, so a wait on it sees the server's latest status, member and
	 * answer.
	 */
	private JSONObject order(String id) {
		return backend.find("call_orders", "id", id);
	}

	/** The service settings once the doctor's number has arrived. */
	private HJserveSetActivity settings(Intent intent) {
		// The number field is filled from the doctor's data the screen requests, so a non-empty
		// field shows that reply has been shown. With no number, the wait runs out its 10 s.
		HJserveSetActivity set = start(HJserveSetActivity.class, intent);
		waitFor(() -> !text(root(set), R.id.edit_phone).isEmpty());
		return set;
	}

	@Test
	public void theDoctorSetsUpTheServiceAndItsTimes() {
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		// Both the doctor's state and the consult-count request are awaited, so the work tab has
		// finished loading before img_add is tapped.
		waitFor(() -> "3".equals(ConfigConstant.DoctorState)
				&& backend.requests.contains("/brain/consultation_service/consul_count"));
		click(main, R.id.img_add);
		WorkDredgeActivity dredge = next(main, WorkDredgeActivity.class);
		assertEquals("呼叫医生", text(root(dredge), R.id.txt_title));
		click(dredge, R.id.btn_dredge);
		// Started from the intent the dredge screen opened, without next(), because settings()
		// does its own waiting for the number.
		HJserveSetActivity set = settings(opened(dredge));
		assertEquals(PHONE, text(root(set), R.id.edit_phone));

		click(set, R.id.llayout_to_set);
		HJTimeSetActivity times = next(set, HJTimeSetActivity.class);
		waitFor(() -> backend.requests.contains("/brain/call_center/medicine_service_time"));
		GridView day = (GridView) times.findViewById(R.id.gridview_time1);
		// Grid positions 2 and 3 are the 08:00 and 08:30 cells, as the check below confirms. No
		// row view is passed with the clicks.
		day.performItemClick(null, 2, 2);
		day.performItemClick(null, 3, 3);
		click(times, R.id.tv_next);
		toast("保存成功");

		// The times are kept: the screen opened again shows them chosen.
		HJTimeSetActivity again = start(HJTimeSetActivity.class, new Intent(set, HJTimeSetActivity.class));
		GridView shown = (GridView) again.findViewById(R.id.gridview_time1);
		// Type 2 marks a chosen cell. The wait ends once the saved times have been applied to the
		// reopened grid.
		waitFor(() -> ((ConsultAppointInfo) shown.getAdapter().getItem(2)).getType() == 2);
		List<String> chosen = new ArrayList<String>();
		for (int i = 0; i < shown.getAdapter().getCount(); i++) {
			ConsultAppointInfo cell = (ConsultAppointInfo) shown.getAdapter().getItem(i);
			if (cell.getType() == 2) {
				chosen.add(cell.getTime());
			}
		}
		assertEquals(List.of("08:00", "08:30"), chosen);
		// A single call_times row for the member holds both chosen start times as an array.
		List<JSONObject> kept = backend.rows("call_times", "member_id", MEMBER_ID);
		assertEquals(1, kept.size());
		assertEquals("[{\"start_time\":\"08:00\"},{\"start_time\":\"08:30\"}]", kept.get(0).getJSONArray("time").toJSONString());

		// The answering number is changed to one that is not the account's phone.
		type(set, R.id.edit_phone, "13812345678");
		click(set, R.id.tv_next);
		waitFor(() -> set.isFinishing());
		// Saving finishes the settings screen and opens the served-call list.
		assertEquals(HJserveListActivity.class.getName(), opened(set).getComponent().getClassName());
		// A new settings screen reads the saved number back from the backend.
		assertEquals("13812345678", text(root(settings(null)), R.id.edit_phone));
		// Signed out, the doctor goes on signing in with the registered phone.
		signedInAs("0");
		// Signing in with the registered phone still opens MainActivity, so the answering number
		// leaves the account's phone as it was.
		assertEquals(MainActivity.class.getName(), opened(signIn(PHONE, PASSWORD)).getComponent().getClassName());
	}

	@Test
	public void settingsNeedTheDoctorsNumber() {
		signedIn();
		// The returned doctor row is the backend's own, so removing its phone leaves the server
		// with no number to send. settings() would then wait out its limit, so the request itself
		// is awaited instead.
		backend.find("doctors", "member_id", MEMBER_ID).remove("phone");
		HJserveSetActivity set = start(HJserveSetActivity.class, null);
		waitFor(() -> backend.requests.contains("/brain/patient_concern/get_doctor_message"));
		click(set, R.id.tv_next);
		// Saving with an empty number is refused with a prompt, and the screen stays open.
		assertEquals("请输入接听号码", toast());
		assertFalse(set.isFinishing());
	}

	private HJserveListActivity serveList() {
		signedIn();
		Intent fromDredge = new Intent(RuntimeEnvironment.getApplication(), HJserveSetActivity.class);
		fromDredge.putExtra("type", 1);
		HJserveSetActivity set = settings(fromDredge);
		click(set, R.id.tv_next);
		HJserveListActivity list = next(set, HJserveListActivity.class);
		// The list's adapter is set only once the served calls have arrived.
		waitFor(() -> ((ListView) list.findViewById(R.id.listview_serve)).getAdapter() != null);
		return list;
	}

	private static List<String> staff(HJserveListActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.listview_serve);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add(((HJserveListInfo.HJserveList) rows.getAdapter().getItem(i)).getUser_name());
		}
		return names;
	}

	/**
	 * The row is built through the list's adapter, so its buttons can be clicked without the list
	 * having laid it out.
	 */
	private static View row(HJserveListActivity list, int position) {
		return row((ListView) list.findViewById(R.id.listview_serve), position);
	}

	@Test
	public void theDoctorReportsOnAServedCall() {
		HJserveListActivity list = serveList();
		// Both seeded served calls appear, the unreported one first. The report filter leaves only
		// that one.
		assertEquals(List.of("G102次 列车员 刘洋", "D310次 列车长 孙丽"), staff(list));
		click(list, R.id.llayout_report);
		assertEquals(List.of("G102次 列车员 刘洋"), staff(list));

		row(list, 0).findViewById(R.id.btn_details).performClick();
		HJdetailsActivity details = next(list, HJdetailsActivity.class);
		View shown = root(details);
		// A filled staff number shows the details reply has been shown.
		waitFor(() -> !text(shown, R.id.txt_staff_number).isEmpty());
		assertEquals("视频咨询", text(shown, R.id.txt_consult_type));
		assertEquals("神经内科", text(shown, R.id.txt_keshi));
		// The evaluation block is hidden for a call that has none.
		assertEquals(View.GONE, details.findViewById(R.id.llayout_evaluate).getVisibility());
		click(details, R.id.tv_next);

		HJanswerActivity answer = next(details, HJanswerActivity.class);
		click(answer, R.id.btn_ok);
		// An empty answer is refused on the screen.
		assertEquals("请您输入文字或者语音解答", toast());
		type(answer, R.id.et_message, "旅客低血糖，已指导进食糖水，症状缓解。");
		click(answer, R.id.btn_ok);
		waitFor(() -> answer.isFinishing());
		assertEquals("解答成功", toast());
		// The answer moves order 901 to status 4.
		assertEquals("4", order("901").getString("status"));

		// Restarted with its own intent, the details screen shows the saved report and hides the
		// report button.
		HJdetailsActivity after = start(HJdetailsActivity.class, details.getIntent());
		waitFor(() -> !text(root(after), R.id.txt_report_content).isEmpty());
		assertEquals("旅客低血糖，已指导进食糖水，症状缓解。", text(root(after), R.id.txt_report_content));
		assertEquals(View.GONE, after.findViewById(R.id.tv_next).getVisibility());
	}

	@Test
	public void aReportedCallTakesNoSecondReport() {
		HJserveListActivity list = serveList();
		row(list, 1).findViewById(R.id.btn_details).performClick();
		HJdetailsActivity details = next(list, HJdetailsActivity.class);
		View shown = root(details);
		waitFor(() -> !text(shown, R.id.txt_staff_number).isEmpty());
		// Order 902 is seeded with an answer and an evaluation, so the evaluation shows and the
		// report button is hidden.
		assertEquals(View.VISIBLE, details.findViewById(R.id.llayout_evaluate).getVisibility());
		assertEquals("指导及时，谢谢医生。", text(shown, R.id.txt_evaluate));
		assertEquals(View.GONE, details.findViewById(R.id.tv_next).getVisibility());

		// Sent anyway (e.g. from a stale screen), the server refuses it.
		Intent late = new Intent(details, HJanswerActivity.class).putExtra("service_id", "902");
		// A report screen started directly for 902 still sends. The server refuses it, the screen
		// stays open and the saved answer is unchanged.
		HJanswerActivity answer = start(HJanswerActivity.class, late);
		type(answer, R.id.et_message, "补充");
		click(answer, R.id.btn_ok);
		toast("解答失败");
		assertFalse(answer.isFinishing());
		assertEquals("旅客血压偏高，已嘱休息并服用自带降压药，到站后就医。", order("902").getString("answer"));
	}

	private static EMCallManager calls() {
		return EMClient.getInstance().callManager();
	}

	/** A patient's video call to the signed-in doctor, as the screen it opens. */
	private VideoCallActivity incomingCall() throws Exception {
		signedIn();
		// The chat sign-in and the notification service come before the call is received. The
		// ringing screen is then found among the activities the application started, because no
		// test activity starts it.
		chatSignedIn("doctor1001", "hx1001");
		Robolectric.buildService(MyNotificationService.class).create();
		calls().receiveVideoCall(RuntimeEnvironment.getApplication(), "patient2001");
		// Runs the work the incoming call posted to the main looper, which starts the ringing
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent ringing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoCallActivity.class.getName(), ringing.getComponent().getClassName());
		VideoCallActivity call = start(VideoCallActivity.class, ringing);
		assertEquals("patient2001", text(root(call), R.id.tv_name_button));
		assertEquals("邀请您进行视频通话", text(root(call), R.id.tv_network_status));
		assertEquals(EMCallManager.CallState.RINGING, calls().getCallState());
		return call;
	}

	@Test
	public void theDoctorAnswersAPatientsCallAndHangsUp() throws Exception {
		VideoCallActivity call = incomingCall();
		click(call, R.id.btn_answer_call);
		// Answering sets the call to accepted and shows the voice controls. Hanging up disconnects
		// the call and finishes the screen.
		assertEquals(EMCallManager.CallState.ACCEPTED, calls().getCallState());
		assertEquals("通话中", text(root(call), R.id.tv_network_status));
		assertEquals(View.VISIBLE, call.findViewById(R.id.ll_voice_control).getVisibility());
		click(call, R.id.btn_hangup_call);
		assertEquals(EMCallManager.CallState.DISCONNECTED, calls().getCallState());
		assertTrue(call.isFinishing());
	}

	@Test
	public void theDoctorRefusesAPatientsCall() throws Exception {
		VideoCallActivity call = incomingCall();
		click(call, R.id.btn_refuse_call);
		assertEquals(EMCallManager.CallState.DISCONNECTED, calls().getCallState());
		assertTrue(call.isFinishing());
		// Refusing sends no video-status change to the backend.
		assertTrue(backend.requests.stream().noneMatch(r -> r.contains("change_video_status")));
	}

	/** The push of a new order, as the app's push receiver turns it into the grab screen, for a doctor. */
	private HJgrabActivity grabScreen(String memberId) throws Exception {
		signedInAs(memberId);
		// Sent as the push broadcast the app's receiver handles, with order id, title and alert as
		// JSON in the data extra. The receiver copies them into the grab screen's extras.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.shunxi.action").putExtra("com.avos.avoscloud.Data",
				"{\"call_orderId\":\"903\",\"title\":\"呼叫医生\",\"alert\":\"有新的视频咨询\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent grab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HJgrabActivity.class.getName(), grab.getComponent().getClassName());
		assertEquals("903", grab.getStringExtra("call_orderId"));
		assertEquals("呼叫医生", grab.getStringExtra("title"));
		assertEquals("有新的视频咨询", grab.getStringExtra("alert"));
		HJgrabActivity screen = start(HJgrabActivity.class, grab);
		// The grab screen opens its dialog at once. Submitting it asks the server for the order,
		// and the screen finishes once the reply has been handled.
		Dialog rob = ShadowDialog.getLatestDialog();
		assertEquals("视频咨询（列车急救）", text(rob.getWindow().getDecorView(), R.id.txt_title));
		rob.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> screen.isFinishing());
		return screen;
	}

	@Test
	public void theFirstDoctorGrabsAnOrderAndCalls() throws Exception {
		chatSignedIn("doctor1001", "hx1001");
		// Doctor 1001 grabs first, so the order is assigned to that member.
		HJgrabActivity grab = grabScreen(MEMBER_ID);
		HJrobResultActivity result = next(grab, HJrobResultActivity.class);
		assertEquals("抢单成功，系统3秒后自动拨打患者视频进行通话，请稍候...",
				text(root(result), R.id.txt_message));
		assertEquals(MEMBER_ID, order("903").getString("member_id"));

		// The call screen starts only after time passes on the result screen's looper; 1.5 s of it
		// is advanced here.
		shadowOf(result.getMainLooper()).idleFor(Duration.ofMillis(1500));
		VideoCallActivity call = next(result, VideoCallActivity.class);
		assertEquals("周强", text(root(call), R.id.tv_name_button));
		// The call goes to the order's patient. The order's status becomes 2 while the call is on
		// and 3 after hanging up, both set in the backend.
		assertEquals("patient2003", calls().getCallPeer());
		waitFor(() -> "2".equals(order("903").getString("status")));
		assertEquals("2", order("903").getString("status"));
		click(call, R.id.btn_hangup_call);
		waitFor(() -> "3".equals(order("903").getString("status")));
		assertEquals("3", order("903").getString("status"));
		assertEquals(EMCallManager.CallState.DISCONNECTED, calls().getCallState());

		// Another doctor's grab comes too late.
		HJgrabActivity late = grabScreen("1002");
		// Member 1002 grabs the same order afterwards: the result screen shows the lost message,
		// and the order keeps member 1001.
		HJrobResultActivity lost = next(late, HJrobResultActivity.class);
		assertEquals("慢人一步，订单已被其他医生抢走...", text(root(lost), R.id.txt_message));
		assertEquals(MEMBER_ID, order("903").getString("member_id"));
	}
}
