/*
 * Holds the income reply: data is a single MyIncome object, not a list, with today's and overall
 * income, the account balance and the bound bank card's number and name.
 */
package comm.wonhx.doctor.model;

/**
 * 我的收入、账户余额与绑定的银行卡（添加银行卡的返回只读 code 和 msg）。
 */
public class MyIncomeInfo {

	private String code;
	private String msg;
	private MyIncome data;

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

	public MyIncome getData() {
		return data;
	}

	public void setData(MyIncome data) {
		this.data = data;
	}

	/**
	 * bank_account_num 为空或 "null" 表示未绑定银行卡。
	 */
	public static class MyIncome {

		/**
		 * Amounts are text; "10.00" and "10" differ as strings, so parse them before comparing or
		 * summing.
		 */
		private String today_total;
		private String total;
		private String account_balance;
		/**
		 * A check such as TextUtils.isEmpty(num) || "null".equals(num) covers both unbound forms;
		 * testing for null alone misses the literal text.
		 */
		private String bank_account_num;
		private String bank_account_name;

		public String getToday_total() {
			return today_total;
		}

		public void setToday_total(String today_total) {
			this.today_total = today_total;
		}

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public String getAccount_balance() {
			return account_balance;
		}

		public void setAccount_balance(String account_balance) {
			this.account_balance = account_balance;
		}

		public String getBank_account_num() {
			return bank_account_num;
		}

		public void setBank_account_num(String bank_account_num) {
			this.bank_account_num = bank_account_num;
		}

		public String getBank_account_name() {
			return bank_account_name;
		}

		public void setBank_account_name(String bank_account_name) {
			this.bank_account_name = bank_account_name;
		}
	}
}
