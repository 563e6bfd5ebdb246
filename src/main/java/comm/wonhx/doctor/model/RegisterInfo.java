/*
 * Holds the shared reply of registration, SMS code and certificate upload requests; only the
 * fields each reply carries get set.
 */
package comm.wonhx.doctor.model;

/**
 * 注册、短信验证码与证件上传的回复。content 是短信验证码请求所返回的内容；
 * 注册成功时 member_id 和 doctor_id 为数字。
 */
public class RegisterInfo {

	private String code;
	private String msg;
	private String content;
	/**
	 * An int, unlike the text ids in the other models; when the reply carries no member_id it
	 * stays 0.
	 */
	private int member_id;
	private int doctor_id;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public int getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}
}
