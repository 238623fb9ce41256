/*
 * Holds one staff member's commission figures as plain fields filled through setters; nothing is
 * computed here.
 */
package com.welvonix.carwaitor.model;

/**
 * 门店工人提成
 */
public class FinanceModel {
    /**
     * Written through setStaff_id only; this class has no getter for it.
     */
    private int staff_id;
    private String staff_name;
    private String staff_avatar;
    /**
     * The order count is an int, while the commission beside it is kept as a string, not a number.
     */
    private int order_num;
    private String order_commis;

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public void setStaff_avatar(String staff_avatar) {
        this.staff_avatar = staff_avatar;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getOrder_commis() {
        return order_commis;
    }

    public void setOrder_commis(String order_commis) {
        this.order_commis = order_commis;
    }
}
