/*
 * Wraps a list of join-request records in a code/message envelope. Each record is a flat set of
 * string fields with plain accessors. The class does no parsing, so read state and approval state
 * are two separate strings that callers must interpret.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 申请加入诊所的验证消息列表；标记已读、清除的返回也用它（只读 code 和 msg）。
 */
public class ClinicMessageInfo {

	private String code;
	private String msg;
	/**
	 * Null until set. A reply that only confirms an action leaves it null, so read code and msg
	 * first.
	 */
	private List<ClinicMessage> data;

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

	public List<ClinicMessage> getData() {
		return data;
	}

	public void setData(List<ClinicMessage> data) {
		this.data = data;
	}

	/**
	 * 一条申请。is_read："1" 未读，"2" 已读；status："1" 已同意，"2" 等待验证，"3" 已拒绝。
	 * timestamp 为申请时间的时间戳。
	 */
	public static class ClinicMessage {

		private String id;
		private String clinic_id;
		private String member_id;
		private String name;
		private String logo_img_path;
		private String content;
		/**
		 * Kept as a string. Arithmetic needs Long.parseLong, which throws NumberFormatException on
		 * null or non-digit text.
		 */
		private String timestamp;
		/**
		 * is_read and status are separate strings and must be tested with equals, since == on
		 * strings compares references.
		 */
		private String is_read;
		private String status;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getClinic_id() {
			return clinic_id;
		}

		public void setClinic_id(String clinic_id) {
			this.clinic_id = clinic_id;
		}

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogo_img_path() {
			return logo_img_path;
		}

		public void setLogo_img_path(String logo_img_path) {
			this.logo_img_path = logo_img_path;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getIs_read() {
			return is_read;
		}

		public void setIs_read(String is_read) {
			this.is_read = is_read;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
