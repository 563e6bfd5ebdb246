/*
 * Models the server's reply for one call-doctor service. code and msg wrap a single HJserveDetails
 * whose fields are all strings, codes included, so callers compare text such as "1" or "3" rather
 * than numbers.
 */
package comm.wonhx.doctor.hj.model;

/**
 * 呼叫医生的一次服务详情。
 */
public class HJserveDetailsInfo {

	private String code;
	private String msg;
	private HJserveDetails data;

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

	public HJserveDetails getData() {
		return data;
	}

	public void setData(HJserveDetails data) {
		this.data = data;
	}

	/**
	 * type："1" 电话咨询，"2" 视频咨询；status 为 "3" 或 "6" 时待提交报告。
	 * voice_length 为带小数点的秒数文本；score 为 "0" 时未评价。
	 */
	public static class HJserveDetails {

		/**
		 * VideoCallActivity reports "2" for an order while a placed call runs and "3" when it
		 * ends. "3" is one of the values that mean a report is still due.
		 */
		private String status;
		private String type;
		private String user_name;
		private String dept_name;
		private String update_date;
		private String answer;
		private String voice_answer_path;
		/**
		 * A value such as "12.5" must be parsed as a decimal; integer parsing of it would throw.
		 */
		private String voice_length;
		/**
		 * Compared as text: "0" means unrated, not a zero score.
		 */
		private String score;
		private String reply;
		private String reply_time;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getDept_name() {
			return dept_name;
		}

		public void setDept_name(String dept_name) {
			this.dept_name = dept_name;
		}

		public String getUpdate_date() {
			return update_date;
		}

		public void setUpdate_date(String update_date) {
			this.update_date = update_date;
		}

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public String getVoice_answer_path() {
			return voice_answer_path;
		}

		public void setVoice_answer_path(String voice_answer_path) {
			this.voice_answer_path = voice_answer_path;
		}

		public String getVoice_length() {
			return voice_length;
		}

		public void setVoice_length(String voice_length) {
			this.voice_length = voice_length;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getReply() {
			return reply;
		}

		public void setReply(String reply) {
			this.reply = reply;
		}

		public String getReply_time() {
			return reply_time;
		}

		public void setReply_time(String reply_time) {
			this.reply_time = reply_time;
		}
	}
}
