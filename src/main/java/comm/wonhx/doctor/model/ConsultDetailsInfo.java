/*
 * Wraps one consultation record in a code/message envelope. ConsultDetails is a flat set of
 * eighteen strings covering the patient, the case, the doctor's reply and the patient's rating.
 * The fields use camelCase, unlike most models here. Nothing is parsed, so dates, scores and audio
 * length stay as text.
 */
package comm.wonhx.doctor.model;

/**
 * 咨询详情：code、msg 和一份 data。提交解答的回复也按它解析，只读 code 和 msg。
 */
public class ConsultDetailsInfo {

	private String code;
	private String msg;
	/**
	 * Null until set. A submit reply reuses this class and carries no details, so check for null
	 * before reading any field.
	 */
	private ConsultDetails data;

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

	public ConsultDetails getData() {
		return data;
	}

	public void setData(ConsultDetails data) {
		this.data = data;
	}

	/**
	 * 一个咨询的患者、病情、解答和评价。status 为 "已购买" 时可以解答；birthday 为 "yyyy-MM-dd"；
	 * replyScore 为 "0" 表示未评价，"1" 到 "5" 是星数。
	 */
	public static class ConsultDetails {

		/**
		 * The lowercase p after get in its accessors matters. Under java.beans naming,
		 * getpMemberId maps to the property pMemberId, whereas getPMemberId would map to
		 * PMemberId.
		 */
		private String pMemberId;
		private String name;
		private String sex;
		/**
		 * A string date. Computing an age needs a parse, which fails on null or on text in another
		 * format.
		 */
		private String birthday;
		private String logoImgPath;
		private String status;
		private String serviceType;
		private String startTime;
		private String historyTime;
		private String medical;
		private String content;
		private String hospitalHistory;
		private String reply;
		/**
		 * audioPath and audioTime are set independently. A path may exist without a length, and
		 * the reverse is also possible.
		 */
		private String audioPath;
		private String audioTime;
		/**
		 * Kept as a string. Showing stars needs Integer.parseInt, which throws on null or empty
		 * text.
		 */
		private String replyScore;
		private String replyAppraise;
		/**
		 * Stored as returned, with no parsing or format check.
		 */
		private String replyAppraiseDate;

		public String getpMemberId() {
			return pMemberId;
		}

		public void setpMemberId(String pMemberId) {
			this.pMemberId = pMemberId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getServiceType() {
			return serviceType;
		}

		public void setServiceType(String serviceType) {
			this.serviceType = serviceType;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getHistoryTime() {
			return historyTime;
		}

		public void setHistoryTime(String historyTime) {
			this.historyTime = historyTime;
		}

		public String getMedical() {
			return medical;
		}

		public void setMedical(String medical) {
			this.medical = medical;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getHospitalHistory() {
			return hospitalHistory;
		}

		public void setHospitalHistory(String hospitalHistory) {
			this.hospitalHistory = hospitalHistory;
		}

		public String getReply() {
			return reply;
		}

		public void setReply(String reply) {
			this.reply = reply;
		}

		public String getAudioPath() {
			return audioPath;
		}

		public void setAudioPath(String audioPath) {
			this.audioPath = audioPath;
		}

		public String getAudioTime() {
			return audioTime;
		}

		public void setAudioTime(String audioTime) {
			this.audioTime = audioTime;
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

		public String getReplyAppraiseDate() {
			return replyAppraiseDate;
		}

		public void setReplyAppraiseDate(String replyAppraiseDate) {
			this.replyAppraiseDate = replyAppraiseDate;
		}
	}
}
