/*
 * Holds the reply listing picture-text, phone and video consultations: data has TPVConsult items,
 * each with an order id, status, patient name and avatar path, creation time and a medical text.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 图文、电话、视频咨询列表：data 中每一项是一个咨询单。
 */
public class TPVConsultInfo {

	private String code;
	private String msg;
	private List<TPVConsult> data;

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

	public List<TPVConsult> getData() {
		return data;
	}

	public void setData(List<TPVConsult> data) {
		this.data = data;
	}

	/**
	 * 一个咨询单。status "1" 不列出，"2" 是进行中；createDate 为 "yyyy-MM-dd HH:mm:ss" 开头的时间。
	 */
	public static class TPVConsult {

		private String id;
		/**
		 * A text code, so compare with equals: "2".equals(status) finds ongoing orders, and a null
		 * status matches neither named value.
		 */
		private String status;
		private String name;
		private String logoImgPath;
		/**
		 * substring(0, 10) gives the yyyy-MM-dd date and substring(11, 16) the HH:mm time; a
		 * shorter value throws.
		 */
		private String createDate;
		private String medical;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getMedical() {
			return medical;
		}

		public void setMedical(String medical) {
			this.medical = medical;
		}
	}
}
