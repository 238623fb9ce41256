/*
 * Holds a staff member's details, filled from outside through setters; only username and
 * push_button can be read back, and every other field is write-only here.
 */
package com.welvonix.carwaitor.model;

/**
 * 业务员详情
 */
public class StaffInfoModel {
    private int staff_id;
    private String username;// 绑定手机
    private String name;
    private String telephone;
    private String avatar;
    private int city;
    private int state;
    /**
     * A text state kept beside the numeric state; nothing here keeps the two in step.
     */
    private String state_cn;
    /**
     * A text creation time kept beside ctreate_time; each is set on its own.
     */
    private String create_time_cn;
    private String ctreate_time;
    /**
     * An int flag read back by getPush_button; this class puts no limit on its value.
     */
    private int push_button;

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setState_cn(String state_cn) {
        this.state_cn = state_cn;
    }

    public void setCreate_time_cn(String create_time_cn) {
        this.create_time_cn = create_time_cn;
    }

    public void setCtreate_time(String ctreate_time) {
        this.ctreate_time = ctreate_time;
    }

    public int getPush_button() {
        return push_button;
    }

    public void setPush_button(int push_button) {
        this.push_button = push_button;
    }
}
