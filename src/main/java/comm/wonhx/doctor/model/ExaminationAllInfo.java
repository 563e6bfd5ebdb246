/*
 * Wraps a list of records in a code/message envelope. Two kinds of record share the class, and
 * each fills a different subset of fields. Images are held as a list of one-field objects rather
 * than plain strings.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 体检记录和病例文档：data 中每一项是一条记录。病例文档只用 path，体检记录用其余字段。
 */
public class ExaminationAllInfo {

	private String code;
	private String msg;
	/**
	 * Null until set. Check it before iterating.
	 */
	private List<ExaminationAll> data;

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

	public List<ExaminationAll> getData() {
		return data;
	}

	public void setData(List<ExaminationAll> data) {
		this.data = data;
	}

	/**
	 * 一条体检记录或一份病例文档。
	 */
	public static class ExaminationAll {

		private String effective_date;
		private String recordname;
		private String result;
		/**
		 * Each image is wrapped in an ExaminationImgPath. Reading a URL therefore takes
		 * getImg_path().get(i).getPath(), and the list may be null.
		 */
		private List<ExaminationImgPath> img_path;
		/**
		 * Distinct from the path inside each ExaminationImgPath. A record that uses img_path
		 * leaves this one null.
		 */
		private String path;

		public String getEffective_date() {
			return effective_date;
		}

		public void setEffective_date(String effective_date) {
			this.effective_date = effective_date;
		}

		public String getRecordname() {
			return recordname;
		}

		public void setRecordname(String recordname) {
			this.recordname = recordname;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public List<ExaminationImgPath> getImg_path() {
			return img_path;
		}

		public void setImg_path(List<ExaminationImgPath> img_path) {
			this.img_path = img_path;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}

	/**
	 * 体检记录的一张图片。
	 */
	public static class ExaminationImgPath {

		private String path;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
}
