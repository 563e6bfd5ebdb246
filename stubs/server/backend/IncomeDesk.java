package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend): the doctor's income, balance, bank card and
 * withdrawals; the patients' evaluations and the consult statistics, read from ConsultDesk's
 * consults. Records (income.json):
 * wallets: member_id, balance (DrugDesk's balance payment lowers it), the bound card: bank_account,
 * bank_name, province, city, user_name (null when no card is bound).
 * incomes, withdrawals: member_id, type, amount, flow_time ("yyyy-MM-dd HH:mm:ss").
 * The seed's times are written as if the server started on 2024-05-22; they are moved to the day it
 * starts, so that today's income has rows.
 */
final class IncomeDesk {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final LocalDate SEED_DAY = LocalDate.parse("2024-05-22");

	private final Backend b;

	IncomeDesk(Backend b) {
		this.b = b;
		b.seed("income.json");
		long days = ChronoUnit.DAYS.between(SEED_DAY, LocalDate.now());
		for (String table : new String[] { "incomes", "withdrawals" }) {
			for (int i = 0; i < b.table(table).size(); i++) {
				JSONObject row = b.table(table).getJSONObject(i);
				row.put("flow_time", LocalDateTime.parse(row.getString("flow_time"), TIME).plusDays(days).format(TIME));
			}
		}
		b.brain("/doctor_message/income", this::income);
		b.brain("/doctor_message/get_bank", this::bankCard);
		b.brain("/doctor_message/income_detailed", p -> flows("incomes", p.get("member_id"), "暂无收入记录"));
		b.brain("/doctor_message/withdrawal_detailed", p -> flows("withdrawals", p.get("member_id"), "暂无提现记录"));
		b.brain("/doctor_message/bank_account", this::bindCard);
		b.brain("/consultation_service/get_appraise", this::evaluations);
		b.brain("/doctor_message/service_count", this::statistics);
	}

	/** GET member_id: today's income, all income (summed from the incomes) and the balance. */
	private Object income(Map<String, String> p) {
		JSONObject wallet = wallet(p.get("member_id"));
		String today = LocalDate.now().toString();
		BigDecimal todayTotal = BigDecimal.ZERO;
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject income : b.rows("incomes", "member_id", p.get("member_id"))) {
			BigDecimal amount = new BigDecimal(income.getString("amount"));
			total = total.add(amount);
			if (income.getString("flow_time").startsWith(today)) {
				todayTotal = todayTotal.add(amount);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("today_total", Backend.money(todayTotal));
		data.put("total", Backend.money(total));
		data.put("account_balance", wallet.getString("balance"));
		return Backend.ok(data);
	}

	/** GET member_id: the bound card's number and bank (both left out when no card is bound). */
	private Object bankCard(Map<String, String> p) {
		JSONObject wallet = wallet(p.get("member_id"));
		JSONObject data = new JSONObject(true);
		data.put("bank_account_num", wallet.getString("bank_account"));
		data.put("bank_account_name", wallet.getString("bank_name"));
		return Backend.ok(data);
	}

	/** POST member_id, bank_account, bank_name, province, city, user_name: binds the card (replaces the old one). */
	private Object bindCard(Map<String, String> p) {
		JSONObject wallet = wallet(p.get("member_id"));
		String number = p.get("bank_account");
		if (number == null || !number.matches("\\d{16,19}")) {
			return Backend.reply("2", "请输入正确的银行卡号");
		}
		for (String key : new String[] { "bank_account", "bank_name", "province", "city", "user_name" }) {
			wallet.put(key, p.get(key));
		}
		return Backend.reply("0", "绑定成功");
	}

	/** The doctor's wallet; a doctor without one (registered in the app) gets an empty one. */
	private JSONObject wallet(String memberId) {
		b.doctor(memberId);
		JSONObject wallet = b.find("wallets", "member_id", memberId);
		if (wallet == null) {
			wallet = new JSONObject(true);
			wallet.put("member_id", memberId);
			wallet.put("balance", "0.00");
			b.table("wallets").add(wallet);
		}
		return wallet;
	}

	/** The member's rows of incomes or withdrawals, the latest first ("203" when none). */
	private Object flows(String table, String memberId, String none) {
		List<JSONObject> found = b.rows(table, "member_id", memberId);
		found.sort((x, y) -> y.getString("flow_time").compareTo(x.getString("flow_time")));
		JSONArray data = new JSONArray();
		for (JSONObject flow : found) {
			JSONObject item = new JSONObject(true);
			Backend.copy(flow, item, "type", "amount", "flow_time");
			data.add(item);
		}
		return Backend.list(data, none);
	}

	/** GET member_id: the doctor's rated consults, the latest rating first ("203" when none). */
	private Object evaluations(Map<String, String> p) {
		List<JSONObject> found = b.rows("consults", "doctor_member_id", p.get("member_id"));
		found.removeIf(c -> "0".equals(c.getString("reply_score")) || c.getString("reply_appraise_date") == null);
		found.sort((x, y) -> y.getString("reply_appraise_date").compareTo(x.getString("reply_appraise_date")));
		JSONArray data = new JSONArray();
		for (JSONObject consult : found) {
			JSONObject patient = b.find("patients", "member_id", consult.getString("patient_member_id"));
			JSONObject item = new JSONObject(true);
			item.put("reqId", consult.getString("id"));
			item.put("name", patient.getString("name"));
			item.put("logoImgPath", patient.getString("logo_img_path"));
			item.put("serviceType", typeName(consult.getString("service_type")));
			item.put("endTime", consult.getString("reply_appraise_date"));
			item.put("replyScore", consult.getString("reply_score"));
			item.put("replyAppraise", consult.getString("reply_appraise"));
			data.add(item);
		}
		return Backend.list(data, "暂无评价");
	}

	/** GET member_id: how many paid consults of each kind the doctor has had. */
	private Object statistics(Map<String, String> p) {
		b.doctor(p.get("member_id"));
		int pictures = 0, phones = 0, videos = 0;
		for (JSONObject consult : b.rows("consults", "doctor_member_id", p.get("member_id"))) {
			if ("1".equals(consult.getString("state"))) {
				continue;
			}
			switch (consult.getString("service_type")) {
			case "2": pictures++; break;
			case "3": phones++; break;
			case "4": videos++; break;
			default: break;
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("img_count", pictures + "");
		data.put("audio_count", phones + "");
		data.put("vedio_count", videos + "");
		return Backend.ok(data);
	}

	private static String typeName(String serviceType) {
		switch (serviceType) {
		case "2": return "图文咨询";
		case "3": return "电话咨询";
		case "4": return "视频咨询";
		default: return "";
		}
	}
}
