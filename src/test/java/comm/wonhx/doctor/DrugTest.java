package comm.wonhx.doctor;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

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

	JSONObject order(String id) {
		return backend.find("orders", "order_id", id);
	}

	/** The work tab's drug-order tile, once the tab knows the doctor is certified, opens the order list for a doctor with a signature on file. */
	GYinventoryActivity orders() {
		JSONObject sign = new JSONObject();
		sign.put("id", "2");
		sign.put("member_id", MEMBER_ID);
		sign.put("sign_img_path", "/upload/sign/1001.png");
		backend.table("signs").add(sign);
		MainActivity main = workTab();
		click(main, R.id.ele_first);
		GYinventoryActivity list = next(main, GYinventoryActivity.class);
		waitFor(() -> shows(root(list), "张三"));
		return list;
	}

	/** "开药" on the order list. */
	GYnewInventoryActivity newOrder() {
		GYinventoryActivity list = orders();
		click(list, R.id.tv_next);
		return next(list, GYnewInventoryActivity.class);
	}

	/** Chooses one of the doctor's patients for the order. */
	void choosePatient(GYnewInventoryActivity order, String name) {
		click(order, R.id.llayout_select);
		Intent selectIntent = opened(order);
		GYselectPatientActivity select = start(GYselectPatientActivity.class, selectIntent);
		waitFor(() -> shows(root(select), name));
		row(select.findViewById(R.id.list_patient), name).findViewById(R.id.txt_select).performClick();
		returnTo(order, selectIntent, select);
	}

	/** Adds a drug from the class list with the count that "+" makes of it (2). */
	void addDrug(GYnewInventoryActivity order, String name) {
		click(order, R.id.txt_add_drug);
		Intent queryIntent = opened(order);
		GYqueryActivity query = start(GYqueryActivity.class, queryIntent);
		waitFor(() -> shows(root(query), name));
		clickRow(query.findViewById(R.id.listview), name);
		View drug = popup().getContentView();
		drug.findViewById(R.id.img_addition).performClick();
		drug.findViewById(R.id.btn_submit).performClick();
		returnTo(order, queryIntent, query);
	}
}
