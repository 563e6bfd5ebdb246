/*
 * Holds a code, a message and one plain string payload for clinic create and edit replies.
 */
package comm.wonhx.doctor.model;

/**
 * 创建、修改移动诊所的返回。创建成功时 data 为新诊所的 id。
 */
public class ClinicNewInfo {

	private String code;
	private String msg;
	/**
	 * A plain String, not an object. It is null when the reply carries no payload.
	 */
	private String data;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
