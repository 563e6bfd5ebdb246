/*
 * Drives the doctor app's My tab under Robolectric against the test backend. Each test signs in
 * and reaches a screen by clicking. It then starts the activity from the intent that click
 * recorded, so the navigation itself is under test. Finally it checks what the screen shows and
 * the rows the backend now holds. myTab and open chain these steps. The two version tests share
 * the backend's versions table: with the seeded entry the check stays silent, and adding a row
 * with a higher version_code turns it into an update dialog.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import comm.wonhx.doctor.ui.activity.DoctorInfoActivity;
import comm.wonhx.doctor.ui.activity.DoctorInfoAlterActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.MyClauseActivity;
import comm.wonhx.doctor.ui.activity.MyCodeActivity;
import comm.wonhx.doctor.ui.activity.MyHelpAcvitiy;
import comm.wonhx.doctor.ui.activity.MySuggestionAcvitiy;

/**
 * The My tab: the doctor's profile and its edit, feedback, help, terms, QR code, version check.
 */
public class MyTabTest extends AppTest {

	/**
	 * Request path of the version check. The test waits for it in backend.requests, so it knows
	 * the main screen's own check at start has run before it asserts that no dialog appeared.
	 */
	private static final String VERSION_PATH = "/brain/doctor_message/medicine_version";

	/** Signs in as the seeded doctor and opens the My tab once the work tab knows he is certified. */
	private MainActivity myTab() {
		MainActivity main = next(signIn(PHONE, PASSWORD), MainActivity.class);
		View screen = root(main);
		// The certified label on the work tab must show before the tab switch, so the My tab opens
		// after the doctor's state is known.
		waitFor(() -> shows(screen, "已认证"));
		main.findViewById(R.id.llayout_bottom_my).performClick();
		// The hospital name showing is taken as the sign that the My tab's profile has arrived
		// from the server.
		waitFor(() -> shows(screen, "北京天坛医院"));
		return main;
	}

	/** Clicks the view and starts the screen that this opened. */
	private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		// The shadow hands over the intent the click recorded. Null means the click started
		// nothing, and the class-name check catches a click that opened the wrong screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is started with that same intent, so the extras the clicked screen put into
		// it reach the new one.
		return start(screen, intent);
	}

	private static String title(Activity screen) {
		// The profile, edit and feedback screens all carry their title in the shared tv_title
		// view.
		return text(root(screen), R.id.tv_title);
	}

	@Test
	public void theProfileShowsTheServersRecordAndKeepsAnEditedIntroduction() {
		MainActivity main = myTab();
		DoctorInfoActivity info = open(main, R.id.llayout_info, DoctorInfoActivity.class);
		View screen = root(info);
		// Waiting on the name lets the server response fill the screen before the other fields are
		// read.
		waitFor(() -> "李明".equals(text(screen, R.id.txt_name)));
		assertEquals("我的资料", title(info));
		assertEquals("主任医师", text(screen, R.id.txt_zhicheng));
		assertEquals("男", text(screen, R.id.txt_sex));
		assertEquals("010-67098888", text(screen, R.id.txt_keshi_phone));
		assertEquals(PHONE, text(screen, R.id.txt_phone));
		assertEquals("脑血管病、头痛、癫痫", text(screen, R.id.txt_good));
		assertEquals(View.GONE, info.findViewById(R.id.llayout_message).getVisibility());

		DoctorInfoAlterActivity alter = open(info, R.id.llayout_introduce, DoctorInfoAlterActivity.class);
		assertEquals("个人简介", title(alter));
		// The edit screen starts prefilled with the stored introduction, carried in the intent the
		// profile screen fired, as the empty-input test shows with its introduction extra.
		assertEquals("从事神经内科临床工作二十余年。", text(root(alter), R.id.edit_introduce));
		type(alter, R.id.edit_introduce, "擅长脑卒中的早期康复。");
		alter.findViewById(R.id.tv_next).performClick();
		// A successful save finishes the edit screen. Waiting for isFinishing puts the toast and
		// backend checks after the save response.
		waitFor(alter::isFinishing);
		assertEquals("保存成功", toast());
		JSONObject doctor = backend.find("doctors", "member_id", MEMBER_ID);
		assertEquals("擅长脑卒中的早期康复。", doctor.getString("introduction"));
		// The phone is checked too, so saving the introduction must not blank a field it was not
		// asked to change.
		assertEquals(PHONE, doctor.getString("phone"));

		// A fresh profile screen opened from the main tab shows the text came back from the
		// server, not from the finished edit screen.
		DoctorInfoActivity again = open(main, R.id.llayout_info, DoctorInfoActivity.class);
		waitFor(() -> "擅长脑卒中的早期康复。".equals(text(root(again), R.id.txt_introduce)));
		assertEquals("擅长脑卒中的早期康复。", text(root(again), R.id.txt_introduce));
	}

	@Test
	public void anEmptyPhoneOrIntroductionIsNotSaved() {
		signedIn();
		// Type "1" edits the contact phone and "2" the introduction, matching the two refusal
		// toasts below. Both start with empty extras, so the field is empty when tv_next is
		// pressed.
		for (String type : new String[] { "1", "2" }) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorInfoAlterActivity.class)
					.putExtra("type", type).putExtra("phone", "").putExtra("introduction", "");
			DoctorInfoAlterActivity alter = start(DoctorInfoAlterActivity.class, intent);
			alter.findViewById(R.id.tv_next).performClick();
			assertEquals("1".equals(type) ? "请输入联系电话" : "请输入个人简介", toast());
			// A refused input keeps the screen open for another try.
			assertFalse(alter.isFinishing());
		}
	}

	@Test
	public void feedbackIsKeptByTheServer() {
		MainActivity main = myTab();
		MySuggestionAcvitiy feedback = open(main, R.id.ll_suggestion, MySuggestionAcvitiy.class);
		assertEquals("意见反馈", title(feedback));
		type(feedback, R.id.edit_message, "希望增加夜间提醒。");
		feedback.findViewById(R.id.tv_next).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", toast());
		// The feedback row is looked up by member, so the server kept the typed text unchanged.
		assertEquals("希望增加夜间提醒。", backend.find("feedbacks", "member_id", MEMBER_ID).getString("content"));
	}

	@Test
	public void emptyFeedbackIsRefusedAndBlankFeedbackTheServerRefuses() {
		signedIn();
		MySuggestionAcvitiy feedback = start(MySuggestionAcvitiy.class, null);
		feedback.findViewById(R.id.tv_next).performClick();
		// An empty field is refused on the device without a request.
		assertEquals("请填写你的意见建议", toast());
		// Three spaces get past the device's empty check, so the refusal asserted next is the
		// server's.
		type(feedback, R.id.edit_message, "   ");
		feedback.findViewById(R.id.tv_next).performClick();
		toast("反馈内容不能为空");
		assertFalse(feedback.isFinishing());
		// Neither attempt left a feedback row in the backend.
		assertTrue(backend.table("feedbacks").isEmpty());
	}

	@Test
	public void helpTermsAndTheQrCode() {
		MainActivity main = myTab();
		MyHelpAcvitiy help = open(main, R.id.bangzhuzhongxin, MyHelpAcvitiy.class);
		// The shadow WebView records the last URL it was asked to load, which is how the bundled
		// asset page is checked without rendering it.
		assertEquals("file:///android_asset/bangzhu.html",
				shadowOf((WebView) help.findViewById(R.id.web_view_bangzhu)).getLastLoadedUrl());

		MyClauseActivity terms = open(main, R.id.zhucefuwutiaokuan, MyClauseActivity.class);
		assertEquals("脑科名医医生注册服务协议", text(root(terms), R.id.tv_bar_title));
		assertEquals("file:///android_asset/zhuce.html",
				shadowOf((WebView) terms.findViewById(R.id.my_web_view)).getLastLoadedUrl());

		MyCodeActivity code = open(main, R.id.ll_erweima, MyCodeActivity.class);
		View screen = root(code);
		// The QR screen fills its doctor card from the server, so it waits on the name just as the
		// profile does.
		waitFor(() -> "李明".equals(text(screen, R.id.txt_name)));
		assertEquals("主任医师", text(screen, R.id.txt_zhicheng));
		assertEquals("北京天坛医院", text(screen, R.id.txt_hospital));
		assertEquals("医生编号：501", text(screen, R.id.txt_describe));
		// Only the presence of a drawable is checked, not the content of the code.
		assertNotNull(((ImageView) code.findViewById(R.id.im_erweim)).getDrawable());
	}

	@Test
	public void theSameVersionIsCurrentAndANewerOneIsOffered() {
		MainActivity main = myTab();
		// The main screen's own check at start found the same version and said nothing.
		waitFor(() -> backend.requests.contains(VERSION_PATH));
		// No dialog yet, because the seeded version matched at start.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main.findViewById(R.id.linear_version).performClick();
		// A manual check with the same version answers with a toast rather than a dialog.
		toast("已经是最新版本");

		JSONObject newer = new JSONObject();
		newer.put("version_code", "2");
		newer.put("path", "/upload/apk/doctor2.apk");
		// A row with version_code "2" is what the test treats as newer than the installed app. The
		// next click now gets the offer dialog.
		backend.table("versions").add(newer);
		main.findViewById(R.id.linear_version).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the offer opens a VIEW intent on the APK. Its URL is the base URL, then
		// "/emedicine", then the row's path, here backend.baseUrl() +
		// "/emedicine/upload/apk/doctor2.apk".
		Intent download = opened(main);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(backend.baseUrl() + "/emedicine/upload/apk/doctor2.apk", download.getDataString());
	}

	@Test
	public void theMainScreenOffersANewerVersionAtStart() {
		JSONObject newer = new JSONObject();
		newer.put("version_code", "2");
		newer.put("path", "/upload/apk/doctor2.apk");
		// The newer row is added before the main screen starts, so the offer comes from the
		// start-up check with no click at all.
		backend.table("versions").add(newer);
		signedIn();
		start(MainActivity.class, null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals("有新的版本可以下载，是否现在更新？", shadowOf(offer).getMessage().toString());
	}
}
