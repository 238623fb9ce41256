/*
 * Carries one received order for display: order and service identity, the customer's name, avatar
 * and photos, the original and current prices, the state, a coordinate string, appointment times,
 * the car and its info, address and remark. Fields are set only through the constructor and read
 * through getters. Three methods derive display values: getShowTime turns the appointment start
 * and end into one time-range line, while getLatLng and showCoordinate split the coordinate
 * string, which holds longitude before latitude, into a map point or latitude-first text.
 */
package com.welvonix.carwaitor.model;

import com.amap.api.maps.model.LatLng;
import com.welvonix.util.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaveReceiveTransacitonListModel implements Serializable {

    private int id;
    private String order_id;
    private String service_name;
    private int uid;
    private String user_username;
    private String user_avatar;
    private String origin_price;
    private String price;
    private int state;
    private String state_cn;
    /**
     * A comma-separated pair with longitude first and latitude second, which is how getLatLng and
     * showCoordinate read it.
     */
    private String coordinate;
    private String appointment_time;
    private int car_id;

    private UserCarInfo car_info;
    private String address;
    private String remark;
    private String create_time_cn;
    /**
     * The list passed in is stored itself, not a copy, so later changes the caller makes to that
     * list show here.
     */
    private List<String> user_photos;

    private int price_type;
    private String appointment_time_start;
    private String appointment_time_end;



    public int getPrice_type() {
        return price_type;
    }

    public List<String> getUser_photos() {
        return user_photos;
    }

    public HaveReceiveTransacitonListModel(int id, String order_id,
                                           String service_name, int uid, String user_username,
                                           String user_avatar, String origin_price, String price, int state,
                                           String state_cn, String coordinate, String appointment_time,
                                           int car_id, UserCarInfo car_info, String address, String remark,
                                           String create_time_cn, List<String> user_photos, int price_type,
									   String appointment_time_start, String appointment_time_end) {
        super();
        this.id = id;
        this.order_id = order_id;
        this.service_name = service_name;
        this.uid = uid;
        this.user_username = user_username;
        this.user_avatar = user_avatar;
        this.origin_price = origin_price;
        this.price = price;
        this.state = state;
        this.state_cn = state_cn;
        this.coordinate = coordinate;
        this.appointment_time = appointment_time;
        this.car_id = car_id;
        this.car_info = car_info;
        this.address = address;
        this.remark = remark;
        this.create_time_cn = create_time_cn;
        this.user_photos = user_photos;
        this.price_type = price_type;
        this.appointment_time_start = appointment_time_start;
        this.appointment_time_end = appointment_time_end;
    }

    public String getAppointment_time_start() {
        return appointment_time_start;
    }

    public String getAppointment_time_end() {
        return appointment_time_end;
    }

    /**
     * Builds one line from the appointment start and end. For example, a start at 9:05 and an end
     * at 11:30 give the start's month-day text from DateUtil, a space, then 9:05-11:30; only the
     * start's date appears. Any exception while parsing or formatting is printed, and an empty
     * string is returned instead.
     */
    public String getShowTime() {

        try {
            Date start = DateUtil.timeTranTimestamp(getAppointment_time_start());
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);

            Date end = DateUtil.timeTranTimestamp(getAppointment_time_end());
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(end);

            // Minutes below ten get a leading zero, so 5 becomes 05, while hours are left
            // unpadded.
            String startMin = startCal.get(Calendar.MINUTE) > 9 ? startCal.get(Calendar.MINUTE) + "" : "0" + (startCal.get(Calendar.MINUTE));
            String endMin = endCal.get(Calendar.MINUTE) > 9 ? endCal.get(Calendar.MINUTE) + "" : "0" + (endCal.get(Calendar.MINUTE));

            return DateUtil.getMonthDayStr(start) + " " + (startCal.get(Calendar.HOUR_OF_DAY)) + ":" + startMin + "-" + (endCal.get(Calendar.HOUR_OF_DAY)) + ":" + endMin;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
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

    public int getUid() {
        return uid;
    }

    public String getUser_username() {
        return user_username;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public String getState_cn() {
        return state_cn;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public int getCar_id() {
        return car_id;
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

    public String getCreate_time_cn() {
        return create_time_cn;
    }

    /**
     * For "116.4,39.9" this returns a LatLng with latitude 39.9 and longitude 116.4. A string that
     * splits into any other number of parts gives null. A null coordinate or a non-numeric part
     * throws, since nothing here catches it.
     */
    public LatLng getLatLng() {
        String[] latLngStrs = coordinate.split(",");
        if (latLngStrs.length == 2) {
            return new LatLng(Double.parseDouble(latLngStrs[1]), Double.parseDouble(latLngStrs[0]));
        }
        return null;
    }

    /**
     * Returns the same two numbers swapped into latitude-first text, each passed through
     * Double.parseDouble, so "116.40,39.90" becomes "39.9,116.4". It returns null when there are
     * not exactly two parts.
     */
    public String showCoordinate() {
        String[] latLngStrs = coordinate.split(",");
        if (latLngStrs.length == 2) {
            return Double.parseDouble(latLngStrs[1])+","+ Double.parseDouble(latLngStrs[0]);
        }
        return null;
    }

}
