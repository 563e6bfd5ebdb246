/*
 * Holds only a code and a message, for replies that carry no payload.
 */
package comm.wonhx.doctor.model;

/**
 * 医生解答（家庭医生报告、呼叫医生解答）提交的返回：只有 code 和 msg。
 */
public class HJisServiceTimeInfo {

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
