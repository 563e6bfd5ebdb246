package comm.wonhx.doctor.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open screens. BaseAc pushes each screen in onCreate and takes it out in onDestroy,
 * so the top of the stack is the screen created last that is still alive.
 */
public class AppManager {

	private static AppManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * The screen added last; null when none is open.
	 */
	public Activity currentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}
}
