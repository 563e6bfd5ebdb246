/*
 * Holds a chat-history reply: data lists MyMessage entries, each with sender and receiver
 * accounts, a type, the content and a creation time, all as text.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 聊天记录：data 中每一项是一条消息，由 ChattingRecordsUtils 变成 EMMessage。
 */
public class MyMessageInfo {

	private String code;
	private String msg;
	private List<MyMessage> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<MyMessage> getData() {
		return data;
	}

	public void setData(List<MyMessage> data) {
		this.data = data;
	}

	/**
	 * 一条消息：from、to 是双方的环信账号，type 是消息类型（"txt" 文字），content 是内容，
	 * create_date 为 "yyyy-MM-dd HH:mm:ss"。
	 */
	public static class MyMessage {

		/**
		 * Comparing from with the signed-in doctor's HuanXin account tells a sent message from a
		 * received one.
		 */
		private String from;
		private String to;
		private String type;
		private String content;
		/**
		 * new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(create_date) gives the time in
		 * milliseconds; any other layout throws ParseException.
		 */
		private String create_date;

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public String getTo() {
			return to;
		}

		public void setTo(String to) {
			this.to = to;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreate_date() {
			return create_date;
		}

		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}
	}
}
