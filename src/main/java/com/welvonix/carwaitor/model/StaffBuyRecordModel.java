/*
 * Holds one staff purchase record for display as four read-only strings: item name, price, state
 * text and creation time text. The constructor sets them and the getters return them unchanged.
 */
package com.welvonix.carwaitor.model;

public class StaffBuyRecordModel {

    private String buy_name;
    private String price;
    private String state_cn;
    private String create_time_cn;

    public StaffBuyRecordModel(String buy_name, String price, String state_cn, String create_time_cn) {
        this.buy_name = buy_name;
        this.price = price;
        this.state_cn = state_cn;
        this.create_time_cn = create_time_cn;
    }

    public String getBuy_name() {
        return buy_name;
    }

    public String getPrice() {
        return price;
    }

    public String getState_cn() {
        return state_cn;
    }

    public String getCreate_time_cn() {
        return create_time_cn;
    }
}
