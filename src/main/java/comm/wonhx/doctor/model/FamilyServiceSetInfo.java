/*
 * Wraps a list of price entries, each pairing a price type id with a price, in a code/message
 * envelope.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 家庭医生服务价格设置。price_type_id "1" 到 "4" 为一、三、六、十二个月的价格。
 */
public class FamilyServiceSetInfo {

	private String code;
	private String msg;
	private List<FamilyServiceSet> data;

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

	public List<FamilyServiceSet> getData() {
		return data;
	}

	public void setData(List<FamilyServiceSet> data) {
		this.data = data;
	}

	/**
	 * Static so it can be created without an outer instance. Entries are not sorted or
	 * deduplicated by price_type_id here.
	 */
	public static class FamilyServiceSet {

		private String price_type_id;
		/**
		 * The price is text. Arithmetic needs a parse such as new BigDecimal, which throws on null
		 * or non-numeric text.
		 */
		private String service_price;

		public String getPrice_type_id() {
			return price_type_id;
		}

		public void setPrice_type_id(String price_type_id) {
			this.price_type_id = price_type_id;
		}

		public String getService_price() {
			return service_price;
		}

		public void setService_price(String service_price) {
			this.service_price = service_price;
		}
	}
}
