package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend): the clinic tab. Clinics (table "clinics", whose
 * extra fields come from "clinic_profiles"), their doctors ("clinic_doctors": one row per doctor and
 * clinic, both the team membership and the application that led to it: status "1" member,
 * "2" awaiting, "3" refused; admissions "1" admitting, "2" stopped; is_read "1" unread; listed "1"
 * shown in the clinic's application list), the duty rota ("clinic_rotas": week "0" Sunday to "6",
 * time "1" morning, "2" afternoon, "3" evening), the areas ("provinces", where a clinic's address
 * places it) and the logos sent (table "images", Base64 under the path the clinic names).
 */
final class ClinicDesk {

	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private static final String[] TIMES = { "", "上午", "下午", "晚上" };

	private final Backend b;

	ClinicDesk(Backend b) {
		this.b = b;
		b.seed("clinic.json");
		for (int i = 0; i < b.table("clinic_profiles").size(); i++) {
			JSONObject profile = b.table("clinic_profiles").getJSONObject(i);
			JSONObject clinic = b.find("clinics", "id", profile.getString("id"));
			if (clinic != null) {
				clinic.putAll(profile);
			}
		}
		b.brain("/doctor_message/get_city", this::cities);
		b.brain("/mobile_clinic/search_clinic", this::search);
		b.brain("/mobile_clinic/clinic_detail", this::details);
		b.brain("/mobile_clinic/submit_clinic", this::create);
		b.brain("/mobile_clinic/update_clinic_info", this::alter);
		b.brain("/mobile_clinic/update_clinic_address", this::location);
		b.brain("/mobile_clinic/update_business_hours", this::businessHours);
		b.brain("/mobile_clinic/update_bulletin_info", this::notice);
		b.brain("/mobile_clinic/is_recruit", this::recruit);
		b.brain("/mobile_clinic/apply_join_clinic", this::apply);
		b.brain("/mobile_clinic/exit_clinic", this::exit);
		b.brain("/mobile_clinic/join_clinic_info", this::joined);
		b.brain("/mobile_clinic/clinic_medicine_list", this::team);
		b.brain("/mobile_clinic/is_admissions", this::admissions);
		b.brain("/mobile_clinic/remove_members", this::remove);
		b.brain("/mobile_clinic/get_rota_time", this::rota);
		b.brain("/mobile_clinic/set_rota_time", this::saveRota);
		b.brain("/mobile_clinic/select_medicine", this::onDutyChoices);
		b.brain("/mobile_clinic/audit_join_clinic_list", this::applications);
		b.brain("/mobile_clinic/message_read_status", this::readOne);
		b.brain("/mobile_clinic/messages_all_read", this::readAll);
		b.brain("/mobile_clinic/remove_audit_clinic_list", this::clearApplications);
		b.brain("/mobile_clinic/audit_doctor", this::audit);
	}

	/** POST, no parameters: the provinces and their cities. */
	private Object cities(Map<String, String> p) {
		return Backend.ok(b.table("provinces"));
	}

	/** GET keyword, start, lenght: the clinics whose name holds the keyword. */
	private Object search(Map<String, String> p) {
		String keyword = p.get("keyword") == null ? "" : p.get("keyword");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < b.table("clinics").size(); i++) {
			JSONObject clinic = b.table("clinics").getJSONObject(i);
			if (clinic.getString("name").contains(keyword)) {
				found.add(clinic);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject clinic : Backend.page(found, p.get("start"), p.get("lenght"))) {
			data.add(b.clinicItem(clinic));
		}
		return Backend.list(data, "没有找到相关诊所");
	}

	/** GET clinic_id, member_id: the clinic, its creator, and the asking doctor's relation to it. */
	private Object details(Map<String, String> p) {
		JSONObject clinic = b.existing("clinics", "id", p.get("clinic_id"), "诊所不存在");
		JSONObject creator = b.find("doctors", "member_id", clinic.getString("member_id"));
		JSONObject data = new JSONObject(true);
		Backend.copy(clinic, data, "name", "logo_img_path", "good_subjects", "info", "address", "lng", "lat",
				"bulletin_info", "start_time", "end_time", "is_recruit");
		String type = "2";
		if (clinic.getString("member_id").equals(p.get("member_id"))) {
			type = "0";
		} else if (member(clinic.getString("id"), p.get("member_id")) != null) {
			type = "1";
		}
		data.put("clinic_type", type);
		data.put("doc_name", creator.getString("name"));
		Backend.copy(creator, data, "dept_name", "title");
		data.put("hospital_name", creator.getString("hospitalName"));
		data.put("medicine_logo_img", creator.getString("log_img_path"));
		return Backend.ok(data);
	}

	/**
	 * POST name, good_subject, info, member_id, logo_img_path (the picture, Base64), address (its
	 * city becomes the clinic's), lng, lat: a doctor creates one clinic; the reply's data is its id.
	 */
	private Object create(Map<String, String> p) {
		JSONObject doctor = b.doctor(p.get("member_id"));
		if (b.find("clinics", "member_id", p.get("member_id")) != null) {
			return Backend.reply("2", "您已创建过诊所");
		}
		String id = b.nextId("clinics", "id");
		JSONObject clinic = new JSONObject(true);
		clinic.put("id", id);
		clinic.put("name", p.get("name"));
		clinic.put("logo_img_path", "/upload/clinic/" + id + ".png");
		keepLogo(clinic, p.get("logo_img_path"));
		placeIn(clinic, p);
		clinic.put("dept_name", doctor.getString("dept_name"));
		clinic.put("member_id", p.get("member_id"));
		clinic.put("info", p.get("info"));
		clinic.put("is_recruit", "1");
		clinic.put("good_subjects", p.get("good_subject"));
		clinic.put("bulletin_info", "");
		clinic.put("start_time", "");
		clinic.put("end_time", "");
		b.table("clinics").add(clinic);
		JSONObject creator = new JSONObject(true);
		creator.put("id", b.nextId("clinic_doctors", "id"));
		creator.put("clinic_id", id);
		creator.put("member_id", p.get("member_id"));
		creator.put("status", "1");
		creator.put("admissions", "1");
		creator.put("is_read", "2");
		creator.put("listed", "0");
		creator.put("content", "");
		creator.put("timestamp", System.currentTimeMillis() + "");
		b.table("clinic_doctors").add(creator);
		JSONObject reply = Backend.reply("0", "创建成功");
		reply.put("data", id);
		return reply;
	}

	/**
	 * POST clinic_id, member_id and the fields of create: the creator changes the clinic; the logo
	 * sent (Base64 of the picture shown) replaces the old one under a new path.
	 */
	private Object alter(Map<String, String> p) {
		JSONObject clinic = b.existing("clinics", "id", p.get("clinic_id"), "诊所不存在");
		if (!clinic.getString("member_id").equals(p.get("member_id"))) {
			return Backend.reply("2", "只有创建者可以修改诊所资料");
		}
		clinic.put("name", p.get("name"));
		clinic.put("good_subjects", p.get("good_subject"));
		clinic.put("info", p.get("info"));
		keepLogo(clinic, p.get("logo_img_path"));
		placeIn(clinic, p);
		return Backend.reply("0", "修改成功");
	}

	/** POST clinic_id, address (its city becomes the clinic's), lng, lat. */
	private Object location(Map<String, String> p) {
		JSONObject clinic = b.existing("clinics", "id", p.get("clinic_id"), "诊所不存在");
		placeIn(clinic, p);
		return Backend.reply("0", "定位成功");
	}

	/** POST clinic_id, start_time, end_time ("HH:mm"); the end must come after the start. */
	private Object businessHours(Map<String, String> p) {
		JSONObject clinic = b.existing("clinics", "id", p.get("clinic_id"), "诊所不存在");
		if (p.get("end_time").compareTo(p.get("start_time")) <= 0) {
			return Backend.reply("2", "结束时间须晚于开始时间");
		}
		clinic.put("start_time", p.get("start_time"));
		clinic.put("end_time", p.get("end_time"));
		return Backend.reply("0", "保存成功");
	}

	/** POST clinic_id, bulletin_info. */
	private Object notice(Map<String, String> p) {
		JSONObject clinic = b.existing("clinics", "id", p.get("clinic_id"), "诊所不存在");
		clinic.put("bulletin_info", p.get("bulletin_info"));
		return Backend.reply("0", "保存成功");
	}

	/** POST clinic_id, is_recruit ("1" recruiting, "2" not). */
	private Object recruit(Map<String, String> p) {
		JSONObject clinic = b.existing("clinics", "id", p.get("clinic_id"), "诊所不存在");
		clinic.put("is_recruit", p.get("is_recruit"));
		return Backend.reply("0", "1".equals(p.get("is_recruit")) ? "已开启招募" : "已关闭招募");
	}

	/** POST clinic_id, member_id: the doctor applies to join a recruiting clinic. */
	private Object apply(Map<String, String> p) {
		JSONObject clinic = b.existing("clinics", "id", p.get("clinic_id"), "诊所不存在");
		for (JSONObject row : b.rows("clinic_doctors", "clinic_id", clinic.getString("id"))) {
			if (row.getString("member_id").equals(p.get("member_id"))) {
				if ("1".equals(row.getString("status"))) {
					return Backend.reply("2", "您已是该诊所成员");
				}
				if ("2".equals(row.getString("status"))) {
					return Backend.reply("3", "您已申请过，请等待审核");
				}
			}
		}
		if (!"1".equals(clinic.getString("is_recruit"))) {
			return Backend.reply("4", "该诊所暂不招募");
		}
		JSONObject row = new JSONObject(true);
		row.put("id", b.nextId("clinic_doctors", "id"));
		row.put("clinic_id", clinic.getString("id"));
		row.put("member_id", p.get("member_id"));
		row.put("status", "2");
		row.put("admissions", "2");
		row.put("is_read", "1");
		row.put("listed", "1");
		row.put("content", "申请加入" + clinic.getString("name"));
		row.put("timestamp", System.currentTimeMillis() + "");
		b.table("clinic_doctors").add(row);
		return Backend.reply("0", "申请已提交，请等待审核");
	}

	/** POST clinic_id, member_id: a member leaves the clinic (and its rota). */
	private Object exit(Map<String, String> p) {
		JSONObject row = member(p.get("clinic_id"), p.get("member_id"));
		if (row == null) {
			return Backend.reply("1", "您不是该诊所成员");
		}
		drop(row);
		return Backend.reply("0", "已退出诊所");
	}

	/** GET member_id: the clinics the doctor has joined (not those he created). */
	private Object joined(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject row : b.rows("clinic_doctors", "member_id", p.get("member_id"))) {
			JSONObject clinic = b.find("clinics", "id", row.getString("clinic_id"));
			if ("1".equals(row.getString("status")) && !clinic.getString("member_id").equals(p.get("member_id"))) {
				data.add(b.clinicItem(clinic));
			}
		}
		return Backend.list(data, "您还没有加入诊所");
	}

	/** GET clinic_id: the team, the creator first, with each doctor's duty times. */
	private Object team(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject row : members(p.get("clinic_id"))) {
			data.add(teamItem(row));
		}
		return Backend.list(data, "暂无医生");
	}

	/** POST clinic_medicine_id, adm_status ("1" admit, "2" stop). */
	private Object admissions(Map<String, String> p) {
		JSONObject row = b.find("clinic_doctors", "id", p.get("clinic_medicine_id"));
		if (row == null || !"1".equals(row.getString("status"))) {
			return Backend.reply("1", "该医生不是诊所成员");
		}
		String status = p.get("adm_status");
		if (!"1".equals(status) && !"2".equals(status)) {
			return Backend.reply("2", "接诊状态不正确");
		}
		row.put("admissions", status);
		return Backend.reply("0", "1".equals(status) ? "已接诊" : "已停诊");
	}

	/** POST clinic_id, member_id, clinic_medicine_id: the creator removes a member. */
	private Object remove(Map<String, String> p) {
		JSONObject clinic = b.find("clinics", "id", p.get("clinic_id"));
		JSONObject row = b.find("clinic_doctors", "id", p.get("clinic_medicine_id"));
		if (clinic == null || row == null || !row.getString("clinic_id").equals(clinic.getString("id"))
				|| !"1".equals(row.getString("status"))) {
			return Backend.reply("1", "该医生不是诊所成员");
		}
		if (clinic.getString("member_id").equals(row.getString("member_id"))) {
			return Backend.reply("2", "不能移除诊所创建者");
		}
		drop(row);
		return Backend.reply("0", "移除成功");
	}

	/** GET clinic_id: the rota by weekday: [{week, rota: [{rota_id, clinic_medicine_id, logo_img_path, time}]}]. */
	private Object rota(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (int week = 0; week < 7; week++) {
			JSONArray slots = new JSONArray();
			for (JSONObject rota : b.rows("clinic_rotas", "clinic_id", p.get("clinic_id"))) {
				if (rota.getString("week").equals(week + "")) {
					JSONObject slot = new JSONObject(true);
					slot.put("rota_id", rota.getString("id"));
					slot.put("clinic_medicine_id", rota.getString("clinic_medicine_id"));
					slot.put("logo_img_path", doctorOf(rota.getString("clinic_medicine_id")).getString("log_img_path"));
					slot.put("time", rota.getString("time"));
					slots.add(slot);
				}
			}
			if (!slots.isEmpty()) {
				JSONObject day = new JSONObject(true);
				day.put("week", week + "");
				day.put("rota", slots);
				data.add(day);
			}
		}
		return Backend.ok(data);
	}

	/** POST clinic_id, rota ([{week, rota: [{clinic_medicine_id, time}]}]): replaces the clinic's rota. */
	private Object saveRota(Map<String, String> p) {
		String clinicId = p.get("clinic_id");
		b.existing("clinics", "id", clinicId, "诊所不存在");
		JSONArray days = JSON.parseArray(p.get("rota"));
		List<JSONObject> rotas = new ArrayList<JSONObject>();
		for (int i = 0; i < days.size(); i++) {
			JSONArray slots = days.getJSONObject(i).getJSONArray("rota");
			for (int j = 0; j < slots.size(); j++) {
				JSONObject row = b.find("clinic_doctors", "id", slots.getJSONObject(j).getString("clinic_medicine_id"));
				if (row == null || !clinicId.equals(row.getString("clinic_id")) || !"1".equals(row.getString("status"))) {
					return Backend.reply("2", "值班医生不是诊所成员");
				}
				JSONObject rota = new JSONObject(true);
				rota.put("clinic_id", clinicId);
				rota.put("week", days.getJSONObject(i).getString("week"));
				rota.put("time", slots.getJSONObject(j).getString("time"));
				rota.put("clinic_medicine_id", row.getString("id"));
				rotas.add(rota);
			}
		}
		b.table("clinic_rotas").removeAll(b.rows("clinic_rotas", "clinic_id", clinicId));
		for (JSONObject rota : rotas) {
			rota.put("id", b.nextId("clinic_rotas", "id"));
			b.table("clinic_rotas").add(rota);
		}
		return Backend.reply("0", "保存成功");
	}

	/** GET clinic_id: the members who admit patients, to be put on duty. */
	private Object onDutyChoices(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject row : members(p.get("clinic_id"))) {
			if ("1".equals(row.getString("admissions"))) {
				data.add(teamItem(row));
			}
		}
		return Backend.list(data, "暂无接诊的医生");
	}

	/** GET clinic_id: the applications to join, the latest first. */
	private Object applications(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : b.rows("clinic_doctors", "clinic_id", p.get("clinic_id"))) {
			if ("1".equals(row.getString("listed"))) {
				rows.add(row);
			}
		}
		rows.sort((x, y) -> Long.compare(y.getLongValue("timestamp"), x.getLongValue("timestamp")));
		JSONArray data = new JSONArray();
		for (JSONObject row : rows) {
			JSONObject doctor = b.find("doctors", "member_id", row.getString("member_id"));
			JSONObject item = new JSONObject(true);
			Backend.copy(row, item, "id", "clinic_id", "member_id", "content", "timestamp", "is_read", "status");
			item.put("name", doctor.getString("name"));
			item.put("logo_img_path", doctor.getString("log_img_path"));
			data.add(item);
		}
		return Backend.list(data, "暂无申请消息");
	}

	/** GET clinic_medicine_id: one application read. */
	private Object readOne(Map<String, String> p) {
		JSONObject row = b.existing("clinic_doctors", "id", p.get("clinic_medicine_id"), "消息不存在");
		row.put("is_read", "2");
		return Backend.reply("0", "已读");
	}

	/** GET clinic_id: every application of the clinic read. */
	private Object readAll(Map<String, String> p) {
		for (JSONObject row : b.rows("clinic_doctors", "clinic_id", p.get("clinic_id"))) {
			row.put("is_read", "2");
		}
		return Backend.reply("0", "已全部标记为已读");
	}

	/** GET clinic_id: the application list emptied (the team stays). */
	private Object clearApplications(Map<String, String> p) {
		for (JSONObject row : b.rows("clinic_doctors", "clinic_id", p.get("clinic_id"))) {
			row.put("listed", "0");
		}
		return Backend.reply("0", "已清空");
	}

	/** POST member_id, clinic_id, clinic_medicine_id, audit_status ("1" accept, "3" refuse). */
	private Object audit(Map<String, String> p) {
		JSONObject row = b.find("clinic_doctors", "id", p.get("clinic_medicine_id"));
		if (row == null || !"2".equals(row.getString("status"))) {
			return Backend.reply("1", "该申请已处理");
		}
		String status = p.get("audit_status");
		if (!"1".equals(status) && !"3".equals(status)) {
			return Backend.reply("2", "审核状态不正确");
		}
		row.put("status", status);
		row.put("is_read", "2");
		if ("1".equals(status)) {
			row.put("admissions", "1");
		}
		return Backend.reply("0", "1".equals(status) ? "已同意加入" : "已拒绝");
	}

	// ---- helpers ----

	/**
	 * The place sent (address, lng, lat) and the clinic's city from its address: the city of
	 * "provinces" that the address begins with (alone or after its province, e.g. "广东省广州市");
	 * none if the address names no known city.
	 */
	private void placeIn(JSONObject clinic, Map<String, String> p) {
		clinic.put("address", p.get("address"));
		clinic.put("lng", p.get("lng"));
		clinic.put("lat", p.get("lat"));
		String address = p.get("address") == null ? "" : p.get("address");
		clinic.put("city_id", "");
		clinic.put("city_name", "");
		for (int i = 0; i < b.table("provinces").size(); i++) {
			JSONObject province = b.table("provinces").getJSONObject(i);
			JSONArray cities = province.getJSONArray("city");
			for (int j = 0; j < cities.size(); j++) {
				String city = cities.getJSONObject(j).getString("name_cn");
				if (address.startsWith(city) || address.startsWith(province.getString("name_cn") + "省" + city)) {
					clinic.put("city_id", cities.getJSONObject(j).getString("id"));
					clinic.put("city_name", city);
					return;
				}
			}
		}
	}

	/**
	 * Keeps a logo sent as Base64 in "images" under a new path, which becomes the clinic's; nothing
	 * (the old logo stays) if it is no picture.
	 */
	private void keepLogo(JSONObject clinic, String base64) {
		String path = "/upload/clinic/" + clinic.getString("id") + "_" + (b.table("images").size() + 1) + ".png";
		if (b.keepFile(path, base64)) {
			clinic.put("logo_img_path", path);
		}
	}

	/** The membership row of the doctor in the clinic, or null. */
	private JSONObject member(String clinicId, String memberId) {
		for (JSONObject row : members(clinicId)) {
			if (row.getString("member_id").equals(memberId)) {
				return row;
			}
		}
		return null;
	}

	/** The clinic's members, its creator first. */
	private List<JSONObject> members(String clinicId) {
		JSONObject clinic = b.find("clinics", "id", clinicId);
		List<JSONObject> members = new ArrayList<JSONObject>();
		for (JSONObject row : b.rows("clinic_doctors", "clinic_id", clinicId)) {
			if ("1".equals(row.getString("status"))) {
				if (clinic != null && clinic.getString("member_id").equals(row.getString("member_id"))) {
					members.add(0, row);
				} else {
					members.add(row);
				}
			}
		}
		return members;
	}

	/** A membership and its rota gone. */
	private void drop(JSONObject row) {
		b.table("clinic_rotas").removeAll(b.rows("clinic_rotas", "clinic_medicine_id", row.getString("id")));
		b.table("clinic_doctors").remove(row);
	}

	private JSONObject doctorOf(String clinicMedicineId) {
		return b.find("doctors", "member_id", b.find("clinic_doctors", "id", clinicMedicineId).getString("member_id"));
	}

	/** A member as ClinicTeamInfo reads it; rota_time lists the duty slots, e.g. "周一上午 周三下午". */
	private JSONObject teamItem(JSONObject row) {
		JSONObject doctor = b.find("doctors", "member_id", row.getString("member_id"));
		JSONObject item = new JSONObject(true);
		item.put("id", row.getString("id"));
		item.put("clinic_member_id", row.getString("id"));
		Backend.copy(doctor, item, "member_id", "doctor_id", "name");
		item.put("doc_name", doctor.getString("name"));
		Backend.copy(doctor, item, "dept_name", "title");
		item.put("hospital_name", doctor.getString("hospitalName"));
		item.put("good_subjects", doctor.getString("good_subjects"));
		item.put("logo_img_path", doctor.getString("log_img_path"));
		item.put("medicine_logo_img", doctor.getString("log_img_path"));
		List<String> times = new ArrayList<String>();
		for (int week : new int[] { 1, 2, 3, 4, 5, 6, 0 }) {
			for (int time = 1; time <= 3; time++) {
				for (JSONObject rota : b.rows("clinic_rotas", "clinic_medicine_id", row.getString("id"))) {
					if (rota.getString("week").equals(week + "") && rota.getString("time").equals(time + "")) {
						times.add(WEEKDAYS[week] + TIMES[time]);
					}
				}
			}
		}
		item.put("rota_time", String.join(" ", times));
		item.put("admissions", row.getString("admissions"));
		return item;
	}
}
