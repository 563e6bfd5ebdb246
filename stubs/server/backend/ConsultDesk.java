package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend): the doctor's consults, the work tab's counts.
 * Records (consult.json):
 * consults: id, doctor_member_id, patient_member_id, service_type ("2" picture and text, "3" phone,
 * "4" video), state ("1" unpaid, "2" paid and waiting for the doctor, "3" answered), read ("0" the
 * doctor has not opened it yet), price, create_date, start_time (booked time of a phone or video
 * consult, else null), medical, history_time, content (the patient's description), hospital_history,
 * reply, reply_date, audio_path, audio_time, reply_score ("0" not rated, "1" to "5"), reply_appraise,
 * reply_appraise_date. Times are "yyyy-MM-dd HH:mm:ss".
 * case_documents: request_id (a consult's id), path. patient_chat: member_id, huanxin_username.
 * The seed's booked times are written as if the server started on 2024-05-22; they are moved to the
 * day it starts, so that "today's appointments" has rows.
 */
final class ConsultDesk {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final LocalDate SEED_DAY = LocalDate.parse("2024-05-22");

	private final Backend b;

	ConsultDesk(Backend b) {
		this.b = b;
		b.seed("consult.json");
		long days = ChronoUnit.DAYS.between(SEED_DAY, LocalDate.now());
		for (int i = 0; i < b.table("consults").size(); i++) {
			JSONObject consult = b.table("consults").getJSONObject(i);
			if (consult.getString("start_time") != null) {
				consult.put("start_time", LocalDateTime.parse(consult.getString("start_time"), TIME).plusDays(days).format(TIME));
			}
		}
		b.brain("/consultation_service/consul_count", this::workCount);
		b.brain("/consultation_service/doctor_consalution_list", this::consults);
		b.brain("/consultation_service/get_doctor_info", this::details);
		b.brain("/consultation_service/case_document", this::caseDocuments);
		b.brain("/patient_concern/medicine_submit_answer", this::answer);
		b.brain("/consultation_service/member_to_huanxin", this::chatAccount);
		b.brain("/timed_task/doctor_bills_list", this::todaysCalls);
	}

	/** GET member_id: the work tab's counts, computed from the records, and the doctor's state. */
	private Object workCount(Map<String, String> p) {
		JSONObject doctor = b.doctor(p.get("member_id"));
		String today = LocalDate.now().toString();
		int appointments = 0, served = 0, waiting2 = 0, waiting3 = 0, waiting4 = 0, unread = 0;
		for (JSONObject consult : b.rows("consults", "doctor_member_id", p.get("member_id"))) {
			boolean waiting = "2".equals(consult.getString("state"));
			if (waiting && !"2".equals(consult.getString("service_type")) && on(consult.getString("start_time"), today)) {
				appointments++;
			}
			if ("3".equals(consult.getString("state")) && on(consult.getString("reply_date"), today)) {
				served++;
			}
			if (waiting && "0".equals(consult.getString("read"))) {
				unread++;
			}
			if (waiting) {
				switch (consult.getString("service_type")) {
				case "2": waiting2++; break;
				case "3": waiting3++; break;
				case "4": waiting4++; break;
				default: break;
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("todayAppointment", appointments + "");
		data.put("todayService", served + "");
		data.put("unfinishedNormalConsultationCount", waiting2 + "");
		data.put("unfinishedVideoConsultRequest", waiting4 + "");
		data.put("unfinishedPhoneConsultRequest", waiting3 + "");
		data.put("messageCount", unread + "");
		data.put("guestCount", b.rows("doctor_patients", "doctor_member_id", p.get("member_id")).size() + "");
		data.put("authStatus", doctor.getString("auth_status"));
		data.put("reason", doctor.getString("reason"));
		data.put("logoImgPath", doctor.getString("log_img_path"));
		data.put("medicineName", doctor.getString("name"));
		data.put("hospital", doctor.getString("hospitalName"));
		return Backend.ok(data);
	}

	/** GET service_type, member_id: the doctor's paid consults of that type, the newest first ("203" when none). */
	private Object consults(Map<String, String> p) {
		List<JSONObject> found = b.rows("consults", "doctor_member_id", p.get("member_id"));
		found.removeIf(c -> !c.getString("service_type").equals(p.get("service_type")) || "1".equals(c.getString("state")));
		found.sort((x, y) -> y.getString("create_date").compareTo(x.getString("create_date")));
		JSONArray data = new JSONArray();
		for (JSONObject consult : found) {
			JSONObject patient = b.find("patients", "member_id", consult.getString("patient_member_id"));
			JSONObject item = new JSONObject(true);
			item.put("id", consult.getString("id"));
			item.put("status", consult.getString("state"));
			item.put("name", patient.getString("name"));
			item.put("logoImgPath", patient.getString("logo_img_path"));
			item.put("createDate", consult.getString("create_date"));
			item.put("medical", consult.getString("medical"));
			data.add(item);
		}
		return Backend.list(data, "暂无数据");
	}

	/** GET req_id: one consult with its patient, answer and rating; the doctor has now read it. */
	private Object details(Map<String, String> p) {
		JSONObject consult = b.existing("consults", "id", p.get("req_id"), "咨询不存在");
		consult.put("read", "1");
		JSONObject patient = b.find("patients", "member_id", consult.getString("patient_member_id"));
		JSONObject data = new JSONObject(true);
		data.put("pMemberId", patient.getString("member_id"));
		data.put("name", patient.getString("name"));
		data.put("sex", patient.getString("sex"));
		// The patients' birthdays are in their health records (PatientDesk).
		JSONObject record = b.find("health_records", "member_id", patient.getString("member_id"));
		data.put("birthday", record == null ? null : record.getString("birthday"));
		data.put("logoImgPath", patient.getString("logo_img_path"));
		data.put("status", stateName(consult.getString("state")));
		data.put("serviceType", typeName(consult.getString("service_type")));
		data.put("startTime", consult.getString("start_time"));
		data.put("historyTime", consult.getString("history_time"));
		data.put("medical", consult.getString("medical"));
		data.put("content", consult.getString("content"));
		data.put("hospitalHistory", consult.getString("hospital_history"));
		data.put("reply", consult.getString("reply"));
		data.put("audioPath", consult.getString("audio_path"));
		data.put("audioTime", consult.getString("audio_time"));
		data.put("replyScore", consult.getString("reply_score"));
		data.put("replyAppraise", consult.getString("reply_appraise"));
		data.put("replyAppraiseDate", consult.getString("reply_appraise_date"));
		return Backend.ok(data);
	}

	/** GET request_id: the images the patient sent with the consult ("203" when none). */
	private Object caseDocuments(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject document : b.rows("case_documents", "request_id", p.get("request_id"))) {
			JSONObject item = new JSONObject(true);
			item.put("path", document.getString("path"));
			data.add(item);
		}
		return Backend.list(data, "暂无病例文档");
	}

	/**
	 * POST request_id, content and/or audio (the AMR recording, Base64): answers a waiting consult.
	 * The recording's length is worked out from its size (AMR-NB 12.2 kbit/s: 1600 bytes a second).
	 */
	private Object answer(Map<String, String> p) {
		JSONObject consult = b.existing("consults", "id", p.get("request_id"), "咨询不存在");
		if (!"2".equals(consult.getString("state"))) {
			return Backend.reply("2", "该咨询不能解答");
		}
		String content = p.get("content");
		String audio = p.get("audio");
		if (empty(content) && empty(audio)) {
			return Backend.reply("3", "请输入解答内容");
		}
		if (!empty(audio)) {
			int bytes = Base64.getMimeDecoder().decode(audio).length;
			consult.put("audio_path", "/upload/audio/" + consult.getString("id") + ".amr");
			b.keepFile(consult.getString("audio_path"), audio);
			consult.put("audio_time", Math.max(1, (bytes - 6) / 1600) + "''");
		}
		consult.put("reply", empty(content) ? null : content);
		consult.put("reply_date", LocalDateTime.now().format(TIME));
		consult.put("state", "3");
		return Backend.reply("0", "解答成功");
	}

	/** GET member_id: the chat account of a patient, or of a doctor (the history screen asks for its own). */
	private Object chatAccount(Map<String, String> p) {
		JSONObject account = b.find("patient_chat", "member_id", p.get("member_id"));
		if (account == null) {
			account = b.find("doctors", "member_id", p.get("member_id"));
		}
		if (account == null) {
			return Backend.reply("1", "该患者未开通聊天");
		}
		JSONObject reply = Backend.reply("0", "成功");
		reply.put("huanxin_username", account.getString("huanxin_username"));
		return reply;
	}

	/** GET member_id: the doctor's waiting phone consults booked for today, the earliest first ("203" when none). */
	private Object todaysCalls(Map<String, String> p) {
		String today = LocalDate.now().toString();
		List<JSONObject> found = b.rows("consults", "doctor_member_id", p.get("member_id"));
		found.removeIf(c -> !"3".equals(c.getString("service_type")) || !"2".equals(c.getString("state"))
				|| !on(c.getString("start_time"), today));
		found.sort((x, y) -> x.getString("start_time").compareTo(y.getString("start_time")));
		JSONArray data = new JSONArray();
		for (JSONObject consult : found) {
			JSONObject item = new JSONObject(true);
			item.put("reqId", consult.getString("id"));
			item.put("patientName", b.find("patients", "member_id", consult.getString("patient_member_id")).getString("name"));
			item.put("serviceTime", consult.getString("start_time"));
			data.add(item);
		}
		return Backend.list(data, "今日暂无预约");
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static boolean on(String time, String day) {
		return time != null && time.startsWith(day);
	}

	/** The state as the details screen shows it; "已购买" is the one the doctor can answer. */
	private static String stateName(String state) {
		switch (state) {
		case "1": return "未付款";
		case "2": return "已购买";
		default: return "已解答";
		}
	}

	private static String typeName(String type) {
		switch (type) {
		case "2": return "图文咨询";
		case "3": return "电话咨询";
		default: return "视频咨询";
		}
	}
}
