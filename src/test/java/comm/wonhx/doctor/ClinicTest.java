/*
 * Drives the clinic tab of the main screen and the clinic screens it opens, then checks the labels
 * shown and the clinics and clinic_doctors rows left in the backend. Filtering tests start from
 * clinicTab() and narrow the list with the region, recruiting and department popups, waiting after
 * each choice for the list to change. Joining, leaving and editing go through
 * ClinicListDetailsActivity, whose btn_add reads 申请加入, 退出诊所 or opens the edit form, depending on
 * the doctor's relation to the clinic. Screens started for a result, such as the camera and the
 * location picker, are started by the test itself, and their results are fed back with
 * receiveResult. The private helpers pickLogo, pickTime, chooseDepartment and recruiting wrap the
 * steps of several widgets.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import comm.wonhx.doctor.ui.activity.ClinicAddedActivity;
import comm.wonhx.doctor.ui.activity.ClinicDetailsActivity;
import comm.wonhx.doctor.ui.activity.ClinicListDetailsActivity;
import comm.wonhx.doctor.ui.activity.ClinicNewActivity;
import comm.wonhx.doctor.ui.activity.ClinicQueryActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.WorkDredgeActivity;
import comm.wonhx.doctor.ui.activity.location.SelectLocationActivity;
import comm.wonhx.doctor.ui.view.wheelview.WheelView;

/**
 * The clinic tab: finding clinics by area, recruiting and name; joining and leaving one; creating,
 * editing and running the doctor's own clinic (notice, hours, place, recruiting).
 */
public class ClinicTest extends AppTest {

	/** The main screen of the signed-in doctor 1001 (certified), on the clinic tab with its first page. */
	MainActivity clinicTab() {
		// The argument is a clinic name the first page shows. createAClinicWithLogoAndPlace passes
		// a different one after removing clinic 301.
		return clinicTab("天坛脑血管病诊所");
	}

	@Test
	public void findClinicsByAreaAndRecruiting() {
		MainActivity main = clinicTab();
		View screen = root(main);
		RadioButton region = main.findViewById(R.id.radio_region);
		region.performClick();
		View areas = popup().getContentView();
		ListView provinces = areas.findViewById(R.id.listview_area_root);
		waitFor(() -> provinces.getAdapter() != null);
		// Province row 1 has a single city. Choosing it swaps the list for that city's clinics and
		// names the region button after the city.
		clickRow(provinces, 1);
		ListView cities = areas.findViewById(R.id.listview_area_sub);
		assertEquals(1, cities.getCount());
		clickRow(cities, 0);
		waitFor(() -> !shows(screen, "天坛脑血管病诊所"));
		assertEquals("上海市", region.getText().toString());
		assertTrue(shows(screen, "华山脑外科诊所"));
		assertTrue(shows(screen, "静安头痛专科诊所"));

		main.findViewById(R.id.radio_recruit).performClick();
		// After the choice the popup closes itself, and the clinic that is not recruiting drops
		// out while the area filter stays set.
		popup().getContentView().findViewById(R.id.txt_recruit_yes).performClick();
		waitFor(() -> !shows(screen, "华山脑外科诊所"));
		assertTrue(shows(screen, "静安头痛专科诊所"));
		assertFalse(popup().isShowing());

		// Departments (from the departments' endpoint): 神经内科 has no recruiting clinic in 上海市,
		// the whole 外科 group has one.
		RadioButton keshi = main.findViewById(R.id.radio_keshi);
		chooseDepartment(keshi, 1, 1);
		waitFor(() -> shows(screen, "没有更多数据啦"));
		assertEquals("神经内科", keshi.getText().toString());
		// An empty result hides the list view instead of showing it empty.
		assertEquals(View.GONE, main.findViewById(R.id.listview_clinic).getVisibility());
		chooseDepartment(keshi, 2, 0);
		waitFor(() -> shows(screen, "静安头痛专科诊所"));
		assertEquals("外科", keshi.getText().toString());
	}

	/**
	 * Opens the department popup and waits for its groups to load. It then picks a group row, and
	 * after that a row of the sub list that the group fills.
	 */
	private static void chooseDepartment(RadioButton keshi, int group, int department) {
		keshi.performClick();
		ListView roots = popup().getContentView().findViewById(R.id.listview_keshi_root);
		waitFor(() -> roots.getAdapter() != null);
		clickRow(roots, group);
		clickRow(popup().getContentView().findViewById(R.id.listview_keshi_sub), department);
	}

	@Test
	public void theLastPageAndAnEmptyAreaSayThereIsNoMore() {
		MainActivity main = clinicTab();
		View screen = root(main);
		// All four clinics fit the first page: "更多" finds nothing further and keeps the list.
		main.findViewById(R.id.txt_more).performClick();
		waitFor(() -> shows(screen, "没有更多数据啦"));
		// The count stays 4, because a page with nothing further leaves the list as it was.
		assertEquals(4, ((ListView) main.findViewById(R.id.listview_clinic)).getCount());

		main.findViewById(R.id.radio_region).performClick();
		ListView provinces = popup().getContentView().findViewById(R.id.listview_area_root);
		waitFor(() -> provinces.getAdapter() != null);
		// Province row 2, then city row 1.
		clickRow(provinces, 2);
		// 深圳市: no clinic there.
		clickRow(popup().getContentView().findViewById(R.id.listview_area_sub), 1);
		waitFor(() -> main.findViewById(R.id.listview_clinic).getVisibility() == View.GONE);
		assertTrue(shows(screen, "没有更多数据啦"));
	}

	@Test
	public void searchAClinicByNameAndApplyToJoinIt() {
		MainActivity main = clinicTab();
		main.findViewById(R.id.edit_query).performClick();
		ClinicQueryActivity query = next(main, ClinicQueryActivity.class);
		// Typing alone runs the search, since no button is pressed before the result appears.
		type(query, R.id.edit_query, "头痛");
		ListView found = query.findViewById(R.id.listview_query);
		waitFor(() -> shows(root(query), "静安头痛专科诊所"));
		assertEquals(1, found.getCount());
		clickRow(found, 0);
		ClinicListDetailsActivity details = next(query, ClinicListDetailsActivity.class);
		View screen = root(details);
		// For a clinic the doctor is not in, btn_add offers to apply and the application bell
		// stays hidden.
		waitFor(() -> "申请加入".equals(text(screen, R.id.btn_add)));
		assertEquals("偏头痛、紧张性头痛", text(screen, R.id.txt_scope));
		assertEquals("王芳", text(screen, R.id.txt_name));
		assertEquals(View.GONE, details.findViewById(R.id.img_bell).getVisibility());

		details.findViewById(R.id.btn_add).performClick();
		toast("申请已提交，请等待审核");
		JSONObject application = backend.rows("clinic_doctors", "clinic_id", "304").stream()
				.filter(r -> MEMBER_ID.equals(r.getString("member_id"))).findFirst().get();
		// The application is stored with status 2 (pending) and is_read 1 (unread), the same
		// values the team tests treat as a waiting, unread application.
		assertEquals("2", application.getString("status"));
		assertEquals("1", application.getString("is_read"));

		// Once more: the server refuses a second application.
		details.findViewById(R.id.btn_add).performClick();
		toast("您已申请过，请等待审核");
	}

	@Test
	public void aSearchWithoutMatchAndAClinicNotRecruitingAreRefused() {
		signedIn();
		ClinicQueryActivity query = start(ClinicQueryActivity.class, null);
		type(query, R.id.edit_query, "牙科");
		// With no match, a toast is shown and the result list is hidden.
		toast("没有找到相关诊所");
		assertEquals(View.GONE, query.findViewById(R.id.listview_query).getVisibility());

		ClinicListDetailsActivity details = start(ClinicListDetailsActivity.class,
				new Intent().putExtra("clinic_id", "302"));
		waitFor(() -> "申请加入".equals(text(root(details), R.id.btn_add)));
		details.findViewById(R.id.btn_add).performClick();
		toast("该诊所暂不招募");
		// Clinic 302 is not recruiting, so the refusal adds no row and the count stays at the
		// seeded 1.
		assertEquals(1, backend.rows("clinic_doctors", "clinic_id", "302").size());
	}

	@Test
	public void leaveAJoinedClinic() {
		MainActivity main = clinicTab();
		assertTrue(shows(main.findViewById(R.id.rlayout_add_clinic), "加入的诊所"));
		main.findViewById(R.id.rlayout_add_clinic).performClick();
		ClinicAddedActivity joined = next(main, ClinicAddedActivity.class);
		waitFor(() -> shows(root(joined), "羊城癫痫专科诊所"));
		ListView list = joined.findViewById(R.id.listview_team);
		assertEquals(1, list.getCount());
		clickRow(list, 0);
		ClinicListDetailsActivity details = next(joined, ClinicListDetailsActivity.class);
		// For a joined clinic btn_add leaves it. The details then close, and the membership row
		// for clinic 303 is deleted.
		waitFor(() -> "退出诊所".equals(text(root(details), R.id.btn_add)));
		details.findViewById(R.id.btn_add).performClick();
		waitFor(details::isFinishing);
		assertEquals("已退出诊所", toast());
		assertTrue(backend.rows("clinic_doctors", "member_id", MEMBER_ID).stream()
				.noneMatch(r -> "303".equals(r.getString("clinic_id"))));
	}

	@Test
	public void myClinicShowsItsDetailsAndSwitchesRecruiting() {
		ClinicListDetailsActivity details = myClinic();
		View screen = root(details);
		assertEquals("周一至周五坐诊", text(screen, R.id.txt_notice));
		assertEquals("08:00~17:30", text(screen, R.id.txt_business_time));
		assertEquals("李明", text(screen, R.id.txt_name));
		// The member count and the second member arrive after the screen opens, so they are waited
		// for.
		waitFor(() -> "2人".equals(text(screen, R.id.txt_num)));
		assertEquals("张伟", text(screen, R.id.txt_dou2));
		// One unread application (王芳's).
		waitFor(() -> "1".equals(text(screen, R.id.txt_globule)));
		assertTrue(recruiting(details));

		// Switching recruiting off stores is_recruit 2 and changes the switch's drawable, which
		// recruiting() reads.
		details.findViewById(R.id.llayout_doctor_recruit).performClick();
		waitFor(() -> !recruiting(details));
		assertEquals("2", backend.find("clinics", "id", "301").getString("is_recruit"));

		// tv_next opens a popup that btn_cancel dismisses.
		details.findViewById(R.id.tv_next).performClick();
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(popup().isShowing());
	}

	@Test
	public void createAClinicWithLogoAndPlace() throws Exception {
		// Doctor 1001 without a clinic of his own yet.
		backend.table("clinics").remove(backend.find("clinics", "id", "301"));
		MainActivity main = clinicTab("华山脑外科诊所");
		// With no clinic of his own, the my-clinic entry opens the service offer screen with type
		// 6. Its button is enabled once loaded and leads to the empty new-clinic form.
		main.findViewById(R.id.rlayout_my_clinic).performClick();
		Intent dredge = opened(main);
		assertEquals(WorkDredgeActivity.class.getName(), dredge.getComponent().getClassName());
		assertEquals(6, dredge.getIntExtra("type", 0));
		WorkDredgeActivity offer = start(WorkDredgeActivity.class, dredge);
		waitFor(() -> offer.findViewById(R.id.btn_dredge).isEnabled());
		offer.findViewById(R.id.btn_dredge).performClick();
		ClinicNewActivity form = next(offer, ClinicNewActivity.class);

		// Nothing yet: refused before any request.
		int served = backend.requests.size();
		form.findViewById(R.id.tv_next).performClick();
		assertEquals("信息不为空", toast());
		assertEquals(served, backend.requests.size());

		pickLogo(form);

		form.findViewById(R.id.llayout_location).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		SelectLocationActivity places = start(SelectLocationActivity.class, pick);
		// Searching 华西 gives one place. Its address fills the form's location field.
		type(places, R.id.etMLCityPoi, "华西");
		ListView poi = places.findViewById(R.id.lvPoiList);
		assertEquals(1, poi.getCount());
		clickRow(poi, 0);
		assertTrue(places.isFinishing());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		assertEquals("成都市武侯区国学巷37号", text(root(form), R.id.txt_location));

		// Forget the camera and the place picker, so that the next screen started is the new clinic.
		while (shadowOf(form).getNextStartedActivity() != null) {
		}
		type(form, R.id.edit_name, "华西神经康复诊所");
		type(form, R.id.edit_scope, "脑卒中康复");
		type(form, R.id.edit_detail, "卒中后的康复训练");
		form.findViewById(R.id.tv_next).performClick();
		// Saving opens the new clinic's details with its id as clinic_id, which the test uses to
		// find the stored row.
		Intent created = opened(form);
		assertEquals(ClinicListDetailsActivity.class.getName(), created.getComponent().getClassName());
		JSONObject clinic = backend.find("clinics", "id", created.getStringExtra("clinic_id"));
		assertEquals("华西神经康复诊所", clinic.getString("name"));
		assertEquals("脑卒中康复", clinic.getString("good_subjects"));
		// Coordinates are stored as strings with six decimals.
		assertEquals("104.064400", clinic.getString("lng"));
		// Placed in 成都市 by its address, so the area filter finds it.
		assertEquals("510100", clinic.getString("city_id"));
		assertEquals(MEMBER_ID, clinic.getString("member_id"));
		assertEquals("创建成功", toast());
		assertTrue(form.isFinishing());
	}

	/** Picks a logo, as CameraActivity returns it (result code 1 and the picture's path). */
	private static void pickLogo(ClinicNewActivity form) throws Exception {
		// The camera screen is asked with value 1. The test writes an 8 by 8 PNG to a temporary
		// file and returns it with result code 1 and the path under resultpath.
		form.findViewById(R.id.llayout_uploading).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals("1", camera.getStringExtra("value"));
		File logo = File.createTempFile("logo", ".png");
		try (FileOutputStream out = new FileOutputStream(logo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(camera, 1, new Intent().putExtra("resultpath", logo.getPath()));
	}

	@Test
	public void editMyClinic() throws Exception {
		ClinicListDetailsActivity details = myClinic();
		// On the doctor's own clinic, btn_add opens the creation form filled with the stored
		// values.
		details.findViewById(R.id.btn_add).performClick();
		ClinicNewActivity form = next(details, ClinicNewActivity.class);
		View screen = root(form);
		assertEquals("天坛脑血管病诊所", text(screen, R.id.edit_name));
		assertEquals("脑血管病的诊疗与随访", text(screen, R.id.edit_detail));
		type(form, R.id.edit_scope, "脑血管病、眩晕");
		pickLogo(form);
		// Only the scope and the logo change, so the stored name must stay as it was.
		form.findViewById(R.id.tv_next).performClick();
		waitFor(form::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("脑血管病、眩晕", backend.find("clinics", "id", "301").getString("good_subjects"));
		assertEquals("天坛脑血管病诊所", backend.find("clinics", "id", "301").getString("name"));
		// The new logo is kept and named by the clinic from now on.
		assertNotNull(backend.find("images", "path", backend.find("clinics", "id", "301").getString("logo_img_path")));
	}

	@Test
	public void setTheNoticeTheHoursAndThePlace() {
		ClinicListDetailsActivity details = myClinic();
		details.findViewById(R.id.txt_notice).performClick();
		ClinicDetailsActivity notice = next(details, ClinicDetailsActivity.class);
		assertEquals("当前还可输入23字", text(root(notice), R.id.txt_notice_size));
		type(notice, R.id.edit_notice, "");
		// An emptied notice is refused with a toast before anything is saved.
		notice.findViewById(R.id.tv_next).performClick();
		assertEquals("请输入诊所坐诊信息或诊所公告", toast());
		type(notice, R.id.edit_notice, "本周六义诊");
		notice.findViewById(R.id.tv_next).performClick();
		waitFor(notice::isFinishing);
		assertEquals("本周六义诊", backend.find("clinics", "id", "301").getString("bulletin_info"));

		details.findViewById(R.id.llayout_business_time).performClick();
		ClinicDetailsActivity hours = next(details, ClinicDetailsActivity.class);
		View screen = root(hours);
		assertEquals("08:00", text(screen, R.id.txt_business_cong));
		// Tapping the end time opens the time panel ll_time, which pickTime closes again.
		hours.findViewById(R.id.llayout_business_dao).performClick();
		assertEquals(View.VISIBLE, hours.findViewById(R.id.ll_time).getVisibility());
		pickTime(hours, 7, 30);
		assertEquals("07:30", text(screen, R.id.txt_business_dao));
		hours.findViewById(R.id.tv_next).performClick();
		// 07:30 falls before the 08:00 start and is refused with the screen kept open; 20:00 is
		// then accepted and stored as end_time.
		toast("结束时间须晚于开始时间");
		assertFalse(hours.isFinishing());
		hours.findViewById(R.id.llayout_business_dao).performClick();
		pickTime(hours, 20, 0);
		hours.findViewById(R.id.tv_next).performClick();
		waitFor(hours::isFinishing);
		assertEquals("20:00", backend.find("clinics", "id", "301").getString("end_time"));

		details.findViewById(R.id.llayout_orientation).performClick();
		Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
		SelectLocationActivity places = start(SelectLocationActivity.class, pick);
		// Row 1 of the place picker gives a new address. The details show it and store its
		// latitude with six decimals.
		clickRow(places.findViewById(R.id.lvPoiList), 1);
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		waitFor(() -> "北京市西城区西什库大街8号".equals(text(root(details), R.id.txt_orientation)));
		assertEquals("39.929180", backend.find("clinics", "id", "301").getString("lat"));
	}

	/** Turns the time panel's wheels to hour:minute and confirms. */
	private static void pickTime(Activity screen, int hour, int minute) {
		// Children 0 and 2 of the picker are the hour and minute wheels, and the item index is the
		// value shown: hour 7 and minute 30 read as 07:30.
		ViewGroup picker = screen.findViewById(R.id.tp_test);
		((WheelView) picker.getChildAt(0)).setCurrentItem(hour);
		((WheelView) picker.getChildAt(2)).setCurrentItem(minute);
		screen.findViewById(R.id.tv_ok).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.ll_time).getVisibility());
	}

	@Test
	public void theDetailsOfAnUnknownClinicShowTheServersMessage() {
		signedIn();
		// Clinic 399 is not in the backend. The server's message becomes a toast, and no further
		// screen is started.
		ClinicListDetailsActivity details = start(ClinicListDetailsActivity.class,
				new Intent().putExtra("clinic_id", "399"));
		toast("诊所不存在");
		assertNull(started(details));
	}

	/** Whether the recruiting switch shows "on". */
	private static boolean recruiting(Activity details) {
		// Compares the resource id the switch's drawable was created from with consult_check_on,
		// the "on" picture.
		Drawable shown = ((ImageView) details.findViewById(R.id.img_is_recruit)).getDrawable();
		return shadowOf(shown).getCreatedFromResId() == R.drawable.consult_check_on;
	}
}
