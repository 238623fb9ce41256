/*
 * Holds one order being handled: ids, service type, state, car, customer, staff, money and times,
 * filled field by field through setters. Besides plain accessors it derives a map position from
 * the coordinate text, two car labels from the car fields, and a display string for the start
 * time. Many fields have setters only and are never read back inside this class.
 */
package com.welvonix.carwaitor.model;

import com.amap.api.maps.model.LatLng;
import com.welvonix.server.data.TransactionState;
import com.welvonix.util.DateUtil;

import java.util.Date;

/**
 * 正在处理的订单（旧接口 transactionInfo）。
 */
public class Transaction {
    /**
     * A long, unlike the int id kept by TransactionInfoModels.
     */
    private long id;
    private int type;
    private int childType;
    /**
     * Kept as a TransactionState object; TransactionListModels builds it from the numeric state.
     */
    private TransactionState state;
    private String remark;
    private boolean payed;
    private boolean waxed;
    private String coordiante;// "经度,纬度"
    private String plateNum;
    private String plateArea;
    private String models;
    private String color;
    /**
     * Stored as a float, so fractional amounts may not be exact.
     */
    private float money;
    private String address;
    private String staffName;
    private String staffTele;
    private int startPhotoNumber;
    private int endPhotoNumber;
    private String userName;
    private String userPhone;
    private String orderId;
    private String serviceName;
    private String voucherName;
    private String voucherInfo;
    private int serviceTime;
    private String createTime;
    private String expect_arrive_time;
    private String is_preorder;
    private String staff_total_order_num;
    private int apprise;
    private String appriseRemark;
    /**
     * Null until setStartTime runs; getShowDateString checks for that.
     */
    private Date startTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public TransactionState getState() {
        return state;
    }

    public void setState(TransactionState state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public boolean isWaxed() {
        return waxed;
    }

    public void setWaxed(boolean waxed) {
        this.waxed = waxed;
    }

    public String getCoordiante() {
        return coordiante;
    }

    public void setCoordiante(String coordiante) {
        this.coordiante = coordiante;
    }

    /**
     * Splits coordiante at commas and swaps the order, since the text holds longitude first and
     * LatLng takes latitude first: "120.5,30.25" gives latitude 30.25 and longitude 120.5. Any
     * number of parts other than two gives null. coordiante must be set before this is called, and
     * each part must parse as a double, or a NumberFormatException is thrown.
     */
    public LatLng getLatLng() {
        String[] coors = coordiante.split(",");
        if (coors.length == 2) {
            return new LatLng(Double.parseDouble(coors[1]), Double.parseDouble(coors[0]));
        }
        return null;
    }

    /**
     * Sets all four car fields at once; they have no separate setters.
     */
    public void setCarInfo(String plateNum, String plateArea, String models, String color) {
        this.plateNum = plateNum;
        this.plateArea = plateArea;
        this.models = models;
        this.color = color;
    }

    /**
     * Area first, then number, with no separator: area "X" and number "123" give "X123". An unset
     * part shows as the text null, as Java string concatenation does.
     */
    public String getCarPlateString() {
        return plateArea + plateNum;
    }

    /**
     * Plate, colour and model joined by single spaces, for example "X123 white sedan".
     */
    public String getCarShowString() {
        return getCarPlateString() + " " + color + " " + models;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setStaffTele(String staffTele) {
        this.staffTele = staffTele;
    }

    public void setStartPhotoNumber(int startPhotoNumber) {
        this.startPhotoNumber = startPhotoNumber;
    }

    public void setEndPhotoNumber(int endPhotoNumber) {
        this.endPhotoNumber = endPhotoNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherInfo() {
        return voucherInfo;
    }

    public void setVoucherInfo(String voucherInfo) {
        this.voucherInfo = voucherInfo;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpect_arrive_time(String expect_arrive_time) {
        this.expect_arrive_time = expect_arrive_time;
    }

    public void setIs_preorder(String is_preorder) {
        this.is_preorder = is_preorder;
    }

    public void setStaff_total_order_num(String staff_total_order_num) {
        this.staff_total_order_num = staff_total_order_num;
    }

    public int getApprise() {
        return apprise;
    }

    public void setApprise(int apprise) {
        this.apprise = apprise;
    }

    public void setAppriseRemark(String appriseRemark) {
        this.appriseRemark = appriseRemark;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /** 预约时间 */
    public String getShowDateString() {
        // An unset start time gives an empty string, so null is never passed to DateUtil.
        return startTime == null ? "" : DateUtil.getAllFormalDateStr(startTime);
    }
}
