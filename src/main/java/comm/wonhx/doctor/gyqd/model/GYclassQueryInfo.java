/*
 * The reply that lists every drug category. code and msg report the outcome, and data holds the
 * categories, each of which carries only its name.
 */
package comm.wonhx.doctor.gyqd.model;

import java.util.List;

/**
 * 药品的全部分类。
 */
public class GYclassQueryInfo {

	private String code;
	private String msg;
	private List<GYclassQuery> data;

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

	public List<GYclassQuery> getData() {
		return data;
	}

	public void setData(List<GYclassQuery> data) {
		this.data = data;
	}

	public static class GYclassQuery {

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
