/*
 * Drives the screens of clinic 301's team through Robolectric and checks both what they show and
 * what the backend's clinic_doctors and clinic_rotas rows hold afterwards. Most tests click
 * through from myClinic() and open each started screen with next, while others call signedIn() and
 * start an activity directly with the extras it reads, such as clinic_id and clinic_type. The
 * manage() helper is shared by the admitting, removal and rota tests. Some tests first change a
 * seeded row, such as admissions or is_read, to set up their case.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import comm.wonhx.doctor.ui.activity.ClinicBeOnDutyActivity;
import comm.wonhx.doctor.ui.activity.ClinicListDetailsActivity;
import comm.wonhx.doctor.ui.activity.ClinicMessageActivity;
import comm.wonhx.doctor.ui.activity.ClinicSelectDoctorActivity;
import comm.wonhx.doctor.ui.activity.ClinicTeamActivity;
import comm.wonhx.doctor.ui.activity.ClinicTeamManageActivity;
import comm.wonhx.doctor.ui.activity.DoctorInfoActivity;

/**
 * The doctor's own clinic (301): its team and their admitting, its duty rota, and the applications
 * to join it.
 */
public class ClinicTeamTest extends AppTest {

	/**
	 * Walks from the clinic details through the team list to the manage screen. It returns only
	 * once the manage list holds both members, so callers can read rows 0 and 1 without waiting
	 * again.
	 */
	private ClinicTeamManageActivity manage() {
		ClinicListDetailsActivity details = myClinic();
		details.findViewById(R.id.llayout_doctor_look).performClick();
		ClinicTeamActivity team = next(details, ClinicTeamActivity.class);
		team.findViewById(R.id.tv_next).performClick();
		ClinicTeamManageActivity manage = next(team, ClinicTeamManageActivity.class);
		waitFor(() -> ((ListView) manage.findViewById(R.id.listview_team_manage)).getCount() == 2);
		return manage;
	}

	@Test
	public void theTeamShowsEachDoctorAndTheirDutyTimes() {
		ClinicListDetailsActivity details = myClinic();
		details.findViewById(R.id.llayout_doctor_look).performClick();
		ClinicTeamActivity team = next(details, ClinicTeamActivity.class);
		ListView list = team.findViewById(R.id.listview_team);
		waitFor(() -> list.getCount() == 2);
		// Row 1 is the second member and row 0 is the member on duty on Monday morning.
		View zhang = row(list, 1);
		assertEquals("张伟", text(zhang, R.id.txt_name));
		assertEquals("广州中山大学附属第一医院", text(zhang, R.id.txt_hospital));
		assertEquals("值班时间 周三下午", text(zhang, R.id.txt_time));
		assertEquals("值班时间 周一上午", text(row(list, 0), R.id.txt_time));
		// The manage entry is offered here, on a clinic opened as the doctor's own;
		// aMembersTeamHasNoManageButton checks that it is absent otherwise.
		assertEquals("管理", text(root(team), R.id.tv_next));

		// The profile opens with the row's member_id and type 0, whereas an application opened
		// from the messages list passes type 1.
		clickRow(list, 1);
		Intent profile = started(team);
		assertEquals(DoctorInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1003", profile.getStringExtra("member_id"));
		assertEquals("0", profile.getStringExtra("type"));
	}

	@Test
	public void aMembersTeamHasNoManageButton() {
		signedIn();
		// clinic_type 1 opens clinic 303 as one the doctor belongs to rather than one he created
		// (301 is opened with 0 below).
		ClinicTeamActivity team = start(ClinicTeamActivity.class,
				new Intent().putExtra("clinic_id", "303").putExtra("clinic_type", "1"));
		waitFor(() -> ((ListView) team.findViewById(R.id.listview_team)).getCount() == 2);
		assertFalse(shows(root(team), "管理"));
	}

	@Test
	public void stopAdmittingAndRemoveADoctor() {
		ClinicTeamManageActivity manage = manage();
		ListView list = manage.findViewById(R.id.listview_team_manage);
		// The label names the action to take: 停诊 while the doctor admits, 接诊 once stopped.
		assertEquals("停诊", text(row(list, 1), R.id.txt_examine));
		row(list, 1).findViewById(R.id.llayout_btn).performClick();
		waitFor(() -> "接诊".equals(text(row(list, 1), R.id.txt_examine)));
		// Stopping stores admissions 2, the value onlyAdmittingDoctorsCanBePutOnDuty seeds to keep
		// a doctor out of the duty picker.
		assertEquals("2", backend.find("clinic_doctors", "id", "4002").getString("admissions"));
		assertEquals("已停诊", toast());

		// The creator can't be removed.
		row(list, 0).findViewById(R.id.llayout_del).performClick();
		toast("不能移除诊所创建者");
		// The refusal changes nothing, so both rows remain.
		assertEquals(2, list.getCount());

		row(list, 1).findViewById(R.id.llayout_del).performClick();
		waitFor(() -> list.getCount() == 1);
		assertNull(backend.find("clinic_doctors", "id", "4002"));
		// Removing a member also drops their rota rows, which are keyed by clinic_medicine_id, the
		// clinic_doctors row id.
		assertTrue(backend.rows("clinic_rotas", "clinic_medicine_id", "4002").isEmpty());
	}

	@Test
	public void putADoctorOnDutyAndTakeAnotherOff() {
		ClinicTeamManageActivity manage = manage();
		row(manage.findViewById(R.id.listview_team_manage), 0).findViewById(R.id.llayout_time).performClick();
		ClinicBeOnDutyActivity rota = next(manage, ClinicBeOnDutyActivity.class);
		View grid = rota.findViewById(R.id.gridview_beonduty);
		waitFor(() -> ((AdapterView<?>) grid).getAdapter() != null);
		AdapterView<?> cells = (AdapterView<?>) grid;
		// The grid has 21 cells, 7 days by 3 periods, so a cell's index is period × 7 + day: 9 = 1
		// × 7 + 2 is Wednesday afternoon and 18 = 2 × 7 + 4 is Friday's third period.
		assertEquals(21, cells.getCount());
		// Cells run Monday to Sunday, morning row first: 0 is Monday morning, 9 Wednesday afternoon.
		View mondayMorning = row(cells, 0);
		// img_icon marks a filled cell and img_add an empty one.
		assertEquals(View.VISIBLE, mondayMorning.findViewById(R.id.img_icon).getVisibility());
		View fridayEvening = row(cells, 18);
		assertEquals(View.VISIBLE, fridayEvening.findViewById(R.id.img_add).getVisibility());

		fridayEvening.findViewById(R.id.img_add).performClick();
		// The picker is started for a result with the cell index as position; the test starts it
		// itself and hands its result back with receiveResult.
		Intent pick = shadowOf(rota).getNextStartedActivityForResult().intent;
		assertEquals(ClinicSelectDoctorActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(18, pick.getIntExtra("position", 0));
		ClinicSelectDoctorActivity doctors = start(ClinicSelectDoctorActivity.class, pick);
		ListView list = doctors.findViewById(R.id.listview_team);
		waitFor(() -> list.getCount() == 2);
		assertEquals("张伟", text(row(list, 1), R.id.txt_name));
		clickRow(list, 1);
		assertTrue(doctors.isFinishing());
		shadowOf(rota).receiveResult(pick, Activity.RESULT_OK, shadowOf(doctors).getResultIntent());

		// Monday morning's doctor taken off.
		row(cells, 0).findViewById(R.id.img_icon).performClick();
		rota.findViewById(R.id.tv_next).performClick();
		waitFor(rota::isFinishing);
		JSONArray saved = backend.table("clinic_rotas");
		// Saving writes the whole rota. Cell 18 is stored as week 5 (day 4 + 1) and time 3 (period
		// 2 + 1) for doctor 4002, and doctor 4001 has no row left once Monday morning is cleared.
		assertEquals(2, backend.rows("clinic_rotas", "clinic_id", "301").size());
		assertTrue(saved.stream().map(r -> (JSONObject) r).anyMatch(r -> "5".equals(r.getString("week"))
				&& "3".equals(r.getString("time")) && "4002".equals(r.getString("clinic_medicine_id"))));
		assertTrue(backend.rows("clinic_rotas", "clinic_medicine_id", "4001").isEmpty());
	}

	@Test
	public void onlyAdmittingDoctorsCanBePutOnDuty() {
		// With doctor 4002 marked as not admitting, only one candidate is left.
		backend.find("clinic_doctors", "id", "4002").put("admissions", "2");
		signedIn();
		// Starts the picker directly with the extras the rota passes: the clinic id and a cell
		// index.
		ClinicSelectDoctorActivity doctors = start(ClinicSelectDoctorActivity.class,
				new Intent().putExtra("clinic_id", "301").putExtra("position", 3));
		ListView list = doctors.findViewById(R.id.listview_team);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		assertEquals("李明", text(row(list, 0), R.id.txt_name));
	}

	@Test
	public void acceptAnApplicationAndTheDoctorJoinsTheTeam() {
		ClinicListDetailsActivity details = myClinic();
		details.findViewById(R.id.img_bell).performClick();
		ClinicMessageActivity messages = next(details, ClinicMessageActivity.class);
		ListView list = messages.findViewById(R.id.listview_message);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		View wang = row(list, 0);
		assertEquals("王芳", text(wang, R.id.txt_name));
		// txt_globule marks the unread application; row 1 has already been accepted.
		assertEquals(View.VISIBLE, wang.findViewById(R.id.txt_globule).getVisibility());
		assertEquals("已同意", text(row(list, 1), R.id.txt_status));

		clickRow(list, 0);
		waitFor(() -> started(messages) != null);
		Intent profile = shadowOf(messages).getNextStartedActivityForResult().intent;
		assertEquals(DoctorInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1", profile.getStringExtra("type"));
		// Opening the application marks it read, turning is_read from 1 to 2.
		assertEquals("2", backend.find("clinic_doctors", "id", "4003").getString("is_read"));

		DoctorInfoActivity doctor = start(DoctorInfoActivity.class, profile);
		waitFor(() -> "王芳".equals(text(root(doctor), R.id.txt_name)));
		assertEquals("王芳的资料", text(root(doctor), R.id.tv_title));
		assertEquals("上海华山医院", text(root(doctor), R.id.txt_hospital));
		// For an applicant the profile shows the application message and the accept button, and
		// its introduction row is disabled.
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.llayout_message).getVisibility());
		assertFalse(doctor.findViewById(R.id.llayout_introduce).isEnabled());
		doctor.findViewById(R.id.btn_yes).performClick();
		waitFor(doctor::isFinishing);
		assertTrue(doctor.isFinishing());
		// Accepting stores status 1, the joined state, after which the team list of clinic 301
		// shows the applicant.
		assertEquals("1", backend.find("clinic_doctors", "id", "4003").getString("status"));
		ClinicTeamActivity team = start(ClinicTeamActivity.class,
				new Intent().putExtra("clinic_id", "301").putExtra("clinic_type", "0"));
		waitFor(() -> shows(root(team), "王芳"));
	}

	@Test
	public void markAllReadThenClearTheApplications() {
		signedIn();
		// Marks 4003 unread again (is_read 1), so that marking all as read has something to
		// change.
		backend.find("clinic_doctors", "id", "4003").put("is_read", "1");
		ClinicMessageActivity messages = start(ClinicMessageActivity.class,
				new Intent().putExtra("clinic_id", "301"));
		ListView list = messages.findViewById(R.id.listview_message);
		waitFor(() -> list.getAdapter() != null);
		// Both actions use the same popup: txt_read marks all as read and txt_del clears the list.
		messages.findViewById(R.id.llayout_del_read).performClick();
		popup().getContentView()
				.findViewById(R.id.txt_read).performClick();
		waitFor(() -> "等待验证".equals(text(row(list, 0), R.id.txt_status)));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_globule).getVisibility());

		messages.findViewById(R.id.llayout_del_read).performClick();
		popup().getContentView()
				.findViewById(R.id.txt_del).performClick();
		// Once no application is left, the list view is hidden.
		waitFor(() -> list.getVisibility() == View.GONE);
		// The team stays as it was.
		assertEquals("1", backend.find("clinic_doctors", "id", "4002").getString("status"));
		assertFalse(backend.rows("clinic_doctors", "clinic_id", "301").stream()
				.anyMatch(r -> "1".equals(r.getString("listed"))));
	}
}
