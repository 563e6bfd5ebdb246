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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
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
		JSONObject doctor = find("doctors", "member_id", p.get("member_id"));
		if (doctor == null) {
			return reply("1", "用户不存在");
		}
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
		return data.isEmpty() ? reply("203", "暂无数据") : ok(data);
	}

	/** GET member_id: the doctor's profile: every field of the doctor's record but the passwords. */
	private Object doctorMaterial(Map<String, String> p) {
		JSONObject doctor = find("doctors", "member_id", p.get("member_id"));
		if (doctor == null) {
			return reply("1", "用户不存在");
		}
		JSONObject data = new JSONObject(true);
		data.putAll(doctor);
		data.remove("password");
		data.remove("huanxin_pw");
		return ok(data);
	}

	/**
	 * GET city_id, city_name, is_recruit ("1" yes, "2" no), start, length: one page of clinics.
	 * "0" or empty means any; city_name only repeats city_id. An empty page is code "203".
	 */
	private Object clinicsByArea(Map<String, String> p) {
		String cityId = p.get("city_id");
		String recruit = p.get("is_recruit");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < table("clinics").size(); i++) {
			JSONObject clinic = table("clinics").getJSONObject(i);
			if ((any(cityId) || cityId.equals(clinic.getString("city_id")))
					&& (any(recruit) || recruit.equals(clinic.getString("is_recruit")))) {
				found.add(clinic);
			}
		}
		int start = Integer.parseInt(p.get("start"));
		int length = Integer.parseInt(p.get("length"));
		JSONArray data = new JSONArray();
		for (int i = start; i < found.size() && i < start + length; i++) {
			data.add(clinicItem(found.get(i)));
		}
		return data.isEmpty() ? reply("203", "没有更多数据") : ok(data);
	}

	/** GET member_id: the clinics the doctor created (code "203" when none). */
	private Object myClinics(Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (JSONObject clinic : rows("clinics", "member_id", p.get("member_id"))) {
			data.add(clinicItem(clinic));
		}
		return data.isEmpty() ? reply("203", "您还没有创建诊所") : ok(data);
	}

	/** POST, no parameters: the newest version (version_code "0" offers no update to the app). */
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
		return data.isEmpty() ? reply("203", "暂无数据") : ok(data);
	}

	// ---- helpers ----

	/** A clinic as ClinicQueryAreaInfo reads it: id and clinic_id, name and clinic_name both. */
	private JSONObject clinicItem(JSONObject clinic) {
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

	private void serve(HttpExchange exchange) throws IOException {
		requests.add(exchange.getRequestURI().getPath());
		Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
		int status = 404;
		byte[] body = new byte[0];
		if (endpoint != null) {
			Map<String, String> p = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), p);
			parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), p);
			try {
				Object reply;
				synchronized (this) {
					reply = endpoint.reply(p);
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
