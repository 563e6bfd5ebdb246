/*
 * Wraps one description record, seven strings, in a code/message envelope. Submit replies reuse
 * the envelope without data.
 */
package comm.wonhx.doctor.model;

/**
 * 家庭医生：电话回拨的病情描述、紧急呼叫详情（回拨提交的返回只读 code 和 msg）。
 */
public class FamilyDescribeInfo {

	private String code;
	private String msg;
	/**
	 * Null for submit replies, so read code and msg before touching it.
	 */
	private FamilyDescribe data;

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

	public FamilyDescribe getData() {
		return data;
	}

	public void setData(FamilyDescribe data) {
		this.data = data;
	}

	/**
	 * Static so it can be created without an enclosing FamilyDescribeInfo. Making it an inner
	 * class would require an outer instance.
	 */
	public static class FamilyDescribe {

		private String name;
		private String logo_img_path;
		private String back_desc;
		private String create_date;
		private String content;
		/**
		 * audio_path and audio_long are stored independently, so either one may be null while the
		 * other is set.
		 */
		private String audio_path;
		/**
		 * The audio length is text. Numeric use needs a parse that fails on null.
		 */
		private String audio_long;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogo_img_path() {
			return logo_img_path;
		}

		public void setLogo_img_path(String logo_img_path) {
			this.logo_img_path = logo_img_path;
		}

		public String getBack_desc() {
			return back_desc;
		}

		public void setBack_desc(String back_desc) {
			this.back_desc = back_desc;
		}

		public String getCreate_date() {
			return create_date;
		}

		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getAudio_path() {
			return audio_path;
		}

		public void setAudio_path(String audio_path) {
			this.audio_path = audio_path;
		}

		public String getAudio_long() {
			return audio_long;
		}

		public void setAudio_long(String audio_long) {
			this.audio_long = audio_long;
		}
	}
}
