package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend): the patients' health records, following a patient,
 * the history of a doctor's consults with a patient. The patients tab itself is Backend's
 * doctor_interaction_list (tables patients, doctor_patients). Records (patient.json):
 * health_records: health_id, member_id (the patient), name, sex, birthday, id_card, phone, address,
 * profession, is_married, contectperson, contectphone, person_time, person (who made the record).
 * health_infos, health_habits: health_id and the fields of HealthInfo and HabitsInfo.
 * physical_flows: health_id, effective_date, recordname, result, img_path (a list of {path}).
 * The history is read from ConsultDesk's consults.
 */
final class PatientDesk {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Backend b;

	PatientDesk(Backend b) {
		this.b = b;
		b.seed("patient.json");
		b.brain("/health_file/get_patient_info", this::patientBase);
		b.brain("/health_file/get_health", this::healthInfo);
		b.brain("/health_file/get_habits", this::habits);
		b.brain("/health_file/get_physical_flow", this::examinations);
		b.brain("/patient_concern/reasons_concern", this::follow);
		b.brain("/patient_concern/cancel_followed_patient", this::unfollow);
		b.brain("/consultation_service/get_doctor_history_list", this::history);
	}

	/**
	 * GET patient_member_id, doctor_member_id: the patient's account, whether this doctor follows
	 * them, and their health record (health_id and the record's fields stay out when there is none).
	 */
	private Object patientBase(Map<String, String> p) {
		JSONObject patient = b.existing("patients", "member_id", p.get("patient_member_id"), "患者不存在");
		JSONObject data = new JSONObject(true);
		JSONObject record = b.find("health_records", "member_id", patient.getString("member_id"));
		if (record != null) {
			data.putAll(record);
			data.remove("member_id");
		}
		data.put("patientName", patient.getString("name"));
		data.put("patientSex", patient.getString("sex"));
		data.put("logoImgPath", patient.getString("logo_img_path"));
		JSONObject link = link(p.get("doctor_member_id"), patient.getString("member_id"));
		data.put("followedinfo", link == null ? "" : link.getString("followed_info"));
		return Backend.ok(data);
	}

	/** GET health_id: the record's health information ("203" when it has none). */
	private Object healthInfo(Map<String, String> p) {
		return part("health_infos", p.get("health_id"), "暂无健康信息");
	}

	/** GET health_id: the record's living habits ("203" when it has none). */
	private Object habits(Map<String, String> p) {
		return part("health_habits", p.get("health_id"), "暂无生活习惯");
	}

	/** GET health_id: the record's examinations, the latest first ("203" when none). */
	private Object examinations(Map<String, String> p) {
		List<JSONObject> found = b.rows("physical_flows", "health_id", p.get("health_id"));
		found.sort((x, y) -> y.getString("effective_date").compareTo(x.getString("effective_date")));
		JSONArray data = new JSONArray();
		for (JSONObject flow : found) {
			JSONObject item = new JSONObject(true);
			Backend.copy(flow, item, "effective_date", "recordname", "result");
			item.put("img_path", flow.getJSONArray("img_path"));
			data.add(item);
		}
		return Backend.list(data, "暂无体检记录");
	}

	/** POST p_member_id, d_member_id, desc: the doctor follows a patient they have served, for this reason. */
	private Object follow(Map<String, String> p) {
		JSONObject link = link(p.get("d_member_id"), p.get("p_member_id"));
		if (link == null) {
			return Backend.reply("1", "您还没有与该患者互动");
		}
		String desc = p.get("desc");
		if (desc == null || desc.trim().isEmpty()) {
			return Backend.reply("2", "请输入关注原因");
		}
		link.put("followed_info", desc);
		link.put("update_date", LocalDateTime.now().format(TIME));
		return Backend.reply("0", "关注成功");
	}

	/** GET d_member_id, p_member_id: the doctor stops following the patient. */
	private Object unfollow(Map<String, String> p) {
		JSONObject link = link(p.get("d_member_id"), p.get("p_member_id"));
		if (link == null || link.getString("followed_info").isEmpty()) {
			return Backend.reply("1", "您还没有关注该患者");
		}
		link.put("followed_info", "");
		link.put("update_date", LocalDateTime.now().format(TIME));
		return Backend.reply("0", "取消关注成功");
	}

	/** GET patient_member_id, doctor_member_id: their paid consults, the newest first ("203" when none). */
	private Object history(Map<String, String> p) {
		List<JSONObject> found = b.rows("consults", "patient_member_id", p.get("patient_member_id"));
		found.removeIf(c -> !c.getString("doctor_member_id").equals(p.get("doctor_member_id")) || "1".equals(c.getString("state")));
		found.sort((x, y) -> y.getString("create_date").compareTo(x.getString("create_date")));
		JSONArray data = new JSONArray();
		for (JSONObject consult : found) {
			JSONObject item = new JSONObject(true);
			item.put("reqId", consult.getString("id"));
			item.put("serviceType", consult.getString("service_type"));
			Backend.copy(consult, item, "create_date", "content");
			// A consult not answered yet has no reply: an empty one, not a missing key that shows as "null".
			item.put("reply", consult.getString("reply") == null ? "" : consult.getString("reply"));
			data.add(item);
		}
		return Backend.list(data, "暂无互动记录");
	}

	/** One row of a record's part, without its key, as the reply's data. */
	private Object part(String table, String healthId, String none) {
		JSONObject row = b.find(table, "health_id", healthId);
		if (row == null) {
			return Backend.reply("203", none);
		}
		JSONObject data = new JSONObject(true);
		data.putAll(row);
		return Backend.ok(data);
	}

	/** The doctor's link to a patient (doctor_patients), or null. */
	private JSONObject link(String doctor, String patient) {
		for (JSONObject link : b.rows("doctor_patients", "doctor_member_id", doctor)) {
			if (link.getString("patient_member_id").equals(patient)) {
				return link;
			}
		}
		return null;
	}
}
