/*
 * Drives the drug-order screens under Robolectric against a backend whose tables the tests read
 * and seed. Each test starts from the work tab, or from a screen built with an intent, and clicks
 * views by id. It follows each opened intent into the next activity and hands a child's result
 * back to its parent through returnTo, so the parent has to stay alive until the child finishes.
 * The orders table starts with two orders, which is why a created order sits at index 2. Tests
 * check both the text on screen and the rows written, and backend.requests lists the request paths
 * that were seen.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.ui.activity.GYaccountActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYdetailsActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYinventoryActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYnewInventoryActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYnewPatientActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYnewSignActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYpayTypeActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYqueryActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYqueryActivity2;
import comm.wonhx.doctor.gyqd.ui.activity.GYqueryPatientActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYselectPatientActivity;
import comm.wonhx.doctor.gyqd.utils.camera.GYcameraActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.WorkDredgeActivity;

/**
 * Drug orders: the doctor's signature, the order list and an order's details, a new order from
 * patient and drugs to its submission, and the rules of those screens.
 */
public class DrugOrderTest extends DrugTest {

	// ---- jobs ----

	@Test
	public void aDoctorWithoutASignatureTakesOneAndThenReachesTheOrders() throws Exception {
		// Emptying the orders table makes the list show its empty hint (rl_tishi) later in this
		// test, instead of rows.
		backend.table("orders").clear();
		// Marks external storage as mounted before the camera screen is opened and names where the
		// photo goes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = workTab();
		main.findViewById(R.id.ele_first).performClick();
		Intent dredgeIntent = opened(main);
		// The tile opens the activation screen with type 4. The title checked next shows that this
		// is the drug-order service's screen.
		assertEquals(4, dredgeIntent.getIntExtra("type", 0));
		WorkDredgeActivity dredge = start(WorkDredgeActivity.class, dredgeIntent);
		assertEquals("购药清单", text(root(dredge), R.id.txt_title));
		dredge.findViewById(R.id.btn_dredge).performClick();
		GYnewSignActivity sign = next(dredge, GYnewSignActivity.class);

		sign.findViewById(R.id.img_camera).performClick();
		// The photo popup's "take" entry leads to the camera screen. Its other choices are not
		// exercised here.
		popup().getContentView().findViewById(R.id.txt_take).performClick();
		Intent cameraIntent = opened(sign);
		GYcameraActivity camera = start(GYcameraActivity.class, cameraIntent);
		Intent capture = opened(camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera result is read from the file at the capture's EXTRA_OUTPUT path. A real 40×20
		// PNG is written there because no camera app runs.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(photo.getPath()));
		// Delivers RESULT_OK for the capture to the camera activity, which then finishes. returnTo
		// passes its result on to the signature screen.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
		returnTo(sign, cameraIntent, camera);

		sign.findViewById(R.id.tv_next).performClick();
		// Saving uploads the picture asynchronously, and the screen closes only after the "保存成功"
		// answer.
		waitFor(sign::isFinishing);
		assertEquals("保存成功", toast());
		JSONObject saved = backend.find("signs", "member_id", MEMBER_ID);
		// This is the same path that orders() seeds for a doctor who already has a signature.
		assertEquals("/upload/sign/1001.png", saved.getString("sign_img_path"));
		// The signature is served at the address that the order's details load it from.
		assertNotNull(ImageIO.read(new URL(ConfigHttpUrl.getAllWebFile(saved.getString("sign_img_path")))));

		// Now that a signature row exists, the same tile goes straight to the order list instead
		// of the activation screen.
		main.findViewById(R.id.ele_first).performClick();
		GYinventoryActivity list = next(main, GYinventoryActivity.class);
		// Without orders yet, the list's hint starts the first one.
		waitFor(() -> list.findViewById(R.id.rl_tishi).getVisibility() == View.VISIBLE);
		list.findViewById(R.id.txt_add).performClick();
		// Only the class of the opened intent is checked; the new-order screen itself is not
		// started.
		assertEquals(GYnewInventoryActivity.class.getName(), opened(list).getComponent().getClassName());
	}

	@Test
	public void theOrderListSortsByPaymentAndOpensAnOrdersDrugs() {
		GYinventoryActivity list = orders();
		assertTrue(shows(root(list), "李四"));
		assertTrue(shows(root(list), "未付款"));
		assertTrue(shows(root(list), "阿司匹林肠溶片"));
		// The paid filter hides 张三's unpaid order, and the unpaid filter hides 李四's paid one. Each
		// waitFor lets the reload finish.
		list.findViewById(R.id.llayout_account_paid).performClick();
		waitFor(() -> !shows(root(list), "张三"));
		assertTrue(shows(root(list), "李四"));
		list.findViewById(R.id.llayout_unpaid).performClick();
		waitFor(() -> !shows(root(list), "李四"));
		assertTrue(shows(root(list), "张三"));

		ListView orders = list.findViewById(R.id.listview_order);
		// The row view is passed along with position 0. The details screen opens for the order in
		// that row.
		orders.performItemClick(row(orders, "张三"), 0, 0);
		GYdetailsActivity details = next(list, GYdetailsActivity.class);
		waitFor(() -> shows(root(details), "阿托伐他汀钙片"));
		assertTrue(shows(root(details), "阿司匹林肠溶片"));
		// "x2" is the count of one drug line. The drug popup opened below shows the same value in
		// txt_num.
		assertTrue(shows(root(details), "x2"));
		assertEquals("未付款", text(root(details), R.id.txt_payment));
		assertEquals("医生", text(root(details), R.id.txt_user_type));
		assertEquals("北京市,东城区天坛西里2号", text(root(details), R.id.txt_location));
		assertEquals("67.80", text(root(details), R.id.txt_price));
		assertEquals(View.VISIBLE, details.findViewById(R.id.llayout_bottom).getVisibility());
		// Details fetch the doctor's signature through get_sign_img. The failure toast must not be
		// the latest one.
		assertTrue(backend.requests.contains("/brain/Medicine_msg/get_sign_img"));
		assertFalse("获取签字签章图失败".equals(toast()));
		// txt_edit on a drug row opens a read-only popup of that line's frequency, remark and
		// count.
		row(details.findViewById(R.id.list_drug), "阿司匹林肠溶片").findViewById(R.id.txt_edit).performClick();
		View drug = popup().getContentView();
		assertEquals("每日1次", text(drug, R.id.txt_frequency));
		assertEquals("早饭后", text(drug, R.id.txt_remark));
		assertEquals("x2", text(drug, R.id.txt_num));
	}

	@Test
	public void aNewOrderGetsItsPatientAndDrugsAndIsSubmitted() {
		GYnewInventoryActivity order = newOrder();
		choosePatient(order, "张三");
		assertEquals("张三", text(root(order), R.id.txt_name));
		addDrug(order, "阿司匹林肠溶片");
		// addDrug leaves the count at 2, so 2 × 15.50 gives ￥31.00.
		assertEquals("￥31.00", text(root(order), R.id.txt_all_price));
		waitFor(() -> shows(order.findViewById(R.id.list_drug), "阿司匹林肠溶片"));
		View drug = row(order.findViewById(R.id.list_drug), "阿司匹林肠溶片");
		// With "+" the count goes to 3, and 3 × 15.50 = ￥46.50. With "−" it goes back to 2 and
		// ￥31.00.
		drug.findViewById(R.id.img_addition).performClick();
		assertEquals("￥46.50", text(root(order), R.id.txt_all_price));
		drug.findViewById(R.id.img_subtraction).performClick();
		assertEquals("2", text(drug, R.id.txt_number));
		assertEquals("￥31.00", text(root(order), R.id.txt_all_price));

		type(order, R.id.edit_symptom, "头晕");
		order.findViewById(R.id.txt_submit).performClick();
		GYaccountActivity account = next(order, GYaccountActivity.class);
		// The checkout loads its own total. Its 41.00 is not the 31.00 drug sum shown on the order
		// screen.
		waitFor(() -> "41.00".equals(text(root(account), R.id.txt_money)));
		assertEquals("41.00", text(root(account), R.id.txt_money));
		// Ticking "北京市" shows that the checkout fills in the doctor's stored address, the same one
		// as in the created row.
		assertEquals("北京市", text(root(account), R.id.txt_region));
		type(account, R.id.edit_remark, "饭后服用");
		account.findViewById(R.id.btn_submit).performClick();
		// The table held two orders, so the created one is appended at index 2.
		waitFor(() -> backend.table("orders").size() == 3);
		JSONObject created = backend.table("orders").getJSONObject(2);
		assertEquals("3001", created.getString("patient_id"));
		assertEquals("头晕", created.getString("disease"));
		assertEquals("北京市,东城区天坛西里2号", created.getString("address"));
		assertEquals("41.00", created.getString("total_price"));
		// A new order is stored with is_pay "0". Paying is a separate step that opens next.
		assertEquals("0", created.getString("is_pay"));
		JSONObject item = created.getJSONArray("items").getJSONObject(0);
		assertEquals("801", item.getString("medicine_id"));
		assertEquals("2", item.getString("num"));
		// "times" comes from the drug's default frequency in the add-drug popup, because addDrug
		// changes only the count.
		assertEquals("每日1次", item.getString("times"));
		// The doctor pays: the payment choice opens over the checkout.
		waitFor(() -> popup() != null && popup().isShowing());
		// llayout_balance in the popup marks it as the payment choice.
		assertNotNull(popup().getContentView().findViewById(R.id.llayout_balance));
	}

	// ---- rules and refusals ----

	@Test
	public void theSignatureScreenShowsItsSamplesAndSavesNothingWithoutAPicture() {
		signedIn();
		GYnewSignActivity sign = start(GYnewSignActivity.class, new Intent());
		sign.findViewById(R.id.rlayout_txt).performClick();
		// rlayout_txt opens a dialog with the sample pictures. It is cancelled so that the next
		// click reaches the screen.
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "示例：医师签字图"));
		ShadowDialog.getLatestDialog().cancel();
		sign.findViewById(R.id.tv_next).performClick();
		assertEquals("请添加签字签章图", toast());
		waitFor(() -> false);
		// Refusing happens before any upload, so the upload path is absent and the screen stays
		// open.
		assertFalse(backend.requests.contains("/brain/medicine_msg/upload_sign"));
		assertFalse(sign.isFinishing());
	}

	@Test
	public void anUnpaidOrderIsCancelledButAPaidOneIsNot() {
		GYinventoryActivity list = orders();
		ListView orders = list.findViewById(R.id.listview_order);
		row(orders, "张三").findViewById(R.id.btn_del).performClick();
		// dialog_ok confirms the cancel dialog. Nothing is sent without it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		waitFor(() -> !shows(root(list), "张三"));
		assertEquals("订单取消成功!", toast());
		// Cancelling keeps the row and sets is_pay to "2". It disappears from the list view only.
		assertEquals("2", order("5001").getString("is_pay"));
		assertTrue(shows(root(list), "李四"));

		row(orders, "李四").findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		// The backend refuses a paid order. is_pay stays "1" and the row stays on the list.
		toast("订单已付款，不能取消");
		assertEquals("1", order("5002").getString("is_pay"));
		assertTrue(shows(root(list), "李四"));
	}

	@Test
	public void aNewOrderNeedsAPatientASymptomAndDrugs() {
		GYnewInventoryActivity order = newOrder();
		order.findViewById(R.id.txt_submit).performClick();
		assertEquals("请选择患者", toast());
		choosePatient(order, "李四");
		order.findViewById(R.id.txt_submit).performClick();
		assertEquals("请填写症状", toast());
		type(order, R.id.edit_symptom, "偏头痛");
		order.findViewById(R.id.txt_submit).performClick();
		assertEquals("请添加药品", toast());
		// The checks run in the order patient, symptom, drugs. Each refusal stops the submit, so
		// no screen is opened.
		assertNull(started(order));
	}

	@Test
	public void theDoctorPayingNeedsAnAddressWhileThePatientPayingDoesNot() {
		GYnewInventoryActivity order = newOrder();
		choosePatient(order, "李四");
		addDrug(order, "甲钴胺片");
		type(order, R.id.edit_symptom, "手足麻木");
		order.findViewById(R.id.txt_submit).performClick();
		Intent accountIntent = opened(order);
		GYaccountActivity account = start(GYaccountActivity.class, accountIntent);
		waitFor(() -> "69.80".equals(text(root(account), R.id.txt_money)));
		// "请选择" is the region text until a province and city are chosen, and submitting with it is
		// refused.
		assertEquals("请选择", text(root(account), R.id.txt_region));
		account.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写收货地址", toast());

		account.findViewById(R.id.llayout_region).performClick();
		View city = popup().getContentView();
		ListView provinces = city.findViewById(R.id.list_province);
		waitFor(() -> provinces.getChildCount() > 0);
		// The first province and the first city are taken, whatever they are. The test only checks
		// that the region text changed.
		provinces.performItemClick(provinces.getChildAt(0), 0, 0);
		ListView cities = city.findViewById(R.id.list_city);
		waitFor(() -> cities.getChildCount() > 0);
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		city.findViewById(R.id.txt_submit).performClick();
		assertFalse("请选择".equals(text(root(account), R.id.txt_region)));
		account.findViewById(R.id.btn_submit).performClick();
		// With a region but no detailed address, submitting is still refused. The unchanged table
		// size confirms that neither refusal created an order.
		assertEquals("请填写详细地址", toast());
		assertEquals(2, backend.table("orders").size());

		account.findViewById(R.id.llayout_pay_type).performClick();
		Intent payerIntent = opened(account);
		GYpayTypeActivity payer = start(GYpayTypeActivity.class, payerIntent);
		// llayout_pay1 is the patient-pays choice, as the "患者付款" text after returning shows.
		payer.findViewById(R.id.llayout_pay1).performClick();
		payer.findViewById(R.id.tv_next).performClick();
		returnTo(account, payerIntent, payer);
		assertEquals("患者付款", text(root(account), R.id.txt_pay_type));
		// When the patient pays, the doctor's address block is hidden and the address checks no
		// longer stop the submit.
		assertEquals(View.GONE, account.findViewById(R.id.llayout_doctor_location).getVisibility());
		account.findViewById(R.id.btn_submit).performClick();
		waitFor(account::isFinishing);
		JSONObject created = backend.table("orders").getJSONObject(2);
		assertEquals("1", created.getString("payer"));
		assertEquals("3002", created.getString("patient_id"));
		assertEquals("69.80", created.getString("total_price"));
		// Handing the finished checkout's result back makes the new-order screen finish too.
		returnTo(order, accountIntent, account);
		assertTrue(order.isFinishing());
	}

	/** The patient list of a new order, kept by its controller so that it can come back to the front. */
	private ActivityController<GYselectPatientActivity> patients(GYnewInventoryActivity order) {
		order.findViewById(R.id.llayout_select).performClick();
		// Building through a controller keeps the lifecycle steerable. Tests can later pause,
		// stop, restart and resume this screen around a child's result.
		ActivityController<GYselectPatientActivity> select = Robolectric.buildActivity(GYselectPatientActivity.class, opened(order)).setup();
		waitFor(() -> shows(root(select.get()), "张三"));
		return select;
	}

	/** "新增" on the patient list, then "下一步" with a phone number. */
	private GYnewPatientActivity newPatient(GYselectPatientActivity select, String phone) {
		// On the patient list, tv_next is the "新增" button and opens the new-patient screen.
		select.findViewById(R.id.tv_next).performClick();
		GYnewPatientActivity add = next(select, GYnewPatientActivity.class);
		type(add, R.id.edit_phone, phone);
		add.findViewById(R.id.tv_next).performClick();
		return add;
	}

	@Test
	public void aRegisteredPatientsPhoneBringsThemIntoTheListAndChoosesThem() {
		GYnewInventoryActivity order = newOrder();
		ActivityController<GYselectPatientActivity> select = patients(order);
		GYnewPatientActivity add = newPatient(select.get(), "13600136003");
		waitFor(add::isFinishing);
		// A phone that already belongs to a registered patient skips the details form. The patient
		// is linked to the doctor and the screen closes.
		assertEquals("该患者已注册，已加入您的患者", toast());
		// This follows the platform's order: the parent is restarted, gets the child's result, and
		// only then resumes. The patient list reacts on resume by choosing the new patient and
		// finishing.
		select.pause().stop().restart();
		returnTo(select.get(), add.getIntent(), add);
		select.resume();
		waitFor(select.get()::isFinishing);
		assertEquals("王五", shadowOf(select.get()).getResultIntent().getStringExtra("name"));
		// Exactly one link row exists for member 2003, so linking did not duplicate it.
		assertEquals(1, backend.rows("drug_patients", "member_id", "2003").size());
	}

	@Test
	public void aNewPhoneRegistersANewPatientWithNameSexAndBirthDate() {
		GYnewInventoryActivity order = newOrder();
		ActivityController<GYselectPatientActivity> select = patients(order);
		GYnewPatientActivity add = newPatient(select.get(), "13600136099");
		// An unregistered phone turns the same screen into a details form. The button reads "保存"
		// and the phone row is hidden.
		waitFor(() -> "保存".equals(text(root(add), R.id.tv_next)));
		assertEquals(View.GONE, add.findViewById(R.id.llayout_phone).getVisibility());
		add.findViewById(R.id.tv_next).performClick();
		assertEquals("请输入姓名", toast());
		type(add, R.id.edit_name, "孙七");
		add.findViewById(R.id.tv_next).performClick();
		assertEquals("请选择出生年月", toast());
		add.findViewById(R.id.llayout_woman).performClick();
		add.findViewById(R.id.llayout_year).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (1980, 4, 6) is 6 May. The screen shows month + 1
		// without padding, giving "1980-5-6".
		date.updateDate(1980, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !text(root(add), R.id.txt_year).isEmpty());
		assertEquals("1980-5-6", text(root(add), R.id.txt_year));
		add.findViewById(R.id.tv_next).performClick();
		waitFor(add::isFinishing);
		JSONObject patient = backend.find("patients", "phone", "13600136099");
		assertEquals("孙七", patient.getString("name"));
		// Choosing llayout_woman before saving stores sex "2".
		assertEquals("2", patient.getString("sex"));
		JSONObject link = backend.find("drug_patients", "member_id", patient.getString("member_id"));
		assertEquals("1980-5-6", link.getString("birthday"));

		select.pause().stop().restart();
		returnTo(select.get(), add.getIntent(), add);
		select.resume();
		waitFor(select.get()::isFinishing);
		// The patient list's result carries the new patient back to the order, which shows the
		// name.
		returnTo(order, select.get().getIntent(), select.get());
		assertEquals("孙七", text(root(order), R.id.txt_name));
	}

	@Test
	public void theNewPatientScreenChecksThePhoneAndRefusesADoctors() {
		signedIn();
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		GYnewPatientActivity add = start(GYnewPatientActivity.class, intent);
		add.findViewById(R.id.tv_next).performClick();
		assertEquals("请输入手机号", toast());
		// Ten digits fail the length check. The eleven-digit number used next passes it but
		// belongs to a doctor account.
		type(add, R.id.edit_phone, "1360013600");
		add.findViewById(R.id.tv_next).performClick();
		assertEquals("请输入正确的手机位数", toast());
		type(add, R.id.edit_phone, "13900139000");
		add.findViewById(R.id.tv_next).performClick();
		// On a doctor's number the screen clears the phone field and stays open, so waiting for
		// the empty field waits for the answer.
		waitFor(() -> "".equals(text(root(add), R.id.edit_phone)));
		assertEquals("该手机号是医生账号，请重新输入", toast());
		assertFalse(add.isFinishing());
		// No patient link row is made for member 1002.
		assertNull(backend.find("drug_patients", "member_id", "1002"));
	}

	@Test
	public void aPatientIsFoundBySearchAndAnotherIsTakenOffTheList() {
		GYnewInventoryActivity order = newOrder();
		ActivityController<GYselectPatientActivity> select = patients(order);
		select.get().findViewById(R.id.llayout_query).performClick();
		Intent searchIntent = opened(select.get());
		GYqueryPatientActivity search = start(GYqueryPatientActivity.class, searchIntent);
		// No patient matches "赵", so the search answers with the "没有找到该患者" toast.
		type(search, R.id.edit_query, "赵");
		toast("没有找到该患者");
		// The digits are a prefix of both seeded patients' phones, so both are found.
		type(search, R.id.edit_query, "1360013600");
		ListView found = search.findViewById(R.id.list_patient_query);
		waitFor(() -> found.isShown() && shows(found, "李四"));
		assertTrue(shows(found, "张三"));
		// Picking a search result returns it to the patient list, which then finishes with that
		// patient's name as its result.
		row(found, "李四").findViewById(R.id.llayout_left).performClick();
		returnTo(select.get(), searchIntent, search);
		assertTrue(select.get().isFinishing());
		assertEquals("李四", shadowOf(select.get()).getResultIntent().getStringExtra("name"));

		// A fresh patient list is opened for the deletion part, because the first one has
		// finished.
		GYselectPatientActivity again = patients(order).get();
		row(again.findViewById(R.id.list_patient), "张三").findViewById(R.id.llayout_patient_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		waitFor(() -> !shows(root(again), "张三"));
		assertEquals("删除成功", toast());
		// Deleting removes the doctor's link row for patient 3001, and the other patient stays
		// listed.
		assertNull(backend.find("drug_patients", "patient_id", "3001"));
		assertTrue(shows(root(again), "李四"));
	}

	/** The class list of a new order's "添加药品". */
	private GYqueryActivity drugClasses(GYnewInventoryActivity order) {
		order.findViewById(R.id.txt_add_drug).performClick();
		GYqueryActivity query = next(order, GYqueryActivity.class);
		// Waiting for a known drug name makes sure the first page has loaded before the screen is
		// used.
		waitFor(() -> shows(root(query), "阿司匹林肠溶片"));
		return query;
	}

	@Test
	public void aDrugFoundByNameIsAddedAndTheSearchIsRemembered() {
		GYnewInventoryActivity order = newOrder();
		order.findViewById(R.id.txt_add_drug).performClick();
		Intent classesIntent = opened(order);
		GYqueryActivity classes = start(GYqueryActivity.class, classesIntent);
		// Clicking the class screen's search box opens the separate search screen
		// (GYqueryActivity2).
		classes.findViewById(R.id.edit_query).performClick();
		Intent searchIntent = opened(classes);
		GYqueryActivity2 search = start(GYqueryActivity2.class, searchIntent);
		type(search, R.id.edit_query, "维生素");
		waitFor(() -> search.findViewById(R.id.llayout_no_data).isShown());
		assertTrue(search.findViewById(R.id.llayout_no_data).isShown());

		type(search, R.id.edit_query, "阿");
		// The result list has no id of its own and is reached as the first child of llayout_query.
		ListView found = (ListView) ((ViewGroup) search.findViewById(R.id.llayout_query)).getChildAt(0);
		waitFor(() -> found.isShown() && shows(found, "阿莫西林胶囊"));
		assertTrue(shows(found, "阿托伐他汀钙片"));
		clickRow(found, "阿莫西林胶囊");
		View drug = popup().getContentView();
		// The add popup preselects the drug's default frequency in radio_frequency1.
		assertEquals("每日3次", text(drug, R.id.radio_frequency1));
		// The term is added to the history once a result is chosen, before the drug is submitted.
		waitFor(() -> shows(search.findViewById(R.id.listview_history), "阿"));
		assertTrue(shows(search.findViewById(R.id.listview_history), "阿"));
		// Submitting without "+" keeps the popup's starting count. The order total becomes ￥9.50.
		drug.findViewById(R.id.btn_submit).performClick();
		returnTo(classes, searchIntent, search);
		returnTo(order, classesIntent, classes);
		assertEquals("￥9.50", text(root(order), R.id.txt_all_price));

		// A new search screen started with no extras still lists "阿", so the history outlives the
		// screen that wrote it.
		GYqueryActivity2 later = start(GYqueryActivity2.class, new Intent());
		waitFor(() -> shows(later.findViewById(R.id.listview_history), "阿"));
		assertTrue(shows(later.findViewById(R.id.listview_history), "阿"));
	}

	@Test
	public void drugClassesFilterAndSortTheListAndDepartmentsAreOffered() {
		GYqueryActivity query = drugClasses(newOrder());
		ListView drugs = query.findViewById(R.id.listview);
		query.findViewById(R.id.radio_all).performClick();
		ListView classes = popup().getContentView().findViewById(R.id.listview_all);
		waitFor(() -> shows(classes, "神经系统用药"));
		clickRow(classes, "神经系统用药");
		waitFor(() -> !shows(drugs, "阿司匹林肠溶片"));
		assertTrue(shows(drugs, "卡马西平片"));
		// The class tab takes the chosen class's name as its label.
		assertEquals("神经系统用药", text(root(query), R.id.radio_all));

		query.findViewById(R.id.radio_sort).performClick();
		popup().getContentView().findViewById(R.id.radio_sort2).performClick();
		// The first drug row comes after the list's header views, so it is at index
		// getHeaderViewsCount(). Sorting by radio_sort2 puts 多奈哌齐片 there.
		waitFor(() -> shows(drugs.getChildAt(drugs.getHeaderViewsCount()), "多奈哌齐片"));
		assertTrue(shows(drugs.getChildAt(drugs.getHeaderViewsCount()), "多奈哌齐片"));
		// The class filter stays in force after sorting, so aspirin is still left out.
		assertFalse(shows(drugs, "阿司匹林肠溶片"));

		query.findViewById(R.id.radio_division).performClick();
		ListView departments = popup().getContentView().findViewById(R.id.listview_division_root);
		waitFor(() -> departments.getChildCount() > 0);
		assertTrue(departments.getChildCount() > 0);
	}

	@Test
	public void moreDrugsLoadAtTheEndOfTheListUntilThereAreNoMore() {
		GYqueryActivity query = drugClasses(newOrder());
		ListView drugs = query.findViewById(R.id.listview);
		assertFalse(shows(drugs, "阿莫西林胶囊"));
		// The footer is the parent of the load-more text. Clicking it asks for the next page of
		// drugs.
		View footer = (View) query.findViewById(R.id.pull_to_refresh_loadmore_text).getParent();
		footer.performClick();
		waitFor(() -> shows(drugs, "阿莫西林胶囊"));
		assertTrue(shows(drugs, "铝碳酸镁咀嚼片"));
		footer.performClick();
		// The second page is the last, and a further click shows the end text instead of more
		// rows.
		waitFor(() -> shows(drugs, "没有更多药啦"));
		assertTrue(shows(drugs, "没有更多药啦"));
	}
}
