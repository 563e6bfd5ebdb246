/*
 * Holds two different server replies in one shape: submitting an order fills orderId, and asking
 * for postage fills data. Both replies carry code and msg. A field that a reply does not include
 * stays null.
 */
package comm.wonhx.doctor.gyqd.model;

/**
 * 提交购药订单的返回（orderId 为新订单号），以及获取邮费的返回（data.toltal_amount）。
 */
public class GYaccountOrderIdInfo {

	private String code;
	private String msg;
	private String orderId;
	private GYaccountOrderId data;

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

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public GYaccountOrderId getData() {
		return data;
	}

	public void setData(GYaccountOrderId data) {
		this.data = data;
	}

	/**
	 * toltal_amount 为数字文本。
	 */
	public static class GYaccountOrderId {

		/**
		 * The accessors follow the reply key toltal_amount exactly as it is spelled. Renaming them
		 * would leave the value unfilled.
		 */
		private String toltal_amount;

		public String getToltal_amount() {
			return toltal_amount;
		}

		public void setToltal_amount(String toltal_amount) {
			this.toltal_amount = toltal_amount;
		}
	}
}
