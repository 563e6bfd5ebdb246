package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.activity.ClinicListDetailsActivity;
import comm.wonhx.doctor.ui.activity.LoginActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.utils.DoctorUserManager;

/**
 * Runs the app against the backend replacement: each test gets a freshly seeded server that the
 * app is pointed at, and nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "123456";
	public static final String MEMBER_ID = "1001";

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		backend.pointApp();
	}

	@After
	public void stopBackend() {
		settle();
		backend.stop();
	}

	protected void signedIn() {
		signedInAs(MEMBER_ID);
	}

	protected void signedInAs(String memberId) {
		DoctorUserManager.setUserID(RuntimeEnvironment.getApplication(), memberId);
	}

	/** Signs in to the chat service (its stand-in answers at once). */
	protected static void chatSignedIn(String user, String password) {
		EMClient.getInstance().login(user, password, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** The sign-in screen with phone and password typed and sent. */
	protected LoginActivity signIn(String phone, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.accountTxt, phone);
		type(login, R.id.pwdText, password);
		click(login, R.id.login_btn);
		return login;
	}

	/** The work tab of the signed-in doctor once its counts and the open services have arrived. */
	protected MainActivity workTab() {
		signedIn();
		ConfigConstant.TuwinStatus = false;
		MainActivity main = start(MainActivity.class, null);
		waitFor(() -> ConfigConstant.TuwinStatus && !"".equals(text(root(main), R.id.todaytotal)));
		return main;
	}

	/** The main screen of the signed-in doctor 1001 (certified), on the clinic tab once it shows firstClinic. */
	protected MainActivity clinicTab(String firstClinic) {
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		waitFor(() -> "3".equals(ConfigConstant.DoctorState));
		main.findViewById(R.id.llayout_bottom_clinic).performClick();
		waitFor(() -> shows(root(main), firstClinic));
		return main;
	}

	/** Doctor 1001's own clinic 301, opened from the clinic tab's "我的诊所". */
	protected ClinicListDetailsActivity myClinic() {
		MainActivity main = clinicTab("天坛脑血管病诊所");
		main.findViewById(R.id.rlayout_my_clinic).performClick();
		ClinicListDetailsActivity details = next(main, ClinicListDetailsActivity.class);
		waitFor(() -> "修改诊所资料".equals(text(root(details), R.id.btn_add)));
		return details;
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until done holds (a reply has arrived and been shown), 10 s at most. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the requests still on their way be answered before the server stops, so that none waits
	 * out its timeout in the app's few request threads while the next test's requests queue behind
	 * it; twice, as an answer may send a further request (a page reloads after a change).
	 */
	protected static void settle() {
		for (int i = 0; i < 2; i++) {
			waitFor(() -> Thread.getAllStackTraces().keySet().stream()
					.filter(t -> t.getName().equals("HttpUtils")).allMatch(t -> t.getState() == Thread.State.WAITING));
		}
	}

	/** Waits until the screen's loading dialog closes: its reply has been shown. */
	protected static void loaded() {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The screen that the app started last, or null (the started screens are the app's, not the activity's). */
	protected static Intent started(Activity from) {
		return shadowOf(from).peekNextStartedActivity();
	}

	/** The screen that the app started last, once there is one; forgets the ones started before it. */
	protected static Intent opened(Activity from) {
		waitFor(() -> started(from) != null);
		Intent last = shadowOf(from).getNextStartedActivity();
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		return last;
	}

	/** Starts the screen that from opened last, as the app would, checking that it is the expected one. */
	protected <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = opened(from);
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** Hands the result that child set to the screen that started it with childIntent. */
	protected static void returnTo(Activity parent, Intent childIntent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(childIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	protected static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** The popup window shown last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for this toast (a reply has been shown) and checks it. */
	protected static void toast(String text) {
		waitFor(() -> text.equals(toast()));
		assertEquals(text, toast());
	}

	/** The row at position of a list (or grid), as its adapter makes it. */
	protected static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The shown row of a list view that shows text. */
	protected static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Clicks the row at position of a list as a user's tap does (with the row's view). */
	protected static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** Clicks the shown row of a list view that shows text. */
	protected static void clickRow(ListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Whether a shown TextView below root holds exactly this text. */
	protected static boolean shows(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
