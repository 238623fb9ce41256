/*
 * Holds one order's details for display. The constructor receives every field of the detail reply
 * but assigns only fourteen of them, and the getters hand those back. Two methods derive values:
 * getShowTime turns the appointment start and end into one short time range, and getLatLng turns
 * the coordinate text into a map position.
 */
package com.welvonix.carwaitor.model;

import com.amap.api.maps.model.LatLng;
import com.welvonix.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 订单详情。构造参数与 TransacationInfoResut 读到的字段一一对应，只保存界面用到的字段。
 */
public class TransactionInfoModels {
    private int id;
    private String order_id;
    private String service_name;
    private String user_name;
    private String user_username;
    private String origin_price;
    private int state;
    private String coordinate;
    private String appointment_time;
    /**
     * Stores the object that was passed in, so later changes to that UserCarInfo show through
     * getCar_info.
     */
    private UserCarInfo car_info;
    private String address;
    private String remark;
    private String appointment_time_start;
    private String appointment_time_end;

    /**
     * Arguments not assigned below, such as the price, staff details and the can-cancel flags, are
     * dropped, so no getter can return them.
     */
    public TransactionInfoModels(int id, String order_id, int price_type, String service_name,
                                 int service_time, int uid, String user_name, String user_username, String user_avatar, int staff_id,
                                 String staff_name, String staff_avatar, String staff_telephone, String staff_order_num,
                                 String staff_review_num, int is_payed, String is_payed_cn, String pay_type_cn, String origin_price,
                                 String price, int state, String state_cn, String coordinate, String appointment_time, int car_id,
                                 UserCarInfo car_info, int voucher_id, String voucher_price, int city_id, String city_name,
                                 String address, String remark, String create_time_cn, String reviews_level, int is_can_cancel,
                                 int is_can_pay, int is_can_review, String appointment_time_start, String appointment_time_end) {
        this.id = id;
        this.order_id = order_id;
        this.service_name = service_name;
        this.user_name = user_name;
        this.user_username = user_username;
        this.origin_price = origin_price;
        this.state = state;
        this.coordinate = coordinate;
        this.appointment_time = appointment_time;
        this.car_info = car_info;
        this.address = address;
        this.remark = remark;
        this.appointment_time_start = appointment_time_start;
        this.appointment_time_end = appointment_time_end;
    }

    public int getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getService_name() {
        return service_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_username() {
        return user_username;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public int getState() {
        return state;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public UserCarInfo getCar_info() {
        return car_info;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Parses both ends with DateUtil.timeTranTimestamp and prints the start's month and day, then
     * each end's hour unpadded and minute padded. A start of 9:05 and an end of 11:30 give the
     * month-day text followed by " 9:05-11:30". Only the start's date is shown, so an end on
     * another day looks the same. Any exception on the way, such as one from parsing, is printed
     * and an empty string is returned.
     */
    public String getShowTime() {
        try {
            Date start = DateUtil.timeTranTimestamp(appointment_time_start);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);

            Date end = DateUtil.timeTranTimestamp(appointment_time_end);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(end);

            // Minutes below 10 get a leading zero: 5 becomes "05", while 30 stays "30".
            String startMin = startCal.get(Calendar.MINUTE) > 9 ? startCal.get(Calendar.MINUTE) + "" : "0" + startCal.get(Calendar.MINUTE);
            String endMin = endCal.get(Calendar.MINUTE) > 9 ? endCal.get(Calendar.MINUTE) + "" : "0" + endCal.get(Calendar.MINUTE);
            return DateUtil.getMonthDayStr(start) + " " + startCal.get(Calendar.HOUR_OF_DAY) + ":" + startMin + "-" + endCal.get(Calendar.HOUR_OF_DAY) + ":" + endMin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Follows the same rule as Transaction.getLatLng: longitude before the comma, latitude after
     * it, and null unless there are exactly two parts; coordinate must not be null.
     */
    public LatLng getLatLng() {
        String[] coors = coordinate.split(",");
        if (coors.length == 2) {
            return new LatLng(Double.parseDouble(coors[1]), Double.parseDouble(coors[0]));
        }
        return null;
    }
}
