/*
 * Walks a doctor through certification across the app's screens and checks what each screen shows
 * and what the backend records. basicDetails signs in as the uncertified doctor and moves from the
 * registration-success screen to the basic-details form. photo drives the camera screen from a
 * gallery pick through a crop, then hands the camera's result back to the upload screen. Progress
 * is followed through the doctor's auth_status in the backend: it is "1" before sending, "5" after
 * basic details, "6" after the head photo, "7" after the certificate and "2" after the ID card.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;

import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.activity.ACbasicActivity;
import comm.wonhx.doctor.ui.activity.ACbasicKeshiActivity;
import comm.wonhx.doctor.ui.activity.ACbasicKeshiSubActivity;
import comm.wonhx.doctor.ui.activity.ACfileUploadActivity;
import comm.wonhx.doctor.ui.activity.ACresultActivity;
import comm.wonhx.doctor.ui.activity.CameraActivity;
import comm.wonhx.doctor.ui.activity.LoginActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.RegisterSucceedActivity;

/**
 * Certification: basic details with sex, place, hospital, title and department; head
 * photo, certificate and ID card through the camera screen; the refusal screen.
 */
public class CertificationTest extends AppTest {

	/** Seeded in cert.json: a doctor not yet certified, and one refused for the certificate. */
	private static final String NEW_DOCTOR = "1004";
	private static final String REFUSED_DOCTOR = "1005";

	/** Taps the row at position of the list dialog shown. */
	private static void pickInDialog(int position) {
		// getLatestDialog is the dialog opened by the tap just before, and its rows sit in the
		// view with id listview.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// A null view is passed and the position doubles as the row id, so only the position
		// matters; pickInDialog(2) picks the third row, which for the hospital dialog gives the
		// hospital asserted below.
		list.performItemClick(null, position, position);
	}

	/** Taps the row at position of a department list. */
	private static void pickRow(Activity screen, int position) {
		// The click goes to the llayout_item view inside the row at position, not through the
		// ListView's item-click path.
		click(row((ListView) screen.findViewById(R.id.keShiList), position), R.id.llayout_item);
	}

	/**
	 * Returns the basic-details form only after the form has asked the backend for hospital_msg,
	 * so no test taps the form while that request is still outstanding.
	 */
	private ACbasicActivity basicDetails() {
		signedInAs(NEW_DOCTOR);
		RegisterSucceedActivity succeeded = start(RegisterSucceedActivity.class, null);
		click(succeeded, R.id.tv_complete);
		ACbasicActivity basic = next(succeeded, ACbasicActivity.class);
		waitFor(() -> backend.requests.contains("/brain/patient_concern/hospital_msg"));
		return basic;
	}

	/** Taps the title bar's right-hand text ("下一步"). */
	private static void go(Activity screen) {
		click(screen, R.id.tv_next);
	}

	private JSONObject doctor(String memberId) {
		return backend.find("doctors", "member_id", memberId);
	}

	@Test
	public void aNewDoctorGivesBasicDetails() throws Exception {
		ACbasicActivity basic = basicDetails();
		type(basic, R.id.edit_name, "陈晨");
		click(basic, R.id.llayout_sex);
		click(popup().getContentView(), R.id.llayout_woman);
		click(popup().getContentView(), R.id.txt_submit);
		assertEquals("女", text(root(basic), R.id.txt_sex));
		// Chosen at once, the sex leaves the form undimmed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1f, basic.getWindow().getAttributes().alpha, 0f);

		click(basic, R.id.llayout_location);
		// The province list gets its adapter asynchronously, so tapping before it exists would
		// click an empty list.
		waitFor(() -> ((ListView) popup().getContentView().findViewById(R.id.list_province)).getAdapter() != null);
		ListView provinces = (ListView) popup().getContentView().findViewById(R.id.list_province);
		// Province row 2 followed by city row 0 gives the location text asserted two lines below.
		provinces.performItemClick(null, 2, 2);
		((ListView) popup().getContentView().findViewById(R.id.list_city)).performItemClick(null, 0, 0);
		click(popup().getContentView(), R.id.txt_submit);
		assertEquals("广东广州市", text(root(basic), R.id.txt_location));
		type(basic, R.id.edit_location, "中山二路58号");

		click(basic, R.id.llayout_hospital);
		pickInDialog(2);
		assertEquals("广州中山大学附属第一医院", text(root(basic), R.id.txt_hospital));
		click(basic, R.id.llayout_duty);
		pickInDialog(2);
		assertEquals("主治医师", text(root(basic), R.id.txt_duty));

		click(basic, R.id.llayout_keshi);
		ACbasicKeshiActivity departments = next(basic, ACbasicKeshiActivity.class);
		waitFor(() -> ((ListView) departments.findViewById(R.id.keShiList)).getAdapter() != null);
		// Department row 2 opens the sub-department screen, whose title is checked; picking sub
		// row 2 closes it and later yields the profile's dept_name.
		pickRow(departments, 2);
		ACbasicKeshiSubActivity subs = next(departments, ACbasicKeshiSubActivity.class);
		assertEquals("外科", text(root(subs), R.id.txt_title));
		pickRow(subs, 2);
		assertTrue(subs.isFinishing());

		type(basic, R.id.edit_good, "骨折、关节炎");
		type(basic, R.id.edit_introduce, "从事骨科十年。");
		go(basic);
		waitFor(() -> basic.isFinishing());
		// opened(basic) is the intent the form started, so after sending, the form moves on to the
		// upload screen.
		assertEquals(ACfileUploadActivity.class.getName(), opened(basic).getComponent().getClassName());
		assertEquals("基本信息已提交", toast());

		// The profile that getDoctorMaterialUrl returns holds the details.
		JSONObject profile;
		// The profile is read over HTTP straight from the backend rather than through the app, so
		// these checks show what the server stored.
		try (InputStream in = new URL(backend.baseUrl() + "/brain/patient_concern/get_doctor_message?member_id="
				+ NEW_DOCTOR).openStream()) {
			profile = JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
		}
		assertEquals("陈晨", profile.getString("name"));
		// Sex is stored as "2" for the woman option chosen in the popup.
		assertEquals("2", profile.getString("sex"));
		assertEquals("广州中山大学附属第一医院", profile.getString("hospitalName"));
		assertEquals("主治医师", profile.getString("title"));
		assertEquals("骨科", profile.getString("dept_name"));
		// The address joins the picked location text with the street that was typed, for example
		// "广东广州市" followed by "中山二路58号".
		assertEquals("广东广州市中山二路58号", profile.getString("address"));
		assertEquals("骨折、关节炎", profile.getString("good_subjects"));
		assertEquals("5", profile.getString("auth_status"));
	}

	@Test
	public void basicDetailsAreCheckedBeforeAndBySending() {
		ACbasicActivity basic = basicDetails();
		type(basic, R.id.edit_name, "陈晨");
		go(basic);
		assertEquals("请将信息填写完整", toast());
		// The incomplete form is refused on the device: no request ending in doctor_identfiication
		// was sent.
		assertTrue(backend.requests.stream().noneMatch(r -> r.endsWith("doctor_identfiication")));

		// Every field filled but no hospital picked from the list: the server refuses.
		basic.<TextView>findViewById(R.id.txt_sex).setText("男");
		basic.<TextView>findViewById(R.id.txt_hospital).setText("某医院");
		basic.<TextView>findViewById(R.id.txt_location).setText("北京北京市");
		type(basic, R.id.edit_location, "天坛西里6号");
		type(basic, R.id.edit_good, "头痛");
		go(basic);
		toast("请选择医院");
		assertFalse(basic.isFinishing());
		// The server's refusal leaves the doctor's auth_status at "1".
		assertEquals("1", doctor(NEW_DOCTOR).getString("auth_status"));
	}

	/** Takes the picture behind the view id: the camera screen picks a file and crops it. Gives its result. */
	private Intent photo(ACfileUploadActivity upload, int id, int color) {
		// The view id chooses which picture is taken: head photo, left image or right image.
		click(upload, id);
		ShadowActivity.IntentForResult toCamera = shadowOf(upload).getNextStartedActivityForResult();
		// The camera screen is started with the intent the upload screen asked for, so it carries
		// that request's extras.
		CameraActivity camera = start(CameraActivity.class, toCamera.intent);
		click(camera, R.id.local_pic);
		ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A gallery pick answered with a content URI makes the camera screen ask for a crop next.
		shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
		// Each call fills its 120 by 100 bitmap with its own colour, so the images sent differ
		// from each other.
		picture.eraseColor(color);
		shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		assertTrue(camera.isFinishing());
		// The camera screen finishes with the request code as its result code.
		assertEquals(toCamera.requestCode, shadowOf(camera).getResultCode());
		// This result is delivered to the upload screen as if the camera had returned.
		shadowOf(upload).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(),
				shadowOf(camera).getResultIntent());
		return shadowOf(camera).getResultIntent();
	}

	private static String sent(Intent cameraResult) throws Exception {
		// Reads the file named by the resultpath extra and encodes it as Base64, the form compared
		// with the backend's stored image data.
		return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(cameraResult.getStringExtra("resultpath"))));
	}

	@Test
	public void aPhotoTakenWhileTheCameraScreenWasRecreatedIsCropped() throws Exception {
		// The camera screen is given mounted external storage for this test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signedInAs(NEW_DOCTOR);
		ACfileUploadActivity upload = start(ACfileUploadActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ACfileUploadActivity.class));
		click(upload, R.id.img_up_photo);
		Intent toCamera = shadowOf(upload).getNextStartedActivityForResult().intent;
		// A controller is kept so the camera screen can be recreated later.
		ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup();
		click(camera.get(), R.id.take_photo);
		Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes one byte at the capture's output path so a file exists when the result arrives.
		Files.write(Paths.get(photo.getPath()), new byte[] { 1 });
		// Recreating replaces the activity instance, so the result below reaches a new instance
		// that must still request the crop for the earlier capture.
		camera.recreate();
		shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertEquals("com.android.camera.action.CROP", shadowOf(camera.get()).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void theDoctorSendsPhotoCertificateAndIdCard() throws Exception {
		signedInAs(NEW_DOCTOR);
		// Starts the upload screen in state "5" with no refusal reason, and the screen begins at
		// the head-photo step.
		ConfigConstant.DoctorState = "5";
		ConfigConstant.ReasonState = "";
		ACfileUploadActivity upload = start(ACfileUploadActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ACfileUploadActivity.class));
		View screen = root(upload);
		click(screen, R.id.btn_up_photo);
		assertEquals("请选择上传头像", toast());

		photo(upload, R.id.img_up_photo, Color.RED);
		click(screen, R.id.btn_up_photo);
		waitFor(() -> "执业资格证书".equals(text(screen, R.id.txt_title1)));
		assertEquals("执业资格证书", text(screen, R.id.txt_title1));
		// Sending the head photo sets auth_status to "6" and stores the photo path, which is keyed
		// by member id.
		assertEquals("6", doctor(NEW_DOCTOR).getString("auth_status"));
		assertEquals("/upload/head/1004.jpg", doctor(NEW_DOCTOR).getString("log_img_path"));

		photo(upload, R.id.img_photo_l, Color.GREEN);
		go(upload);
		// Only the left image was given, so the certificate step is refused with this toast.
		assertEquals("请上传完整执业资格证书信息", toast());
		photo(upload, R.id.img_photo_r, Color.BLUE);
		go(upload);
		waitFor(() -> "身份证".equals(text(screen, R.id.txt_title1)));
		assertEquals("7", doctor(NEW_DOCTOR).getString("auth_status"));

		// The Base64 of the ID card's face image is kept so it can be compared with what the
		// backend stored.
		String face = sent(photo(upload, R.id.img_photo_l, Color.YELLOW));
		photo(upload, R.id.img_photo_r, Color.CYAN);
		click(screen, R.id.btn_submit);
		waitFor(() -> upload.isFinishing());
		assertEquals(LoginActivity.class.getName(), opened(upload).getComponent().getClassName());
		JSONObject doctor = doctor(NEW_DOCTOR);
		assertEquals("2", doctor.getString("auth_status"));
		// The stored image record found by card_face_path holds exactly the bytes that were sent.
		assertEquals(face, backend.find("images", "path", doctor.getString("card_face_path")).getString("data"));
		assertEquals("/upload/certificate_opposite/1004.jpg", doctor.getString("certificate_opposite_path"));
	}

	@Test
	public void aRefusedDoctorSeesWhyAndSendsTheCertificateAgain() throws Exception {
		signedInAs(REFUSED_DOCTOR);
		MainActivity main = start(MainActivity.class, null);
		// MainActivity loads the doctor's state; "4" is the refused state that this flow expects.
		waitFor(() -> "4".equals(ConfigConstant.DoctorState));
		click(main, R.id.tv_certification_status);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("您的认证资料未通过审核，请重新提交", text(prompt.getWindow().getDecorView(), R.id.dialog_text));
		click(prompt.getWindow().getDecorView(), R.id.dialog_ok);

		ACresultActivity result = next(main, ACresultActivity.class);
		assertEquals("未通过原因：职业资格证不清晰或与本人不符合", text(root(result), R.id.txt_reason));
		click(result, R.id.btn_anew);
		assertTrue(result.isFinishing());
		ACfileUploadActivity upload = next(result, ACfileUploadActivity.class);
		assertEquals("执业资格证书", text(root(upload), R.id.txt_title1));
		// When the upload screen is reached from the result screen, the head-photo section stays
		// hidden and the screen opens at the certificate step.
		assertEquals(View.GONE, upload.findViewById(R.id.llayout_up).getVisibility());

		photo(upload, R.id.img_photo_l, Color.GREEN);
		photo(upload, R.id.img_photo_r, Color.BLUE);
		go(upload);
		waitFor(() -> "7".equals(doctor(REFUSED_DOCTOR).getString("auth_status")));
		// Sending the certificate again clears the stored refusal reason and moves auth_status to
		// "7".
		assertEquals("", doctor(REFUSED_DOCTOR).getString("reason"));
	}
}
