/*
 * The reply to a search by drug name, which GYqueryPopupWindow parses with fastjson. It treats
 * code "0" with non-null data as results and anything else as an empty list. When a drug is
 * picked, each GYqueryDrug field is copied one by one into the bundle that opens
 * GYdrugPopupWindow. GYqueryDrugInfo2.GYqueryDrug2 extends this type, so these fields serve both
 * kinds of drug list.
 */
package comm.wonhx.doctor.gyqd.model;

import java.util.List;

/**
 * 按药名搜索的药品列表。
 */
public class GYqueryDrugInfo {

	private String code;
	private String msg;
	private List<GYqueryDrug> data;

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

	public List<GYqueryDrug> getData() {
		return data;
	}

	public void setData(List<GYqueryDrug> data) {
		this.data = data;
	}

	public static class GYqueryDrug {

		/**
		 * fastjson fills these through the setters, so each setter name must match a reply key. A
		 * key with no matching setter is skipped, and the field keeps its default of null or 0.
		 */
		private long commodityId;
		private String medicine_id;
		private String name;
		private String specification;
		private String supplierName;
		private String retailPrice;
		private String usage;
		private String dosage;

		public long getCommodityId() {
			return commodityId;
		}

		public void setCommodityId(long commodityId) {
			this.commodityId = commodityId;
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

		public String getMedicine_id() {
			return medicine_id;
		}

		public void setMedicine_id(String medicine_id) {
			this.medicine_id = medicine_id;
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
	}
}
