/*
 * Robolectric tests drive the family-doctor screens against the in-memory backend that AppTest
 * supplies. Each test prepares backend tables, signs in, and starts an activity or follows into
 * one. It then clicks views and asserts both on what the screen shows and on the backend rows it
 * changed. The helpers workTab and list first bring the app to a known, loaded state, while row,
 * rows and count read the request list's ListView and call fetches a callback row by its id. Loads
 * are asynchronous, so each check first waits with waitFor, and some tests cycle an
 * ActivityController so the list reloads.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.activity.ChatActivity;
import comm.wonhx.doctor.ui.activity.FamilyAnswerActivity;
import comm.wonhx.doctor.ui.activity.FamilyCallApplyActivity;
import comm.wonhx.doctor.ui.activity.FamilyListActivity;
import comm.wonhx.doctor.ui.activity.FamilyListDetailsActivity;
import comm.wonhx.doctor.ui.activity.FamilyServiceSetActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.WorkDredgeActivity;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;

/**
 * The family doctor: the doctor opens the service with its prices, sees the patients who bought it
 * and answers their call-back requests and urgent calls.
 */
public class FamilyTest extends AppTest {

	/** The work tab once it knows whether the family doctor is open (open: as the seed has it). */
	private MainActivity workTab(boolean open) {
		// When the service should start closed, this member's price rows are removed before
		// sign-in, so the work tab's load finds no prices.
		if (!open) {
			backend.table("family_prices").removeAll(backend.rows("family_prices", "member_id", MEMBER_ID));
		}
		signedIn();
		// The flag is set to the opposite of the expected value, so the wait below passes only
		// once the work tab has reloaded it and not on a leftover value.
		ConfigConstant.FamilyStatus = !open;
		MainActivity main = start(MainActivity.class, null);
		// Waiting for the certification label as well means the doctor's info has loaded too. For
		// example, workTab(false) returns only when FamilyStatus is false and the label reads 已认证.
		waitFor(() -> ConfigConstant.FamilyStatus == open
				&& "已认证".equals(text(root(main), R.id.tv_certification_status)));
		return main;
	}

	private FamilyListActivity list() {
		signedIn();
		// The list is started without an intent, then the helper waits until two requests to a
		// /family_doctor/ path are recorded and calls loaded(), so tests begin from a filled list.
		FamilyListActivity list = start(FamilyListActivity.class, null);
		waitFor(() -> backend.requests.stream().filter(p -> p.contains("/family_doctor/")).count() == 2);
		loaded();
		return list;
	}

	private static ListView rows(Activity list) {
		// Its adapter is a HeaderViewListAdapter, which is why count unwraps it.
		return (ListView) list.findViewById(R.id.listview_serve);
	}

	/** The shown row of this patient's request of this kind ("图文咨询", "电话回拨", "紧急呼叫"). */
	private static View row(Activity list, String kind, String name) {
		ListView rows = rows(list);
		// Only the child views laid out right now are scanned, not the adapter, so a row that is
		// not yet bound gives null. Views without the staff-name field, such as the footer, fail
		// the null check and are skipped.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row.findViewById(R.id.txt_train_staff) != null && name.equals(text(row, R.id.txt_train_staff))
					&& kind.equals(text(row, R.id.txt_consult_type))) {
				return row;
			}
		}
		// A null result is what the waitFor loops keep polling on until the row appears.
		return null;
	}

	private static int count(Activity list) {
		// Unwrapping the HeaderViewListAdapter leaves the load-more footer out, so a result of 10
		// means ten requests even though the ListView's own adapter reports one more.
		return ((HeaderViewListAdapter) rows(list).getAdapter()).getWrappedAdapter().getCount();
	}

	private JSONObject call(String id) {
		// The test uses this to read the backend state that a screen has just changed.
		return backend.find("family_callbacks", "callback_id", id);
	}

	@Test
	public void theFamilyDoctorIsOpenedFromTheWorkTabWithItsPrices() {
		// Starting with the prices removed makes the work tab treat the service as closed, so the
		// click leads to the opening screen.
		MainActivity main = workTab(false);
		main.findViewById(R.id.llayout_family).performClick();
		WorkDredgeActivity dredge = next(main, WorkDredgeActivity.class);
		assertEquals("家庭医生", text(root(dredge), R.id.txt_title));
		dredge.findViewById(R.id.btn_dredge).performClick();
		FamilyServiceSetActivity set = next(dredge, FamilyServiceSetActivity.class);
		loaded();
		// Only two of the three price fields are filled; the reload below checks that the third,
		// edit_price1, stays empty.
		type(set, R.id.edit_price3, "800");
		type(set, R.id.edit_price12, "2800");
		set.findViewById(R.id.tv_next).performClick();
		waitFor(set::isFinishing);
		assertEquals("家庭医生服务已开通", toast());
		assertTrue(ConfigConstant.FamilyStatus);
		// There is one price row per filled field, and price_type_id "2" holds the 800 entered in
		// edit_price3.
		assertEquals(2, backend.rows("family_prices", "member_id", MEMBER_ID).size());
		assertEquals("800", backend.find("family_prices", "price_type_id", "2").getString("service_price"));

		// A fresh settings screen reads the saved prices back. Waiting on the 12-month field shows
		// the load has finished before the other fields are compared.
		FamilyServiceSetActivity again = start(FamilyServiceSetActivity.class, null);
		View screen = root(again);
		waitFor(() -> "2800".equals(text(screen, R.id.edit_price12)));
		assertEquals("800", text(screen, R.id.edit_price3));
		assertEquals("", text(screen, R.id.edit_price1));
	}

	@Test
	public void closingTheServiceFromItsListClosesTheList() {
		FamilyListActivity list = list();
		list.findViewById(R.id.tv_next).performClick();
		Intent intent = started(list);
		FamilyServiceSetActivity set = next(list, FamilyServiceSetActivity.class);
		// The price from the backend appearing in edit_price1 marks the settings load as done.
		waitFor(() -> "300".equals(text(root(set), R.id.edit_price1)));
		((ToggleButton) set.findViewById(R.id.toggle_service)).setChecked(true);
		set.findViewById(R.id.tv_next).performClick();
		waitFor(set::isFinishing);
		assertTrue(backend.rows("family_prices", "member_id", MEMBER_ID).isEmpty());
		assertFalse(ConfigConstant.FamilyStatus);
		// The settings screen's result is handed back to the list, which must finish itself in
		// response.
		returnTo(list, intent, set);
		assertTrue(list.isFinishing());
	}

	@Test
	public void theServiceNeedsAPriceAndACertifiedDoctor() {
		backend.table("family_prices").clear();
		signedIn();
		FamilyServiceSetActivity set = start(FamilyServiceSetActivity.class, null);
		loaded();
		// The request count is taken first, so the next assertion proves the empty-form check
		// stopped the save without any backend call.
		int sent = backend.requests.size();
		set.findViewById(R.id.tv_next).performClick();
		assertEquals("请填写任意价格后点保存确定", toast());
		assertEquals(sent, backend.requests.size());
		// Changing auth_status on the doctor row makes the save be refused with the certification
		// toast. The screen then stays open and no price is stored.
		backend.find("doctors", "member_id", MEMBER_ID).put("auth_status", "2");
		type(set, R.id.edit_price1, "300");
		set.findViewById(R.id.tv_next).performClick();
		toast("认证通过后才能开通服务");
		assertFalse(set.isFinishing());
		assertTrue(backend.table("family_prices").isEmpty());
	}

	@Test
	public void theListShowsEachKindOfRequestAndOpensTheChat() {
		MainActivity main = workTab(true);
		main.findViewById(R.id.llayout_family).performClick();
		FamilyListActivity list = next(main, FamilyListActivity.class);
		// The list opens on the call-back tab, and this member has one call-back in the seeded
		// data.
		waitFor(() -> row(list, "电话回拨", "张三") != null);
		assertEquals(1, count(list));
		assertEquals("点击回拨", text(row(list, "电话回拨", "张三"), R.id.btn_report));

		list.findViewById(R.id.llayout_tuwen).performClick();
		waitFor(() -> row(list, "图文咨询", "李四") != null);
		assertEquals(2, count(list));
		View zhang = row(list, "图文咨询", "张三");
		assertEquals("2024-05-01 10:00:00", text(zhang, R.id.txt_consult_time));
		// Loading the consult tab stores each service's end time in shared preferences under
		// MEMBER_ID followed by the service id, here 5001.
		assertEquals("2099-08-01 10:00:00", new SharedPreferencesUtil(list).getData(MEMBER_ID + "5001", ""));
		zhang.findViewById(R.id.btn_report).performClick();
		// The chat intent carries the patient's chat user name, type "1", the service id as
		// DT_RowId and the patient's name.
		Intent chat = opened(list);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("patient2001", chat.getStringExtra("userId"));
		assertEquals("1", chat.getStringExtra("type"));
		assertEquals("5001", chat.getStringExtra("DT_RowId"));
		assertEquals("张三", chat.getStringExtra("pName"));

		list.findViewById(R.id.llayout_call_urgency).performClick();
		waitFor(() -> row(list, "紧急呼叫", "张三") != null);
		View reported = row(list, "紧急呼叫", "张三");
		// Call 6003 is already reported, so its row hides the report button and offers details
		// instead.
		assertEquals(View.GONE, reported.findViewById(R.id.btn_report).getVisibility());
		reported.findViewById(R.id.btn_details).performClick();
		FamilyListDetailsActivity details = next(list, FamilyListDetailsActivity.class);
		View screen = root(details);
		waitFor(() -> "张三".equals(text(screen, R.id.txt_staff_number)));
		assertEquals("2024-05-12 22:05:00", text(screen, R.id.txt_consult_time));
		assertEquals(call("6003").getString("content"), text(screen, R.id.txt_report_content));
		// The seeded call has a text report and no audio, so the audio reply view stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.audio_reply).getVisibility());
	}

	@Test
	public void theListLoadsTenAtATimeUntilNoneAreLeft() {
		// Ten more services for patient 2003 join the two seeded ones. The first page shows 10,
		// one footer click adds the remaining 2 for 12, and the next click finds none.
		for (int i = 0; i < 10; i++) {
			JSONObject service = new JSONObject();
			service.put("service_id", String.valueOf(5100 + i));
			service.put("doctor_member_id", MEMBER_ID);
			service.put("patient_member_id", "2003");
			service.put("huanxinName", "patient2003");
			service.put("buy_time", "2024-03-01 09:00:00");
			service.put("end_time", "2099-03-01 09:00:00");
			backend.table("family_services").add(service);
		}
		FamilyListActivity list = list();
		list.findViewById(R.id.llayout_tuwen).performClick();
		waitFor(() -> count(list) == 10);
		assertEquals(10, count(list));
		ListView rows = rows(list);
		// The last position of the ListView's own adapter is the load-more footer, and clicking
		// that view asks for the next page.
		View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		footer.performClick();
		waitFor(() -> count(list) == 12);
		assertEquals(12, count(list));
		footer.performClick();
		// Once nothing is left, the footer text changes and the count stays at 12.
		waitFor(() -> "没有更多数据啦".equals(((TextView) footer.findViewById(R.id.pull_to_refresh_loadmore_text)).getText().toString()));
		assertEquals(12, count(list));
	}

	@Test
	public void aCallBackIsConfirmedAndLeavesTheList() {
		signedIn();
		// The controller is kept so the test can cycle the list's lifecycle after returning from
		// the confirm screen.
		ActivityController<FamilyListActivity> controller = Robolectric.buildActivity(FamilyListActivity.class).setup();
		FamilyListActivity list = controller.get();
		waitFor(() -> row(list, "电话回拨", "张三") != null);
		row(list, "电话回拨", "张三").findViewById(R.id.btn_report).performClick();
		FamilyCallApplyActivity apply = next(list, FamilyCallApplyActivity.class);
		View screen = root(apply);
		waitFor(() -> "张三".equals(text(screen, R.id.txt_name)));
		assertEquals(call("6001").getString("back_desc"), text(screen, R.id.txt_describe));
		apply.findViewById(R.id.btn_yes).performClick();
		toast("回拨已确认");
		// After a successful confirm the button is disabled, and the backend marks the call with
		// status "1".
		assertFalse(apply.findViewById(R.id.btn_yes).isEnabled());
		assertEquals("1", call("6001").getString("callback_status"));
		// Pausing through resuming makes the list reload, and the confirmed call-back no longer
		// appears.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> count(list) == 0);
		assertNull(row(list, "电话回拨", "张三"));
	}

	@Test
	public void anUrgentCallIsReportedAndThenShowsItsDetails() {
		signedIn();
		ActivityController<FamilyListActivity> controller = Robolectric.buildActivity(FamilyListActivity.class).setup();
		FamilyListActivity list = controller.get();
		list.findViewById(R.id.llayout_call_urgency).performClick();
		waitFor(() -> row(list, "紧急呼叫", "李四") != null);
		View open = row(list, "紧急呼叫", "李四");
		// An unreported urgent call offers only the report button; details appear after it has
		// been reported.
		assertEquals(View.GONE, open.findViewById(R.id.btn_details).getVisibility());
		open.findViewById(R.id.btn_report).performClick();
		FamilyAnswerActivity answer = next(list, FamilyAnswerActivity.class);
		type(answer, R.id.et_message, "已电话指导舌下含服硝酸甘油，建议立即到急诊就诊。");
		answer.findViewById(R.id.btn_ok).performClick();
		waitFor(answer::isFinishing);
		assertEquals("报告提交成功", toast());
		// Submitting the report sets callback_status to "4" and stores the typed text as the
		// call's content.
		assertEquals("4", call("6002").getString("callback_status"));
		assertEquals("已电话指导舌下含服硝酸甘油，建议立即到急诊就诊。", call("6002").getString("content"));
		controller.pause().stop().restart().start().resume();
		// After the reload, the same row shows details and hides the report button.
		waitFor(() -> row(list, "紧急呼叫", "李四") != null
				&& row(list, "紧急呼叫", "李四").findViewById(R.id.btn_details).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(list, "紧急呼叫", "李四").findViewById(R.id.btn_report).getVisibility());
	}

	@Test
	public void anEmptyReportIsNotSentAndAHandledRequestIsRefused() {
		signedIn();
		// The answer screen is started directly with call 6002 and no text.
		FamilyAnswerActivity empty = start(FamilyAnswerActivity.class, new Intent().putExtra("callback_id", "6002"));
		empty.findViewById(R.id.btn_ok).performClick();
		assertEquals("请您输入文字或者语音解答", toast());
		// The empty-input check runs before any request is made.
		assertTrue(backend.requests.isEmpty());

		// Call 6003 already has status "4", so the backend refuses the extra report and leaves the
		// status as it was.
		FamilyAnswerActivity reported = start(FamilyAnswerActivity.class, new Intent().putExtra("callback_id", "6003"));
		type(reported, R.id.et_message, "补充");
		reported.findViewById(R.id.btn_ok).performClick();
		toast("报告提交失败");
		assertFalse(reported.isFinishing());
		assertEquals("4", call("6003").getString("callback_status"));

		// Call-back 6001 is marked handled directly in the backend. Confirming it is then refused,
		// and the button stays enabled.
		call("6001").put("callback_status", "1");
		FamilyCallApplyActivity apply = start(FamilyCallApplyActivity.class, new Intent().putExtra("callback_id", "6001"));
		loaded();
		apply.findViewById(R.id.btn_yes).performClick();
		toast("该回拨申请已处理");
		assertTrue(apply.findViewById(R.id.btn_yes).isEnabled());
	}
}
