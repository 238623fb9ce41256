/*
 * Mutable holder for income summary amounts. Each amount is a string with a plain getter and
 * setter and no validation. There is no constructor that sets them, so every field is null until
 * it is set, and readers must handle null before parsing.
 */
package com.welvonix.carwaitor.model;

public class IncomeInfoModel {

    // 可提现金额
    private String can_cash_amount;
    /**
     * Set and read like the other amounts; no format is enforced, so any text, including an empty
     * string, is accepted.
     */
    private String everyorder_amount;
    private String total_amount;
    // 车服流水
    private String car_amount;
    // 推荐费用
    private String recommend_amount;
    
    /**
     * Unlike the other amounts, this one has its getter and setter declared first, though it
     * behaves the same way.
     */
    private String redpacket_amount;

    public String getRedpacket_amount() {
        return redpacket_amount;
    }

    public void setRedpacket_amount(String redpacket_amount) {
        this.redpacket_amount = redpacket_amount;
    }

    public String getEveryorder_amount() {
        return everyorder_amount;
    }

    public void setEveryorder_amount(String everyorder_amount) {
        this.everyorder_amount = everyorder_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getCar_amount() {
        return car_amount;
    }

    public void setCar_amount(String car_amount) {
        this.car_amount = car_amount;
    }

    public String getRecommend_amount() {
        return recommend_amount;
    }

    public void setRecommend_amount(String recommend_amount) {
        this.recommend_amount = recommend_amount;
    }

    public String getCan_cash_amount() {
        return can_cash_amount;
    }

    public void setCan_cash_amount(String can_cash_amount) {
        this.can_cash_amount = can_cash_amount;
    }
}
