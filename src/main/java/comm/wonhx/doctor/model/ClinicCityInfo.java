/*
 * Holds a two-level region tree as plain data: a wrapper with a code, a message and a list of
 * provinces, each province carrying its own list of cities. Nothing is computed here; each getter
 * returns the same reference its setter last stored, or null if it was never set.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 诊所地区：省份列表，每个省份带它的城市。
 */
public class ClinicCityInfo {

	private String code;
	private String msg;
	/**
	 * Stays null until setData runs, so code that walks the provinces must null-check it before
	 * iterating.
	 */
	private List<ClinicProvince> data;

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

	public List<ClinicProvince> getData() {
		return data;
	}

	public void setData(List<ClinicProvince> data) {
		this.data = data;
	}

	/**
	 * 省份，name_cn 为中文名。
	 */
	public static class ClinicProvince {

		private String id;
		private String name_cn;
		/**
		 * Follows the same rule: a province whose city list was never set returns null, not an
		 * empty list.
		 */
		private List<ClinicCity> city;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName_cn() {
			return name_cn;
		}

		public void setName_cn(String name_cn) {
			this.name_cn = name_cn;
		}

		public List<ClinicCity> getCity() {
			return city;
		}

		public void setCity(List<ClinicCity> city) {
			this.city = city;
		}
	}

	/**
	 * 城市，name_cn 为中文名。
	 */
	public static class ClinicCity {

		private String id;
		private String name_cn;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName_cn() {
			return name_cn;
		}

		public void setName_cn(String name_cn) {
			this.name_cn = name_cn;
		}
	}
}
