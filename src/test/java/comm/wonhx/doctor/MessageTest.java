/*
 * Robolectric tests of how messages reach the doctor and how the message centre shows them. Chat
 * messages come in through ChatAppTest's receive. Pushes come in through push, which broadcasts
 * the payload under the com.avos.avoscloud.Data extra and idles the main looper so the receiver's
 * work is done before the assertions. refreshes counts the message-centre refresh broadcasts
 * recorded so far, and notifications lists those posted. The tests then start the message screens
 * and check rows, unread counts, the read and delete menu, the intents each row opens, and paging
 * through a consult's chat records.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import comm.wonhx.doctor.model.MyReceiveMessageInfo.MySystemMessage;
import comm.wonhx.doctor.ui.activity.ChattingRecordsActivity;
import comm.wonhx.doctor.ui.activity.ConsultDetailsActivity;
import comm.wonhx.doctor.ui.activity.DoctorInfoActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgFamilyActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgSysActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgSysDetailsActivity;
import comm.wonhx.doctor.ui.activity.FamilyCallApplyActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;

/**
 * Messages reach the doctor (chat messages through the notification service, pushes through the
 * push receiver), the message centre lists them, and the doctor reads a consult's chat records.
 */
public class MessageTest extends ChatAppTest {

	/**
	 * This extension names the consult, the patient's member id and name; chat messages that carry
	 * it are kept against consult 4001.
	 */
	private static final String CONSULT_4001 = "{\"conslutionId\":\"4001\",\"memberId\":\"2001\",\"name\":\"张三\"}";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Counts broadcasts with the com.wonhx.newMsgCenter action, which tells the message centre to
	 * refresh. A dropped push leaves the count unchanged.
	 */
	private static int refreshes() {
		int count = 0;
		for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
			if ("com.wonhx.newMsgCenter".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	private static void push(String action, String data) {
		app().sendBroadcast(new Intent(action).putExtra("com.avos.avoscloud.Data", data));
		// Idling the main looper runs the work the receiver posted before the test asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a system push with a fixed timestamp in seconds and the given fields; a push missing
	 * serviceType is dropped.
	 */
	private static String system(String type, String alert, String title, String messageId, String serveId, String serviceType) {
		return "{\"messageType\":\"" + type + "\",\"action\":\"com.shunxi_message.action\",\"timestamp\":\"1716339600\",\"alert\":\""
				+ alert + "\",\"title\":\"" + title + "\",\"messageId\":\"" + messageId + "\",\"serveId\":\"" + serveId
				+ "\",\"serviceType\":\"" + serviceType + "\"}";
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.listview_message);
	}

	/** The message centre once the clinic's applications have come and the list is filled. */
	private DoctorMsgActivity centre(Intent intent) {
		DoctorMsgActivity centre = start(DoctorMsgActivity.class, intent);
		// A set adapter means the clinic applications and stored messages have loaded.
		waitFor(() -> list(centre).getAdapter() != null);
		return centre;
	}

	/** The row that the list shows at this position. */
	private static View row(Activity screen, int position) {
		// Looks the list up on this screen and passes it to AppTest's row for the position.
		return row(list(screen), position);
	}

	@Test
	public void aPatientsMessagesAreCountedAndShownInTheMessageCentre() {
		// A message without the extension is stored nowhere, and the next ones still are.
		receive("patient2001", "你好", null);
		receive("patient2001", "医生，我的CT结果出来了", CONSULT_4001);
		receive("patient2001", "复查要空腹吗", CONSULT_4001);
		// Each of the three messages sends a refresh broadcast, including the one stored nowhere.
		assertEquals(3, refreshes());
		// The app counts as in the foreground here, so no notification is posted.
		assertTrue(notifications().isEmpty());

		MainActivity main = workTab();
		main.findViewById(R.id.linear_message).performClick();
		Intent open = opened(main);
		assertEquals(DoctorMsgActivity.class.getName(), open.getComponent().getClassName());
		DoctorMsgActivity centre = centre(open);
		View row = row(centre, 0);
		assertEquals("张三", text(row, R.id.txt_name));
		assertEquals("复查要空腹吗", text(row, R.id.txt_message));
		// The unread count of 2 covers only the two messages stored against the consult.
		assertEquals("2", text(row, R.id.txt_globule));
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_globule).getVisibility());

		// While the message centre is open, the next message refreshes it.
		receive("patient2001", "好的，明早过去", CONSULT_4001);
		// The open centre reloads on the refresh broadcast, so the count rises to 3 and the latest
		// text shows.
		waitFor(() -> "3".equals(text(row(centre, 0), R.id.txt_globule)));
		assertEquals("好的，明早过去", text(row(centre, 0), R.id.txt_message));
	}

	@Test
	public void inTheBackgroundAMessageRaisesANotificationThatOpensTheMessageCentre() {
		// Marking the app's process as background makes the next message post a notification.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		receive("patient2001", "医生，我的CT结果出来了", CONSULT_4001);
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("张三的消息", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("医生，我的CT结果出来了", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent opens the message centre.
		assertEquals(DoctorMsgActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void systemPushesAreListedAndOpenTheirDetails() {
		push("com.shunxi_message.action", system("1", "平台公告", "五一期间门诊时间调整", "m1", "0", "1"));
		push("com.shunxi_message.action", system("2", "新的咨询", "张三向您发起了图文咨询", "m2", "4001", "2"));
		assertEquals(2, refreshes());
		// One notification, the latest push's.
		assertEquals(1, notifications().size());
		assertEquals("新的咨询", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		DoctorMsgActivity centre = centre(null);
		assertEquals("张三向您发起了图文咨询", text(root(centre), R.id.txt_message));
		// The system entry shows the latest push's title and counts both pushes as unread.
		assertEquals("2", text(root(centre), R.id.txt_globule));
		centre.findViewById(R.id.rlayout_system_message).performClick();
		Intent open = opened(centre);
		assertEquals(DoctorMsgSysActivity.class.getName(), open.getComponent().getClassName());

		DoctorMsgSysActivity system = start(DoctorMsgSysActivity.class, open);
		waitFor(() -> list(system).getChildCount() == 2);
		assertTrue(shows(root(system), "图文咨询·"));
		// The first push, type 1, opens its notice details. The second, type 2 with serveId 4001,
		// opens that consult.
		shadowOf(list(system)).performItemClick(0);
		Intent details = opened(system);
		assertEquals(DoctorMsgSysDetailsActivity.class.getName(), details.getComponent().getClassName());
		shadowOf(list(system)).performItemClick(1);
		Intent consult = opened(system);
		assertEquals(ConsultDetailsActivity.class.getName(), consult.getComponent().getClassName());
		assertEquals("4001", consult.getStringExtra("DT_RowId"));

		DoctorMsgSysDetailsActivity notice = start(DoctorMsgSysDetailsActivity.class, details);
		assertEquals("平台公告", text(root(notice), R.id.txt_title));
		assertEquals("五一期间门诊时间调整", text(root(notice), R.id.txt_content));
		// Both are read now: the message centre shows no unread count.
		assertEquals(View.GONE, centre(null).findViewById(R.id.txt_globule).getVisibility());
	}

	@Test
	public void theMessageMenuMarksEverySystemMessageReadAndClearsThem() {
		push("com.shunxi_message.action", system("1", "平台公告", "五一期间门诊时间调整", "m1", "0", "1"));
		push("com.shunxi_message.action", system("1", "平台公告", "新版本上线", "m2", "0", "1"));
		DoctorMsgSysActivity system = start(DoctorMsgSysActivity.class, null);

		system.findViewById(R.id.llayout_del_read).performClick();
		// The menu button shows a popup holding the read and delete actions.
		PopupWindow menu = popup();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.txt_read).performClick();
		assertFalse(menu.isShowing());
		for (int i = 0; i < list(system).getAdapter().getCount(); i++) {
			// Mark-all-read sets isread to "0" on every system message and keeps both in the list.
			assertEquals("0", ((MySystemMessage) list(system).getAdapter().getItem(i)).getIsread());
		}
		assertEquals(2, list(system).getAdapter().getCount());

		system.findViewById(R.id.llayout_del_read).performClick();
		// Delete then empties the list.
		popup().getContentView().findViewById(R.id.txt_del).performClick();
		assertEquals(0, list(system).getAdapter().getCount());
	}

	@Test
	public void clinicApplicationsAreMarkedReadOpenedAndClearedInTheMessageCentre() {
		DoctorMsgActivity centre = centre(null);
		assertEquals("王芳", text(row(centre, 0), R.id.txt_name));
		assertEquals(View.VISIBLE, row(centre, 0).findViewById(R.id.txt_globule).getVisibility());
		assertEquals("已同意", text(row(centre, 1), R.id.txt_status));

		centre.findViewById(R.id.llayout_del_read).performClick();
		popup().getContentView().findViewById(R.id.txt_read).performClick();
		// After marking read, the first application shows its status text in place of the unread
		// mark.
		waitFor(() -> row(centre, 0).findViewById(R.id.txt_status).getVisibility() == View.VISIBLE);
		assertEquals("等待验证", text(row(centre, 0), R.id.txt_status));
		// Reading is saved to the backend as is_read "2" on that clinic_doctors row.
		assertEquals("2", backend.find("clinic_doctors", "id", "4003").getString("is_read"));

		shadowOf(list(centre)).performItemClick(0);
		Intent applicant = opened(centre);
		assertEquals(DoctorInfoActivity.class.getName(), applicant.getComponent().getClassName());
		assertEquals("1002", applicant.getStringExtra("member_id"));
		assertEquals("4003", applicant.getStringExtra("clinic_medicine_id"));
		assertEquals("1", applicant.getStringExtra("type"));
		// Opening the applicant also posts the read status to the backend.
		assertTrue(backend.requests.contains("/brain/mobile_clinic/message_read_status"));

		centre.findViewById(R.id.llayout_del_read).performClick();
		popup().getContentView().findViewById(R.id.txt_del).performClick();
		waitFor(() -> list(centre).getAdapter().getCount() == 0);
		assertEquals(0, list(centre).getAdapter().getCount());
		// Delete hides the application by setting listed to "0"; the backend row itself remains.
		assertEquals("0", backend.find("clinic_doctors", "id", "4003").getString("listed"));
	}

	@Test
	public void aFamilyCallPushIsListedAndOpensTheCallBack() {
		// A type 7 push is a family call-back request; its timestamp is given in milliseconds.
		push("com.shunxi_message.action", "{\"messageType\":\"7\",\"timestamp\":\"1716339600000\",\"alert\":\"家庭医生回拨申请\","
				+ "\"title\":\"李四申请电话回拨\",\"messageId\":\"6001\",\"memberId\":\"2002\",\"nickName\":\"李四\"}");
		assertEquals(1, refreshes());
		assertEquals(1, notifications().size());
		DoctorMsgFamilyActivity family = start(DoctorMsgFamilyActivity.class, null);
		waitFor(() -> list(family).getChildCount() == 1);
		View row = list(family).getChildAt(0);
		assertEquals("李四", text(row, R.id.txt_name));
		// The new call-back is listed with the waiting-for-call-back status.
		assertEquals("等待回拨", text(row, R.id.txt_status));
		shadowOf(list(family)).performItemClick(0);
		Intent callBack = opened(family);
		assertEquals(FamilyCallApplyActivity.class.getName(), callBack.getComponent().getClassName());
		// Tapping the row opens the call-back screen for the push's messageId, 6001.
		assertEquals("6001", callBack.getStringExtra("callback_id"));
	}

	@Test
	public void otherPushesOnlyNotifyAndAnIncompletePushIsDropped() {
		// A type 3 push refreshes the message centre.
		push("com.shunxi_message.action", "{\"messageType\":\"3\",\"alert\":\"服务提醒\",\"title\":\"您的图文咨询即将超时\"}");
		assertEquals(1, refreshes());
		// A type 4 push and a push on the phone action refresh nothing.
		push("com.shunxi_message.action", "{\"messageType\":\"4\",\"alert\":\"审核结果\",\"title\":\"您的认证已通过\"}");
		push("com.phone.action", "{\"title\":\"电话咨询\",\"alert\":\"患者将在10分钟后来电\"}");
		assertEquals(1, refreshes());
		// Each of these pushes leaves a single notification, and only the last one's title
		// remains.
		assertEquals(1, notifications().size());
		assertEquals("电话咨询", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// A system message without its service type is neither stored nor told.
		push("com.shunxi_message.action", "{\"messageType\":\"1\",\"alert\":\"平台公告\",\"title\":\"缺字段\",\"messageId\":\"m9\"}");
		// Neither the refresh count nor the system list changes.
		assertEquals(1, refreshes());
		DoctorMsgSysActivity system = start(DoctorMsgSysActivity.class, null);
		assertEquals(0, list(system).getAdapter().getCount());
	}

	@Test
	public void theChatRecordsOfAConsultPageBackToTheFirstMessage() throws Exception {
		// As PatientHistoryActivity opens it for a row of the interaction history.
		Intent open = new Intent(app(), ChattingRecordsActivity.class).putExtra("DT_RowId", "4003");
		ChattingRecordsActivity records = start(ChattingRecordsActivity.class, open);
		View root = root(records);
		// The first page holds the latest messages, so the conversation's opening line is not
		// shown yet.
		waitFor(() -> shows(root, "谢谢医生！"));
		assertTrue(shows(root, "从昨天下午开始，一直没停。"));
		assertFalse(shows(root, "医生您好，我偏头痛又犯了。"));

		// Pulling the list down loads the next page.
		SwipeRefreshLayout pull = first(root, SwipeRefreshLayout.class);
		// The refresh listener is read from SwipeRefreshLayout's private mListener field by
		// reflection and called directly, in place of a pull-down gesture.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
		waitFor(() -> shows(root, "医生您好，我偏头痛又犯了。"));
		assertTrue(shows(root, "医生您好，我偏头痛又犯了。"));

		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
		toast("没有更多的消息了");
	}
}
