/*
 * Holds the reply that lists phone consultations waiting to be answered: data has PhoneAnswer
 * items with a request id, patient name and service time, all as text.
 */
package comm.wonhx.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 电话咨询接听列表：data 中每一项是一个待接听的电话咨询。
 */
public class PhoneAnswerInfo {

	private String code;
	private String msg;
	private List<PhoneAnswer> data;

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

	public List<PhoneAnswer> getData() {
		return data;
	}

	public void setData(List<PhoneAnswer> data) {
		this.data = data;
	}

	/**
	 * 一个电话咨询。列表经 Intent 传给接听页，所以可序列化。
	 */
	public static class PhoneAnswer implements Serializable {

		/**
		 * Every field is a String, so default serialization covers the object; a new field of a
		 * non-serializable type would make passing the list in an Intent fail.
		 */
		private String reqId;
		private String patientName;
		private String serviceTime;

		public String getReqId() {
			return reqId;
		}

		public void setReqId(String reqId) {
			this.reqId = reqId;
		}

		public String getPatientName() {
			return patientName;
		}

		public void setPatientName(String patientName) {
			this.patientName = patientName;
		}

		public String getServiceTime() {
			return serviceTime;
		}

		public void setServiceTime(String serviceTime) {
			this.serviceTime = serviceTime;
		}
	}
}
