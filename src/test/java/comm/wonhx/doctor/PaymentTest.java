/*
 * Pays 张三's unpaid order 5001 of 77.80 from the order list that orders() opens, checking the
 * result screen and the backend's wallets, drug_payments and order rows. payChoice opens the
 * payment popup and waits until it shows the wallet balance. pay then picks a way, submits and
 * asserts that the started intent carries the order id and amount. Each test starts the payment
 * screen itself with that intent. lastPayment reads the newest drug_payments row to show which
 * channel and state were recorded.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import comm.wonhx.doctor.gyqd.ui.activity.GYinventoryActivity;
import comm.wonhx.doctor.gyqd.utils.payment.PayAlipayActivity;
import comm.wonhx.doctor.gyqd.utils.payment.PayBalanceActivity;
import comm.wonhx.doctor.gyqd.utils.payment.PayUnionpayActivity;
import comm.wonhx.doctor.wxapi.PayActivity;
import comm.wonhx.doctor.wxapi.WXPayEntryActivity;

/**
 * Paying an unpaid order from the order list: the balance pays it (and refuses more than it holds);
 * Alipay, UnionPay and WeChat are absent here and leave it unpaid (WeChat's result screen shows a cancel).
 */
public class PaymentTest extends DrugTest {

	private String balance() {
		// The balance is held as a decimal string in the wallet row, so the tests compare it as
		// text or through BigDecimal.
		return backend.find("wallets", "member_id", MEMBER_ID).getString("balance");
	}

	/** "付款" on 张三's unpaid order (5001, 77.80): the payment choice, once the balance is shown. */
	private View payChoice(GYinventoryActivity list) {
		ListView orders = list.findViewById(R.id.listview_order);
		row(orders, "张三").findViewById(R.id.btn_pay).performClick();
		View pay = popup().getContentView();
		// The expected label is built from the backend's current balance, so the wait passes once
		// the popup has fetched it.
		String available = "可用余额" + balance() + "元";
		waitFor(() -> shows(pay, available));
		assertTrue(shows(pay, available));
		return pay;
	}

	/** Pays with the way whose row is way (none keeps the preselected Alipay). */
	private Intent pay(GYinventoryActivity list, int way) {
		View pay = payChoice(list);
		// Passing 0 skips the click and submits with the preselected way.
		if (way != 0) {
			pay.findViewById(way).performClick();
		}
		pay.findViewById(R.id.txt_submit).performClick();
		Intent payIntent = opened(list);
		// The submit's intent must carry the order id and the amount as a two-decimal string for
		// the payment screen.
		assertEquals("5001", payIntent.getStringExtra("orderId"));
		assertEquals("77.80", payIntent.getStringExtra("txnAmt"));
		return payIntent;
	}

	private static String latestAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown, otherwise the dialog's message as a string, so
		// waitFor can compare it with equals.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private JSONObject lastPayment() {
		JSONArray payments = backend.table("drug_payments");
		// The last row of the table is taken as the payment just made.
		return payments.getJSONObject(payments.size() - 1);
	}

	@Test
	public void anUnpaidOrderIsPaidFromTheBalance() {
		GYinventoryActivity list = orders();
		String before = balance();
		PayBalanceActivity paid = start(PayBalanceActivity.class, pay(list, R.id.llayout_balance));
		waitFor(() -> shows(root(paid), "支付成功"));
		assertTrue(shows(root(paid), "支付成功"));
		assertEquals("77.80", text(root(paid), R.id.txt_price));
		assertEquals("1", order("5001").getString("is_pay"));
		// BigDecimal keeps the exact cents. For a balance of 100.00 this expects 22.20, where
		// double subtraction could leave a trailing fraction.
		assertEquals(new BigDecimal(before).subtract(new BigDecimal("77.80")).toPlainString(), balance());
		assertEquals("paid", lastPayment().getString("state"));
	}

	@Test
	public void theBalanceRefusesMoreThanItHolds() {
		// Lowering the stored balance below 77.80 before the list opens makes the popup show 50.00
		// and the balance payment fail.
		backend.find("wallets", "member_id", MEMBER_ID).put("balance", "50.00");
		GYinventoryActivity list = orders();
		PayBalanceActivity refused = start(PayBalanceActivity.class, pay(list, R.id.llayout_balance));
		waitFor(() -> shows(root(refused), "支付未完成"));
		assertEquals("余额不足", text(root(refused), R.id.txt_cause));
		assertEquals("重新支付", text(root(refused), R.id.txt_submit));
		// A refused payment leaves both the order and the wallet untouched.
		assertEquals("0", order("5001").getString("is_pay"));
		assertEquals("50.00", balance());
	}

	@Test
	public void alipayAndUnionPayAnswerUnpaidAndTheOrderStaysUnpaid() {
		GYinventoryActivity list = orders();
		// Way 0 keeps Alipay. Its screen shows the cancel, and the backend records an unpaid
		// Alipay payment.
		PayAlipayActivity alipay = start(PayAlipayActivity.class, pay(list, 0));
		waitFor(() -> shows(root(alipay), "取消支付"));
		assertEquals("支付未完成", text(root(alipay), R.id.txt_issucceed));
		assertEquals("alipay", lastPayment().getString("channel"));
		assertEquals("unpaid", lastPayment().getString("state"));

		PayUnionpayActivity unionpay = start(PayUnionpayActivity.class, pay(list, R.id.llayout_bank));
		// UnionPay asks in a dialog to install its plug-in and stays open waiting for an answer,
		// leaving the order unpaid.
		String install = "完成购买需要安装银联支付控件，是否安装？";
		waitFor(() -> install.equals(latestAlert()));
		assertEquals(install, latestAlert());
		assertFalse(unionpay.isFinishing());
		assertEquals("unionpay", lastPayment().getString("channel"));
		assertEquals("0", order("5001").getString("is_pay"));
	}

	@Test
	public void weChatCannotBeChosenWithoutItAndItsPaymentStaysUnpaid() {
		GYinventoryActivity list = orders();
		View pay = payChoice(list);
		// Choosing WeChat without it installed is refused, and the check marks stay on Alipay.
		pay.findViewById(R.id.llayout_wei).performClick();
		assertEquals("没有微信，请安装", toast());
		assertEquals(View.GONE, pay.findViewById(R.id.img_true_wei).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.img_true_zhi).getVisibility());

		Intent intent = new Intent();
		intent.putExtra("orderId", "5001");
		intent.putExtra("txnAmt", "77.80");
		// Since the choice above cannot reach it, the WeChat screen is started directly with the
		// same extras that pay would give.
		PayActivity wechat = start(PayActivity.class, intent);
		waitFor(wechat::isFinishing);
		assertTrue(wechat.isFinishing());
		assertEquals("wxpay", lastPayment().getString("channel"));

		// WeChat hands its result (cancelled) to the result screen: shown unpaid, the order stays so.
		PayResp cancelled = new PayResp();
		// A cancel code is packed into intent extras for the entry screen. onResp is then called
		// directly with it, as no WeChat app is there to deliver it.
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Bundle result = new Bundle();
		cancelled.toBundle(result);
		WXPayEntryActivity entry = start(WXPayEntryActivity.class, new Intent().putExtras(result));
		entry.onResp(cancelled);
		assertEquals("支付未完成", text(root(entry), R.id.txt_issucceed));
		assertEquals("支付取消", text(root(entry), R.id.txt_cause));
		assertEquals("0", order("5001").getString("is_pay"));
	}
}
