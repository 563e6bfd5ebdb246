/*
 * Covers the consult service settings against the test backend. A service is opened from the work
 * tab or WorkDredgeActivity, then its price is set or paused, and its bookable times are chosen.
 * Results are checked in the service_prices and appointment_times rows. Rows tell services apart
 * by a service_type string ("2", "3", "4"), while screens take an int type extra. ConfigConstant
 * holds static open flags (TuwinStatus, PhoneStatus, VideoStatus) that tests set before a screen
 * starts and read after it saves. Time grids are read by rendering each adapter cell and treating
 * white text as chosen, and tapTime clicks a cell by its label.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.activity.ConsultAppointTimeActivity;
import comm.wonhx.doctor.ui.activity.ConsultSetPhoneActivity;
import comm.wonhx.doctor.ui.activity.ConsultSetTuwenActivity;
import comm.wonhx.doctor.ui.activity.ConsultSetVideoActivity;
import comm.wonhx.doctor.ui.activity.ConsultSucceedActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.MyServiceSetActivity;
import comm.wonhx.doctor.ui.activity.WorkDredgeActivity;

/**
 * The doctor opens the consult services, prices them and sets the times that patients may book.
 */
public class ServiceTest extends AppTest {

	/** The work tab, once it has read the doctor's state and found the picture-and-text service closed. */
	private MainActivity workTabWithoutTuwen() {
		// Removing the type "2" price closes that service for this doctor.
		backend.table("service_prices").remove(price("2"));
		signedIn();
		// TuwinStatus is forced true first, so the wait below passes only after the work tab has
		// set it back to false.
		ConfigConstant.TuwinStatus = true;
		MainActivity main = start(MainActivity.class, null);
		waitFor(() -> !ConfigConstant.TuwinStatus && "已认证".equals(text(root(main), R.id.tv_certification_status)));
		return main;
	}

	private JSONObject price(String type) {
		// Finds this doctor's price row for one service type. Null means the service is closed,
		// which the pause and refusal tests check.
		for (JSONObject price : backend.rows("service_prices", "member_id", MEMBER_ID)) {
			if (price.getString("service_type").equals(type)) {
				return price;
			}
		}
		return null;
	}

	private static void save(Activity screen) {
		screen.findViewById(R.id.tv_next).performClick();
	}

	private WorkDredgeActivity dredge(int type) {
		signedIn();
		// The int type extra picks the service shown: 2 is titled 电话咨询, and 6 runs the clinic
		// checks.
		return start(WorkDredgeActivity.class, new Intent().putExtra("type", type));
	}

	/** The times of a section that the screen shows as chosen (white on blue). */
	private static List<String> chosen(Activity screen, int grid) {
		GridView view = (GridView) screen.findViewById(grid);
		Adapter adapter = view.getAdapter();
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView cell = (TextView) adapter.getView(i, null, view);
			// Chosen cells are drawn in white text, and every other colour counts as free. The
			// cast expects each cell view to be a TextView.
			if (cell.getCurrentTextColor() == Color.WHITE) {
				times.add(cell.getText().toString());
			}
		}
		return times;
	}

	private static void tapTime(Activity screen, int grid, String time) {
		GridView view = (GridView) screen.findViewById(grid);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (((TextView) view.getAdapter().getView(i, null, view)).getText().toString().equals(time)) {
				// The click passes a null view, so the grid's listener is relied on to use the
				// position alone.
				view.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(time);
	}

	/** Opens the times screen on Monday, the first day of its week list. */
	private ConsultAppointTimeActivity timesOnMonday(Intent intent) {
		ConsultAppointTimeActivity times = start(ConsultAppointTimeActivity.class, intent);
		ListView week = (ListView) times.findViewById(R.id.listview_week);
		// Week row 0 is Monday, which savedTimes looks up as week "1".
		week.performItemClick(null, 0, 0);
		return times;
	}

	private List<String> savedTimes(String type, String week) {
		// Collects the start times of this doctor's rows for one service type and weekday, in
		// table order.
		List<String> times = new ArrayList<String>();
		for (JSONObject row : backend.rows("appointment_times", "member_id", MEMBER_ID)) {
			if (row.getString("service_type").equals(type) && row.getString("week").equals(week)) {
				times.add(row.getString("start_time"));
			}
		}
		return times;
	}

	@Test
	public void aClosedServiceOnTheWorkTabIsOpenedWithItsPrice() {
		MainActivity main = workTabWithoutTuwen();
		main.findViewById(R.id.rl_pictells).performClick();
		WorkDredgeActivity dredge = next(main, WorkDredgeActivity.class);
		View screen = root(dredge);
		assertEquals("图文咨询", text(screen, R.id.txt_title));
		assertEquals("开通服务", text(screen, R.id.btn_dredge));
		dredge.findViewById(R.id.btn_dredge).performClick();
		ConsultSetTuwenActivity tuwen = next(dredge, ConsultSetTuwenActivity.class);
		// The dredge screen finishes as it hands over to the price screen.
		assertTrue(dredge.isFinishing());
		type(tuwen, R.id.txt_values, "25");
		save(tuwen);
		waitFor(tuwen::isFinishing);
		assertEquals("设置成功", toast());
		assertEquals("25", price("2").getString("service_price"));
		// Saving the price sets the static open flag back to true.
		assertTrue(ConfigConstant.TuwinStatus);
	}

	@Test
	public void openingThePhoneServiceLeadsToItsAppointmentTimes() {
		// With the phone price removed, the dredge screen offers to open the service.
		backend.table("service_prices").remove(price("3"));
		WorkDredgeActivity dredge = dredge(2);
		assertEquals("电话咨询", text(root(dredge), R.id.txt_title));
		dredge.findViewById(R.id.btn_dredge).performClick();
		ConsultSetPhoneActivity phone = next(dredge, ConsultSetPhoneActivity.class);
		type(phone, R.id.txt_value, "40");
		save(phone);
		// Phone goes on to a success screen rather than finishing, and that screen leads to its
		// times.
		ConsultSucceedActivity succeed = next(phone, ConsultSucceedActivity.class);
		assertEquals("40", price("3").getString("service_price"));
		assertEquals("电话咨询开通成功", text(root(succeed), R.id.txt_title));
		succeed.findViewById(R.id.txt_complete).performClick();
		Intent intent = started(succeed);
		assertEquals(ConsultAppointTimeActivity.class.getName(), intent.getComponent().getClassName());
		// The times screen gets 3, the phone service_type, although the dredge screen took 2 for
		// phone.
		assertEquals(3, intent.getIntExtra("type", 0));
	}

	@Test
	public void aClinicIsRefusedToAnAttendingOrUncertifiedDoctor() {
		JSONObject doctor = backend.find("doctors", "member_id", MEMBER_ID);
		// The same doctor row is changed between the two starts: first the title, then the
		// certification status.
		doctor.put("title", "主治医师");
		WorkDredgeActivity attending = dredge(6);
		toast("创建人需为副主任医师及以上");
		// The button is disabled as well as the warning shown.
		assertFalse(attending.findViewById(R.id.btn_dredge).isEnabled());
		doctor.put("auth_status", "2");
		WorkDredgeActivity uncertified = dredge(6);
		// The second start meets both conditions, and the certification message is the one
		// expected.
		toast("认证通过后才能创建诊所");
		assertFalse(uncertified.findViewById(R.id.btn_dredge).isEnabled());
	}

	@Test
	public void aPriceSetFromTheMyTabIsKeptAndPausingClosesTheService() {
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.llayout_bottom_my).performClick();
		// The wait guards the click until the My tab has put the price row in place.
		waitFor(() -> main.findViewById(R.id.ll_price) != null);
		main.findViewById(R.id.ll_price).performClick();
		MyServiceSetActivity menu = next(main, MyServiceSetActivity.class);
		menu.findViewById(R.id.btn_open_phone_service).performClick();
		ConsultSetPhoneActivity phone = next(menu, ConsultSetPhoneActivity.class);
		// The stored price 50 must show before typing, so the typed value is what gets saved.
		waitFor(() -> "50".equals(text(root(phone), R.id.txt_value)));
		// 60.5 has one decimal place and is accepted, unlike the malformed cases in the test
		// below.
		type(phone, R.id.txt_value, "60.5");
		save(phone);
		waitFor(phone::isFinishing);
		assertEquals("60.5", price("3").getString("service_price"));

		ConsultSetPhoneActivity again = start(ConsultSetPhoneActivity.class, null);
		waitFor(() -> "60.5".equals(text(root(again), R.id.txt_value)));
		((ToggleButton) again.findViewById(R.id.seting_toggle)).setChecked(true);
		save(again);
		waitFor(again::isFinishing);
		assertNull(price("3"));
		assertEquals(2, shadowOf(again).getResultCode());
		assertEquals("2", shadowOf(again).getResultIntent().getStringExtra("status"));
		assertFalse(ConfigConstant.PhoneStatus);
		// A fresh screen after the pause shows an empty price, since no row remains.
		ConsultSetPhoneActivity closed = start(ConsultSetPhoneActivity.class, null);
		loaded();
		assertEquals("", text(root(closed), R.id.txt_value));
	}

	@Test
	public void aMissingOrMalformedPriceIsNotSent() {
		signedIn();
		ConsultSetVideoActivity video = start(ConsultSetVideoActivity.class, null);
		waitFor(() -> "80".equals(text(root(video), R.id.txt_value)));
		// The count before the attempts lets the check below prove none of them reached the
		// server.
		int sent = backend.requests.size();
		type(video, R.id.txt_value, "");
		save(video);
		assertEquals("请您输入视频咨询的费用", toast());
		// A leading zero, a missing integer part and three decimals are each refused on the
		// device, and the stored 80 stays.
		for (String bad : new String[] {"08", ".5", "1.234"}) {
			type(video, R.id.txt_value, bad);
			save(video);
			assertEquals("请您输入正确的金额", toast());
		}
		assertEquals(sent, backend.requests.size());
		assertEquals("80", price("4").getString("service_price"));
	}

	@Test
	public void anUncertifiedDoctorCantOpenAServiceAndTimesWaitForTheService() {
		// auth_status "2" leaves the doctor uncertified, as in the clinic test.
		backend.find("doctors", "member_id", MEMBER_ID).put("auth_status", "2");
		backend.table("service_prices").remove(price("2"));
		signedIn();
		ConsultSetTuwenActivity tuwen = start(ConsultSetTuwenActivity.class, null);
		type(tuwen, R.id.txt_values, "30");
		save(tuwen);
		toast("认证通过后才能开通服务");
		assertFalse(tuwen.isFinishing());
		assertNull(price("2"));

		// With VideoStatus false the video service counts as not open, so the times button
		// refuses.
		ConfigConstant.VideoStatus = false;
		ConsultSetVideoActivity video = start(ConsultSetVideoActivity.class, null);
		video.findViewById(R.id.btn_appointment_time).performClick();
		assertEquals("请先开通服务成功后设置预约时间！", toast());
		assertNull(started(video));
	}

	@Test
	public void chosenTimesAreKeptByTheServerAndShownAgain() {
		signedIn();
		// PhoneStatus true lets the times button through to the times screen.
		ConfigConstant.PhoneStatus = true;
		ConsultSetPhoneActivity phone = start(ConsultSetPhoneActivity.class, null);
		phone.findViewById(R.id.btn_appointment_time).performClick();
		Intent intent = started(phone);
		assertEquals(ConsultAppointTimeActivity.class.getName(), intent.getComponent().getClassName());
		ConsultAppointTimeActivity times = timesOnMonday(intent);
		// Monday's first section starts with the two seeded times, 08:30 and 09:00.
		waitFor(() -> chosen(times, R.id.gridview_time1).size() == 2);
		assertEquals(List.of("08:30", "09:00"), chosen(times, R.id.gridview_time1));
		tapTime(times, R.id.gridview_time1, "10:00");
		// Tapping toggles a cell: 10:00 is added, 08:30 removed and 20:30 added in the third
		// section. That leaves Monday with 09:00, 10:00 and 20:30 after saving.
		tapTime(times, R.id.gridview_time1, "08:30");
		tapTime(times, R.id.gridview_time3, "20:30");
		save(times);
		toast("保存成功");
		assertEquals(List.of("09:00", "10:00", "20:30"), savedTimes("3", "1"));
		// Saving Monday leaves the seeded row of weekday "3" as it was.
		assertEquals(List.of("14:30"), savedTimes("3", "3"));

		// A new screen started with the same intent reads the saved times back from the server.
		ConsultAppointTimeActivity again = timesOnMonday(intent);
		waitFor(() -> chosen(again, R.id.gridview_time1).size() == 2);
		assertEquals(List.of("09:00", "10:00"), chosen(again, R.id.gridview_time1));
		assertEquals(List.of("20:30"), chosen(again, R.id.gridview_time3));
	}

	@Test
	public void selectAllTakesAWholeSectionAndAgainGivesItBack() {
		signedIn();
		ConsultAppointTimeActivity times = timesOnMonday(new Intent().putExtra("type", 4));
		// txt_2 selects the whole second section: 12 cells for Monday, saved starting at 12:30.
		times.findViewById(R.id.txt_2).performClick();
		assertEquals(12, chosen(times, R.id.gridview_time2).size());
		save(times);
		toast("保存成功");
		assertEquals(12, savedTimes("4", "1").size());
		assertEquals("12:30", savedTimes("4", "1").get(0));
		// Pressing it again clears the section, and saving that deletes Monday's rows for type
		// "4".
		times.findViewById(R.id.txt_2).performClick();
		assertTrue(chosen(times, R.id.gridview_time2).isEmpty());
		save(times);
		waitFor(() -> savedTimes("4", "1").isEmpty());
		assertTrue(savedTimes("4", "1").isEmpty());
	}
}
