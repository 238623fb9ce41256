/*
 * Serializable record of an order a worker can take, filled entirely by its constructor and read
 * through getters. A few views are derived from the raw fields. getShowTime formats the
 * appointment window from the start and end timestamp strings. The coordinate string is parsed
 * into a LatLng or into a swapped text pair. The coordinate is read as two comma-separated
 * numbers, the first used as longitude and the second as latitude.
 */
package com.welvonix.carwaitor.model;

import com.amap.api.maps.model.LatLng;
import com.welvonix.util.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CanReceiveTransactionListModel implements Serializable {
    private int id;//订单id
    private String order_id;//订单编号
    private String service_name;
    private int uid;
    private String user_username;
    private String user_avatar;
    private String origin_price;
    private String price;
    private int state;
    private String state_cn;
    private String coordinate;
    private String appointment_time;
    private int car_id;
    private UserCarInfo car_info;
    private String address;
    private String remark;
    private String create_time_cn;
    private String distance;
    private String user_name;
    private List<String> user_photos;
    private int price_type;
    /**
     * These timestamp strings are parsed by DateUtil.timeTranTimestamp only when getShowTime is
     * called.
     */
    private String appointment_time_start;//开始时间戳
    private String appointment_time_end;//结束时间戳

    public int getPrice_type() {
        return price_type;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Every field is set positionally with no checks. Many adjacent String and int parameters
     * share a type, so swapped arguments still compile.
     */
    public CanReceiveTransactionListModel(int id, String order_id, String service_name, int uid, String user_username, String user_avatar, String origin_price, String price, int state, String state_cn, String coordinate, String appointment_time, int car_id, UserCarInfo car_info, String address, String remark, String create_time_cn, String distance, String user_name, List<String> user_photos, int price_type, String appointment_time_start, String appointment_time_end) {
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
        this.distance = distance;
        this.user_name = user_name;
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

    public String getShowTime() {
        // Any exception while parsing or formatting is caught, and the empty string is returned.
        String appointStr = "";
        try {
            Date start = DateUtil.timeTranTimestamp(getAppointment_time_start());
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);

            Date end = DateUtil.timeTranTimestamp(getAppointment_time_end());
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(end);

            // Minutes under 10 get a leading zero, but hours are not padded. For example, a start
            // of 9:05 and an end of 11:30 give "9:05-11:30" after the month-day prefix.
            String startMin = startCal.get(Calendar.MINUTE) >= 10 ? startCal.get(Calendar.MINUTE) + "" : "0" + startCal.get(Calendar.MINUTE);
            String endMin = endCal.get(Calendar.MINUTE) >= 10 ? endCal.get(Calendar.MINUTE) + "" : "0" + endCal.get(Calendar.MINUTE);
            // Only the start's month and day are shown, so a window that crosses midnight shows
            // just the start day.
            appointStr = DateUtil.getMonthDayStr(start) + " " + startCal.get(Calendar.HOUR_OF_DAY) + ":" + startMin + "-" + endCal.get(Calendar.HOUR_OF_DAY) + ":" + endMin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appointStr;
    }

    public List<String> getUser_photos() {
        return user_photos;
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

    //交换坐标中两个数值的顺序
    public String showCoordinate() {
        // The two parts are swapped: for example "120.1,30.2" gives "30.2,120.1". Parsing through
        // Double also normalizes the text, so "30" becomes "30.0". Any count of parts other than
        // two gives null, a non-numeric part throws NumberFormatException, and a null coordinate
        // throws NullPointerException.
        String[] coor = coordinate.split(",");
        if (coor.length == 2) {
            return Double.parseDouble(coor[1]) + "," + Double.parseDouble(coor[0]);
        }
        return null;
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

    public String getDistance() {
        return distance;
    }

    public LatLng getLatLng() {
        // The second part becomes the latitude and the first the longitude, matching
        // LatLng(latitude, longitude). For example, "120.1,30.2" gives latitude 30.2 and longitude
        // 120.1. Malformed input behaves as in showCoordinate.
        String[] coors = coordinate.split(",");
        if (coors.length == 2) {
            return new LatLng(Double.parseDouble(coors[1]), Double.parseDouble(coors[0]));
        }
        return null;
    }
}
