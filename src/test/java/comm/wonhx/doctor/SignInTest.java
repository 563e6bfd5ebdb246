package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVInstallation;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import comm.wonhx.doctor.service.MyNotificationService;
import comm.wonhx.doctor.ui.activity.LoginActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.utils.DoctorUserManager;

/**
 * The doctor opens the app, signs in, sees the four tabs' first loads and signs out again.
 */
public class SignInTest extends AppTest {

	/**
	 * Signs in through the form and checks what a successful login leaves behind before the main
	 * screen is started with the intent the login opened.
	 */
	private MainActivity mainAfterSignIn() {
		LoginActivity login = signIn(PHONE, PASSWORD);
		Intent next = opened(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The stored user id becomes the member id, while a failed login leaves it at "0".
		assertEquals(MEMBER_ID, DoctorUserManager.getUserID(login));
		// The application set up the push installation whose id the login sends as the device.
		assertEquals(AVInstallation.getCurrentInstallation().getInstallationId(),
				backend.find("doctors", "member_id", MEMBER_ID).getString("device_token"));
		return start(MainActivity.class, next);
	}

	/**
	 * The work tab's counts and name come from the backend's seeded data, not from the app.
	 */
	@Test
	public void signInLandsOnTheWorkTabWithTheServersCounts() {
		MainActivity main = mainAfterSignIn();
		// The work tab loads asynchronously, so the test waits for one field to fill before
		// reading the rest.
		waitFor(() -> "2".equals(text(root(main), R.id.todaytotal)));
		// The root view is fetched again after the wait, so the assertions read the filled-in
		// views.
		View work = root(main);
		assertEquals("0", text(work, R.id.txt_today));
		assertEquals("3", text(work, R.id.personnumber));
		assertEquals("李明", text(work, R.id.txt_name));
		assertEquals("3", text(work, R.id.txt_message_globule));
		assertEquals("已认证", text(work, R.id.tv_certification_status));
	}

	/**
	 * No sign-in happens here, so the service start comes from application start-up alone.
	 */
	@Test
	public void theAppStartsTheNotificationService() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		assertEquals(MyNotificationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheMainScreen() {
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		// The first press only warns; the screen must still be open until the second press.
		main.onBackPressed();
		assertEquals("再按一次退出客户端", toast());
		assertTrue(!main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndClearsIt() {
		LoginActivity login = signIn(PHONE, "654321");
		toast("密码错误");
		// After the refused login the password field is emptied and no next screen is started.
		assertEquals("", text(root(login), R.id.pwdText));
		assertNull(started(login));
		assertEquals("0", DoctorUserManager.getUserID(login));
	}

	@Test
	public void aBadPhoneOrAnEmptyPasswordIsRefusedBeforeAnyRequest() {
		// A ten-digit number fails the phone check, so the form refuses it with no request.
		LoginActivity login = signIn("1380013800", PASSWORD);
		assertEquals("请输入正确的手机号", toast());
		login = signIn(PHONE, "");
		assertEquals("请输入登录密码", toast());
		// The condition never holds, so the whole wait passes and any request the form sent would
		// reach the backend log before it is checked.
		waitFor(() -> false);
		assertTrue(backend.requests.isEmpty());
		assertNull(started(login));
	}

	/**
	 * With a stored sign-in the login screen forwards to the main screen and closes itself.
	 */
	@Test
	public void aSignedInDoctorGoesStraightToTheMainScreen() {
		signedIn();
		LoginActivity login = start(LoginActivity.class, null);
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void eachTabShowsItsFirstLoad() {
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		View screen = root(main);
		main.findViewById(R.id.llayout_bottom_patient).performClick();
		waitFor(() -> shows(screen, "张三"));
		assertTrue(shows(screen, "王五"));
		main.findViewById(R.id.llayout_bottom_clinic).performClick();
		waitFor(() -> shows(screen, "天坛脑血管病诊所"));
		assertTrue(shows(screen, "天坛脑血管病诊所"));
		main.findViewById(R.id.llayout_bottom_my).performClick();
		waitFor(() -> shows(screen, "北京天坛医院") && shows(screen, "主任医师"));
		assertEquals("李明", text(screen, R.id.tv_lichuname));
	}

	@Test
	public void theWorkTabSaysSoWhenTheServerCantBeReached() {
		signedIn();
		// With the backend stopped, the work tab shows the network toast and leaves its total
		// empty.
		backend.stop();
		MainActivity main = start(MainActivity.class, null);
		toast("请检查网络连接");
		assertEquals("", text(root(main), R.id.todaytotal));
	}

	@Test
	public void signOutFromTheMyTabReturnsToLogin() {
		MainActivity main = mainAfterSignIn();
		main.findViewById(R.id.llayout_bottom_my).performClick();
		waitFor(() -> main.findViewById(R.id.quit) != null);
		main.findViewById(R.id.quit).performClick();
		assertEquals(LoginActivity.class.getName(), opened(main).getComponent().getClassName());
		assertEquals("0", DoctorUserManager.getUserID(main));
		// Signing out also signs the chat client out, so it has no current user.
		assertNull(EMClient.getInstance().getCurrentUser());
		assertTrue(main.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void signInOnAnotherDeviceOffersToSignInAgain() throws Exception {
		MainActivity main = mainAfterSignIn();
		// EMClient offers no way to raise a disconnect, so the test reads its private listener
		// list and calls every registered listener itself.
		Field field = EMClient.class.getDeclaredField("connectionListeners");
		field.setAccessible(true);
		for (EMConnectionListener listener : (List<EMConnectionListener>) field.get(EMClient.getInstance())) {
			// Code 206 is the account signed in on another device, the case that brings up the
			// sign-in-again dialog.
			listener.onDisconnected(206);
		}
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(shows(dialog, "您的账号在别的设备上登录，是否重新登录"));
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertEquals(LoginActivity.class.getName(), opened(main).getComponent().getClassName());
		assertEquals("0", DoctorUserManager.getUserID(RuntimeEnvironment.getApplication()));
		// Confirming signs out and clears this doctor's device token on the backend, so the device
		// no longer receives its pushes.
		assertEquals("", backend.find("doctors", "member_id", MEMBER_ID).getString("device_token"));
	}
}
