/*
 * Wraps a single eligibility record, made up of three strings, in the usual code/message envelope.
 * Nothing here interprets the values.
 */
package comm.wonhx.doctor.model;

/**
 * 是否有资格创建诊所：认证状态 status（"3" 为已认证）、职称 title 与未通过的原因 reason。
 */
public class ClinicIsCanInfo {

	private String code;
	private String msg;
	private ClinicIsCan data;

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

	public ClinicIsCan getData() {
		return data;
	}

	public void setData(ClinicIsCan data) {
		this.data = data;
	}

	public static class ClinicIsCan {

		/**
		 * Compared as text. A status that was never set is null, so call equals on the literal
		 * rather than on this value.
		 */
		private String status;
		private String title;
		private String reason;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}
	}
}
