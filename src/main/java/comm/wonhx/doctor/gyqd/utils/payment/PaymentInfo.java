/*
 * Carries the server's reply to a payment request as plain string fields with getters and setters.
 * Which fields a caller reads depends on the channel chosen.
 */
package comm.wonhx.doctor.gyqd.utils.payment;

/**
 * 支付的返回：余额支付只读 code 和 msg；支付宝读 data（订单信息串）；
 * 银联读 tn（交易流水号）；微信读 appid、partnerid、prepayid、noncestr、timestamp、packages、sign。
 */
public class PaymentInfo {

	/**
	 * The status of the request as text; the balance payment decides success from it and shows
	 * msg.
	 */
	private String code;
	private String msg;
	private String tn;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * Kept as text, not a number, and passed on as text.
	 */
	private String timestamp;
	/**
	 * Holds the WeChat package value; the field cannot be called package because that is a Java
	 * keyword.
	 */
	private String packages;
	private String sign;
	private String data;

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

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackages() {
		return packages;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
