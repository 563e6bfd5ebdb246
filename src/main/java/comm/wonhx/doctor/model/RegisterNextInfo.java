/*
 * Holds the second registration step's reply, which carries only a status code and message as
 * text.
 */
package comm.wonhx.doctor.model;

/**
 * 提交基本信息（注册第二步）的回复，只有 code 和 msg。
 */
public class RegisterNextInfo {

	private String code;
	private String msg;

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
}
