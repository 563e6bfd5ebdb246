package comm.wonhx.doctor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import comm.wonhx.doctor.gyqd.ui.activity.GYinventoryActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYnewInventoryActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYqueryActivity;
import comm.wonhx.doctor.gyqd.ui.activity.GYselectPatientActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;

/**
 * What the drug-order tests share: the way from the work tab to the order list, and the steps of a
 * new order. A tall screen keeps every row of the short lists laid out.
 */
@Config(qualifiers = "w400dp-h2000dp")
public abstract class DrugTest extends AppTest {

	static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	/** The popup window shown last. */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The screen that from started last, taken off its list of started screens. */
	static Intent next(Activity from) {
		waitFor(() -> started(from) != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Hands the result that child set to the screen that started it with childIntent. */
	static void returnTo(Activity parent, Intent childIntent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(childIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The row of a list view that shows text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	static void clickRow(ListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	JSONObject order(String id) {
		return backend.find("orders", "order_id", id);
	}

	/** The work tab's drug-order tile, for a doctor with a signature on file, opens the order list. */
	GYinventoryActivity orders() {
		JSONObject sign = new JSONObject();
		sign.put("id", "2");
		sign.put("member_id", MEMBER_ID);
		sign.put("sign_img_path", "/upload/sign/1001.png");
		backend.table("signs").add(sign);
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.ele_first).performClick();
		GYinventoryActivity list = start(GYinventoryActivity.class, next(main));
		waitFor(() -> shows(root(list), "张三"));
		return list;
	}

	/** "开药" on the order list. */
	GYnewInventoryActivity newOrder() {
		GYinventoryActivity list = orders();
		list.findViewById(R.id.tv_next).performClick();
		return start(GYnewInventoryActivity.class, next(list));
	}

	/** Chooses one of the doctor's patients for the order. */
	void choosePatient(GYnewInventoryActivity order, String name) {
		order.findViewById(R.id.llayout_select).performClick();
		Intent selectIntent = next(order);
		GYselectPatientActivity select = start(GYselectPatientActivity.class, selectIntent);
		waitFor(() -> shows(root(select), name));
		row(select.findViewById(R.id.list_patient), name).findViewById(R.id.txt_select).performClick();
		returnTo(order, selectIntent, select);
	}

	/** Adds a drug from the class list with the count that "+" makes of it (2). */
	void addDrug(GYnewInventoryActivity order, String name) {
		order.findViewById(R.id.txt_add_drug).performClick();
		Intent queryIntent = next(order);
		GYqueryActivity query = start(GYqueryActivity.class, queryIntent);
		waitFor(() -> shows(root(query), name));
		clickRow(query.findViewById(R.id.listview), name);
		View drug = popup().getContentView();
		drug.findViewById(R.id.img_addition).performClick();
		drug.findViewById(R.id.btn_submit).performClick();
		returnTo(order, queryIntent, query);
	}
}
