/*
 * Wraps a list of clinic doctors in a code/message envelope. Each ClinicTeam is a flat set of
 * fourteen string fields. Four of these fields are separate identifiers that the class never
 * relates to one another. Action replies reuse the envelope and need only code and msg.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 诊所的医疗团队（也用于选择医生、移除医生、接诊停诊的返回）。
 */
public class ClinicTeamInfo {

	private String code;
	private String msg;
	/**
	 * Null when the reply carries no list, so action handlers should read code only.
	 */
	private List<ClinicTeam> data;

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

	public List<ClinicTeam> getData() {
		return data;
	}

	public void setData(List<ClinicTeam> data) {
		this.data = data;
	}

	/**
	 * 团队中的一位医生。id 为 clinic_medicine_id；admissions："1" 接诊中，"2" 已停诊。
	 */
	public static class ClinicTeam {

		/**
		 * id, member_id, doctor_id and clinic_member_id are four independent strings. Passing the
		 * wrong one to another call is not caught here.
		 */
		private String id;
		private String member_id;
		private String doctor_id;
		private String clinic_member_id;
		/**
		 * name and doc_name are stored separately, and no fallback exists between them. If a reply
		 * fills only one, the other getter returns null.
		 */
		private String name;
		private String doc_name;
		private String dept_name;
		private String title;
		private String hospital_name;
		private String good_subjects;
		private String logo_img_path;
		private String medicine_logo_img;
		/**
		 * Kept as raw text. Any splitting into days or hours is left to the reader.
		 */
		private String rota_time;
		/**
		 * A string state, not a boolean. Flip it with setAdmissions using the exact text the reply
		 * uses.
		 */
		private String admissions;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getClinic_member_id() {
			return clinic_member_id;
		}

		public void setClinic_member_id(String clinic_member_id) {
			this.clinic_member_id = clinic_member_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDoc_name() {
			return doc_name;
		}

		public void setDoc_name(String doc_name) {
			this.doc_name = doc_name;
		}

		public String getDept_name() {
			return dept_name;
		}

		public void setDept_name(String dept_name) {
			this.dept_name = dept_name;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getHospital_name() {
			return hospital_name;
		}

		public void setHospital_name(String hospital_name) {
			this.hospital_name = hospital_name;
		}

		public String getGood_subjects() {
			return good_subjects;
		}

		public void setGood_subjects(String good_subjects) {
			this.good_subjects = good_subjects;
		}

		public String getLogo_img_path() {
			return logo_img_path;
		}

		public void setLogo_img_path(String logo_img_path) {
			this.logo_img_path = logo_img_path;
		}

		public String getMedicine_logo_img() {
			return medicine_logo_img;
		}

		public void setMedicine_logo_img(String medicine_logo_img) {
			this.medicine_logo_img = medicine_logo_img;
		}

		public String getRota_time() {
			return rota_time;
		}

		public void setRota_time(String rota_time) {
			this.rota_time = rota_time;
		}

		public String getAdmissions() {
			return admissions;
		}

		public void setAdmissions(String admissions) {
			this.admissions = admissions;
		}
	}
}
