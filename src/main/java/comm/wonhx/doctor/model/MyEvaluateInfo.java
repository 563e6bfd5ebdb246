/*
 * Holds the reply listing patients' ratings of the doctor: a text status code and message, and
 * data, a list of MyEvaluate entries that each give the patient's name and avatar path, service
 * type, end time, score and written comment for one consultation.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 患者对我的评价列表。
 */
public class MyEvaluateInfo {

	private String code;
	private String msg;
	private List<MyEvaluate> data;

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

	public List<MyEvaluate> getData() {
		return data;
	}

	public void setData(List<MyEvaluate> data) {
		this.data = data;
	}

	/**
	 * 一条评价。replyScore 为 "0" 到 "5" 的分数；endTime 以 yyyy-MM-dd 开头；reqId 为咨询单 id。
	 */
	public static class MyEvaluate {

		private String reqId;
		private String name;
		private String logoImgPath;
		private String serviceType;
		/**
		 * substring(0, 10) yields the yyyy-MM-dd part; a value shorter than ten characters would
		 * throw instead.
		 */
		private String endTime;
		/**
		 * Parse before use: Integer.parseInt("4") gives 4 on the 0 to 5 scale, while an empty
		 * value throws NumberFormatException.
		 */
		private String replyScore;
		private String replyAppraise;

		public String getReqId() {
			return reqId;
		}

		public void setReqId(String reqId) {
			this.reqId = reqId;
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

		public String getServiceType() {
			return serviceType;
		}

		public void setServiceType(String serviceType) {
			this.serviceType = serviceType;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getReplyScore() {
			return replyScore;
		}

		public void setReplyScore(String replyScore) {
			this.replyScore = replyScore;
		}

		public String getReplyAppraise() {
			return replyAppraise;
		}

		public void setReplyAppraise(String replyAppraise) {
			this.replyAppraise = replyAppraise;
		}
	}
}
