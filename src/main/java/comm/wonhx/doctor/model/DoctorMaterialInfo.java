/*
 * Wraps a doctor's profile, ten strings, in a code/message envelope. Several action replies reuse
 * the envelope and leave data null. Accessor names follow the field names exactly, mixing
 * snake_case and camelCase.
 */
package comm.wonhx.doctor.model;

/**
 * 医生资料：code、msg 和一份资料 data。
 * 修改资料、修改密码、意见反馈、退出登录的回复也按它解析，只读 code 和 msg。
 */
public class DoctorMaterialInfo {

	private String code;
	private String msg;
	/**
	 * Null when the reply is only an acknowledgement, so guard before calling getData().getName()
	 * and similar.
	 */
	private DoctorMaterial data;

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

	public DoctorMaterial getData() {
		return data;
	}

	public void setData(DoctorMaterial data) {
		this.data = data;
	}

	/**
	 * 医生本人的资料。sex 为 "1" 是男；log_img_path 是头像的相对路径。
	 */
	public static class DoctorMaterial {

		private String name;
		/**
		 * A code string, not a boolean. Compare it with equals on the literal so that a null sex
		 * does not throw.
		 */
		private String sex;
		private String title;
		private String phone;
		/**
		 * The field is spelled log_img_path, not logo_img_path as in the other models, so its
		 * accessor is getLog_img_path.
		 */
		private String log_img_path;
		/**
		 * The only camelCase field in this class. Renaming it to match the others changes its
		 * accessor names.
		 */
		private String hospitalName;
		private String dept_tel;
		private String address;
		private String good_subjects;
		private String introduction;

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

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getLog_img_path() {
			return log_img_path;
		}

		public void setLog_img_path(String log_img_path) {
			this.log_img_path = log_img_path;
		}

		public String getHospitalName() {
			return hospitalName;
		}

		public void setHospitalName(String hospitalName) {
			this.hospitalName = hospitalName;
		}

		public String getDept_tel() {
			return dept_tel;
		}

		public void setDept_tel(String dept_tel) {
			this.dept_tel = dept_tel;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getGood_subjects() {
			return good_subjects;
		}

		public void setGood_subjects(String good_subjects) {
			this.good_subjects = good_subjects;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}
	}
}
