/*
 * Models a week of appointment slots: each day holds a list of start times, all kept as text
 * inside a code/message envelope. The two nested classes have both an empty and a filling
 * constructor, so they can be created blank and set later, or built in a single call.
 */
package comm.wonhx.doctor.model;

import java.util.List;

/**
 * 预约时间（咨询、呼叫中心）：data 中每一项是一周中的一天和它的时间点。
 * 保存的回复和预约时间判断（code "60020" 为时间已用完）也按它解析。
 */
public class ConsultAppointTimeInfo {

	private String code;
	private String msg;
	private List<ConsultAppointTime> data;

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

	public List<ConsultAppointTime> getData() {
		return data;
	}

	public void setData(List<ConsultAppointTime> data) {
		this.data = data;
	}

	/**
	 * 一天的预约时间：week 是星期序号，"1"（周一）到 "6"（周六），周日是 "0"；time 是这天的时间点。
	 */
	public static class ConsultAppointTime {

		private String week;
		private String date;
		private List<ConsultAppoint> time;

		/**
		 * Declaring the three-argument constructor removes Java's implicit no-arg one. This
		 * explicit empty constructor is what keeps new ConsultAppointTime() and no-arg reflective
		 * creation working.
		 */
		public ConsultAppointTime() {
		}

		/**
		 * Stores the given list reference itself. Later changes to that list show through getTime.
		 */
		public ConsultAppointTime(String week, String date, List<ConsultAppoint> time) {
			this.week = week;
			this.date = date;
			this.time = time;
		}

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public List<ConsultAppoint> getTime() {
			return time;
		}

		public void setTime(List<ConsultAppoint> time) {
			this.time = time;
		}
	}

	/**
	 * 一个预约时间点，如 "08:30"。
	 */
	public static class ConsultAppoint {

		private String start_time;

		/**
		 * Needed for the same reason as ConsultAppointTime's empty constructor: removing it breaks
		 * no-arg creation.
		 */
		public ConsultAppoint() {
		}

		public ConsultAppoint(String start_time) {
			this.start_time = start_time;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
	}
}
