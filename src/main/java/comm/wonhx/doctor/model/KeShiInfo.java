/*
 * Holds the department reply as a two-level tree: each KeShi in data names a parent department and
 * carries its SubKeShi children, each with an id and a name.
 */
package comm.wonhx.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 科室列表：data 中每一项是一个父科室和它的子科室。
 */
public class KeShiInfo {

	private String code;
	private String msg;
	private List<KeShi> data;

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

	public List<KeShi> getData() {
		return data;
	}

	public void setData(List<KeShi> data) {
		this.data = data;
	}

	/**
	 * 父科室：名称和子科室列表。
	 */
	public static class KeShi {

		private String parent_dept_name;
		/**
		 * A list of SubKeShi objects, one per child department; stays null until setSub_dept_name
		 * is called.
		 */
		private List<SubKeShi> sub_dept_name;

		public String getParent_dept_name() {
			return parent_dept_name;
		}

		public void setParent_dept_name(String parent_dept_name) {
			this.parent_dept_name = parent_dept_name;
		}

		public List<SubKeShi> getSub_dept_name() {
			return sub_dept_name;
		}

		public void setSub_dept_name(List<SubKeShi> sub_dept_name) {
			this.sub_dept_name = sub_dept_name;
		}
	}

	/**
	 * 子科室。子科室列表经 Intent 传给子科室页，所以可序列化。
	 */
	public static class SubKeShi implements Serializable {

		/**
		 * Both fields are String, so default serialization covers the object; a field of a
		 * non-serializable type would make putting the list in an Intent fail.
		 */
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
