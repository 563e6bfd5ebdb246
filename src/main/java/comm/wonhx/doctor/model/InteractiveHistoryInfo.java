/*
 * Holds the reply with a doctor's consultation history with one patient: a text status code and
 * message, and data, a list of InteractiveHistory entries, one per consultation, each carrying its
 * request id, service type, creation time, content and reply text.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 与患者的互动历史：data 中每一项是一次咨询。
 */
public class InteractiveHistoryInfo {

	private String code;
	private String msg;
	private List<InteractiveHistory> data;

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

	public List<InteractiveHistory> getData() {
		return data;
	}

	public void setData(List<InteractiveHistory> data) {
		this.data = data;
	}

	/**
	 * 一次咨询。serviceType "2" 图文、"3" 电话、"4" 视频。
	 */
	public static class InteractiveHistory {

		private String reqId;
		/**
		 * A text code, so test it with equals: "3".equals(serviceType) picks phone consultations,
		 * and a value outside "2" to "4" matches none of the named kinds.
		 */
		private String serviceType;
		private String create_date;
		private String content;
		private String reply;

		public String getReqId() {
			return reqId;
		}

		public void setReqId(String reqId) {
			this.reqId = reqId;
		}

		public String getServiceType() {
			return serviceType;
		}

		public void setServiceType(String serviceType) {
			this.serviceType = serviceType;
		}

		public String getCreate_date() {
			return create_date;
		}

		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getReply() {
			return reply;
		}

		public void setReply(String reply) {
			this.reply = reply;
		}
	}
}
