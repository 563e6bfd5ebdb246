/*
 * The reply for a drug list's detail view: code, msg and the drugs in data. GYdrug is both a
 * parsed reply item and a value that screens build themselves and pass between each other, so its
 * fields must suit both uses.
 */
package comm.wonhx.doctor.gyqd.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购药清单详情中的药品列表。
 */
public class GYdrugInfo {

	private String code;
	private String msg;
	private List<GYdrug> data;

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

	public List<GYdrug> getData() {
		return data;
	}

	public void setData(List<GYdrug> data) {
		this.data = data;
	}

	/**
	 * 一种药品。也由界面自己建成清单，经 Intent 以 Serializable 传递。
	 * dosage 为界面选的频次，times 为清单详情返回的频次；usageDosage 为备注。
	 */
	public static class GYdrug implements Serializable {

		/**
		 * Every field must stay a primitive or a Serializable type, or passing a GYdrug through an
		 * Intent fails. commodityId and medicine_id are two separate ids, one a number and one
		 * text, and neither is derived from the other.
		 */
		private long commodityId;
		private String medicine_id;
		private String name;
		private String retailPrice;
		private String specification;
		private String usage;
		private String dosage;
		private String times;
		/**
		 * num is a plain int, unlike the text fields around it. A GYdrug built by hand has num 0
		 * until it is set.
		 */
		private int num;
		private String usageDosage;

		public long getCommodityId() {
			return commodityId;
		}

		public void setCommodityId(long commodityId) {
			this.commodityId = commodityId;
		}

		public String getMedicine_id() {
			return medicine_id;
		}

		public void setMedicine_id(String medicine_id) {
			this.medicine_id = medicine_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRetailPrice() {
			return retailPrice;
		}

		public void setRetailPrice(String retailPrice) {
			this.retailPrice = retailPrice;
		}

		public String getSpecification() {
			return specification;
		}

		public void setSpecification(String specification) {
			this.specification = specification;
		}

		public String getUsage() {
			return usage;
		}

		public void setUsage(String usage) {
			this.usage = usage;
		}

		public String getDosage() {
			return dosage;
		}

		public void setDosage(String dosage) {
			this.dosage = dosage;
		}

		public String getTimes() {
			return times;
		}

		public void setTimes(String times) {
			this.times = times;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getUsageDosage() {
			return usageDosage;
		}

		public void setUsageDosage(String usageDosage) {
			this.usageDosage = usageDosage;
		}
	}
}
