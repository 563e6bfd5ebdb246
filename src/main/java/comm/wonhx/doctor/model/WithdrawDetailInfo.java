/*
 * Holds the withdrawal-history reply; its item type inherits the income entry's type, amount and
 * flow_time fields, so any change to IncomeDetail changes withdrawal items too.
 */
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
	 * 一笔提现：与一笔收入同样是类型、金额与时间。
	 */
	public static class WithdrawDetail extends IncomeDetailInfo.IncomeDetail {
	}
}
