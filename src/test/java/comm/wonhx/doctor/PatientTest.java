/*
 * Checks the patients tab and the screens behind it against the test backend. patientsTab signs
 * in, waits for the work tab to set the doctor's state and opens the list. record then goes from
 * the list to one patient's detail screen. Each test reads views or follows clicks into the
 * health, habits, examination, note and history screens. The seeded patients differ on purpose: 张三
 * is followed with a note and has full pages, 李四 is not followed, and 王五 lacks health and
 * examination pages. ConfigConstant.DoctorState is a static field, so it is reset before each
 * start to make the wait meaningful.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.activity.ChattingRecordsActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.PatientAttentionActivity;
import comm.wonhx.doctor.ui.activity.PatientDetailActivity;
import comm.wonhx.doctor.ui.activity.PatientHistoryActivity;

/**
 * The patients tab, a patient's record with its pages, following a patient, the interaction history.
 */
public class PatientTest extends AppTest {

	/** The patients tab of the signed-in doctor, once the work tab has told the doctor's state and the list has arrived. */
	private MainActivity patientsTab() {
		signedIn();
		// DoctorState may still hold "3" from an earlier test. Setting it to "0" first means the
		// wait below passes once this start has set it again.
		ConfigConstant.DoctorState = "0";
		MainActivity main = start(MainActivity.class, null);
		// The tab is switched after the work tab has written "3" for this doctor.
		waitFor(() -> "3".equals(ConfigConstant.DoctorState));
		main.findViewById(R.id.llayout_bottom_patient).performClick();
		// 张三 showing marks the list as loaded.
		waitFor(() -> shows(root(main), "张三"));
		return main;
	}

	/** Taps the row of the patients list that shows this name. */
	private static void tapPatient(MainActivity main, String name) {
		ListView list = main.findViewById(R.id.mListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are rebuilt from the adapter rather than taken from the ListView's children, so
			// a patient below the laid-out rows is still found.
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, name)) {
				// The click goes through the list's item listener with the row's position used for
				// both position and id.
				list.performItemClick(row, i, i);
				return;
			}
		}
		// No row showed the name, so the test fails with the name as its message.
		throw new AssertionError(name);
	}

	private PatientDetailActivity record(String name) {
		MainActivity main = patientsTab();
		tapPatient(main, name);
		PatientDetailActivity record = next(main, PatientDetailActivity.class);
		// Waiting for the requested name also checks that the tap hit the right row.
		waitFor(() -> name.equals(text(root(record), R.id.txt_name)));
		return record;
	}

	@Test
	public void aPatientsRecordShowsItsBasicsHealthHabitsAndExaminations() {
		PatientDetailActivity record = record("张三");
		View view = root(record);
		assertEquals("脑梗死后复查", text(view, R.id.txt_reason));
		assertEquals("取消关注", text(view, R.id.txt_attention));
		assertEquals("男", text(view, R.id.txt_info_sex));
		assertEquals("1960-03-15", text(view, R.id.txt_info_birthday));
		assertEquals("110101196003150011", text(view, R.id.txt_info_card));
		assertEquals("张小明", text(view, R.id.txt_info_linkman_name));
		// Age depends on today's date, so only its unit suffix is checked.
		assertTrue(text(view, R.id.txt_info_age).endsWith("岁"));

		// The health page opens inside the same activity. Its views are found under the same root,
		// and iv_back brings llayout_detail back.
		record.findViewById(R.id.llayout_health).performClick();
		waitFor(() -> shows(view, "145/90"));
		assertEquals("健康信息", text(view, R.id.tv_title));
		assertTrue(shows(view, "青霉素过敏"));
		record.findViewById(R.id.iv_back).performClick();
		assertEquals(View.VISIBLE, record.findViewById(R.id.llayout_detail).getVisibility());

		record.findViewById(R.id.llayout_live).performClick();
		waitFor(() -> shows(view, "长期服用降压药"));
		assertTrue(shows(view, "偏咸"));
		record.findViewById(R.id.iv_back).performClick();

		record.findViewById(R.id.llayout_physical).performClick();
		waitFor(() -> shows(view, "头颅MRI"));
		ListView exams = record.findViewById(R.id.health_exam_lv);
		// Both seeded examinations are listed, and the list's text includes the finding of the
		// second one.
		assertEquals(2, exams.getAdapter().getCount());
		assertTrue(shows(view, "低密度脂蛋白偏高"));
		// The older examination, the MRI, has two report pictures.
		View mri = row(exams, 1);
		assertEquals("头颅MRI", text(mri, R.id.item_exam_tv));
		// The MRI row's nested grid holds one cell per report picture.
		assertEquals(2, ((GridView) mri.findViewById(R.id.img_grid)).getAdapter().getCount());
	}

	@Test
	public void aRecordWithoutItsPagesSaysSo() {
		PatientDetailActivity record = record("王五");
		View view = root(record);
		record.findViewById(R.id.llayout_health).performClick();
		// A patient without health data gets a toast instead of the page.
		toast("暂无健康信息");
		record.findViewById(R.id.iv_back).performClick();
		record.findViewById(R.id.llayout_physical).performClick();
		waitFor(() -> shows(view, "暂无体检记录"));
		// With no examinations the empty text shows and the list itself is hidden.
		assertEquals(View.GONE, record.findViewById(R.id.health_exam_lv).getVisibility());
	}

	@Test
	public void followingWithANoteShowsInTheFollowedTabAndCancellingClearsIt() {
		PatientDetailActivity record = record("李四");
		assertEquals("关注", text(root(record), R.id.txt_attention));
		// For a patient who is not followed, the button opens the note screen rather than
		// following at once.
		record.findViewById(R.id.txt_attention).performClick();
		PatientAttentionActivity attention = next(record, PatientAttentionActivity.class);
		type(attention, R.id.et_attention, "失眠随访");
		attention.findViewById(R.id.tv_submit).performClick();
		waitFor(attention::isFinishing);
		assertEquals("关注成功", toast());
		// 李四 is patient member 2002, and the typed note is stored in followed_info of his
		// doctor_patients row.
		assertEquals("失眠随访", backend.rows("doctor_patients", "patient_member_id", "2002").get(0).getString("followed_info"));

		// patientsTab starts a new main screen, so the followed tab below is read fresh from the
		// server.
		MainActivity main = patientsTab();
		// contact_top_rb2 switches the list to followed patients. The newly followed 李四 and the
		// already followed 张三 must both appear.
		main.findViewById(R.id.contact_top_rb2).performClick();
		waitFor(() -> shows(root(main), "关注原因：失眠随访"));
		assertTrue(shows(root(main), "李四"));
		assertTrue(shows(root(main), "张三"));

		PatientDetailActivity followed = record("李四");
		assertEquals("失眠随访", text(root(followed), R.id.txt_reason));
		followed.findViewById(R.id.txt_attention).performClick();
		// Cancelling needs no note screen: the label turns back to 关注 in place once the server
		// answers.
		waitFor(() -> "关注".equals(text(root(followed), R.id.txt_attention)));
		assertEquals("取消关注成功", toast());
		// Cancelling clears the note to an empty string, both on screen and in the row.
		assertEquals("", text(root(followed), R.id.txt_reason));
		assertEquals("", backend.rows("doctor_patients", "patient_member_id", "2002").get(0).getString("followed_info"));
	}

	@Test
	public void theNoteCanBeEditedButNotEmptiedAndAnUnfollowedPatientHasNone() {
		PatientDetailActivity record = record("张三");
		record.findViewById(R.id.llayout_reason).performClick();
		PatientAttentionActivity attention = next(record, PatientAttentionActivity.class);
		assertEquals("脑梗死后复查", text(root(attention), R.id.et_attention));
		type(attention, R.id.et_attention, "");
		// The request count is taken before submitting, so the check below proves the empty note
		// never reached the server.
		int requests = backend.requests.size();
		attention.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入关注原因!", toast());
		assertEquals(requests, backend.requests.size());
		assertFalse(attention.isFinishing());

		// 李四 is not followed, so the reason row refuses with a toast and starts no screen.
		PatientDetailActivity other = record("李四");
		other.findViewById(R.id.llayout_reason).performClick();
		assertEquals("请先关注", toast());
		assertNull(started(other));
	}

	@Test
	public void theHistoryListsTheConsultsByKindAndOpensTheirChat() {
		MainActivity main = patientsTab();
		ListView list = main.findViewById(R.id.mListView);
		// getChildAt(0) reads the laid-out first row, 张三's, whose history link opens his consults.
		View first = list.getChildAt(0);
		assertEquals("张三", text(first, R.id.tv_patient_name));
		first.findViewById(R.id.history_info_tv).performClick();
		PatientHistoryActivity history = next(main, PatientHistoryActivity.class);
		waitFor(() -> shows(root(history), "病症:最近三个月经常后脑勺疼，下午加重，吃止痛药能缓解。"));
		ListView consults = history.findViewById(R.id.listview);
		// The kind selected at first lists one consult, and it has not been answered yet.
		assertEquals(1, consults.getAdapter().getCount());
		// Not answered yet: no advice.
		assertEquals("医疗建议:", text(row(consults, 0), R.id.txt_b));

		// The radio buttons filter the same list by kind: radio2 holds one consult and radio3
		// none.
		history.findViewById(R.id.radio2).performClick();
		assertEquals(1, consults.getAdapter().getCount());
		assertEquals("病症:起床时头晕，想电话咨询是否需要复查。", text(row(consults, 0), R.id.txt_a));
		history.findViewById(R.id.radio3).performClick();
		assertEquals(0, consults.getAdapter().getCount());

		// Back on the first kind, tapping the consult opens its chat record, which shows the
		// patient's messages from the server.
		history.findViewById(R.id.radio1).performClick();
		consults.performItemClick(row(consults, 0), 0, 0);
		ChattingRecordsActivity records = next(history, ChattingRecordsActivity.class);
		waitFor(() -> shows(root(records), "医生，我的CT报告已经上传了。"));
		assertTrue(shows(root(records), "医生，我的CT报告已经上传了。"));
	}

	@Test
	public void aDoctorWithoutPatientsSeesTheHint() {
		// Member 1003 has no patients, so the empty view replaces the list.
		signedInAs("1003");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.llayout_bottom_patient).performClick();
		waitFor(() -> main.findViewById(R.id.llayout_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.mListView).getVisibility());
	}
}
