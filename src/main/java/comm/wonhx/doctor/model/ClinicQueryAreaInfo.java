/*
 * Wraps a list of clinic summaries in a code/message envelope. Several queries share this shape,
 * so a single record may have only some of its fields filled. The class holds two fields for the
 * id and two for the name and never links them, which means each reader must use the field its
 * query fills.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 诊所列表（按区域检索、加入过的诊所、搜索诊所、是否已创建诊所）。
 * code "0" 为成功，data 为诊所列表。
 */
public class ClinicQueryAreaInfo {

	private String code;
	private String msg;
	/**
	 * Null until set. Callers should check it before calling size or iterating.
	 */
	private List<ClinicQueryArea> data;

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

	public List<ClinicQueryArea> getData() {
		return data;
	}

	public void setData(List<ClinicQueryArea> data) {
		this.data = data;
	}

	/**
	 * 一个诊所。id 与 clinic_id 都是诊所 id：搜索与创建检查读 id，列表读 clinic_id。
	 */
	public static class ClinicQueryArea {

		/**
		 * id and clinic_id are stored independently. A record filled through only one of them
		 * returns null from the other, so switching a reader between them can silently yield null.
		 */
		private String id;
		private String clinic_id;
		/**
		 * The same split applies to name and clinic_name: one is not copied into the other.
		 */
		private String name;
		private String clinic_name;
		private String logo_img_path;
		private String address;
		private String city_name;
		private String dept_name;
		private String doc_name;
		private String info;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getClinic_id() {
			return clinic_id;
		}

		public void setClinic_id(String clinic_id) {
			this.clinic_id = clinic_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getClinic_name() {
			return clinic_name;
		}

		public void setClinic_name(String clinic_name) {
			this.clinic_name = clinic_name;
		}

		public String getLogo_img_path() {
			return logo_img_path;
		}

		public void setLogo_img_path(String logo_img_path) {
			this.logo_img_path = logo_img_path;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCity_name() {
			return city_name;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public String getDept_name() {
			return dept_name;
		}

		public void setDept_name(String dept_name) {
			this.dept_name = dept_name;
		}

		public String getDoc_name() {
			return doc_name;
		}

		public void setDoc_name(String doc_name) {
			this.doc_name = doc_name;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}
	}
}
