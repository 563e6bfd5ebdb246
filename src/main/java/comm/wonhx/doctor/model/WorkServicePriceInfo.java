/*
 * Holds the service-price reply: data lists one WorkServicePrice per service, pairing a
 * service_type code with its price as text.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 服务价格（开通、取消的返回只读 code 和 msg）。
 * service_type："2" 图文，"3" 电话，"4" 视频。
 */
public class WorkServicePriceInfo {

	private String code;
	private String msg;
	private List<WorkServicePrice> data;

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

	public List<WorkServicePrice> getData() {
		return data;
	}

	public void setData(List<WorkServicePrice> data) {
		this.data = data;
	}

	/**
	 * Find an item by its service_type, e.g. "3" for the phone service, not by its index, since
	 * the list order is set by the reply.
	 */
	public static class WorkServicePrice {

		private String service_type;
		private String service_price;

		public String getService_type() {
			return service_type;
		}

		public void setService_type(String service_type) {
			this.service_type = service_type;
		}

		public String getService_price() {
			return service_price;
		}

		public void setService_price(String service_price) {
			this.service_price = service_price;
		}
	}
}
