package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the backend replacement (see Backend): a doctor's certification. Hospitals, departments
 * and titles come from cert.json. The doctor's auth_status moves on with each step: "1" not
 * certified, "5" basic details given (head photo missing), "6" photo given (certificate missing),
 * "7" certificate given (ID card missing), "2" under review; "4" refused, reason "1" basic details,
 * "2" certificate, "3" ID card. Pictures arrive as Base64; Backend.keepFile keeps each one
 * under the path that the doctor's row then names.
 */
final class CertificationDesk {

	private final Backend b;

	CertificationDesk(Backend b) {
		this.b = b;
		b.seed("cert.json");
		b.brain("/patient_concern/hospital_msg", this::hospitals);
		b.brain("/patient_concern/all_dept/", this::departments);
		b.brain("/patient_concern/doctor_identfiication", this::basicInfo);
		b.brain("/patient_concern/mdicine_head_portrait", this::headPhoto);
		b.brain("/patient_concern/upload_img", this::certificate);
	}

	/** GET: every hospital, id and name. */
	private Object hospitals(Map<String, String> p) {
		return Backend.ok(b.table("hospitals"));
	}

	/**
	 * GET: the departments, each parent with its subs. The first parent is "全部科室" (id "0", any
	 * department, for the search popups); each parent's first sub is the parent itself.
	 */
	private Object departments(Map<String, String> p) {
		return Backend.ok(b.table("departments"));
	}

	/**
	 * POST member_id, name, sex ("1" male, "2" female), hospital_id, title (id "1" to "4"), dept_id,
	 * good_subjects, introduction, address: the doctor's details; the head photo comes next.
	 */
	private Object basicInfo(Map<String, String> p) {
		JSONObject doctor = b.doctor(p.get("member_id"));
		if (Backend.any(p.get("name")) || !("1".equals(p.get("sex")) || "2".equals(p.get("sex")))) {
			return Backend.reply("2", "请将信息填写完整");
		}
		JSONObject hospital = b.find("hospitals", "id", p.get("hospital_id"));
		if (hospital == null) {
			return Backend.reply("3", "请选择医院");
		}
		JSONObject title = b.find("titles", "id", p.get("title"));
		JSONObject dept = department(p.get("dept_id"));
		for (String key : new String[] {"name", "sex", "good_subjects", "introduction", "address"}) {
			doctor.put(key, p.get(key));
		}
		doctor.put("hospital_id", hospital.getString("id"));
		doctor.put("hospitalName", hospital.getString("name"));
		doctor.put("title", title == null ? "" : title.getString("name"));
		doctor.put("dept_id", dept == null ? "" : dept.getString("id"));
		doctor.put("dept_name", dept == null ? "" : dept.getString("name"));
		doctor.put("auth_status", "5");
		doctor.put("reason", "");
		return Backend.reply("0", "基本信息已提交");
	}

	/** POST member_id, head_image (Base64 of the picture): the doctor's head photo. */
	private Object headPhoto(Map<String, String> p) {
		JSONObject doctor = b.doctor(p.get("member_id"));
		String path = keep(doctor, "head", p.get("head_image"));
		if (path == null) {
			return Backend.reply("2", "请上传正确的图片");
		}
		doctor.put("log_img_path", path);
		doctor.put("auth_status", "6");
		return Backend.reply("0", "头像上传成功");
	}

	/**
	 * POST member_id, type ("2" practising certificate, "4" ID card), audit_data_face and
	 * audit_data_opposite (Base64 of its two sides). The certificate leaves the ID card missing; the
	 * ID card sends the whole for review.
	 */
	private Object certificate(Map<String, String> p) {
		JSONObject doctor = b.doctor(p.get("member_id"));
		String type = p.get("type");
		if (!"2".equals(type) && !"4".equals(type)) {
			return Backend.reply("3", "证件类型不正确");
		}
		String kind = "2".equals(type) ? "certificate" : "card";
		String face = keep(doctor, kind + "_face", p.get("audit_data_face"));
		String opposite = keep(doctor, kind + "_opposite", p.get("audit_data_opposite"));
		if (face == null || opposite == null) {
			return Backend.reply("2", "请上传正确的图片");
		}
		doctor.put(kind + "_face_path", face);
		doctor.put(kind + "_opposite_path", opposite);
		doctor.put("auth_status", "2".equals(type) ? "7" : "2");
		doctor.put("reason", "");
		return Backend.reply("0", "2".equals(type) ? "执业证书上传成功" : "资料已提交，请等待审核");
	}

	/** The sub-department of this id, or null ("0", all departments, is a search choice, not a department). */
	private JSONObject department(String id) {
		if (Backend.any(id)) {
			return null;
		}
		for (int i = 0; i < b.table("departments").size(); i++) {
			JSONArray subs = b.table("departments").getJSONObject(i).getJSONArray("sub_dept_name");
			for (int j = 0; j < subs.size(); j++) {
				if (subs.getJSONObject(j).getString("id").equals(id)) {
					return subs.getJSONObject(j);
				}
			}
		}
		return null;
	}

	/** Keeps a picture sent as Base64 in "images" under a path of its own; null if it is not one. */
	private String keep(JSONObject doctor, String kind, String base64) {
		String path = "/upload/" + kind + "/" + doctor.getString("member_id") + ".jpg";
		return b.keepFile(path, base64) ? path : null;
	}
}
