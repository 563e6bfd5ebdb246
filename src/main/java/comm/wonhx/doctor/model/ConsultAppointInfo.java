/*
 * A single cell of an appointment grid. week, date and time are fixed at construction because they
 * have no setters. Only the cell's order number and its selected state can change afterwards.
 */
package comm.wonhx.doctor.model;

/**
 * 预约时间表格的一格：星期格（week 星期名、date "yyyy-MM-dd"）或时间格（time "HH:mm"）。
 * 由 DateGetWeekUtils 和预约时间页构造。week1 是星期序号；type 1 为未选中，2 为选中。
 */
public class ConsultAppointInfo {

	private int week1;
	private String week;
	private String date;
	private String time;
	private int type;

	/**
	 * Unused text slots may be passed as null. A weekday cell, for example, can leave time null.
	 */
	public ConsultAppointInfo(int week1, String week, String date, String time, int type) {
		this.week1 = week1;
		this.week = week;
		this.date = date;
		this.time = time;
		this.type = type;
	}

	public int getWeek1() {
		return week1;
	}

	/**
	 * Lets the order number be renumbered after the cell is built.
	 */
	public void setWeek1(int week1) {
		this.week1 = week1;
	}

	public String getWeek() {
		return week;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	/**
	 * Toggles the cell's selection. Nothing checks that the value stays within the expected codes.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
