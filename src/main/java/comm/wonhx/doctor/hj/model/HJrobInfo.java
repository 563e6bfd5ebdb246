/*
 * Models the server's reply when a doctor grabs a call order. code and msg report the outcome; on
 * success, data holds the caller's chat account and nickname, which VideoCallActivity later
 * receives as username and nickName.
 */
package comm.wonhx.doctor.hj.model;

/**
 * 呼叫医生抢单的返回：code "0" 为抢单成功，data 为呼叫的用户。
 */
public class HJrobInfo {

	private String code;
	private String msg;
	private HJrob data;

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

	public HJrob getData() {
		return data;
	}

	public void setData(HJrob data) {
		this.data = data;
	}

	/**
	 * username 为用户的环信账号，nickName 为昵称。
	 */
	public static class HJrob {

		private String nickName;
		private String username;

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}
}
