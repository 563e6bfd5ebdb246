// Stand-in for the app's backend (its real server is not reachable here): one HTTP server on
// 127.0.0.1 with a free port that serves ConfigHttpUrl's paths. Its records are kept in memory,
// seeded from seed.json beside this file. A login checks the password, a read filters the records
// by the ids the request sends, a write changes them. Every reply is JSON with code ("0" is
// success), msg and data, in the shape that the app's model class for the call parses.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import comm.wonhx.doctor.config.Config;
import comm.wonhx.doctor.config.ConfigHttpUrl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {

	/** One endpoint: takes the request's parameters (query and form body together), returns the reply. */
	interface Endpoint {
		Object reply(Map<String, String> p);
	}

	private final HttpServer server;
	/** The records: table name to its rows, as seed.json gives them. */
	private final JSONObject tables;
	/** The path of each ConfigHttpUrl address (without its query) to its endpoint. */
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	/** The path of each request served, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private Backend() throws IOException {
		tables = JSON.parseObject(new String(Backend.class.getResourceAsStream("seed.json").readAllBytes(), "UTF-8"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		brain("/member_login/login/", this::login);
		brain("/member_login/medicine_login_out", this::logout);
		brain("/patient_concern/doctor_interaction_list", this::patients);
		brain("/patient_concern/get_doctor_message", this::doctorMaterial);
		brain("/mobile_clinic/area_search_clinic", this::clinicsByArea);
		brain("/mobile_clinic/get_clinic", this::myClinics);
		brain("/doctor_message/medicine_version", this::version);
		brain("/consultation_service/medicine_service_price", this::servicePrices);
		brain("/family_doctor/get_famliy_price", this::familyPrices);
		// The desks: each serves one part of the app, with its own records (a data file beside it).
		new AccountDesk(this);
		new CertificationDesk(this);
		new ConsultDesk(this);
		new ServiceDesk(this);
		new ChatDesk(this);
		new PatientDesk(this);
		new ClinicDesk(this);
		new IncomeDesk(this);
		new CallCentreDesk(this);
		new DrugDesk(this);
	}

	/** Adds the tables of a data file beside this class to the records (rows of a known table are appended). */
	void seed(String file) {
		try {
			JSONObject more = JSON.parseObject(new String(Backend.class.getResourceAsStream(file).readAllBytes(), "UTF-8"));
			for (String name : more.keySet()) {
				if (tables.containsKey(name)) {
					table(name).addAll(more.getJSONArray(name));
				} else {
					tables.put(name, more.getJSONArray(name));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(file, e);
		}
	}

	/** Starts a server with freshly seeded records. */
	public static Backend start() throws IOException {
		Backend backend = new Backend();
		backend.server.start();
		return backend;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Points the app's base addresses (ConfigHttpUrl's two, and Config's copy) at this server. */
	public void pointApp() {
		ConfigHttpUrl.head = baseUrl() + "/";
		ConfigHttpUrl.doctorHostUrl = baseUrl() + "/brain";
		Config.hostUrl = ConfigHttpUrl.doctorHostUrl + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The live rows of a table (doctors, patients, doctor_patients, clinics, versions). */
	public JSONArray table(String name) {
		return tables.getJSONArray(name);
	}

	/** The first row of the table whose key holds value, or null. */
	public JSONObject find(String table, String key, String value) {
		List<JSONObject> rows = rows(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The rows of the table whose key holds value. */
	public List<JSONObject> rows(String table, String key, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < table(table).size(); i++) {
			JSONObject row = table(table).getJSONObject(i);
			if (Objects.equals(row.getString(key), value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	// ---- endpoints ----

	/** POST username (phone), password, member_type, device_type, device_token. */
	private Object login(Map<String, String> p) {
		JSONObject doctor = find("doctors", "phone", p.get("username"));
		if (doctor == null) {
			return reply("1", "用户不存在");
		}
		if (!doctor.getString("password").equals(p.get("password"))) {
			return reply("2", "密码错误");
		}
		doctor.put("device_type", p.get("device_type"));
		doctor.put("device_token", p.get("device_token"));
		JSONObject reply = reply("0", "登录成功");
		copy(doctor, reply, "member_id", "doctor_id", "phone", "huanxin_username", "huanxin_pw");
		return reply;
	}

	/** POST member_id: forgets the device that signed in. */
	private Object logout(Map<String, String> p) {
		JSONObject doctor = doctor(p.get("member_id"));
		doctor.put("device_token", "");
		return reply("0", "退出成功");
	}

	/** GET member_id: the patients the doctor has interacted with, the latest first. */
	private Object patients(Map<String, String> p) {
		List<JSONObject> links = rows("doctor_patients", "doctor_member_id", p.get("member_id"));
		links.sort((a, b) -> b.getString("last_date").compareTo(a.getString("last_date")));
		JSONArray data = new JSONArray();
		for (JSONObject link : links) {
			JSONObject patient = find("patients", "member_id", link.getString("patient_member_id"));
			JSONObject item = new JSONObject(true);
			item.put("memberId", patient.getString("member_id"));
			item.put("name", patient.getString("name"));
			item.put("logoImgPath", patient.getString("logo_img_path"));
			copy(link, item, "followed_info", "last_date", "update_date");
			data.add(item);
		}
		return list(data, "暂无数据");
	}

	/**
	 * GET member_id: the doctor's profile: every field of the doctor's record but the passwords;
	 * phone is the contact number once one is set (AccountDesk), else the sign-in phone.
	 */
	private Object doctorMaterial(Map<String, String> p) {
		JSONObject doctor = doctor(p.get("member_id"));
		JSONObject data = new JSONObject(true);
		data.putAll(doctor);
		data.put("phone", doctor.getOrDefault("contact_phone", doctor.get("phone")));
		data.remove("password");
		data.remove("huanxin_pw");
		return ok(data);
	}

	/**
	 * GET city_id, city_name, is_recruit ("1" yes, "2" no), dept_id, start, length: one page of
	 * clinics. "0" or empty means any; city_name only repeats city_id; a department that heads its
	 * group (内科 in 内科) takes in the whole group. An empty page is code "203".
	 */
	private Object clinicsByArea(Map<String, String> p) {
		String cityId = p.get("city_id");
		String recruit = p.get("is_recruit");
		List<String> depts = departments(p.get("dept_id"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < table("clinics").size(); i++) {
			JSONObject clinic = table("clinics").getJSONObject(i);
			if ((any(cityId) || cityId.equals(clinic.getString("city_id")))
					&& (any(recruit) || recruit.equals(clinic.getString("is_recruit")))
					&& (depts == null || depts.contains(clinic.getString("dept_name")))) {
				found.add(clinic);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject clinic : page(found, p.get("start"), p.get("length"))) {
			data.add(clinicItem(clinic));
		}
		return list(data, "没有更多数据");
	}

	/** The department names that the department id stands for, or null for any. */
	private List<String> departments(String deptId) {
		if (any(deptId)) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < table("departments").size(); i++) {
			JSONObject group = table("departments").getJSONObject(i);
			JSONArray subs = group.getJSONArray("sub_dept_name");
			for (int j = 0; j < subs.size(); j++) {
				if (deptId.equals(subs.getJSONObject(j).getString("id"))) {
					if (subs.getJSONObject(j).getString("name").equals(group.getString("parent_dept_name"))) {
						for (int k = 0; k < subs.size(); k++) {
							names.add(subs.getJSONObject(k).getString("name"));
						}
					} else {
						names.add(subs.getJSONObject(j).getString("name"));
					}
				}
			}
		}
		return names;
	}

	/** GET member_id: the clinics the doctor created (code "203" when none). */
	private Object myClinics(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject clinic : rows("clinics", "member_id", p.get("member_id"))) {
			data.add(clinicItem(clinic));
		}
		return list(data, "您还没有创建诊所");
	}

	/** POST, no parameters: the newest version (the app is version 1, so version_code "1" offers no update). */
	private Object version(Map<String, String> p) {
		JSONArray versions = table("versions");
		return ok(versions.getJSONObject(versions.size() - 1));
	}

	/** GET member_id: the prices of the consult services the doctor has opened ("2" 图文, "3" 电话, "4" 视频). */
	private Object servicePrices(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject price : rows("service_prices", "member_id", p.get("member_id"))) {
			JSONObject item = new JSONObject(true);
			copy(price, item, "service_type", "service_price");
			data.add(item);
		}
		return ok(data);
	}

	/** GET member_id: the doctor's family-doctor prices (code "203" when the service is not set). */
	private Object familyPrices(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject price : rows("family_prices", "member_id", p.get("member_id"))) {
			JSONObject item = new JSONObject(true);
			copy(price, item, "price_type_id", "service_price");
			data.add(item);
		}
		return list(data, "暂无数据");
	}

	// ---- helpers for the endpoints and the desks ----

	/** A refused request: serve sends its reply as it is. */
	static final class Refusal extends RuntimeException {
		final JSONObject reply;

		Refusal(JSONObject reply) {
			super(reply.getString("msg"), null, false, false);
			this.reply = reply;
		}
	}

	/** The first row of the table whose key holds value; refuses the request (code "1", msg missing) when there is none. */
	JSONObject existing(String table, String key, String value, String missing) {
		JSONObject row = find(table, key, value);
		if (row == null) {
			throw new Refusal(reply("1", missing));
		}
		return row;
	}

	/** The doctor's row; refuses the request (code "1", 用户不存在) when there is none. */
	JSONObject doctor(String memberId) {
		return existing("doctors", "member_id", memberId, "用户不存在");
	}

	/** The rows from start (a number) on, at most length (a number) of them. */
	static List<JSONObject> page(List<JSONObject> rows, String start, String length) {
		int from = Integer.parseInt(start);
		int to = Math.min(rows.size(), from + Integer.parseInt(length));
		return from >= to ? new ArrayList<JSONObject>() : rows.subList(from, to);
	}

	/** The list as the reply's data; an empty list is code "203" with msg none. */
	static JSONObject list(JSONArray data, String none) {
		return data.isEmpty() ? reply("203", none) : ok(data);
	}

	/** The next free number of the table's key. */
	String nextId(String table, String key) {
		long max = 0;
		for (int i = 0; i < table(table).size(); i++) {
			max = Math.max(max, table(table).getJSONObject(i).getLongValue(key));
		}
		return (max + 1) + "";
	}

	static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A clinic as ClinicQueryAreaInfo reads it: id and clinic_id, name and clinic_name both. */
	JSONObject clinicItem(JSONObject clinic) {
		JSONObject item = new JSONObject(true);
		item.put("id", clinic.getString("id"));
		item.put("clinic_id", clinic.getString("id"));
		item.put("name", clinic.getString("name"));
		item.put("clinic_name", clinic.getString("name"));
		copy(clinic, item, "logo_img_path", "address", "city_name", "dept_name", "info");
		item.put("doc_name", find("doctors", "member_id", clinic.getString("member_id")).getString("name"));
		return item;
	}

	static boolean any(String filter) {
		return filter == null || filter.isEmpty() || filter.equals("0");
	}

	static void copy(JSONObject from, JSONObject to, String... keys) {
		for (String key : keys) {
			to.put(key, from.getString(key));
		}
	}

	static JSONObject reply(String code, String msg) {
		JSONObject reply = new JSONObject(true);
		reply.put("code", code);
		reply.put("msg", msg);
		return reply;
	}

	static JSONObject ok(Object data) {
		JSONObject reply = reply("0", "成功");
		reply.put("data", data);
		return reply;
	}

	void brain(String path, Endpoint endpoint) {
		endpoints.put("/brain" + path, endpoint);
	}

	/**
	 * Keeps an uploaded file (Base64) in "images" under path, which getAllWebFile's address then
	 * serves; false, keeping nothing, when it holds no bytes.
	 */
	boolean keepFile(String path, String base64) {
		try {
			if (Base64.getMimeDecoder().decode(base64 == null ? "" : base64).length == 0) {
				return false;
			}
		} catch (IllegalArgumentException e) {
			return false;
		}
		JSONObject file = find("images", "path", path);
		if (file == null) {
			file = new JSONObject(true);
			file.put("path", path);
			table("images").add(file);
		}
		file.put("data", base64);
		return true;
	}

	private void serve(HttpExchange exchange) throws IOException {
		requests.add(exchange.getRequestURI().getPath());
		Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
		int status = 404;
		byte[] body = new byte[0];
		String path = exchange.getRequestURI().getPath();
		if (endpoint == null && path.startsWith("/emedicine/")) {
			// An uploaded file, at the address getAllWebFile gives its path; else a seeded picture
			// beside this class (upload/...).
			synchronized (this) {
				JSONObject file = tables.containsKey("images") ? find("images", "path", path.substring("/emedicine".length())) : null;
				if (file != null) {
					body = Base64.getMimeDecoder().decode(file.getString("data"));
					status = 200;
				} else if (Backend.class.getResource(path.substring("/emedicine/".length())) != null) {
					body = Backend.class.getResourceAsStream(path.substring("/emedicine/".length())).readAllBytes();
					status = 200;
				}
			}
		} else if (endpoint != null) {
			Map<String, String> p = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), p);
			parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), p);
			try {
				Object reply;
				synchronized (this) {
					try {
						reply = endpoint.reply(p);
					} catch (Refusal refusal) {
						reply = refusal.reply;
					}
				}
				// A byte array is an image (the registration's image code); anything else is JSON.
				boolean image = reply instanceof byte[];
				body = image ? (byte[]) reply : JSON.toJSONString(reply).getBytes("UTF-8");
				status = 200;
				exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
			} catch (RuntimeException e) {
				e.printStackTrace();
				status = 500;
			}
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		exchange.close();
	}

	/** Adds the pairs of a query string or an urlencoded form (UTF-8) to p. */
	private static void parse(String form, Map<String, String> p) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}
}
