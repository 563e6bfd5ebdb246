/*
 * The reply that lists drug-list orders: code, msg and one GYinventory per order. Each order
 * carries its patient, payment state, amounts and the drugs it contains. Cancelling an order
 * reuses this class but reads only msg, so data plays no part then.
 */
package comm.wonhx.doctor.gyqd.model;

import java.util.List;

/**
 * 购药清单的订单列表（取消订单的返回只读 msg）。
 */
public class GYinventoryInfo {

	private String code;
	private String msg;
	private List<GYinventory> data;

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

	public List<GYinventory> getData() {
		return data;
	}

	public void setData(List<GYinventory> data) {
		this.data = data;
	}

	/**
	 * 一个订单。isPay：0 未付款，1 已付款，2 不显示；payType："0" 医生支付，"1" 患者支付。
	 * totalPrice 为带小数点的金额文本。
	 */
	public static class GYinventory {

		private String orderId;
		private String name;
		private String phone;
		private String logoImgPath;
		private String disease;
		/**
		 * isPay is an int while payType is text, so isPay is tested with == and payType with
		 * equals. For example, a paid order that the patient pays for has isPay 1 and payType "1".
		 */
		private int isPay;
		private String payType;
		private String doctorAdvice;
		private String address;
		/**
		 * price, postage_price and totalPrice are all text, so any sum or comparison needs them
		 * parsed first. Nothing here checks that the amounts add up.
		 */
		private String price;
		private String postage_price;
		private String totalPrice;
		/**
		 * The drugs of this order, one GYmedicine each, with name, specification, price and count.
		 */
		private List<GYmedicine> medicine;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public String getDisease() {
			return disease;
		}

		public void setDisease(String disease) {
			this.disease = disease;
		}

		public int getIsPay() {
			return isPay;
		}

		public void setIsPay(int isPay) {
			this.isPay = isPay;
		}

		public String getPayType() {
			return payType;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public String getDoctorAdvice() {
			return doctorAdvice;
		}

		public void setDoctorAdvice(String doctorAdvice) {
			this.doctorAdvice = doctorAdvice;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPostage_price() {
			return postage_price;
		}

		public void setPostage_price(String postage_price) {
			this.postage_price = postage_price;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public List<GYmedicine> getMedicine() {
			return medicine;
		}

		public void setMedicine(List<GYmedicine> medicine) {
			this.medicine = medicine;
		}

		/**
		 * 订单中的一种药品。
		 */
		public static class GYmedicine {

			private String name;
			private String specification;
			private String retailPrice;
			/**
			 * num is text here, unlike the int num of GYdrugInfo.GYdrug, so counts from the two
			 * types must be converted before they are compared or summed.
			 */
			private String num;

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

			public String getRetailPrice() {
				return retailPrice;
			}

			public void setRetailPrice(String retailPrice) {
				this.retailPrice = retailPrice;
			}

			public String getNum() {
				return num;
			}

			public void setNum(String num) {
				this.num = num;
			}
		}
	}
}
