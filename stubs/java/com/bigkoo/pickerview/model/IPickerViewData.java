package com.bigkoo.pickerview.model;

/**
 * Stand-in for bigkoo pickerview's IPickerViewData: the text an option shows in the picker.
 */
public interface IPickerViewData {
	String getPickerViewText();
}
