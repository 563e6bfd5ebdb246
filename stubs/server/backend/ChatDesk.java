package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend): the chat records of a consult, from its stored
 * messages and from those that the chat service holds for the consult. Records (chat.json): chat_messages: consult_id (a consult's id), from, to (the chat accounts of sender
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
		List<JSONObject> found = messages(p.get("req_id"));
		found.sort((x, y) -> y.getString("create_date").compareTo(x.getString("create_date")));
		JSONArray data = new JSONArray();
		for (JSONObject message : Backend.page(found, p.get("start"), p.get("length"))) {
			JSONObject item = new JSONObject(true);
			Backend.copy(message, item, "from", "to", "type", "content", "create_date");
			data.add(item);
		}
		return Backend.list(data, "没有更多的消息了");
	}

	/** The consult's stored messages and the text messages of the chat service's conversation with its patient. */
	private List<JSONObject> messages(String consultId) {
		List<JSONObject> found = b.rows("chat_messages", "consult_id", consultId);
		JSONObject consult = b.find("consults", "id", consultId);
		JSONObject chat = consult == null ? null : b.find("patient_chat", "member_id", consult.getString("patient_member_id"));
		if (chat == null) {
			return found;
		}
		for (EMMessage message : EMClient.getInstance().chatManager().getConversation(chat.getString("huanxin_username")).getAllMessages()) {
			if (consultId.equals(message.getStringAttribute("conslutionId", null)) && message.getBody() instanceof EMTextMessageBody) {
				JSONObject row = new JSONObject(true);
				row.put("from", message.getFrom());
				row.put("to", message.getTo());
				row.put("type", "txt");
				row.put("content", ((EMTextMessageBody) message.getBody()).getMessage());
				row.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(message.getMsgTime())));
				found.add(row);
			}
		}
		return found;
	}
}
