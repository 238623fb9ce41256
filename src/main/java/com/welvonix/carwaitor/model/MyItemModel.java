/*
 * One cell of a grid: a display name and an int icon value, both set and read through plain
 * accessors.
 */
package com.welvonix.carwaitor.model;

/**
 * “我的”页宫格的一项：名称和图标
 */
public class MyItemModel {
    private String name;
    private int res;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
