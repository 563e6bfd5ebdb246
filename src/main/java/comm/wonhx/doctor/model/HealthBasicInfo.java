/*
 * Wraps one health-record header in a code/message envelope. HealthBasic holds seventeen strings
 * in two groups, one from the patient's account and one from the record itself, which the class
 * keeps separate and never reconciles. Follow and unfollow replies reuse the envelope without
 * data.
 */
package comm.wonhx.doctor.model;

/**
 * 患者健康档案的基本信息：code、msg 和一份 data。关注、取消关注的回复也按它解析，只读 code 和 msg。
 */
public class HealthBasicInfo {

	private String code;
	private String msg;
	/**
	 * Null for follow and unfollow replies, so check it before reading any record field.
	 */
	private HealthBasic data;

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

	public HealthBasic getData() {
		return data;
	}

	public void setData(HealthBasic data) {
		this.data = data;
	}

	/**
	 * 健康档案：health_id 是档案 id；patientName、patientSex、logoImgPath 是患者账号的信息，
	 * followedinfo 非空表示已关注；其余为档案里的信息，birthday 为 "yyyy-MM-dd"。
	 */
	public static class HealthBasic {

		private String health_id;
		/**
		 * patientName, patientSex and logoImgPath sit alongside name and sex without being linked
		 * to them. The two names or sexes can differ, and each getter returns only its own field.
		 */
		private String patientName;
		private String patientSex;
		private String logoImgPath;
		/**
		 * Because only non-emptiness matters, test for null or empty rather than for a particular
		 * value.
		 */
		private String followedinfo;
		private String name;
		private String sex;
		private String birthday;
		/**
		 * Stored as plain text with no format check.
		 */
		private String id_card;
		private String phone;
		private String address;
		private String profession;
		/**
		 * A code string, not a boolean. Compare it with equals on the literal.
		 */
		private String is_married;
		/**
		 * contectperson and contectphone are used as spelled, and their accessors carry the same
		 * spelling. Correcting the spelling renames the bean properties.
		 */
		private String contectperson;
		private String contectphone;
		/**
		 * person_time and person are independent strings with no parsing.
		 */
		private String person_time;
		private String person;

		public String getHealth_id() {
			return health_id;
		}

		public void setHealth_id(String health_id) {
			this.health_id = health_id;
		}

		public String getPatientName() {
			return patientName;
		}

		public void setPatientName(String patientName) {
			this.patientName = patientName;
		}

		public String getPatientSex() {
			return patientSex;
		}

		public void setPatientSex(String patientSex) {
			this.patientSex = patientSex;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public String getFollowedinfo() {
			return followedinfo;
		}

		public void setFollowedinfo(String followedinfo) {
			this.followedinfo = followedinfo;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getId_card() {
			return id_card;
		}

		public void setId_card(String id_card) {
			this.id_card = id_card;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getProfession() {
			return profession;
		}

		public void setProfession(String profession) {
			this.profession = profession;
		}

		public String getIs_married() {
			return is_married;
		}

		public void setIs_married(String is_married) {
			this.is_married = is_married;
		}

		public String getContectperson() {
			return contectperson;
		}

		public void setContectperson(String contectperson) {
			this.contectperson = contectperson;
		}

		public String getContectphone() {
			return contectphone;
		}

		public void setContectphone(String contectphone) {
			this.contectphone = contectphone;
		}

		public String getPerson_time() {
			return person_time;
		}

		public void setPerson_time(String person_time) {
			this.person_time = person_time;
		}

		public String getPerson() {
			return person;
		}

		public void setPerson(String person) {
			this.person = person;
		}
	}
}
