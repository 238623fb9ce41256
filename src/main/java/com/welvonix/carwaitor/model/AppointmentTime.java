/*
 * Describes one bookable slot: its start time, a label and a state, STATE_NORMAL when open or
 * STATE_FULL when full. It offers a formatted date string and an hour-range string for display.
 */
package com.welvonix.carwaitor.model;

import com.welvonix.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class AppointmentTime {
    private Date time;
    private String timeStr;
    private int state;
    private String hmStr;

    /**
     * 可以预约，并且无特殊情况
     */
    public static int STATE_NORMAL = 1;

    /**
     * 已经满了
     */
    public static int STATE_FULL = 0;

    public AppointmentTime(Date time, String timeStr, int state) {
        this.time = time;
        this.timeStr = timeStr;
        this.state = state;
    }

    public String getYMDDateStr() {
        return DateUtil.getYearMonthDayStr(time);
    }

    public String getHMDateStr(int validTime) {
        // The range is built once and cached, so later calls with a different validTime return the
        // first result. The end time is the start plus validTime hours, computed in int
        // arithmetic, which overflows above 596 hours.
        if (hmStr == null) {
            String start = DateUtil.getHourMinuteStr(time);
            String end = DateUtil.getHourMinuteStr(new Date(time.getTime() + validTime * 60 * 60 * 1000));
            hmStr = start + " - " + end;
        }
        return hmStr;
    }

    public boolean isAm() {
        // Calendar.getInstance uses the default time zone and locale, so the AM result depends on
        // the device's zone.
        Calendar c = Calendar.getInstance();
        c.setTime(this.time);
        return c.get(Calendar.AM_PM) == Calendar.AM;
    }

    public Date getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
