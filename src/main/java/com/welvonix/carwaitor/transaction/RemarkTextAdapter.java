/*
 * Renders each remark list entry as a row, reusing recycled rows through a ViewHolder kept in the
 * view tag; holder, inflater and strList come from SimpleSingleTextAdapter.
 */
package com.welvonix.carwaitor.transaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvonix.carwaitor.R;

import java.util.List;

public class RemarkTextAdapter extends SimpleSingleTextAdapter {

	public RemarkTextAdapter(Context context, List<? extends Object> strList) {
		super(context, strList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.remark_text_item, null);
			holder.tv = (TextView) convertView
					.findViewById(R.id.remark_text_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row shows toString() of the entry, so any object type in the list can be displayed.
		holder.tv.setText(strList.get(position).toString());
		return convertView;
	}

}
