package comm.wonhx.doctor.gyqd.model;

import java.util.List;

/**
 * 药品列表：分类、推荐与搜索的结果。
 */
public class GYqueryDrugInfo2 {

	private String code;
	private String msg;
	private List<GYqueryDrug2> data;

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

	public List<GYqueryDrug2> getData() {
		return data;
	}

	public void setData(List<GYqueryDrug2> data) {
		this.data = data;
	}

	/**
	 * 一种药品。recommend 非 0 为推荐药品。处方历史只填 medicine_id 和 name。
	 */
	public static class GYqueryDrug2 {

		private long commodityId;
		private String medicine_id;
		private String name;
		private String specification;
		private String supplierName;
		private String retailPrice;
		private String usage;
		private String dosage;
		private int recommend;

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

		public String getSpecification() {
			return specification;
		}

		public void setSpecification(String specification) {
			this.specification = specification;
		}

		public String getSupplierName() {
			return supplierName;
		}

		public void setSupplierName(String supplierName) {
			this.supplierName = supplierName;
		}

		public String getRetailPrice() {
			return retailPrice;
		}

		public void setRetailPrice(String retailPrice) {
			this.retailPrice = retailPrice;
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

		public int getRecommend() {
			return recommend;
		}

		public void setRecommend(int recommend) {
			this.recommend = recommend;
		}
	}
}
