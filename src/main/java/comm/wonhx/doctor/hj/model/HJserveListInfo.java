/*
 * Models the server's reply listing call-doctor services: code and msg with a list of HJserveList
 * rows. Each row is a short summary; the full record of one service has the shape of
 * HJserveDetailsInfo.
 */
package comm.wonhx.doctor.hj.model;

import java.util.List;

/**
 * 呼叫医生的服务列表。
 */
public class HJserveListInfo {

	private String code;
	private String msg;
	private List<HJserveList> data;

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

	public List<HJserveList> getData() {
		return data;
	}

	public void setData(List<HJserveList> data) {
		this.data = data;
	}

	/**
	 * 一次服务。id 为 service_id；type："1" 电话，"2" 视频；status 为 "3" 或 "6" 时待提交报告。
	 */
	public static class HJserveList {

		private String id;
		private String type;
		/**
		 * Uses the same text codes as HJserveDetails.status, so "3" also covers a placed video
		 * call that VideoCallActivity has just ended.
		 */
		private String status;
		private String user_name;
		private String update_date;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getUpdate_date() {
			return update_date;
		}

		public void setUpdate_date(String update_date) {
			this.update_date = update_date;
		}
	}
}
