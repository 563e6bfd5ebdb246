/*
 * The reply for drug lists from categories, recommendations and searches. Each item carries every
 * GYqueryDrug field plus recommend.
 */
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
	public static class GYqueryDrug2 extends GYqueryDrugInfo.GYqueryDrug {

		/**
		 * An int that stays 0 if never set, and 0 reads as not recommended.
		 */
		private int recommend;

		public int getRecommend() {
			return recommend;
		}

		public void setRecommend(int recommend) {
			this.recommend = recommend;
		}
	}
}
