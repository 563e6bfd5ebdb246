package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend): the doctor's services. Consult prices (table
 * service_prices: a row is an open service), appointment times (appointment_times), whether a
 * clinic may be founded, and the family doctor: its prices (family_prices), the patients who bought
 * it (family_services) and their call-back and urgent-call requests (family_callbacks).
 */
final class ServiceDesk {

	private final Backend b;
	/** The id of the next appointment time saved. */
	private int nextSchedule = 8001;

	ServiceDesk(Backend b) {
		this.b = b;
		b.seed("service.json");
		b.brain("/consultation_service/service_price", this::setPrice);
		b.brain("/consultation_service/medicine_off_seivice", this::cancelService);
		b.brain("/consultation_service/medicine_sche_time", this::appointmentTimes);
		b.brain("/consultation_service/set_service_time", this::setAppointmentTimes);
		b.brain("/mobile_clinic/doctor_status", this::clinicIsCan);
		b.brain("/family_doctor/set_family_price", this::setFamilyPrices);
		b.brain("/family_doctor/off_family_doctor", this::cancelFamily);
		b.brain("/family_doctor/family_patient_list", this::familyPatients);
		b.brain("/family_doctor/family_callback_list", this::familyCallbacks);
		b.brain("/family_doctor/get_back_desc", this::callbackDetails);
		b.brain("/family_doctor/ugency_view_details", this::callbackDetails);
		b.brain("/family_doctor/audited_callback", this::callBack);
		b.brain("/family_doctor/submit_report", this::report);
	}

	/** POST member_id, service_type ("2" 图文, "3" 电话, "4" 视频), service_price: opens the service or changes its price. */
	private Object setPrice(Map<String, String> p) {
		JSONObject doctor = b.doctor(p.get("member_id"));
		if (!"3".equals(doctor.getString("auth_status"))) {
			return Backend.reply("2", "认证通过后才能开通服务");
		}
		JSONObject price = price(p.get("member_id"), p.get("service_type"));
		if (price == null) {
			price = new JSONObject(true);
			price.put("member_id", p.get("member_id"));
			price.put("service_type", p.get("service_type"));
			b.table("service_prices").add(price);
		}
		price.put("service_price", p.get("service_price"));
		return Backend.reply("0", "设置成功");
	}

	/** GET member_id, service_type: closes the service (its price row goes). */
	private Object cancelService(Map<String, String> p) {
		JSONObject price = price(p.get("member_id"), p.get("service_type"));
		if (price == null) {
			return Backend.reply("1", "该服务尚未开通");
		}
		b.table("service_prices").remove(price);
		return Backend.reply("0", "服务已关闭");
	}

	/**
	 * GET member_id, service_type: the week's appointment times, one item a day ({week, time:
	 * [{start_time}]}, week "1" Monday to "6", "0" Sunday). None left is code "60020".
	 */
	private Object appointmentTimes(Map<String, String> p) {
		Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
		for (JSONObject row : times(p.get("member_id"), p.get("service_type"))) {
			JSONObject time = new JSONObject(true);
			time.put("start_time", row.getString("start_time"));
			days.computeIfAbsent(row.getString("week"), k -> new JSONArray()).add(time);
		}
		if (days.isEmpty()) {
			return Backend.reply("60020", "预约时间已用完");
		}
		JSONArray data = new JSONArray();
		for (Map.Entry<String, JSONArray> day : days.entrySet()) {
			JSONObject item = new JSONObject(true);
			item.put("week", day.getKey());
			item.put("time", day.getValue());
			data.add(item);
		}
		return Backend.ok(data);
	}

	/** POST member_id, service_type, start_time (the whole week: [{week, time: [{start_time}]}]): replaces the times. */
	private Object setAppointmentTimes(Map<String, String> p) {
		String member = p.get("member_id");
		String type = p.get("service_type");
		if (price(member, type) == null) {
			return Backend.reply("1", "请先开通服务");
		}
		JSONArray week = JSON.parseArray(p.get("start_time"));
		b.table("appointment_times").removeAll(times(member, type));
		for (int i = 0; i < week.size(); i++) {
			JSONObject day = week.getJSONObject(i);
			JSONArray time = day.getJSONArray("time");
			for (int j = 0; j < time.size(); j++) {
				JSONObject row = new JSONObject(true);
				row.put("schedule_id", String.valueOf(nextSchedule++));
				row.put("member_id", member);
				row.put("service_type", type);
				row.put("week", day.getString("week"));
				row.put("start_time", time.getJSONObject(j).getString("start_time"));
				b.table("appointment_times").add(row);
			}
		}
		return Backend.reply("0", "保存成功");
	}

	/**
	 * GET member_id: whether the doctor may found a clinic: status is the certification state ("3"
	 * certified), title "1" 主任医师, "2" 副主任医师, "3" any other title; reason why not.
	 */
	private Object clinicIsCan(Map<String, String> p) {
		JSONObject doctor = b.doctor(p.get("member_id"));
		String title = doctor.getString("title");
		JSONObject data = new JSONObject(true);
		data.put("status", doctor.getString("auth_status"));
		data.put("title", "主任医师".equals(title) ? "1" : "副主任医师".equals(title) ? "2" : "3");
		data.put("reason", "3".equals(doctor.getString("auth_status")) ? "" : "认证通过后才能创建诊所");
		return Backend.ok(data);
	}

	/** POST member_id, price ([{price, price_type}], "1" to "4": 1, 3, 6, 12 months): opens the family doctor with these prices. */
	private Object setFamilyPrices(Map<String, String> p) {
		String member = p.get("member_id");
		JSONObject doctor = b.doctor(member);
		if (!"3".equals(doctor.getString("auth_status"))) {
			return Backend.reply("2", "认证通过后才能开通服务");
		}
		JSONArray prices = JSON.parseArray(p.get("price"));
		b.table("family_prices").removeAll(b.rows("family_prices", "member_id", member));
		for (int i = 0; i < prices.size(); i++) {
			JSONObject row = new JSONObject(true);
			row.put("member_id", member);
			row.put("price_type_id", prices.getJSONObject(i).getString("price_type"));
			row.put("service_price", prices.getJSONObject(i).getString("price"));
			b.table("family_prices").add(row);
		}
		return Backend.reply("0", "家庭医生服务已开通");
	}

	/** GET member_id: closes the family doctor (its prices go). */
	private Object cancelFamily(Map<String, String> p) {
		List<JSONObject> prices = b.rows("family_prices", "member_id", p.get("member_id"));
		if (prices.isEmpty()) {
			return Backend.reply("1", "家庭医生服务尚未开通");
		}
		b.table("family_prices").removeAll(prices);
		return Backend.reply("0", "家庭医生服务已关闭");
	}

	/** GET member_id, start, length: one page of the doctor's family patients (picture-and-text chats). */
	private Object familyPatients(Map<String, String> p) {
		List<JSONObject> services = b.rows("family_services", "doctor_member_id", p.get("member_id"));
		JSONArray data = new JSONArray();
		for (JSONObject service : Backend.page(services, p.get("start"), p.get("length"))) {
			JSONObject item = patient(service);
			item.put("type", "");
			Backend.copy(service, item, "service_id", "huanxinName", "buy_time", "end_time");
			data.add(item);
		}
		return Backend.list(data, "没有更多数据");
	}

	/**
	 * GET member_id, start, length: one page of call-backs still to make (type "1") and urgent
	 * calls (type "2", reported or not), the latest first.
	 */
	private Object familyCallbacks(Map<String, String> p) {
		List<JSONObject> calls = new ArrayList<JSONObject>();
		for (JSONObject call : b.rows("family_callbacks", "doctor_member_id", p.get("member_id"))) {
			if ("2".equals(call.getString("type")) || "0".equals(call.getString("callback_status"))) {
				calls.add(call);
			}
		}
		calls.sort((x, y) -> y.getString("create_date").compareTo(x.getString("create_date")));
		JSONArray data = new JSONArray();
		for (JSONObject call : Backend.page(calls, p.get("start"), p.get("length"))) {
			JSONObject item = patient(call);
			Backend.copy(call, item, "type", "callback_id", "callback_status", "create_date");
			data.add(item);
		}
		return Backend.list(data, "没有更多数据");
	}

	/** GET callback_id: the request (patient, description, time) and the doctor's report. */
	private Object callbackDetails(Map<String, String> p) {
		JSONObject call = b.existing("family_callbacks", "callback_id", p.get("callback_id"), "该请求不存在");
		JSONObject data = patient(call);
		Backend.copy(call, data, "back_desc", "create_date", "content", "audio_path", "audio_long");
		return Backend.ok(data);
	}

	/** POST callback_id: the doctor has called the patient back. */
	private Object callBack(Map<String, String> p) {
		JSONObject call = b.find("family_callbacks", "callback_id", p.get("callback_id"));
		if (call == null || !"1".equals(call.getString("type"))) {
			return Backend.reply("1", "该回拨申请不存在");
		}
		if (!"0".equals(call.getString("callback_status"))) {
			return Backend.reply("2", "该回拨申请已处理");
		}
		call.put("callback_status", "1");
		return Backend.reply("0", "回拨已确认");
	}

	/** POST callback_id, content and/or audio (Base64): the doctor's report of an urgent call. */
	private Object report(Map<String, String> p) {
		JSONObject call = b.find("family_callbacks", "callback_id", p.get("callback_id"));
		if (call == null || !"2".equals(call.getString("type"))) {
			return Backend.reply("1", "该紧急呼叫不存在");
		}
		if ("4".equals(call.getString("callback_status"))) {
			return Backend.reply("2", "报告已提交");
		}
		call.put("callback_status", "4");
		call.put("content", p.get("content"));
		if (p.get("audio") != null) {
			// AMR-NB at 12.2 kbit/s: 1600 bytes a second after its 6-byte header.
			int bytes = java.util.Base64.getMimeDecoder().decode(p.get("audio")).length;
			call.put("audio_path", "/upload/audio/" + call.getString("callback_id") + ".amr");
			b.keepFile(call.getString("audio_path"), p.get("audio"));
			call.put("audio_long", Math.max(1, (bytes - 6) / 1600) + "\"");
		}
		return Backend.reply("0", "报告提交成功");
	}

	// ---- helpers ----

	private JSONObject price(String member, String type) {
		for (JSONObject price : b.rows("service_prices", "member_id", member)) {
			if (price.getString("service_type").equals(type)) {
				return price;
			}
		}
		return null;
	}

	private List<JSONObject> times(String member, String type) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : b.rows("appointment_times", "member_id", member)) {
			if (row.getString("service_type").equals(type)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The patient of a family row, with name and logo_img_path. */
	private JSONObject patient(JSONObject row) {
		JSONObject patient = b.find("patients", "member_id", row.getString("patient_member_id"));
		JSONObject item = new JSONObject(true);
		item.put("name", patient.getString("name"));
		item.put("logo_img_path", patient.getString("logo_img_path"));
		return item;
	}
}
