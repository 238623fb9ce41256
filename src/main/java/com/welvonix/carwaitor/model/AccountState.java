/*
 * Names the two work states; RESTING has ordinal 0 and WORKING has ordinal 1.
 */
package com.welvonix.carwaitor.model;

/**
 * 工作状态，getState() 即序号，按它存入 sp 并从 values()[n] 读回。
 */
public enum AccountState {
    RESTING, WORKING;

    public int getState() {
        return ordinal();
    }
}
