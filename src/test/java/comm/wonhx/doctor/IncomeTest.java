/*
 * Robolectric tests for the doctor's income pages, bank card binding, withdrawal input checks, the
 * evaluations list and the consult statistics, all run against AppTest's seeded backend. The
 * helper income() goes from the work tab into the income page and waits until the balance text is
 * filled, so all three figures can be read straight away. Some tests change backend rows before
 * starting a screen, such as removing the wallet or rating a consult, to see how the screen
 * reacts. Others sign in as member 1002 or 1003, whose data yields the empty hints these tests
 * check.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.activity.ConsultDetailsActivity;
import comm.wonhx.doctor.ui.activity.ConsultListPVActivity;
import comm.wonhx.doctor.ui.activity.ConsultListTuWenActivity;
import comm.wonhx.doctor.ui.activity.IncomeAddBankActivity;
import comm.wonhx.doctor.ui.activity.IncomeBankCardActivity;
import comm.wonhx.doctor.ui.activity.IncomeDetailSRActivity;
import comm.wonhx.doctor.ui.activity.IncomeDetailTXActivity;
import comm.wonhx.doctor.ui.activity.IncomeTiXianActivty;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.WorkDredgeActivity;
import comm.wonhx.doctor.ui.activity.WorkMyEvaluateActivity;
import comm.wonhx.doctor.ui.activity.WorkMyIncomeActivity;
import comm.wonhx.doctor.ui.activity.WorkMyStatisticsActivity;

/**
 * The doctor's income, bank card and withdrawal; the patients' evaluations; the consult statistics.
 */
public class IncomeTest extends AppTest {

	private WorkMyIncomeActivity income() {
		MainActivity main = workTab();
		main.findViewById(R.id.Rl_mymoney).performClick();
		WorkMyIncomeActivity income = next(main, WorkMyIncomeActivity.class);
		// A non-empty balance marks the income load as finished, and the today and total fields
		// are asserted right after this.
		waitFor(() -> !"".equals(text(root(income), R.id.txt_balance)));
		return income;
	}

	@Test
	public void incomeShowsTheBalanceAndTheIncomeAndWithdrawalRows() {
		WorkMyIncomeActivity income = income();
		assertEquals("340.00", text(root(income), R.id.txt_balance));
		assertEquals("80.00", text(root(income), R.id.txt_today));
		assertEquals("540.00", text(root(income), R.id.txt_all));

		income.findViewById(R.id.iv_income).performClick();
		IncomeDetailSRActivity details = next(income, IncomeDetailSRActivity.class);
		waitFor(() -> shows(root(details), "家庭医生"));
		ListView rows = details.findViewById(R.id.listview);
		// The income detail list holds five rows from the seeded data.
		assertEquals(5, rows.getAdapter().getCount());
		assertTrue(shows(root(details), "+80.00"));

		income.findViewById(R.id.rl_present).performClick();
		IncomeDetailTXActivity withdrawals = next(income, IncomeDetailTXActivity.class);
		waitFor(() -> shows(root(withdrawals), "-200.00"));
		assertTrue(shows(root(withdrawals), "提现到银行卡"));
	}

	@Test
	public void anAddedCardShowsInTheCardListAndOpensTheWithdrawal() {
		// A doctor who registered in the app has no wallet yet: it starts empty.
		backend.table("wallets").remove(backend.find("wallets", "member_id", MEMBER_ID));
		WorkMyIncomeActivity income = income();
		// Without a wallet row the balance shows as 0.00.
		assertEquals("0.00", text(root(income), R.id.txt_balance));
		income.findViewById(R.id.ll_bankcard).performClick();
		Intent intent = started(income);
		assertEquals(IncomeBankCardActivity.class.getName(), intent.getComponent().getClassName());
		opened(income);
		// The card list is built from the captured intent with its own controller, so the test can
		// pause and resume it after binding a card.
		ActivityController<IncomeBankCardActivity> cards = Robolectric.buildActivity(IncomeBankCardActivity.class, intent).setup();
		// With no card bound, the add-card panel shows and the card panel stays hidden.
		waitFor(() -> cards.get().findViewById(R.id.fl_add_bank).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, cards.get().findViewById(R.id.ll_my_bank).getVisibility());

		cards.get().findViewById(R.id.tv_add).performClick();
		IncomeAddBankActivity add = next(cards.get(), IncomeAddBankActivity.class);
		type(add, R.id.my_name, "李明");
		type(add, R.id.et_carnumber, "6217000010001234567");
		type(add, R.id.et_carnumber_from, "中国建设银行");
		type(add, R.id.et_province, "北京");
		type(add, R.id.et_city, "北京");
		add.findViewById(R.id.tv_nextbtn).performClick();
		waitFor(add::isFinishing);
		assertEquals("绑定成功", toast());
		// Binding writes the card number and holder name into this member's wallet row.
		JSONObject wallet = backend.find("wallets", "member_id", MEMBER_ID);
		assertEquals("6217000010001234567", wallet.getString("bank_account"));
		assertEquals("李明", wallet.getString("user_name"));

		// Back on the card list, it reloads.
		cards.pause().resume();
		waitFor(() -> cards.get().findViewById(R.id.ll_my_bank).getVisibility() == View.VISIBLE);
		assertEquals("6217000010001234567", text(root(cards.get()), R.id.tv_bank_acount));
		assertEquals("中国建设银行", text(root(cards.get()), R.id.tv_bank_name));
		assertEquals(View.GONE, cards.get().findViewById(R.id.fl_add_bank).getVisibility());

		income.findViewById(R.id.btn_tx).performClick();
		IncomeTiXianActivty withdraw = next(income, IncomeTiXianActivty.class);
		// The amount 12.5 gets past the amount check, so the toast that follows is the
		// service-not-open one, not the invalid-amount one.
		type(withdraw, R.id.txt_money, "12.5");
		withdraw.findViewById(R.id.btn_money).performClick();
		assertEquals("暂未开通服务", toast());
	}

	@Test
	public void theWithdrawalNeedsACardAndAnAmountWithAtMostTwoDecimals() {
		WorkMyIncomeActivity income = income();
		income.findViewById(R.id.btn_tx).performClick();
		// The seeded wallet has no bank_account, so the button shows the bind-card toast and
		// starts nothing.
		toast("您还没有绑定银行卡,请绑定银行卡");
		assertNull(started(income));

		// The withdrawal screen is started directly so the amount checks can run without a card.
		IncomeTiXianActivty withdraw = start(IncomeTiXianActivty.class, null);
		// Each input is rejected: an empty field, a leading zero, three decimals and a negative
		// number.
		for (String amount : new String[] { "", "012", "1.234", "-1" }) {
			// Resetting the toasts makes toast() read this round's message rather than the
			// previous one.
			ShadowToast.reset();
			type(withdraw, R.id.txt_money, amount);
			withdraw.findViewById(R.id.btn_money).performClick();
			// The amount is used as the assertion message, so a failure names the input that got
			// through.
			assertEquals(amount, "请输入正确的钱数", toast());
		}
	}

	@Test
	public void aCardNeedsEveryFieldAndANumberTheServerAccepts() {
		signedIn();
		IncomeAddBankActivity add = start(IncomeAddBankActivity.class, null);
		// The fields are checked in order: holder, card number, province, city. The bank name is
		// typed before its turn, so no prompt for it appears.
		add.findViewById(R.id.tv_nextbtn).performClick();
		assertEquals("请输入持卡人", toast());
		type(add, R.id.my_name, "李明");
		add.findViewById(R.id.tv_nextbtn).performClick();
		assertEquals("请输入卡号", toast());
		type(add, R.id.et_carnumber, "6217");
		type(add, R.id.et_carnumber_from, "中国建设银行");
		add.findViewById(R.id.tv_nextbtn).performClick();
		assertEquals("请输入省份", toast());
		type(add, R.id.et_province, "北京");
		add.findViewById(R.id.tv_nextbtn).performClick();
		assertEquals("请输入城市", toast());
		// None of the missing-field cases reaches the backend.
		assertTrue(backend.requests.isEmpty());

		type(add, R.id.et_city, "北京");
		// The short number "6217" passes the form checks but is refused by the backend. The screen
		// stays open and the wallet keeps no card number.
		add.findViewById(R.id.tv_nextbtn).performClick();
		toast("请输入正确的银行卡号");
		assertFalse(add.isFinishing());
		assertNull(backend.find("wallets", "member_id", MEMBER_ID).getString("bank_account"));
	}

	@Test
	public void withoutIncomeOrWithdrawalsTheListsShowTheirHints() {
		signedInAs("1003");
		IncomeDetailSRActivity details = start(IncomeDetailSRActivity.class, null);
		// Member 1003 has no income or withdrawal rows, so each list is hidden and its hint shown.
		waitFor(() -> details.findViewById(R.id.rl_tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, details.findViewById(R.id.listview).getVisibility());
		IncomeDetailTXActivity withdrawals = start(IncomeDetailTXActivity.class, null);
		waitFor(() -> withdrawals.findViewById(R.id.rl_tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, withdrawals.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void evaluationsShowTheRatedConsultsAndOpenTheirDetails() {
		MainActivity main = workTab();
		main.findViewById(R.id.Rl_mysugg).performClick();
		WorkMyEvaluateActivity evaluations = next(main, WorkMyEvaluateActivity.class);
		ListView list = evaluations.findViewById(R.id.lv_suggestion);
		// An adapter being set marks the load as finished.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("王五", text(first, R.id.tv_mingzi));
		assertEquals("图文咨询评价", text(first, R.id.tv_type));
		assertEquals("回复很及时，解释得很清楚。", text(first, R.id.tv_content));
		assertEquals("2024-05-19", text(first, R.id.iv_time));
		// Star 4 selected and star 5 unselected mean the first row has a score of four.
		assertEquals(R.drawable.star_sel, shadowOf(((ImageView) first.findViewById(R.id.iv_star4)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star_nol, shadowOf(((ImageView) first.findViewById(R.id.iv_star5)).getDrawable()).getCreatedFromResId());

		// Clicking the row opens the consult details for that evaluation's consult, 4003.
		list.performItemClick(first, 0, 0);
		Intent details = started(evaluations);
		assertEquals(ConsultDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("4003", details.getStringExtra("DT_RowId"));

		// A new rating shows on the next visit.
		JSONObject consult = backend.find("consults", "id", "4001");
		// Giving consult 4001 a score, text and later date adds a third row, and it shows at
		// position 0, above the earlier-dated rows.
		consult.put("reply_score", "5");
		consult.put("reply_appraise", "很专业");
		consult.put("reply_appraise_date", "2024-05-23 08:00:00");
		WorkMyEvaluateActivity again = start(WorkMyEvaluateActivity.class, null);
		ListView list2 = again.findViewById(R.id.lv_suggestion);
		waitFor(() -> list2.getAdapter() != null);
		assertEquals(3, list2.getAdapter().getCount());
		assertEquals("很专业", text(row(list2, 0), R.id.tv_content));
	}

	@Test
	public void withoutEvaluationsTheHintShows() {
		signedInAs("1002");
		WorkMyEvaluateActivity evaluations = start(WorkMyEvaluateActivity.class, null);
		waitFor(() -> evaluations.findViewById(R.id.rl_tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, evaluations.findViewById(R.id.lv_suggestion).getVisibility());
	}

	@Test
	public void statisticsCountTheConsultsOfEachKindAndOpenTheirLists() {
		MainActivity main = workTab();
		main.findViewById(R.id.Rl_mytotal).performClick();
		WorkMyStatisticsActivity statistics = next(main, WorkMyStatisticsActivity.class);
		// The total of 8 is the sum of the three kinds below: 3 + 3 + 2.
		waitFor(() -> "8人次".equals(text(root(statistics), R.id.txt_number)));
		assertEquals("图文咨询3人次", text(root(statistics), R.id.txt_number1));
		assertEquals("电话咨询3人次", text(root(statistics), R.id.txt_number2));
		assertEquals("视频咨询2人次", text(root(statistics), R.id.txt_number3));
		assertEquals(View.GONE, statistics.findViewById(R.id.rl_tishi).getVisibility());

		statistics.findViewById(R.id.txt_number1).performClick();
		assertEquals(ConsultListTuWenActivity.class.getName(), opened(statistics).getComponent().getClassName());
		statistics.findViewById(R.id.txt_number3).performClick();
		Intent videos = opened(statistics);
		assertEquals(ConsultListPVActivity.class.getName(), videos.getComponent().getClassName());
		// The video count opens the picture/video consult list with type 4.
		assertEquals(4, videos.getIntExtra("type", 0));
	}

	@Test
	public void withoutConsultsStatisticsShowTheHintAndOfferToOpenTheService() {
		signedInAs("1003");
		// Turning phone consulting off means a tap on its count offers the opening screen,
		// WorkDredgeActivity with type 2, instead of the list.
		ConfigConstant.PhoneStatus = false;
		WorkMyStatisticsActivity statistics = start(WorkMyStatisticsActivity.class, null);
		waitFor(() -> statistics.findViewById(R.id.rl_tishi).getVisibility() == View.VISIBLE);
		statistics.findViewById(R.id.txt_number2).performClick();
		Intent dredge = started(statistics);
		assertEquals(WorkDredgeActivity.class.getName(), dredge.getComponent().getClassName());
		assertEquals(2, dredge.getIntExtra("type", 0));
	}
}
