/*
 * Holds the hospital-list reply: a status code and message as text, plus data, a list of Hospital
 * items that each pair an id with a display name; nothing here filters, sorts or checks the items.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 医院列表：data 中每一项是一家医院的 id 和名称。
 */
public class HospitalInfo {

	private String code;
	private String msg;
	private List<Hospital> data;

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

	public List<Hospital> getData() {
		return data;
	}

	public void setData(List<Hospital> data) {
		this.data = data;
	}

	/**
	 * 一家医院。
	 */
	public static class Hospital {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
