/*
 * Holds the patient-list reply: data lists MyPatient entries, each with a member id, name, avatar
 * path, follow information and two time stamps, all as text.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 我的患者列表：data 中每一项是一个患者。
 */
public class MyPatientInfo {

	private String code;
	private String msg;
	private List<MyPatient> data;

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

	public List<MyPatient> getData() {
		return data;
	}

	public void setData(List<MyPatient> data) {
		this.data = data;
	}

	/**
	 * 一个患者。followed_info 非空表示已关注；last_date、update_date 以 "yyyy-MM-dd HH:mm:ss" 开头。
	 */
	public static class MyPatient {

		private String memberId;
		private String name;
		private String logoImgPath;
		/**
		 * Test for null or empty rather than for a particular value: any non-empty text counts as
		 * followed.
		 */
		private String followed_info;
		/**
		 * substring(0, 19) keeps the full yyyy-MM-dd HH:mm:ss part and substring(0, 10) just the
		 * date; a shorter value throws.
		 */
		private String last_date;
		private String update_date;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public String getFollowed_info() {
			return followed_info;
		}

		public void setFollowed_info(String followed_info) {
			this.followed_info = followed_info;
		}

		public String getLast_date() {
			return last_date;
		}

		public void setLast_date(String last_date) {
			this.last_date = last_date;
		}

		public String getUpdate_date() {
			return update_date;
		}

		public void setUpdate_date(String update_date) {
			this.update_date = update_date;
		}
	}
}
