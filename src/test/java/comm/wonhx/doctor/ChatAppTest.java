package comm.wonhx.doctor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import comm.wonhx.doctor.service.MyNotificationService;

/**
 * The chat and message tests: the doctor is signed in to the app and to the chat service, and the
 * app's notification service listens for incoming messages.
 */
public abstract class ChatAppTest extends AppTest {

	public static final String ME = "doctor1001";

	protected MyNotificationService service;

	@Before
	public void signInToChat() throws Exception {
		forgetChat();
		signedIn();
		chatSignedIn(ME, "hx1001");
		service = Robolectric.setupService(MyNotificationService.class);
	}

	/** The chat stand-in lives as long as the test JVM: forget earlier listeners and messages. */
	@After
	public void forgetChat() throws Exception {
		for (String name : new String[] { "messageListeners", "conversationsByAccount" }) {
			Field field = EMClient.getInstance().chatManager().getClass().getDeclaredField(name);
			field.setAccessible(true);
			Object value = field.get(EMClient.getInstance().chatManager());
			if (value instanceof List) {
				((List<?>) value).clear();
			} else {
				((Map<?, ?>) value).clear();
			}
		}
	}

	/**
	 * A text message from someone else (a patient or a colleague) reaching the doctor, with its
	 * em_apns_ext and more attributes as name, value pairs.
	 */
	protected static void receive(String from, String text, String ext, String... attributes) {
		EMMessage message = EMMessage.createTxtSendMessage(text, ME);
		message.setFrom(from);
		message.setAttribute("em_apns_ext", ext);
		for (int i = 0; i < attributes.length; i += 2) {
			message.setAttribute(attributes[i], attributes[i + 1]);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/** A text message from a colleague to a clinic's group. */
	protected static void receiveInGroup(String group, String from, String text, String ext) {
		EMMessage message = EMMessage.createTxtSendMessage(text, group);
		message.setFrom(from);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setAttribute("em_apns_ext", ext);
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/** The first view below root of this type, or null. */
	protected static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = first(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first TextView (or Button) below root with this text, or null. */
	protected static TextView withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
