/*
 * Wraps a mixed list of family-doctor service entries in a code/message envelope. One flat class
 * covers several service kinds, which are told apart only by the type string, so each kind fills a
 * different subset of fields.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 家庭医生服务列表：图文咨询、电话回拨和紧急呼叫。
 */
public class FamilyServiceListInfo {

	private String code;
	private String msg;
	/**
	 * Null until set. Guard it before iterating.
	 */
	private List<FamilyServiceList> data;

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

	public List<FamilyServiceList> getData() {
		return data;
	}

	public void setData(List<FamilyServiceList> data) {
		this.data = data;
	}

	/**
	 * type：空为图文咨询，"1" 电话回拨，"2" 紧急呼叫；callback_status："0" 未处理，"4" 已提交报告。
	 */
	public static class FamilyServiceList {

		/**
		 * Because an empty type marks one kind of service, test it with an empty-or-null check
		 * rather than equals, or null entries are misread.
		 */
		private String type;
		/**
		 * Meaningful only for callback-type entries. Other entries may leave it null, so do not
		 * key on it without checking type.
		 */
		private String callback_id;
		private String callback_status;
		private String service_id;
		private String name;
		private String logo_img_path;
		/**
		 * Uses camelCase, unlike its neighbours. The accessor is getHuanxinName.
		 */
		private String huanxinName;
		/**
		 * buy_time, create_date and end_time are independent strings. Nothing orders or parses
		 * them.
		 */
		private String buy_time;
		private String create_date;
		private String end_time;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getCallback_id() {
			return callback_id;
		}

		public void setCallback_id(String callback_id) {
			this.callback_id = callback_id;
		}

		public String getCallback_status() {
			return callback_status;
		}

		public void setCallback_status(String callback_status) {
			this.callback_status = callback_status;
		}

		public String getService_id() {
			return service_id;
		}

		public void setService_id(String service_id) {
			this.service_id = service_id;
		}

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

		public String getHuanxinName() {
			return huanxinName;
		}

		public void setHuanxinName(String huanxinName) {
			this.huanxinName = huanxinName;
		}

		public String getBuy_time() {
			return buy_time;
		}

		public void setBuy_time(String buy_time) {
			this.buy_time = buy_time;
		}

		public String getCreate_date() {
			return create_date;
		}

		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
	}
}
