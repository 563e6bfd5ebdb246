/*
 * One shape for several patient replies. The list and search replies fill data, while the phone
 * check, add and delete replies report only code and msg, so data is not read after those calls.
 */
package comm.wonhx.doctor.gyqd.model;

import java.util.List;

/**
 * 医生的患者列表、患者搜索；判断手机号、新增与删除患者的返回只读 code 和 msg。
 */
public class GYselectPatientInfo {

	private String code;
	private String msg;
	private List<GYselectPatient> data;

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

	public List<GYselectPatient> getData() {
		return data;
	}

	public void setData(List<GYselectPatient> data) {
		this.data = data;
	}

	/**
	 * 一位患者。sex "1" 为男。选择用 patientId，详情用 memberId，删除用 patientUserId。
	 */
	public static class GYselectPatient {

		/**
		 * Each request takes its own one of these three ids. None of them is derived from another
		 * here, so passing the wrong one sends a different value.
		 */
		private String patientId;
		private String memberId;
		private String patientUserId;
		private String name;
		private String phone;
		private String logoImgPath;
		/**
		 * age and sex are text: compare sex with equals("1"), and parse age before doing any
		 * arithmetic with it.
		 */
		private String age;
		private String sex;
		private String address;

		public String getPatientId() {
			return patientId;
		}

		public void setPatientId(String patientId) {
			this.patientId = patientId;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getPatientUserId() {
			return patientUserId;
		}

		public void setPatientUserId(String patientUserId) {
			this.patientUserId = patientUserId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}
}
