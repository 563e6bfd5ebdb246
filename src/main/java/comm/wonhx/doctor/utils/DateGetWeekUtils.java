/*
 * Builds lists of ConsultAppointInfo rows for scheduling: the seven dates of the current
 * Monday-to-Sunday week, and half-hour time slots over a range of hours. Each slot is tagged with
 * today's weekday index from getCurrentWeek. Formatting and parsing use fresh SimpleDateFormat
 * instances in the default locale, except for the weekday lookup.
 */
package comm.wonhx.doctor.utils;

import comm.wonhx.doctor.model.ConsultAppointInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateGetWeekUtils {
    /**
     * One day in milliseconds, 86,400,000; six days is 518,400,000, still inside int range for the
     * loop below.
     */
    public static final int M24HOURMS = 24*60*60*1000;

    /**
     * 获取近一周的日期、星期列表
     * */
    public static List<ConsultAppointInfo> getWeekDayList() {
        List<ConsultAppointInfo> weekMillisList = new ArrayList<ConsultAppointInfo>();
        long dateMill = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMill);
        int weekNumber = calendar.get(Calendar.DAY_OF_WEEK);
        /**求出本周的周一时间*/
        long mondayMill = dateMill - ((weekNumber + 5) % 7)*M24HOURMS;
        for(int i = 0;i< 7;i++){
            // "E" gives the locale's day name.
            String formatWeek = formatDate(mondayMill+i * M24HOURMS, "E");
            String formatDate = formatDate(mondayMill+i * M24HOURMS, "yyyy-MM-dd");
            weekMillisList.add(new ConsultAppointInfo(0, formatWeek, formatDate, "", 1));
        }
        return weekMillisList;
    }
    public static long getMillis(String time, String formatSrt) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(formatSrt);
        Date date = format.parse(time);
        return date.getTime();
    }
    public static String formatDate(Long date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String dateString = formatter.format(date);
        return dateString;
    }

    public static List<ConsultAppointInfo> getAppointDate(int begin, int end) {
        List<ConsultAppointInfo> list = new ArrayList<ConsultAppointInfo>();
        Calendar calendar = Calendar.getInstance();//获取日历实例
        for(int i = begin; i < end; i++){
            // Year 1, month index 1 and day 1 are fixed; only the hour i matters, since only HH:mm
            // is formatted. Adding 30 twice gives i:30 and then the next full hour, so begin 8 and
            // end 10 yield 08:30, 09:00, 09:30, 10:00.
            calendar.set(1, 1, 1, i, 0, 0); //设置日历格式 小时
            calendar.add(Calendar.MINUTE, 30); //距离起始时间增加30分钟
            Date date1 = calendar.getTime();
            calendar.add(Calendar.MINUTE, 30); //距离起始时间增加30分钟
            Date date2 = calendar.getTime();
            list.add(new ConsultAppointInfo(DateGetWeekUtils.getCurrentWeek(),"","",DateGetWeekUtils.formatDate(date1.getTime(), "HH:mm"),1));
            list.add(new ConsultAppointInfo(DateGetWeekUtils.getCurrentWeek(),"","",DateGetWeekUtils.formatDate(date2.getTime(), "HH:mm"),1));
        }
        return list;
    }

    public static List<ConsultAppointInfo> getHJTimeDate(int begin, int end) {
        List<ConsultAppointInfo> list = new ArrayList<ConsultAppointInfo>();
        Calendar calendar = Calendar.getInstance();//获取日历实例
        for(int i = begin; i < end; i++){
            // Unlike getAppointDate, slots start on the hour: begin 8 and end 10 yield 08:00,
            // 08:30, 09:00, 09:30.
            calendar.set(1, 1, 1, i, 0, 0); //设置日历格式 小时
            Date date1 = calendar.getTime();
            calendar.add(Calendar.MINUTE, 30); //距离起始时间增加30分钟
            Date date2 = calendar.getTime();
            list.add(new ConsultAppointInfo(DateGetWeekUtils.getCurrentWeek(),"","",DateGetWeekUtils.formatDate(date1.getTime(), "HH:mm"),1));
            list.add(new ConsultAppointInfo(DateGetWeekUtils.getCurrentWeek(),"","",DateGetWeekUtils.formatDate(date2.getTime(), "HH:mm"),1));
        }
        return list;
    }
    /**
     * 获取当前日期是星期几<br>
     * 周一为第一天 周日为第七天
     */

    public static int getCurrentWeek() {
        int selectWeek = -1;
        // Matches the Chinese short weekday names, returning 0 for Monday through 6 for Sunday,
        // and -1 if none matches.
        String temptime = new SimpleDateFormat("E", Locale.CHINA).format(System.currentTimeMillis());
        if(temptime.equals("周一")) selectWeek = 0;
        else if(temptime.equals("周二")) selectWeek = 1;
        else if(temptime.equals("周三")) selectWeek = 2;
        else if(temptime.equals("周四")) selectWeek = 3;
        else if(temptime.equals("周五")) selectWeek = 4;
        else if(temptime.equals("周六")) selectWeek = 5;
        else if(temptime.equals("周日")) selectWeek = 6;
        return selectWeek;
    }
}
