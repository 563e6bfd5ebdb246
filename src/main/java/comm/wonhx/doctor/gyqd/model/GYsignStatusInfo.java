/*
 * Holds a signature status response as a code, a message and a data payload. The payload is a
 * nested GYsignStatus carrying a record id, a member id and the path of a signature image. Its
 * plain getters and setters fit mapping from a response by field name.
 */
package comm.wonhx.doctor.gyqd.model;

/**
 * 签名状态信息
 * 
 */
public class GYsignStatusInfo {
	private String code;
	private String msg;
	/**
	 * Stays null until it is set, so callers must check it before reading the signature fields.
	 */
	private GYsignStatus data;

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

	public GYsignStatus getData() {
		return data;
	}

	public void setData(GYsignStatus data) {
		this.data = data;
	}

	/**
	 * Static, so it can be created without an enclosing GYsignStatusInfo.
	 */
	public static class GYsignStatus {
		
		private String id;
		private String member_id;
		private String sign_img_path;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getSign_img_path() {
			return sign_img_path;
		}
		public void setSign_img_path(String sign_img_path) {
			this.sign_img_path = sign_img_path;
		}
		public String getMember_id() {
			return member_id;
		}
		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}
		
	}

}
