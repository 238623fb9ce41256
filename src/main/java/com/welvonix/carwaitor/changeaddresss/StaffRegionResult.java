/*
 * Turns a server reply into a list of regions: each object in the region_list array becomes a
 * StaffRegionModels carrying its four string fields, kept in reply order.
 */
package com.welvonix.carwaitor.changeaddresss;

import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffRegionResult extends AbsServerReturnData
{
	private List<StaffRegionModels> list;
	
	public List<StaffRegionModels> getList()
	{
		return list;
	}
	
	@Override
	protected void convertSubData(JSONObject jsonData) throws JSONException
	{
		// The list is rebuilt on each conversion and stays empty when region_list is absent or not
		// an array, so getList is not null once converted.
		list = new ArrayList<StaffRegionModels>();
		JSONArray region_list = jsonData.optJSONArray("region_list");
		if (region_list != null) 
		{
			for (int i = 0; i < region_list.length(); i++) 
			{
				// An element that is not an object throws JSONException; missing keys in an object
				// become empty strings through optString.
				JSONObject object = region_list.getJSONObject(i);
				String region_id = object.optString("region_id");
				String parent_id = object.optString("parent_id");
				String region_name = object.optString("region_name");
				String region_type = object.optString("region_type");
				StaffRegionModels models = new StaffRegionModels(region_id, parent_id, region_name, region_type);
				list.add(models);
			}
		}
	}

}
