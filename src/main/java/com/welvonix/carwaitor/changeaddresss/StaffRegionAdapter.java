/*
 * Shows one of three region lists, provinces, cities or districts, picked by level 0, 1 or 2. Each
 * list is kept on its own, so switching back to an earlier level shows its list again without a
 * new fetch. setList stores a list for a level and switches to that level, while setLevel only
 * switches. Every row shows the region name.
 */
package com.welvonix.carwaitor.changeaddresss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.carwaitor.R;

import java.util.ArrayList;
import java.util.List;

public class StaffRegionAdapter extends BaseAdapter{
	
	private List<StaffRegionModels> provinceList;
	private List<StaffRegionModels> cityList;
	private List<StaffRegionModels> districtList;
	private LayoutInflater inflater;
	
	private ViewHodler viewHodler;
	
	private int level;
	
	public StaffRegionAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		provinceList = new ArrayList<StaffRegionModels>();
		cityList = new ArrayList<StaffRegionModels>();
		districtList = new ArrayList<StaffRegionModels>();
	}
	
	public void setList(List<StaffRegionModels> list,int level) 
	{
		// The caller's list object itself is kept; a level outside 0 to 2 changes the level
		// without storing the list.
		this.level = level;
		if (level == 0)
		{
			this.provinceList = list;
		}else if (level == 1) 
		{
			this.cityList = list;
		}else if (level == 2) 
		{
			this.districtList = list;
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		if (level == 0)
		{
			return provinceList.size();
		}else if (level == 1) 
		{
			return cityList.size();
		}else if (level == 2)
		{
			return districtList.size();
		}
		// Any level other than 0 to 2 falls back to the province list for the count, and getItem
		// does the same.
		return provinceList.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (level == 0)
		{
			return provinceList.get(position);
		}else if (level == 1) 
		{
			return cityList.get(position);
		}else if (level == 2)
		{
			return districtList.get(position);
		}
		return provinceList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public void setLevel(int level) 
	{
		this.level = level;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) 
		{
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.item_mall_region, null);
			viewHodler.tv_region = (TextView) convertView.findViewById(R.id.tv_region);
			convertView.setTag(viewHodler);
		}else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// Text is set on every bind because a recycled view may still show another region's name.
		if (level == 0)
		{
			StaffRegionModels models = provinceList.get(position);
			viewHodler.tv_region.setText(models.getRegion_name());
		}else if (level == 1) 
		{
			StaffRegionModels models = cityList.get(position);
			viewHodler.tv_region.setText(models.getRegion_name());
		}else if (level == 2)
		{
			StaffRegionModels models = districtList.get(position);
			viewHodler.tv_region.setText(models.getRegion_name());
		}
		return convertView;
	}

	class ViewHodler
	{
		TextView tv_region;
	}
}
