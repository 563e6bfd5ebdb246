package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.MingPianChatRow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import comm.wonhx.doctor.ui.activity.ChatActivity;
import comm.wonhx.doctor.ui.activity.ChattingRecordsActivity;
import comm.wonhx.doctor.ui.activity.ChatClinicActivity;
import comm.wonhx.doctor.ui.activity.ChatGroupActivity;
import comm.wonhx.doctor.ui.activity.ClinicSelectDoctorActivity;
import comm.wonhx.doctor.ui.activity.ClinicTeamActivity;
import comm.wonhx.doctor.ui.activity.DoctorInfoActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgClinicActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgFamilyActivity;

/**
 * The doctor chats with a patient, with a colleague of the clinic and with the clinic's group, and
 * sends a colleague's card.
 */
public class ChatTest extends ChatAppTest {

	/**
	 * Conversations are keyed by peer user id, or by group id for group chat, and hold both
	 * received and sent messages.
	 */
	private static List<EMMessage> conversation(String peer) {
		return EMClient.getInstance().chatManager().getConversation(peer).getAllMessages();
	}

	private static EMMessage last(String peer) {
		List<EMMessage> messages = conversation(peer);
		// Throws on an empty conversation, because index -1 is out of range.
		return messages.get(messages.size() - 1);
	}

	private static void send(Activity chat, String text) {
		View root = root(chat);
		// Types into the screen's first EditText and taps the first view whose text is "发送".
		first(root, EditText.class).setText(text);
		withText(root, "发送").performClick();
	}

	/** Clicks a row of the screen's message list and returns the screen it opened. */
	private static Intent openRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listview_message);
		// The shadow's performItemClick runs the list's own item listener, so the intent checked
		// is the one the app builds.
		shadowOf(list).performItemClick(position);
		return opened(screen);
	}

	private static String text(EMMessage message) {
		// Only text messages can be read this way; any other body type fails the cast.
		return ((EMTextMessageBody) message.getBody()).getMessage();
	}

	/** Opens a kind of messages from the message centre, whose summary row counts them as unread. */
	private Intent fromCentre(int summary, int badge, String unread) {
		DoctorMsgActivity centre = start(DoctorMsgActivity.class, null);
		// The badge's unread count is checked before the summary row is tapped.
		assertEquals(unread, text(root(centre), badge));
		centre.findViewById(summary).performClick();
		return opened(centre);
	}

	@Test
	public void aPatientsMessageOpensTheChatWhereTheDoctorAnswers() throws Exception {
		// The consult id travels both in the em_apns_ext JSON and as the separate conslutionId
		// attribute.
		receive("patient2001", "医生，我的头还是疼", "{\"conslutionId\":\"4001\",\"memberId\":\"2001\",\"name\":\"张三\"}",
				"conslutionId", "4001");
		DoctorMsgActivity centre = start(DoctorMsgActivity.class, null);
		ListView list = (ListView) centre.findViewById(R.id.listview_message);
		waitFor(() -> list.getAdapter() != null);
		Intent open = openRow(centre, 0);
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("patient2001", open.getStringExtra("userId"));
		// The consult id reaches the chat screen as the DT_RowId extra.
		assertEquals("4001", open.getStringExtra("DT_RowId"));

		ChatActivity chat = start(ChatActivity.class, open);
		View root = root(chat);
		assertTrue(shows(root, "张三"));
		assertTrue(shows(root, "医生，我的头还是疼"));
		send(chat, "请按时服药，注意休息");
		waitFor(() -> shows(root, "请按时服药，注意休息"));
		assertTrue(shows(root, "请按时服药，注意休息"));
		EMMessage answer = last("patient2001");
		assertEquals(EMMessage.Direct.SEND, answer.direct());
		assertEquals("4001", answer.getStringAttribute("conslutionId"));
		// The reply carries the consult id both as an attribute and inside its own em_apns_ext
		// JSON.
		assertEquals("4001", new JSONObject(answer.getStringAttribute("em_apns_ext")).getString("conslutionId"));

		// The consult's chat records now hold the answer.
		ChattingRecordsActivity records = start(ChattingRecordsActivity.class, new Intent().putExtra("DT_RowId", "4001"));
		waitFor(() -> shows(root(records), "请按时服药，注意休息"));
		assertTrue(shows(root(records), "医生，我的头还是疼"));
	}

	@Test
	public void aFamilyChatCanBeAnsweredOnlyUntilTheServiceEnds() {
		// The first home order's endTime is in the past and the second's is in the future, so row
		// 0 is the expired chat and row 1 is the running one.
		receive("patient2002", "医生，血压又高了", "{\"homeOrderId\":\"9001\",\"memberId\":\"2002\",\"name\":\"李四\",\"endTime\":\"2020-01-01 00:00:00\"}");
		receive("patient2003", "今天感觉好多了", "{\"homeOrderId\":\"9002\",\"memberId\":\"2003\",\"name\":\"王五\",\"endTime\":\"2099-01-01 00:00:00\"}");
		DoctorMsgFamilyActivity family = start(DoctorMsgFamilyActivity.class, fromCentre(R.id.rlayout_system_message3, R.id.txt_globule3, "2"));
		assertTrue(shows(root(family), "医生，血压又高了"));

		Intent expired = openRow(family, 0);
		assertEquals(ChatActivity.class.getName(), expired.getComponent().getClassName());
		assertEquals("1", expired.getStringExtra("type"));
		assertEquals("9001", expired.getStringExtra("DT_RowId"));
		send(start(ChatActivity.class, expired), "我看一下");
		assertEquals("此服务已到期，不能回复患者!", toast());
		// The reply to the expired order was never sent: the conversation still holds only the
		// message received.
		assertEquals(1, conversation("patient2002").size());

		Intent running = openRow(family, 1);
		send(start(ChatActivity.class, running), "继续保持");
		assertEquals("继续保持", text(last("patient2003")));
		// The reply to the running order carries its homeOrderId, 9002.
		assertEquals("9002", last("patient2003").getStringAttribute("homeOrderId", null));
	}

	@Test
	public void clearingTheHistoryRemovesOnlyThisConsultsMessages() {
		// The same patient writes in two consults; the chat opened with DT_RowId 4001 shows only
		// the first message.
		receive("patient2001", "第一次咨询的问题", "{}", "conslutionId", "4001");
		receive("patient2001", "电话咨询的问题", "{}", "conslutionId", "4005");
		Intent open = new Intent().putExtra("userId", "patient2001").putExtra("pName", "张三").putExtra("DT_RowId", "4001")
				.putExtra("myName", "李明");
		ChatActivity chat = start(ChatActivity.class, open);
		View root = root(chat);
		assertTrue(shows(root, "第一次咨询的问题"));
		assertFalse(shows(root, "电话咨询的问题"));

		withText(root, "更多").performClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> !shows(root, "第一次咨询的问题"));
		assertFalse(shows(root, "第一次咨询的问题"));
		// Clearing removes only the 4001 message, so one message is left, the one from consult
		// 4005.
		assertEquals(1, conversation("patient2001").size());
		assertEquals("电话咨询的问题", text(conversation("patient2001").get(0)));
	}

	@Test
	public void clinicMessagesOpenTheChatWithTheColleagueAndTheGroupChat() {
		// The group is created first so that its name can appear in the clinic list.
		EMClient.getInstance().groupManager().createGroup("group301", "天坛脑血管病诊所");
		receive("doctor1002", "明天的班我替你", "{\"clinicId\":\"301\",\"memberId\":\"1002\",\"name\":\"王芳\"}");
		receiveInGroup("group301", "doctor1003", "大家好", "{\"clinicId\":\"301\",\"memberId\":\"1003\",\"name\":\"张伟\",\"logoImgPath\":\"/upload/clinic/301.png\"}");
		// The badge counts 2: one direct message and one group message.
		DoctorMsgClinicActivity clinic = start(DoctorMsgClinicActivity.class, fromCentre(R.id.rlayout_system_message2, R.id.txt_globule2, "2"));
		View list = root(clinic);
		assertTrue(shows(list, "王芳"));
		assertTrue(shows(list, "天坛脑血管病诊所"));

		Intent single = openRow(clinic, 0);
		assertEquals(ChatClinicActivity.class.getName(), single.getComponent().getClassName());
		ChatClinicActivity colleague = start(ChatClinicActivity.class, single);
		assertTrue(shows(root(colleague), "明天的班我替你"));
		send(colleague, "好的，谢谢");
		// The reply to the colleague is tagged with clinic 301.
		assertEquals("301", last("doctor1002").getStringAttribute("clinicId", null));

		Intent groupChat = openRow(clinic, 1);
		assertEquals(ChatGroupActivity.class.getName(), groupChat.getComponent().getClassName());
		ChatGroupActivity group = start(ChatGroupActivity.class, groupChat);
		View root = root(group);
		assertTrue(shows(root, "天坛脑血管病诊所"));
		assertTrue(shows(root, "大家好"));
		send(group, "收到");
		EMMessage sent = last("group301");
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
		assertEquals("301", sent.getStringAttribute("clinicId", null));
		withText(root, "更多").performClick();
		Intent team = opened(group);
		assertEquals(ClinicTeamActivity.class.getName(), team.getComponent().getClassName());
		// "更多" in the group chat opens the clinic's team screen with that clinic's id.
		assertEquals("301", team.getStringExtra("clinic_id"));
	}

	@Test
	public void aColleaguesCardIsSentAndOpensTheirProfile() throws Exception {
		// A card is a text message whose type attribute is "card" and whose doctor attribute holds
		// the colleague's details as JSON.
		receive("doctor1003", "名片", "{\"clinicId\":\"301\",\"memberId\":\"1003\",\"name\":\"张伟\"}", "type", "card", "doctor",
				"{\"deptName\":\"神经内科\",\"hospitalName\":\"广州中山大学附属第一医院\",\"logoImgPath\":\"/upload/head/1003.png\","
						+ "\"memberId\":\"1003\",\"goodSubject\":\"癫痫\",\"name\":\"张伟\",\"doctorId\":\"503\",\"title\":\"主治医师\"}");
		Intent open = new Intent().putExtra("userId", "doctor1003").putExtra("clinic_id", "301").putExtra("pName", "张伟");
		ChatClinicActivity chat = start(ChatClinicActivity.class, open);
		View root = root(chat);
		assertTrue(shows(root, "主治医师"));

		withText(root, "名片").performClick();
		Intent pick = opened(chat);
		assertEquals(ClinicSelectDoctorActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("301", pick.getStringExtra("clinic_id"));
		Intent picked = new Intent().putExtra("deptName", "神经外科").putExtra("hospitalName", "上海华山医院")
				.putExtra("logoImgPath", "/upload/head/1002.png").putExtra("memberId", "1002").putExtra("goodSubject", "脑肿瘤")
				.putExtra("name", "王芳").putExtra("doctorId", "502").putExtra("title", "副主任医师");
		// The picked extras stand for the result of ClinicSelectDoctorActivity, so the chat builds
		// and sends a card from them.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, picked);
		waitFor(() -> shows(root, "副主任医师"));
		assertTrue(shows(root, "副主任医师"));
		EMMessage card = last("doctor1003");
		assertEquals("card", card.getStringAttribute("type", null));
		// The sent card's doctor JSON holds the picked doctor, doctorId 502.
		assertEquals("502", new JSONObject(card.getStringAttribute("doctor")).getString("doctorId"));

		List<MingPianChatRow> rows = new ArrayList<MingPianChatRow>();
		collect(root, rows);
		// Two card rows are shown: the one received first and the one just sent.
		assertEquals(2, rows.size());
		// Tapping the sent card, row 1, opens the profile of the picked colleague, member 1002.
		rows.get(1).findViewById(R.id.llayout_click).performClick();
		Intent profile = opened(chat);
		assertNotNull(profile);
		assertEquals(DoctorInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1002", profile.getStringExtra("member_id"));

		// A card picker left without a choice sends no card: the next text goes out as text.
		withText(root, "名片").performClick();
		// A cancelled result with no data is given to the picker request just started.
		shadowOf(chat).receiveResult(opened(chat), Activity.RESULT_CANCELED, null);
		send(chat, "好的");
		// The next text has no type attribute, so no card was sent.
		assertNull(last("doctor1003").getStringAttribute("type", null));
	}

	/**
	 * Walks the tree depth-first in view order and does not look inside a card row once it is
	 * found.
	 */
	private static void collect(View root, List<MingPianChatRow> rows) {
		if (root instanceof MingPianChatRow) {
			rows.add((MingPianChatRow) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collect(((ViewGroup) root).getChildAt(i), rows);
			}
		}
	}
}
