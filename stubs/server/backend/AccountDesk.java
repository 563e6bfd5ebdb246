package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The account: registration (image code, SMS code, the new doctor), the forgotten and the changed
 * password, the profile's edits, feedback. Codes made are kept in image_codes and sms_codes,
 * feedback in feedbacks (account.json).
 */
final class AccountDesk {

	private final Backend b;
	private final Random random = new Random();

	AccountDesk(Backend b) {
		this.b = b;
		b.seed("account.json");
		b.brain("/ident_code/", this::imageCode);
		b.brain("/sms_code/sms_indent_code/", this::registerSms);
		b.brain("/register_member/reg_message/", this::register);
		b.brain("/member_login/password_smscode/", this::forgotSms);
		b.brain("/member_login/modify_password/", this::forgot);
		b.brain("/member_login/personal_passwd", this::alterPassword);
		b.brain("/patient_concern/update_medicine_info", this::alterMaterial);
		b.brain("/patient_concern/submit_feedback", this::feedback);
	}

	/** GET: draws a new four-digit code into a PNG and keeps it as the latest image code. */
	private Object imageCode(Map<String, String> p) {
		String code = String.format("%04d", random.nextInt(10000));
		JSONObject row = new JSONObject(true);
		row.put("code", code);
		b.table("image_codes").add(row);
		return draw(code);
	}

	/** The digits drawn as seven-segment figures (no fonts needed), dark on light grey. */
	private static byte[] draw(String code) {
		// Segments a to g of each digit, as bits.
		int[] segments = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xEEEEEE));
		g.fillRect(0, 0, 100, 40);
		g.setColor(new Color(0x1A3A6B));
		for (int i = 0; i < code.length(); i++) {
			int s = segments[code.charAt(i) - '0'];
			int x = 10 + i * 22, y = 6, w = 14, h = 13, t = 3;
			if ((s & 1) != 0) g.fillRect(x, y, w, t);
			if ((s & 2) != 0) g.fillRect(x + w - t, y, t, h);
			if ((s & 4) != 0) g.fillRect(x + w - t, y + h, t, h);
			if ((s & 8) != 0) g.fillRect(x, y + 2 * h - t, w, t);
			if ((s & 16) != 0) g.fillRect(x, y + h, t, h);
			if ((s & 32) != 0) g.fillRect(x, y, t, h);
			if ((s & 64) != 0) g.fillRect(x, y + h - 1, w, t);
		}
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", bytes);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/**
	 * POST phone, ident_code (the latest image code), member_type: a new SMS code for registering,
	 * kept for the phone (the reply does not carry it).
	 */
	private Object registerSms(Map<String, String> p) {
		JSONArray images = b.table("image_codes");
		if (images.isEmpty() || !images.getJSONObject(images.size() - 1).getString("code").equals(p.get("ident_code"))) {
			return Backend.reply("1", "图片验证码错误");
		}
		if (b.find("doctors", "phone", p.get("phone")) != null) {
			return Backend.reply("2", "该手机号已注册");
		}
		return smsCode(p.get("phone"), "register");
	}

	/** POST phone, member_type: a new SMS code for setting a new password of a registered phone. */
	private Object forgotSms(Map<String, String> p) {
		if (b.find("doctors", "phone", p.get("phone")) == null) {
			return Backend.reply("1", "该手机号未注册");
		}
		return smsCode(p.get("phone"), "forgot");
	}

	private Object smsCode(String phone, String use) {
		String code = String.format("%06d", random.nextInt(1000000));
		b.table("sms_codes").removeIf(row -> phone.equals(((JSONObject) row).getString("phone"))
				&& use.equals(((JSONObject) row).getString("use")));
		JSONObject row = new JSONObject(true);
		row.put("phone", phone);
		row.put("use", use);
		row.put("code", code);
		b.table("sms_codes").add(row);
		return Backend.reply("0", "验证码已发送");
	}

	/** Whether code is the phone's kept SMS code for this use; a matching code is used up. */
	private boolean useSmsCode(String phone, String use, String code) {
		return b.table("sms_codes").removeIf(row -> ((JSONObject) row).getString("phone").equals(phone)
				&& ((JSONObject) row).getString("use").equals(use)
				&& ((JSONObject) row).getString("code").equals(code));
	}

	/**
	 * POST phone, password, member_type, sms_code, device_type, device_token: a new doctor, not yet
	 * certified (auth_status "1"); member_id and doctor_id as numbers.
	 */
	private Object register(Map<String, String> p) {
		String phone = p.get("phone");
		if (b.find("doctors", "phone", phone) != null) {
			return Backend.reply("2", "该手机号已注册");
		}
		if (!useSmsCode(phone, "register", p.get("sms_code"))) {
			return Backend.reply("1", "短信验证码错误");
		}
		int memberId = 0, doctorId = 0;
		for (int i = 0; i < b.table("doctors").size(); i++) {
			memberId = Math.max(memberId, b.table("doctors").getJSONObject(i).getIntValue("member_id"));
			doctorId = Math.max(doctorId, b.table("doctors").getJSONObject(i).getIntValue("doctor_id"));
		}
		memberId++;
		doctorId++;
		// Every field a doctor has, empty until the doctor fills it in.
		JSONObject doctor = new JSONObject(true);
		for (String key : b.table("doctors").getJSONObject(0).keySet()) {
			doctor.put(key, "");
		}
		doctor.put("member_id", String.valueOf(memberId));
		doctor.put("doctor_id", String.valueOf(doctorId));
		doctor.put("phone", phone);
		doctor.put("password", p.get("password"));
		doctor.put("huanxin_username", "doctor" + memberId);
		doctor.put("huanxin_pw", "hx" + memberId);
		doctor.put("auth_status", "1");
		doctor.put("device_type", p.get("device_type"));
		doctor.put("device_token", p.get("device_token"));
		b.table("doctors").add(doctor);
		JSONObject reply = Backend.reply("0", "注册成功");
		reply.put("member_id", memberId);
		reply.put("doctor_id", doctorId);
		return reply;
	}

	/** POST phone, password, sms_code, member_type: the new password, with the phone's SMS code. */
	private Object forgot(Map<String, String> p) {
		JSONObject doctor = b.existing("doctors", "phone", p.get("phone"), "该手机号未注册");
		if (!useSmsCode(p.get("phone"), "forgot", p.get("sms_code"))) {
			return Backend.reply("2", "短信验证码错误");
		}
		doctor.put("password", p.get("password"));
		return Backend.reply("0", "密码修改成功");
	}

	/** POST member_id, old_password, new_password. */
	private Object alterPassword(Map<String, String> p) {
		JSONObject doctor = b.doctor(p.get("member_id"));
		if (!doctor.getString("password").equals(p.get("old_password"))) {
			return Backend.reply("2", "原密码错误");
		}
		doctor.put("password", p.get("new_password"));
		return Backend.reply("0", "密码修改成功");
	}

	/** POST member_id and the profile's fields (phone, introduction, good_subjects): each sent one is written. */
	private Object alterMaterial(Map<String, String> p) {
		JSONObject doctor = b.doctor(p.get("member_id"));
		// The phone sent is the contact number; the doctor goes on signing in with "phone".
		if (p.containsKey("phone")) {
			doctor.put("contact_phone", p.get("phone"));
		}
		for (String field : new String[] { "introduction", "good_subjects" }) {
			if (p.containsKey(field)) {
				doctor.put(field, p.get(field));
			}
		}
		return Backend.reply("0", "保存成功");
	}

	/** POST member_id, content: the feedback is kept; blank text is refused. */
	private Object feedback(Map<String, String> p) {
		b.doctor(p.get("member_id"));
		if (p.get("content") == null || p.get("content").trim().isEmpty()) {
			return Backend.reply("2", "反馈内容不能为空");
		}
		JSONObject row = new JSONObject(true);
		row.put("member_id", p.get("member_id"));
		row.put("content", p.get("content"));
		b.table("feedbacks").add(row);
		return Backend.reply("0", "感谢您的反馈");
	}
}
