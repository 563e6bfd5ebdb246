/*
 * Carries one clinic record inside a code/message wrapper. ClinicDetails is a flat set of
 * seventeen string fields with paired getters and setters. No field is parsed or validated here,
 * so coordinates, times and flags all stay as text, and any conversion happens in the code that
 * reads them.
 */
package comm.wonhx.doctor.model;

/**
 * 诊所详情的返回，保存营业时间、诊所公告的返回也用它（只有 code 和 msg）。
 */
public class ClinicDetailsInfo {

	private String code;
	private String msg;
	/**
	 * Stays null unless setData is called, so readers must null-check it before reading any clinic
	 * field.
	 */
	private ClinicDetails data;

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

	public ClinicDetails getData() {
		return data;
	}

	public void setData(ClinicDetails data) {
		this.data = data;
	}

	/**
	 * The clinic; doc_name, dept_name, title, hospital_name and medicine_logo_img are its creator's.
	 */
	public static class ClinicDetails {
		private String name;
		private String logo_img_path;
		private String good_subjects;
		private String info;
		private String address;
		/**
		 * lng and lat are strings, so numeric use needs a parse such as Double.parseDouble, which
		 * throws on null or non-numeric text.
		 */
		private String lng;
		private String lat;
		private String bulletin_info;
		/**
		 * start_time and end_time are independent strings. Nothing here checks that both are set
		 * or that one comes before the other.
		 */
		private String start_time;
		private String end_time;
		/**
		 * Holds a string flag rather than a boolean, so tests must compare the exact text with
		 * equals.
		 */
		private String is_recruit;
		private String clinic_type;
		/**
		 * These creator fields sit beside the clinic's own name and logo_img_path. Filling one
		 * group does not fill the other.
		 */
		private String doc_name;
		private String dept_name;
		private String title;
		private String hospital_name;
		private String medicine_logo_img;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogo_img_path() {
			return logo_img_path;
		}

		public void setLogo_img_path(String logo_img_path) {
			this.logo_img_path = logo_img_path;
		}

		public String getGood_subjects() {
			return good_subjects;
		}

		public void setGood_subjects(String good_subjects) {
			this.good_subjects = good_subjects;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getBulletin_info() {
			return bulletin_info;
		}

		public void setBulletin_info(String bulletin_info) {
			this.bulletin_info = bulletin_info;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getIs_recruit() {
			return is_recruit;
		}

		public void setIs_recruit(String is_recruit) {
			this.is_recruit = is_recruit;
		}

		public String getClinic_type() {
			return clinic_type;
		}

		public void setClinic_type(String clinic_type) {
			this.clinic_type = clinic_type;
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

		public String getMedicine_logo_img() {
			return medicine_logo_img;
		}

		public void setMedicine_logo_img(String medicine_logo_img) {
			this.medicine_logo_img = medicine_logo_img;
		}
	}
}
