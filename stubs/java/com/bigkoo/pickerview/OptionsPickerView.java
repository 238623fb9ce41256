package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Stand-in for bigkoo pickerview's OptionsPickerView (one column): the options are a plain
 * AlertDialog list; choosing one calls the select listener with its index, "取消" closes it.
 */
public class OptionsPickerView<T> {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	public static class Builder {
		private final Context context;
		private final OnOptionsSelectListener listener;
		private Integer cancelColor;

		public Builder(Context context, OnOptionsSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setCancelColor(int color) {
			cancelColor = color;
			return this;
		}

		/** The dialog list keeps its own text size. */
		public Builder setContentTextSize(int size) {
			return this;
		}

		public <E> OptionsPickerView<E> build() {
			return new OptionsPickerView<E>(this);
		}
	}

	private final Builder builder;
	private List<T> options;

	private OptionsPickerView(Builder builder) {
		this.builder = builder;
	}

	public void setPicker(List<T> options) {
		this.options = options;
	}

	public void show() {
		String[] items = new String[options.size()];
		for (int i = 0; i < items.length; i++) {
			T option = options.get(i);
			items[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
		}
		AlertDialog dialog = new AlertDialog.Builder(builder.context)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only one column exists, so options2 and options3 are always 0 here, and
						// the view argument is always null, where the library passes the view that
						// was clicked.
						builder.listener.onOptionsSelect(which, 0, 0, null);
					}
				})
				.setNegativeButton("取消", null)
				.show();
		if (builder.cancelColor != null) {
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
		}
	}
}
