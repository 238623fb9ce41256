/*
 * Wraps one bank name so the picker library can list it; the picker shows whatever
 * getPickerViewText returns.
 */
package com.welvonix.carwaitor.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 银行选择器的一项
 */
public class GetBankListModels implements IPickerViewData {
    private String bankName;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Returns null until setBankName has been called.
     */
    @Override
    public String getPickerViewText() {
        return bankName;
    }
}
