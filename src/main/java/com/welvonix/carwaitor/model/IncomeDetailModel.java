/*
 * Holds one income entry as read-only values set by the constructor. It adds two display helpers:
 * showMoney formats the income string with two decimal places, and showTime rebuilds the
 * create_time_cn text as a full year-month-day-minute string. Both parse their input each time
 * they are called, and neither catches parse failures.
 */
package com.welvonix.carwaitor.model;

import com.welvonix.util.DateUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class IncomeDetailModel implements Serializable {

    private int id;
    private int staff_id;
    private int tid;
    private String income;
    private int state;
    private String create_time;
    private String create_time_cn;


    public IncomeDetailModel(int id, int staff_id, int tid, String income,
                             int state, String create_time, String create_time_cn) {
        super();
        this.id = id;
        this.staff_id = staff_id;
        this.tid = tid;
        this.income = income;
        this.state = state;
        this.create_time = create_time;
        this.create_time_cn = create_time_cn;
    }

    public int getId() {
        return id;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public int getTid() {
        return tid;
    }

    public String getIncome() {
        return income;
    }

    public int getState() {
        return state;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreate_time_cn() {
        return create_time_cn;
    }


    /**
     * Parses the income text and formats it with at least one integer digit and exactly two
     * decimals: "7" gives "7.00" and ".5" gives "0.50". A null income becomes the text "null",
     * which parseDouble rejects with a NumberFormatException.
     */
    public String showMoney() {

        double income = Double.parseDouble("" + getIncome());
        DecimalFormat df = new DecimalFormat("##0.00");

        return df.format(income);
    }

    /**
     * Reads create_time_cn with the pattern yy/MM/dd HH:mm, then writes it back with a four-digit
     * year and the characters 年, 月 and 日. Month, day, hour and minute are all padded to two
     * digits, with two spaces before the time, so month 3, day 7, 8:05 gives the year followed by
     * 年03月07日  08:05.
     */
    public String showTime() {


        Date time = DateUtil.timeTranTimestamp("yy/MM/dd HH:mm", create_time_cn);

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(time);


        // Calendar.MONTH counts from zero, hence the +1 before padding.
        String month = (mCalendar.get(Calendar.MONTH) + 1) > 9 ? "" + (mCalendar.get(Calendar.MONTH) + 1) : "0" + (mCalendar.get(Calendar.MONTH) + 1);
        String day = (mCalendar.get(Calendar.DATE)) > 9 ? "" + mCalendar.get(Calendar.DATE) : "0" + mCalendar.get(Calendar.DATE);
        String hour = (mCalendar.get(Calendar.HOUR_OF_DAY)) > 9 ? "" + mCalendar.get(Calendar.HOUR_OF_DAY) : "0" + (mCalendar.get(Calendar.HOUR_OF_DAY));
        String minute = (mCalendar.get(Calendar.MINUTE)) > 9 ? "" + mCalendar.get(Calendar.MINUTE) : "0" + (mCalendar.get(Calendar.MINUTE));
        return (mCalendar.get(Calendar.YEAR)) + "年" + month + "月" + day + "日  " + hour + ":" + minute;
    }
}
