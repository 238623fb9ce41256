/*
 * Holds one pay type entry as read-only values: the constructor stores each argument in its field
 * and the getters return it, with no setters. Because it implements Serializable, an instance can
 * be written out by Java serialization, which works here because every field is an int or a
 * String.
 */
package com.welvonix.carwaitor.model;

import java.io.Serializable;

public class GetPayTypeListModels implements Serializable{
	private int id;
	private int staff_id;
	private int type;
	private String real_name;
	private String id_number;
	private String account_number;
	private String account_bank;
	private String create_time;
	private String create_time_cn;
	/**
	 * No argument is checked, so null strings are kept exactly as passed.
	 */
	public GetPayTypeListModels(int id, int staff_id, int type,
			String real_name, String id_number, String account_number,
			String account_bank, String create_time, String create_time_cn) {
		super();
		this.id = id;
		this.staff_id = staff_id;
		this.type = type;
		this.real_name = real_name;
		this.id_number = id_number;
		this.account_number = account_number;
		this.account_bank = account_bank;
		this.create_time = create_time;
		this.create_time_cn = create_time_cn;
	}
	public int getId() {
		return id;
	}
	public int getStaff_id() {
		return staff_id;
	}
	public int getType() {
		return type;
	}
	public String getReal_name() {
		return real_name;
	}
	public String getId_number() {
		return id_number;
	}
	public String getAccount_number() {
		return account_number;
	}
	public String getAccount_bank() {
		return account_bank;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getCreate_time_cn() {
		return create_time_cn;
	}
	
	
	
	
	

}
