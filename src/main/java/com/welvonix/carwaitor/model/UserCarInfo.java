/*
 * Holds a customer's car as four strings, seat, plate number, models and colour, each with a plain
 * getter and setter.
 */
package com.welvonix.carwaitor.model;

import java.io.Serializable;

/**
 * Serializable, so it can be written with Java serialization; TransactionInfoModels holds one as
 * its car_info.
 */
public class UserCarInfo implements Serializable {
    private String seat;
    private String plate_num;
    private String models;
    private String color;

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
