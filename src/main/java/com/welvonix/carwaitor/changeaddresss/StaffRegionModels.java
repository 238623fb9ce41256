/*
 * Immutable serializable record of one region as read from the server: id, parent id, name and
 * type, all strings set only by the constructor.
 */
package com.welvonix.carwaitor.changeaddresss;

import java.io.Serializable;

public class StaffRegionModels implements Serializable
{
	private String region_id;
	
	private String parent_id;
	
	private String region_name;
	
	private String region_type;
	
	public StaffRegionModels(String region_id, String parent_id,String region_name, String region_type)
	{
		this.region_id = region_id;
		this.parent_id = parent_id;
		this.region_name = region_name;
		this.region_type = region_type;
	}
	
	public String getRegion_id()
	{
		return region_id;
	}
	
	public String getParent_id()
	{
		return parent_id;
	}
	
	public String getRegion_name()
	{
		return region_name;
	}
	
	public String getRegion_type() 
	{
		return region_type;
	}
	
	
}
