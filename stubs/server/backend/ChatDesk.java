package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend): the chat records of a consult. Records
 * (chat.json): chat_messages: consult_id (a consult's id), from, to (the chat accounts of sender
 * and recipient), type ("txt"), content, create_date ("yyyy-MM-dd HH:mm:ss").
 */
final class ChatDesk {

	private final Backend b;

	ChatDesk(Backend b) {
		this.b = b;
		b.seed("chat.json");
		b.brain("/consultation_service/remote_record", this::records);
	}

	/**
	 * GET req_id, start, length: one page of the consult's stored messages, the newest first
	 * (code "203" when the page is empty).
	 */
	private Object records(Map<String, String> p) {
		List<JSONObject> found = b.rows("chat_messages", "consult_id", p.get("req_id"));
		found.sort((x, y) -> y.getString("create_date").compareTo(x.getString("create_date")));
		JSONArray data = new JSONArray();
		for (JSONObject message : Backend.page(found, p.get("start"), p.get("length"))) {
			JSONObject item = new JSONObject(true);
			Backend.copy(message, item, "from", "to", "type", "content", "create_date");
			data.add(item);
		}
		return Backend.list(data, "没有更多的消息了");
	}
}
