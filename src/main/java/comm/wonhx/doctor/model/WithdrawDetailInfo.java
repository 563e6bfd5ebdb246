package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 提现明细列表。
 */
public class WithdrawDetailInfo {

	private String code;
	private String msg;
	private List<WithdrawDetail> data;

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

	public List<WithdrawDetail> getData() {
		return data;
	}

	public void setData(List<WithdrawDetail> data) {
		this.data = data;
	}

	/**
	 * 一笔提现：类型、金额与时间。
	 */
	public static class WithdrawDetail {

		private String type;
		private String amount;
		private String flow_time;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getFlow_time() {
			return flow_time;
		}

		public void setFlow_time(String flow_time) {
			this.flow_time = flow_time;
		}
	}
}
