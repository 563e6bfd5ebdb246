/*
 * Drives the sign-up, forgotten-password and change-password screens end to end against the
 * freshly seeded backend from AppTest. It checks both what each screen shows and what the
 * backend's tables hold afterwards. Each test starts from the sign-in screen, or opens a screen
 * directly with the extras it reads, then follows the intents each screen starts by way of next().
 * The helpers read the codes the backend generated, so a test can type the real code or one
 * certain to be wrong. Toasts tell the screen's own checks apart from server refusals.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVInstallation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import comm.wonhx.doctor.ui.activity.ACbasicActivity;
import comm.wonhx.doctor.ui.activity.LoginActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.MyClauseActivity;
import comm.wonhx.doctor.ui.activity.PasswordForgotActivity;
import comm.wonhx.doctor.ui.activity.RegisterActivity;
import comm.wonhx.doctor.ui.activity.RegisterPasswordActivity;
import comm.wonhx.doctor.ui.activity.RegisterSMSActivity;
import comm.wonhx.doctor.ui.activity.RegisterSucceedActivity;
import comm.wonhx.doctor.ui.activity.PasswordChangeActivity;
import comm.wonhx.doctor.utils.DoctorUserManager;

/**
 * A doctor registers an account, recovers a forgotten password, changes the password.
 */
public class AccountTest extends AppTest {

	/**
	 * No doctor has this number in the seeded backend. Tests below register it, and the
	 * forgotten-password test is refused for it as not registered.
	 */
	private static final String NEW_PHONE = "15912345678";

	/**
	 * The register dialog shows the most recently drawn code, so the last row of image_codes is
	 * taken. At least one code must have been drawn, since an empty table gives index -1.
	 */
	private String latestImageCode() {
		JSONArray codes = backend.table("image_codes");
		return codes.getJSONObject(codes.size() - 1).getString("code");
	}

	/**
	 * Returns the code of the first sms_codes row for this phone whose use matches, or null when
	 * there is none. The register test reads null after sign-up, and the resend test waits for
	 * this value to change.
	 */
	private String smsCode(String phone, String use) {
		for (JSONObject row : backend.rows("sms_codes", "phone", phone)) {
			if (use.equals(row.getString("use"))) {
				return row.getString("code");
			}
		}
		return null;
	}

	/**
	 * Dialog overload of AppTest's click, which only takes an Activity or a View root.
	 */
	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** From the sign-in screen to the register screen, the phone typed and the image-code dialog open. */
	private RegisterActivity registerWith(String phone) {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.regist_login_btn);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.phoneTxt, phone);
		click(register, R.id.txtCodeView);
		// The code image reaches the dialog only after the backend's reply, so this waits until it
		// is set. Without the wait, enterImageCode could read image_codes before the code is
		// drawn.
		waitFor(() -> codeImage().getDrawable() != null);
		return register;
	}

	/** Types the code that the register screen's dialog shows and sends it. */
	private void enterImageCode() {
		// Takes the latest dialog shown, so no other dialog may open between registerWith and this
		// call.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.imgCodeText)).setText(latestImageCode());
		click(dialog, R.id.positiveButton);
	}

	/** The image of the code in the register screen's dialog; the latest code drawn is the one it shows. */
	private static ImageView codeImage() {
		return (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgCodeView);
	}

	@Test
	public void aNewDoctorRegistersAndSignsIn() {
		RegisterActivity register = registerWith(NEW_PHONE);
		assertNotNull(codeImage().getDrawable());
		enterImageCode();
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_clear).getVisibility());
		RegisterSMSActivity sms = next(register, RegisterSMSActivity.class);
		// Checked without waiting: next() has already waited for the SMS screen to be started, and
		// the sent-code toast is shown by then.
		assertEquals("验证码已发送", toast());
		click(sms, R.id.registServerCase);
		MyClauseActivity terms = next(sms, MyClauseActivity.class);
		assertEquals("脑科名医医生注册服务协议", text(root(terms), R.id.tv_bar_title));
		// The terms are a bundled asset page, checked by the URL the web view loaded last.
		assertEquals("file:///android_asset/zhuce.html",
				shadowOf((WebView) terms.findViewById(R.id.my_web_view)).getLastLoadedUrl());
		// The real register code is read from the backend, so this path passes the server's check.
		type(sms, R.id.edit_sms_verification, smsCode(NEW_PHONE, "register"));
		click(sms, R.id.btn_sms_submit);

		RegisterPasswordActivity password = next(sms, RegisterPasswordActivity.class);
		type(password, R.id.regist_password, "abc123");
		click(password, R.id.btn_start);
		RegisterSucceedActivity done = next(password, RegisterSucceedActivity.class);
		JSONObject doctor = backend.find("doctors", "phone", NEW_PHONE);
		// The password is stored as typed. The device token must equal the push library's
		// installation id, so sign-up sends that id.
		assertEquals("abc123", doctor.getString("password"));
		assertEquals("1", doctor.getString("auth_status"));
		assertEquals(AVInstallation.getCurrentInstallation().getInstallationId(), doctor.getString("device_token"));
		// Sign-up also stores the new member and doctor ids locally. After sign-up, no register
		// code remains for the phone.
		assertEquals(doctor.getString("member_id"), DoctorUserManager.getUserID(password));
		assertEquals(doctor.getString("doctor_id"), DoctorUserManager.getDoctorID(password));
		assertNull(smsCode(NEW_PHONE, "register"));
		click(done, R.id.tv_complete);
		// Completing opens ACbasicActivity; the main screen is only reached through the later
		// sign-in.
		assertEquals(ACbasicActivity.class.getName(), opened(done).getComponent().getClassName());

		// Signed out, the new phone and password sign in.
		signedInAs("0");
		// Member id "0" counts as signed out here. Signing in with the new phone and password
		// opens MainActivity and stores the new member's id.
		LoginActivity login = signIn(NEW_PHONE, "abc123");
		assertEquals(MainActivity.class.getName(), opened(login).getComponent().getClassName());
		assertEquals(doctor.getString("member_id"), DoctorUserManager.getUserID(login));
	}

	@Test
	public void theRegisterScreenChecksThePhoneAndTheImageCode() {
		// Opened by hand instead of through registerWith, so the phone checks run before any phone
		// is typed.
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.regist_login_btn);
		RegisterActivity register = next(login, RegisterActivity.class);
		click(register, R.id.txtCodeView);
		// Both phone checks happen on the screen: first an empty field, then a five-digit number.
		// Neither opens the code dialog.
		assertEquals("请输入手机号", toast());
		type(register, R.id.phoneTxt, "12345");
		click(register, R.id.txtCodeView);
		assertEquals("请输入正确的手机号", toast());
		assertNull(ShadowDialog.getLatestDialog());

		register = registerWith(NEW_PHONE);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Sending the dialog empty is refused with the empty-code prompt, shown at once.
		click(dialog, R.id.positiveButton);
		assertEquals("请输入验证码！", toast());
		// Tapping the image draws a new code: the old one no longer counts.
		String first = latestImageCode();
		// The current drawable is kept so the refresh can be detected: tapping the image draws a
		// new code, and the wait ends when the image is replaced.
		Drawable shown = codeImage().getDrawable();
		click(dialog, R.id.imgCodeView);
		waitFor(() -> codeImage().getDrawable() != shown);
		((EditText) dialog.findViewById(R.id.imgCodeText)).setText(first);
		click(dialog, R.id.positiveButton);
		// The first code is refused by the server once a newer one has been drawn. No SMS screen
		// starts and no SMS code is written.
		toast("图片验证码错误");
		assertNull(started(register));
		assertTrue(backend.table("sms_codes").isEmpty());
	}

	@Test
	public void aPhoneAlreadyRegisteredIsRefused() {
		// PHONE is the seeded doctor's number, so the server refuses it at the image-code step and
		// issues no SMS code.
		RegisterActivity register = registerWith(PHONE);
		enterImageCode();
		toast("该手机号已注册");
		assertNull(started(register));
		assertTrue(backend.table("sms_codes").isEmpty());
	}

	@Test
	public void theSmsCodeIsAskedAgainAfterAMinuteAndOnlyTheNewOneCounts() {
		RegisterActivity register = registerWith(NEW_PHONE);
		enterImageCode();
		RegisterSMSActivity sms = next(register, RegisterSMSActivity.class);
		// Kept to compare with the code that a resend issues.
		String first = smsCode(NEW_PHONE, "register");
		View again = sms.findViewById(R.id.txt_time);
		// The resend view stays disabled while the countdown runs.
		assertFalse(again.isEnabled());

		// Moves the main looper's clock 61 s ahead, one second past a minute, so the resend view
		// gets its label back and is enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取验证码", text(root(sms), R.id.txt_time));
		assertTrue(again.isEnabled());
		again.performClick();
		// The new code and the restarted countdown arrive with the server's reply, so both are
		// awaited.
		waitFor(() -> !first.equals(smsCode(NEW_PHONE, "register")));
		waitFor(() -> !again.isEnabled());
		// The screen hands the code on; the server refuses the old one with the registration.
		type(sms, R.id.edit_sms_verification, first);
		// The SMS screen does not check the code itself and moves on to the password screen. The
		// stale code is refused only when the registration is sent, and no doctor row is created.
		click(sms, R.id.btn_sms_submit);
		RegisterPasswordActivity password = next(sms, RegisterPasswordActivity.class);
		type(password, R.id.regist_password, "abc123");
		click(password, R.id.btn_start);
		toast("短信验证码错误");
		assertNull(backend.find("doctors", "phone", NEW_PHONE));
	}

	@Test
	public void thePasswordScreenChecksTheLengthAndTheServerTheSmsCode() {
		// Opened directly with the extras the SMS screen would pass. A fresh backend has issued no
		// code for NEW_PHONE, so the server refuses this one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPasswordActivity.class)
				.putExtra("phone", NEW_PHONE).putExtra("verification", "000000");
		RegisterPasswordActivity password = start(RegisterPasswordActivity.class, intent);
		// Five characters are refused on the screen by the six-character minimum.
		type(password, R.id.regist_password, "abc12");
		click(password, R.id.btn_start);
		assertEquals("您输入密码为空或小于6位密码", toast());
		type(password, R.id.regist_password, "abc123");
		click(password, R.id.btn_start);
		toast("短信验证码错误");
		assertNull(started(password));
		assertNull(backend.find("doctors", "phone", NEW_PHONE));
	}

	@Test
	public void aForgottenPasswordIsSetAgainWithTheSmsCode() {
		LoginActivity login = start(LoginActivity.class, null);
		// The screen shows its steps as panels: llayout_all2 after the code is sent, llayout_all3
		// after the code is entered.
		click(login, R.id.forget_pwd_btn);
		PasswordForgotActivity forgot = next(login, PasswordForgotActivity.class);
		type(forgot, R.id.et_phonenumber, PHONE);
		click(forgot, R.id.txt_send);
		assertEquals(View.VISIBLE, forgot.findViewById(R.id.llayout_all2).getVisibility());
		toast("验证码已发送");
		// The forgot-purpose code for PHONE, looked up apart from any register code for the same
		// phone.
		type(forgot, R.id.yzm, smsCode(PHONE, "forgot"));
		click(forgot, R.id.btn_sms_submit);
		assertEquals(View.VISIBLE, forgot.findViewById(R.id.llayout_all3).getVisibility());
		type(forgot, R.id.pwd, "newpass1");
		type(forgot, R.id.confirm_pwd, "newpass1");
		click(forgot, R.id.changepwd_btn);
		// Waiting for the screen to finish also waits for the server to accept the new password,
		// after which the success toast has been shown.
		waitFor(forgot::isFinishing);
		assertEquals("密码修改成功", toast());
		assertEquals("newpass1", backend.find("doctors", "phone", PHONE).getString("password"));

		// The old password no longer signs in: the wrong-password toast appears and no screen
		// starts.
		LoginActivity old = signIn(PHONE, PASSWORD);
		toast("密码错误");
		assertNull(started(old));
		LoginActivity now = signIn(PHONE, "newpass1");
		assertEquals(MainActivity.class.getName(), opened(now).getComponent().getClassName());
	}

	@Test
	public void theForgottenPasswordScreenChecksEachStep() {
		PasswordForgotActivity forgot = start(PasswordForgotActivity.class, null);
		// Ten digits fail the phone check on the screen, and the code panel stays hidden.
		type(forgot, R.id.et_phonenumber, "1380013800");
		click(forgot, R.id.txt_send);
		assertEquals("请输入正确的手机号", toast());
		assertEquals(View.GONE, forgot.findViewById(R.id.llayout_all2).getVisibility());

		// A fresh screen for each case, so each starts from the first panel.
		forgot = start(PasswordForgotActivity.class, null);
		type(forgot, R.id.et_phonenumber, NEW_PHONE);
		click(forgot, R.id.txt_send);
		// The server refuses an unregistered number and issues no code.
		toast("该手机号未注册");
		assertTrue(backend.table("sms_codes").isEmpty());

		forgot = start(PasswordForgotActivity.class, null);
		type(forgot, R.id.et_phonenumber, PHONE);
		click(forgot, R.id.txt_send);
		toast("验证码已发送");
		String code = smsCode(PHONE, "forgot");
		// Picks a code certain to differ from the issued one: 111111 when the issued code happens
		// to be 000000.
		type(forgot, R.id.yzm, code.equals("000000") ? "111111" : "000000");
		click(forgot, R.id.btn_sms_submit);
		// The code step accepts any code on the screen and opens the password panel. The code is
		// checked only when the new password is sent.
		assertEquals(View.VISIBLE, forgot.findViewById(R.id.llayout_all3).getVisibility());
		click(forgot, R.id.changepwd_btn);
		// The screen checks in this order: empty new password, mismatch, then the six-character
		// minimum. Each input passes the checks before the one it targets.
		assertEquals("请输入新密码", toast());
		type(forgot, R.id.pwd, "newpass1");
		type(forgot, R.id.confirm_pwd, "newpass2");
		click(forgot, R.id.changepwd_btn);
		assertEquals("两次密码输入不一致", toast());
		type(forgot, R.id.pwd, "new1");
		type(forgot, R.id.confirm_pwd, "new1");
		click(forgot, R.id.changepwd_btn);
		assertEquals("您输入密码为空或小于6位密码", toast());
		// The wrong code is refused by the server.
		type(forgot, R.id.pwd, "newpass1");
		type(forgot, R.id.confirm_pwd, "newpass1");
		click(forgot, R.id.changepwd_btn);
		toast("短信验证码错误");
		// After the server's refusal the stored password is unchanged and the screen stays open.
		assertEquals(PASSWORD, backend.find("doctors", "phone", PHONE).getString("password"));
		assertFalse(forgot.isFinishing());
	}

	/** Signed in, on the My tab, the change-password screen opened from its entry. */
	private PasswordChangeActivity passwordChange() {
		// Waits for the main screen's status text, shown once the doctor's data has arrived,
		// before switching tabs. It then waits for the My tab's content, which holds the
		// change-password entry.
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		waitFor(() -> shows(root(main), "已认证"));
		click(main, R.id.llayout_bottom_my);
		waitFor(() -> main.findViewById(R.id.pwdchange) != null);
		click(main, R.id.pwdchange);
		return next(main, PasswordChangeActivity.class);
	}

	@Test
	public void theDoctorChangesThePassword() {
		PasswordChangeActivity change = passwordChange();
		type(change, R.id.edit_old_pass, PASSWORD);
		type(change, R.id.edit_new_pass, "abcdef");
		type(change, R.id.edit_anew_pass, "abcdef");
		click(change, R.id.tv_next);
		waitFor(change::isFinishing);
		assertEquals("密码修改成功", toast());
		// The row is looked up by member id, the signed-in member the change applies to.
		assertEquals("abcdef", backend.find("doctors", "member_id", MEMBER_ID).getString("password"));
	}

	@Test
	public void changingThePasswordChecksTheFieldsAndTheOldPassword() {
		PasswordChangeActivity change = passwordChange();
		// Each tap stops at the first failing field, in the order old, new, length, repeat. The
		// old password is checked only by the server, after all of these pass.
		click(change, R.id.tv_next);
		assertEquals("请输入旧密码", toast());
		type(change, R.id.edit_old_pass, "000000");
		click(change, R.id.tv_next);
		assertEquals("请输入新密码", toast());
		type(change, R.id.edit_new_pass, "abcde");
		click(change, R.id.tv_next);
		assertEquals("密码不能少于6位", toast());
		type(change, R.id.edit_new_pass, "abcdef");
		type(change, R.id.edit_anew_pass, "abcdeg");
		click(change, R.id.tv_next);
		assertEquals("新密码2次输入不一致", toast());
		type(change, R.id.edit_anew_pass, "abcdef");
		click(change, R.id.tv_next);
		toast("原密码错误");
		assertFalse(change.isFinishing());
		assertEquals(PASSWORD, backend.find("doctors", "member_id", MEMBER_ID).getString("password"));
	}
}
