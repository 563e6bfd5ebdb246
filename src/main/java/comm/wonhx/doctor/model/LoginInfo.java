/*
 * Holds the login reply; besides code and msg it carries, as top-level strings, the member id,
 * doctor id, phone number and the HuanXin username and password.
 */
package comm.wonhx.doctor.model;

/**
 * 登录返回：code 为 "0" 时成功，账号的 id 与环信账号平放在顶层，没有 data。
 */
public class LoginInfo {

	/**
	 * Text, so success is tested as "0".equals(code), which is also false, not an error, when code
	 * is null.
	 */
	private String code;
	private String msg;
	private String member_id;
	private String doctor_id;
	private String phone;
	private String huanxin_username;
	private String huanxin_pw;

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

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHuanxin_username() {
		return huanxin_username;
	}

	public void setHuanxin_username(String huanxin_username) {
		this.huanxin_username = huanxin_username;
	}

	public String getHuanxin_pw() {
		return huanxin_pw;
	}

	public void setHuanxin_pw(String huanxin_pw) {
		this.huanxin_pw = huanxin_pw;
	}
}
