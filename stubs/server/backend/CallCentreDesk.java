package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend): the call centre ("呼叫医生"). Table call_orders
 * holds the calls from trains; an order's status: "1" waiting for a doctor to grab it, "5" grabbed,
 * "2" video call under way, "3" call over and the doctor's report due, "4" reported. Table
 * call_times holds each doctor's serving half hours by week day ("1" Monday ... "0" Sunday).
 */
final class CallCentreDesk {

	private final Backend b;

	CallCentreDesk(Backend b) {
		this.b = b;
		b.seed("callcentre.json");
		b.brain("/call_center/call_medicine_service_list", this::orders);
		b.brain("/call_center/call_medicine_service_detail", this::details);
		b.brain("/call_center/answer/", this::answer);
		b.brain("/call_center/medicine_service_time", this::times);
		b.brain("/call_center/set_service_time/", this::saveTimes);
		b.brain("/call_center/grab_orders", this::grab);
		b.brain("/call_center/change_video_status", this::videoState);
	}

	/** GET member_id: the doctor's orders, the latest first (code "203" when none). */
	private Object orders(Map<String, String> p) {
		List<JSONObject> mine = b.rows("call_orders", "member_id", p.get("member_id"));
		mine.sort((x, y) -> y.getString("update_date").compareTo(x.getString("update_date")));
		JSONArray data = new JSONArray();
		for (JSONObject order : mine) {
			JSONObject item = new JSONObject(true);
			Backend.copy(order, item, "id", "type", "status", "user_name", "update_date");
			data.add(item);
		}
		return Backend.list(data, "暂无服务记录");
	}

	/** GET service_id: one order with the doctor's report and the rating. */
	private Object details(Map<String, String> p) {
		JSONObject order = b.existing("call_orders", "id", p.get("service_id"), "服务不存在");
		JSONObject data = new JSONObject(true);
		Backend.copy(order, data, "status", "type", "user_name", "dept_name", "update_date", "answer",
				"voice_answer_path", "voice_length", "score", "reply", "reply_time");
		return Backend.ok(data);
	}

	/**
	 * POST member_id, service_id, content and/or audio (Base64 of an AMR recording): the doctor's
	 * report on an order of theirs whose report is due.
	 */
	private Object answer(Map<String, String> p) {
		JSONObject order = b.find("call_orders", "id", p.get("service_id"));
		if (order == null || !order.getString("member_id").equals(p.get("member_id"))) {
			return Backend.reply("1", "服务不存在");
		}
		if (!"3".equals(order.getString("status")) && !"6".equals(order.getString("status"))) {
			return Backend.reply("2", "该服务不需要提交报告");
		}
		String content = p.get("content") == null ? "" : p.get("content").trim();
		byte[] audio;
		try {
			audio = Base64.getDecoder().decode(p.get("audio") == null ? "" : p.get("audio"));
		} catch (IllegalArgumentException e) {
			return Backend.reply("3", "语音格式不正确");
		}
		if (content.isEmpty() && audio.length == 0) {
			return Backend.reply("3", "请输入文字或者语音解答");
		}
		order.put("answer", content);
		if (audio.length > 0) {
			order.put("voice_answer_path", "/upload/call_voice/" + order.getString("id") + ".amr");
			order.put("voice_data", Base64.getEncoder().encodeToString(audio));
			// AMR-NB at 12.2 kbit/s: a 6-byte header, then 32 bytes for every 20 ms.
			order.put("voice_length", String.format("%.2f", Math.max(0, audio.length - 6) / 1600.0));
		}
		order.put("status", "4");
		return Backend.reply("0", "解答成功");
	}

	/** GET member_id: the doctor's serving times, one entry for each week day that has any. */
	private Object times(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject day : b.rows("call_times", "member_id", p.get("member_id"))) {
			JSONObject item = new JSONObject(true);
			item.put("week", day.getString("week"));
			item.put("date", day.getString("date"));
			item.put("time", day.getJSONArray("time"));
			data.add(item);
		}
		return Backend.ok(data);
	}

	/**
	 * POST member_id, service_time (JSON: [{"week":"1","time":[{"start_time":"08:00"}...]}...]):
	 * replaces the doctor's serving times.
	 */
	private Object saveTimes(Map<String, String> p) {
		b.doctor(p.get("member_id"));
		List<JSONObject> days = new ArrayList<JSONObject>();
		try {
			JSONArray sent = JSON.parseArray(p.get("service_time"));
			for (int i = 0; sent != null && i < sent.size(); i++) {
				JSONObject day = sent.getJSONObject(i);
				if (!day.getString("week").matches("[0-6]")) {
					return Backend.reply("2", "时间格式不正确");
				}
				JSONArray time = day.getJSONArray("time");
				for (int j = 0; j < time.size(); j++) {
					if (!time.getJSONObject(j).getString("start_time").matches("([01]\\d|2[0-3]):[03]0")) {
						return Backend.reply("2", "时间格式不正确");
					}
				}
				JSONObject row = new JSONObject(true);
				row.put("member_id", p.get("member_id"));
				row.put("week", day.getString("week"));
				row.put("date", day.getString("date") == null ? "" : day.getString("date"));
				row.put("time", time);
				days.add(row);
			}
		} catch (JSONException | ClassCastException | NullPointerException e) {
			return Backend.reply("2", "时间格式不正确");
		}
		b.table("call_times").removeAll(b.rows("call_times", "member_id", p.get("member_id")));
		b.table("call_times").addAll(days);
		return Backend.reply("0", "保存成功");
	}

	/** POST member_id, order_id: the first doctor to grab a waiting order gets it. */
	private Object grab(Map<String, String> p) {
		JSONObject order = b.find("call_orders", "id", p.get("order_id"));
		if (order == null || b.find("doctors", "member_id", p.get("member_id")) == null) {
			return Backend.reply("1", "订单不存在");
		}
		if (!"1".equals(order.getString("status"))) {
			return Backend.reply("2", "订单已被其他医生抢走");
		}
		order.put("member_id", p.get("member_id"));
		order.put("status", "5");
		order.put("update_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		JSONObject data = new JSONObject(true);
		data.put("nickName", order.getString("nick_name"));
		data.put("username", order.getString("user_huanxin"));
		return Backend.ok(data);
	}

	/** GET order_id, order_status: a grabbed order's call begins ("2"), a call under way ends ("3"). */
	private Object videoState(Map<String, String> p) {
		JSONObject order = b.existing("call_orders", "id", p.get("order_id"), "订单不存在");
		String from = order.getString("status");
		String to = p.get("order_status");
		if (!("2".equals(to) && "5".equals(from)) && !("3".equals(to) && "2".equals(from))) {
			return Backend.reply("2", "订单状态不正确");
		}
		order.put("status", to);
		return Backend.reply("0", "成功");
	}
}
