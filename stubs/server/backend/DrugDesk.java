package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend): drug orders, from the doctor's signature to the
 * payment. Records (drug.json):
 * drug_categories: name. drugs: medicine_id, commodityId, name, specification, supplierName,
 * retailPrice, usage, dosage (frequency), category, recommend (not 0 is recommended).
 * postage_templates: toltal_amount, postage. signs: id, member_id, sign_img_path (the picture is
 * kept as an uploaded file, Backend.keepFile).
 * drug_patients (the patients a doctor prescribes for): patient_id, doctor_member_id, member_id
 * (the patient's row in patients), birthday, address.
 * orders: order_id, member_id (doctor), patient_id, patient_member_id (the patient's row in
 * patients: an order outlives the patient's place on the list), disease, doctor_advice, address,
 * payer ("0" doctor, "1" patient), is_pay ("0" unpaid, "1" paid, "2" cancelled), price,
 * postage_price, total_price, create_time, items (medicine_id, commodity_id, num, times, usage:
 * the remark).
 * drug_payments: order_id, channel, amount, state ("paid" or "unpaid": the outside payment
 * services answer unpaid here). The balance is the "wallets" table (income.json).
 */
final class DrugDesk {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Backend b;

	DrugDesk(Backend b) {
		this.b = b;
		b.seed("drug.json");
		b.brain("/medicine_msg/get_sign_img", this::sign);
		b.brain("/Medicine_msg/get_sign_img", this::sign);
		b.brain("/medicine_msg/upload_sign", this::uploadSign);
		b.brain("/Medicine_msg/postsge_template_list", this::postage);
		b.brain("/Medicine_msg/is_user_exist", this::judgePhone);
		b.brain("/Medicine_msg/medicine_order_list", this::orders);
		b.brain("/Medicine_msg/update_order_pay_status", this::cancelOrder);
		b.brain("/Medicine_msg/medicine_order_details", this::orderDetails);
		b.brain("/Medicine_msg/get_patient", this::patients);
		b.brain("/Medicine_msg/add_patient", this::addPatient);
		b.brain("/Medicine_msg/remove_patient", this::removePatient);
		b.brain("/Medicine_msg/medicine_list", this::drugsByName);
		b.brain("/Medicine_msg/medicine_condition_list", this::drugsByClass);
		b.brain("/Medicine_msg/medicine_category", this::categories);
		b.brain("/Medicine_msg/search_patient", this::searchPatients);
		b.brain("/Medicine_msg/medicine_order", this::submitOrder);
		b.brain("/pay/unionpay", p -> outsidePayment(p.get("orderId"), "unionpay"));
		b.brain("/pay/alipay", p -> outsidePayment(p.get("out_trade_no"), "alipay"));
		b.brain("/pay/wxpay", p -> outsidePayment(p.get("out_trade_no"), "wxpay"));
		b.brain("/pay/platform_pay", this::balancePayment);
	}

	// ---- signature ----

	/** GET member_id: the doctor's signature image (code "1" when none is on file). */
	private Object sign(Map<String, String> p) {
		JSONObject sign = b.existing("signs", "member_id", p.get("member_id"), "未上传签字签章图");
		JSONObject data = new JSONObject(true);
		Backend.copy(sign, data, "id", "member_id", "sign_img_path");
		return Backend.ok(data);
	}

	/** POST member_id, sign_img (the picture, base64): keeps the doctor's signature, replacing an older one. */
	private Object uploadSign(Map<String, String> p) {
		String memberId = p.get("member_id");
		b.doctor(memberId);
		String path = "/upload/sign/" + memberId + ".png";
		if (!b.keepFile(path, p.get("sign_img"))) {
			return Backend.reply("2", "签字签章图有误");
		}
		JSONObject sign = b.find("signs", "member_id", memberId);
		if (sign == null) {
			sign = new JSONObject(true);
			sign.put("id", b.nextId("signs", "id"));
			sign.put("member_id", memberId);
			b.table("signs").add(sign);
		}
		sign.put("sign_img_path", path);
		return Backend.reply("0", "保存成功");
	}

	// ---- patients ----

	/** GET member_id: the patients the doctor prescribes for (code "203" when none). */
	private Object patients(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject link : b.rows("drug_patients", "doctor_member_id", p.get("member_id"))) {
			data.add(patientItem(link));
		}
		return Backend.list(data, "暂无患者");
	}

	/** GET member_id, phone: the doctor's patients whose phone or name holds the text. */
	private Object searchPatients(Map<String, String> p) {
		String text = p.getOrDefault("phone", "");
		JSONArray data = new JSONArray();
		for (JSONObject link : b.rows("drug_patients", "doctor_member_id", p.get("member_id"))) {
			JSONObject item = patientItem(link);
			if (!text.isEmpty() && (item.getString("phone").contains(text) || item.getString("name").contains(text))) {
				data.add(item);
			}
		}
		return Backend.list(data, "没有找到该患者");
	}

	/**
	 * GET phone, dmember_id: "1" a registered patient (now in the doctor's list), "2" a doctor's
	 * phone (refused), "3" a new user whose details are to be filled in.
	 */
	private Object judgePhone(Map<String, String> p) {
		String phone = p.get("phone");
		if (b.find("doctors", "phone", phone) != null) {
			return Backend.reply("2", "该手机号是医生账号，请重新输入");
		}
		JSONObject patient = b.find("patients", "phone", phone);
		if (patient == null) {
			return Backend.reply("3", "新用户，请填写患者信息");
		}
		link(p.get("dmember_id"), patient.getString("member_id"), "");
		return Backend.reply("1", "该患者已注册，已加入您的患者");
	}

	/** GET name, sex ("1" man, "2" woman), birthday, phone, dmember_id: registers a new patient for the doctor. */
	private Object addPatient(Map<String, String> p) {
		String phone = p.getOrDefault("phone", "");
		if (Backend.any(p.get("name")) || Backend.any(p.get("birthday")) || !phone.matches("1\\d{10}")) {
			return Backend.reply("1", "患者信息不完整");
		}
		if (b.find("patients", "phone", phone) != null || b.find("doctors", "phone", phone) != null) {
			return Backend.reply("2", "该手机号已注册");
		}
		JSONObject patient = new JSONObject(true);
		patient.put("member_id", b.nextId("patients", "member_id"));
		patient.put("name", p.get("name"));
		patient.put("sex", p.get("sex"));
		patient.put("phone", phone);
		patient.put("logo_img_path", "");
		b.table("patients").add(patient);
		link(p.get("dmember_id"), patient.getString("member_id"), p.get("birthday"));
		return Backend.reply("0", "添加成功");
	}

	/** GET patient_id: takes the patient off the doctor's list. */
	private Object removePatient(Map<String, String> p) {
		JSONObject link = b.existing("drug_patients", "patient_id", p.get("patient_id"), "患者不存在");
		b.table("drug_patients").remove(link);
		return Backend.reply("0", "删除成功");
	}

	private void link(String doctorMemberId, String patientMemberId, String birthday) {
		for (JSONObject link : b.rows("drug_patients", "doctor_member_id", doctorMemberId)) {
			if (patientMemberId.equals(link.getString("member_id"))) {
				return;
			}
		}
		JSONObject link = new JSONObject(true);
		link.put("patient_id", b.nextId("drug_patients", "patient_id"));
		link.put("doctor_member_id", doctorMemberId);
		link.put("member_id", patientMemberId);
		link.put("birthday", birthday);
		link.put("address", "");
		b.table("drug_patients").add(link);
	}

	/** A patient as GYselectPatientInfo reads it. */
	private JSONObject patientItem(JSONObject link) {
		JSONObject patient = b.find("patients", "member_id", link.getString("member_id"));
		JSONObject item = new JSONObject(true);
		item.put("patientId", link.getString("patient_id"));
		item.put("patientUserId", link.getString("patient_id"));
		item.put("memberId", patient.getString("member_id"));
		item.put("name", patient.getString("name"));
		item.put("phone", patient.getString("phone"));
		item.put("logoImgPath", patient.getString("logo_img_path"));
		item.put("sex", patient.getString("sex"));
		String birthday = link.getString("birthday");
		item.put("age", Backend.any(birthday) ? "" : (LocalDate.now().getYear() - Integer.parseInt(birthday.split("-")[0])) + "岁");
		item.put("address", link.getString("address"));
		return item;
	}

	// ---- drugs ----

	/** GET name, start, length: the drugs whose name holds the text (code "203" when none). */
	private Object drugsByName(Map<String, String> p) {
		String name = p.getOrDefault("name", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < b.table("drugs").size(); i++) {
			JSONObject drug = b.table("drugs").getJSONObject(i);
			if (!name.isEmpty() && drug.getString("name").contains(name)) {
				found.add(drug);
			}
		}
		JSONArray data = page(found, p);
		return Backend.list(data, "没有找到该药品");
	}

	/**
	 * GET type_name ("" or "all" for every class), sort_list ("ASC"/"DESC" by price, else the
	 * recommended first), start, length. A page past the end is code "200001".
	 */
	private Object drugsByClass(Map<String, String> p) {
		String type = p.get("type_name");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < b.table("drugs").size(); i++) {
			JSONObject drug = b.table("drugs").getJSONObject(i);
			if (Backend.any(type) || "all".equals(type) || type.equals(drug.getString("category"))) {
				found.add(drug);
			}
		}
		Comparator<JSONObject> byPrice = Comparator.comparing(d -> new BigDecimal(d.getString("retailPrice")));
		if ("ASC".equals(p.get("sort_list"))) {
			found.sort(byPrice);
		} else if ("DESC".equals(p.get("sort_list"))) {
			found.sort(byPrice.reversed());
		} else {
			found.sort(Comparator.comparing(d -> d.getIntValue("recommend") == 0));
		}
		JSONArray data = page(found, p);
		return data.isEmpty() ? Backend.reply("200001", "没有更多药品") : Backend.ok(data);
	}

	/** GET: the drug classes. */
	private Object categories(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (int i = 0; i < b.table("drug_categories").size(); i++) {
			JSONObject item = new JSONObject(true);
			Backend.copy(b.table("drug_categories").getJSONObject(i), item, "name");
			data.add(item);
		}
		return Backend.ok(data);
	}

	private static JSONArray page(List<JSONObject> found, Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject drug : Backend.page(found, p.getOrDefault("start", "0"), p.getOrDefault("length", "10"))) {
			JSONObject item = new JSONObject(true);
			item.put("commodityId", drug.getLongValue("commodityId"));
			Backend.copy(drug, item, "medicine_id", "name", "specification", "supplierName", "retailPrice", "usage", "dosage");
			item.put("recommend", drug.getIntValue("recommend"));
			data.add(item);
		}
		return data;
	}

	// ---- orders ----

	/** GET: the postage template (orders from toltal_amount on are the free-postage line). */
	private Object postage(Map<String, String> p) {
		JSONObject data = new JSONObject(true);
		Backend.copy(b.table("postage_templates").getJSONObject(0), data, "toltal_amount");
		return Backend.ok(data);
	}

	/**
	 * POST medicine_msg: the order as JSON (member_id, patient_id, patient_phone, disease, address,
	 * doctor_advice, payer, medicine_sum, postage_price, data: commodity_id, medicine_id,
	 * medicine_num, usage, times). Prices come from the drug records; replies the new orderId.
	 */
	private Object submitOrder(Map<String, String> p) {
		JSONObject msg = JSON.parseObject(p.getOrDefault("medicine_msg", "{}"));
		String memberId = msg.getString("member_id");
		b.doctor(memberId);
		JSONObject link = b.find("drug_patients", "patient_id", msg.getString("patient_id"));
		if (link == null || !memberId.equals(link.getString("doctor_member_id"))) {
			return Backend.reply("2", "请选择患者");
		}
		JSONArray lines = msg.getJSONArray("data");
		if (lines == null || lines.isEmpty()) {
			return Backend.reply("3", "请添加药品");
		}
		BigDecimal price = BigDecimal.ZERO;
		JSONArray items = new JSONArray();
		for (int i = 0; i < lines.size(); i++) {
			JSONObject line = lines.getJSONObject(i);
			JSONObject drug = b.find("drugs", "medicine_id", line.getString("medicine_id"));
			int num = line.getIntValue("medicine_num");
			if (drug == null || num < 1) {
				return Backend.reply("4", "药品有误");
			}
			price = price.add(new BigDecimal(drug.getString("retailPrice")).multiply(BigDecimal.valueOf(num)));
			JSONObject item = new JSONObject(true);
			item.put("medicine_id", drug.getString("medicine_id"));
			item.put("commodity_id", drug.getString("commodityId"));
			item.put("num", num + "");
			item.put("times", line.getString("times"));
			item.put("usage", line.getString("usage"));
			items.add(item);
		}
		BigDecimal postage = new BigDecimal(Backend.any(msg.getString("postage_price")) || "null".equals(msg.getString("postage_price"))
				? b.table("postage_templates").getJSONObject(0).getString("postage") : msg.getString("postage_price"));
		JSONObject order = new JSONObject(true);
		order.put("order_id", b.nextId("orders", "order_id"));
		order.put("member_id", memberId);
		order.put("patient_id", link.getString("patient_id"));
		order.put("patient_member_id", link.getString("member_id"));
		order.put("disease", msg.getString("disease"));
		order.put("doctor_advice", msg.getString("doctor_advice"));
		order.put("address", msg.getString("address"));
		order.put("payer", "1".equals(msg.getString("payer")) ? "1" : "0");
		order.put("is_pay", "0");
		order.put("price", Backend.money(price));
		order.put("postage_price", Backend.money(postage));
		order.put("total_price", Backend.money(price.add(postage)));
		order.put("create_time", LocalDateTime.now().format(TIME));
		order.put("items", items);
		b.table("orders").add(order);
		JSONObject reply = Backend.reply("0", "提交成功");
		reply.put("orderId", order.getString("order_id"));
		return reply;
	}

	/** GET member_id: the doctor's orders, the newest first (cancelled ones too: the app hides is_pay 2). */
	private Object orders(Map<String, String> p) {
		List<JSONObject> orders = b.rows("orders", "member_id", p.get("member_id"));
		orders.sort((x, y) -> y.getString("create_time").compareTo(x.getString("create_time")));
		JSONArray data = new JSONArray();
		for (JSONObject order : orders) {
			JSONObject patient = b.find("patients", "member_id", order.getString("patient_member_id"));
			JSONObject item = new JSONObject(true);
			item.put("orderId", order.getString("order_id"));
			item.put("name", patient.getString("name"));
			item.put("phone", patient.getString("phone"));
			item.put("logoImgPath", patient.getString("logo_img_path"));
			item.put("disease", order.getString("disease"));
			item.put("isPay", order.getIntValue("is_pay"));
			item.put("payType", order.getString("payer"));
			item.put("doctorAdvice", order.getString("doctor_advice"));
			item.put("address", order.getString("address"));
			item.put("price", order.getString("price"));
			item.put("postage_price", order.getString("postage_price"));
			item.put("totalPrice", order.getString("total_price"));
			JSONArray medicine = new JSONArray();
			for (int i = 0; i < order.getJSONArray("items").size(); i++) {
				JSONObject line = order.getJSONArray("items").getJSONObject(i);
				JSONObject drug = b.find("drugs", "medicine_id", line.getString("medicine_id"));
				JSONObject m = new JSONObject(true);
				Backend.copy(drug, m, "name", "specification", "retailPrice");
				m.put("num", line.getString("num"));
				medicine.add(m);
			}
			item.put("medicine", medicine);
			data.add(item);
		}
		return Backend.list(data, "暂无订单");
	}

	/** GET order_id: the drugs of an order, as GYdrugInfo reads them (usageDosage is the remark). */
	private Object orderDetails(Map<String, String> p) {
		JSONObject order = b.existing("orders", "order_id", p.get("order_id"), "订单不存在");
		JSONArray data = new JSONArray();
		for (int i = 0; i < order.getJSONArray("items").size(); i++) {
			JSONObject line = order.getJSONArray("items").getJSONObject(i);
			JSONObject drug = b.find("drugs", "medicine_id", line.getString("medicine_id"));
			JSONObject item = new JSONObject(true);
			item.put("commodityId", drug.getLongValue("commodityId"));
			Backend.copy(drug, item, "medicine_id", "name", "retailPrice", "specification", "usage");
			item.put("times", line.getString("times"));
			item.put("num", line.getIntValue("num"));
			item.put("usageDosage", line.getString("usage"));
			data.add(item);
		}
		return Backend.ok(data);
	}

	/** GET order_id: cancels an unpaid order (is_pay becomes "2", which the app no longer shows). */
	private Object cancelOrder(Map<String, String> p) {
		JSONObject order = b.find("orders", "order_id", p.get("order_id"));
		if (order == null || "2".equals(order.getString("is_pay"))) {
			return Backend.reply("1", "订单不存在");
		}
		if ("1".equals(order.getString("is_pay"))) {
			return Backend.reply("2", "订单已付款，不能取消");
		}
		order.put("is_pay", "2");
		return Backend.reply("0", "订单取消成功!");
	}

	// ---- payment ----

	/**
	 * POST the order's id and business_type: the order details for Alipay, UnionPay or WeChat. The
	 * payment is recorded unpaid; those services answer unpaid here, so the order stays unpaid.
	 */
	private Object outsidePayment(String orderId, String channel) {
		JSONObject order = payable(orderId);
		if (order == null) {
			return Backend.reply("1", "订单不存在或已支付");
		}
		record(order, channel, "unpaid");
		JSONObject reply = Backend.reply("0", "成功");
		String amount = order.getString("total_price");
		if (channel.equals("unionpay")) {
			reply.put("tn", "TN" + orderId + System.currentTimeMillis());
		} else if (channel.equals("alipay")) {
			reply.put("data", "out_trade_no=\"" + orderId + "\"&subject=\"购药清单\"&total_fee=\"" + amount + "\"");
		} else {
			reply.put("appid", "wx-stand-in");
			reply.put("partnerid", "1000000001");
			reply.put("prepayid", "prepay" + orderId);
			reply.put("noncestr", Long.toHexString(System.nanoTime()));
			reply.put("timestamp", System.currentTimeMillis() / 1000 + "");
			reply.put("packages", "Sign=WXPay");
			reply.put("sign", "stand-in");
		}
		return reply;
	}

	/** POST order_id, business_type: pays the order from its doctor's balance; refuses more than the balance. */
	private Object balancePayment(Map<String, String> p) {
		JSONObject order = payable(p.get("order_id"));
		if (order == null) {
			return Backend.reply("1", "订单不存在或已支付");
		}
		JSONObject wallet = b.find("wallets", "member_id", order.getString("member_id"));
		BigDecimal amount = new BigDecimal(order.getString("total_price"));
		BigDecimal balance = wallet == null ? BigDecimal.ZERO : new BigDecimal(wallet.getString("balance"));
		if (balance.compareTo(amount) < 0) {
			return Backend.reply("2", "余额不足");
		}
		wallet.put("balance", Backend.money(balance.subtract(amount)));
		order.put("is_pay", "1");
		record(order, "balance", "paid");
		return Backend.reply("0", "支付成功");
	}

	private JSONObject payable(String orderId) {
		JSONObject order = b.find("orders", "order_id", orderId);
		return order != null && "0".equals(order.getString("is_pay")) ? order : null;
	}

	private void record(JSONObject order, String channel, String state) {
		JSONObject payment = new JSONObject(true);
		payment.put("order_id", order.getString("order_id"));
		payment.put("channel", channel);
		payment.put("amount", order.getString("total_price"));
		payment.put("state", state);
		b.table("drug_payments").add(payment);
	}
}
