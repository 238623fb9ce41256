/*
 * Holds one cash record as read-only values: the constructor takes every field in declaration
 * order and the getters return them unchanged. There are no setters, so an instance cannot change
 * after it is built. Amounts and times are kept as strings, so any parsing or number formatting is
 * left to the code that reads them. The state is an int, with a separate state_cn string beside
 * it.
 */
package com.welvonix.carwaitor.model;

public class GetCashRecordModels {
	private int id;
	private int staff_id;
	private int pay_type_id;
	private String cash_amount;
	private int state;
	private String photos;
	private String remark;
	private String update_time;
	private String create_time;
	private int pay_type_type;
	private String account_number;
	private String account_bank;
	private String state_cn;
	private String create_time_cn;
	/**
	 * Arguments are stored as given with no checks, so nulls and empty strings pass straight
	 * through to the getters. Many neighbouring parameters share a type, so swapping two int or
	 * two String arguments still compiles and silently mixes up the values.
	 */
	public GetCashRecordModels(int id, int staff_id, int pay_type_id,
			String cash_amount, int state, String photos, String remark,
			String update_time, String create_time, int pay_type_type,
			String account_number, String account_bank, String state_cn,
			String create_time_cn) {
		super();
		this.id = id;
		this.staff_id = staff_id;
		this.pay_type_id = pay_type_id;
		this.cash_amount = cash_amount;
		this.state = state;
		this.photos = photos;
		this.remark = remark;
		this.update_time = update_time;
		this.create_time = create_time;
		this.pay_type_type = pay_type_type;
		this.account_number = account_number;
		this.account_bank = account_bank;
		this.state_cn = state_cn;
		this.create_time_cn = create_time_cn;
	}
	public int getId() {
		return id;
	}
	public int getStaff_id() {
		return staff_id;
	}
	public int getPay_type_id() {
		return pay_type_id;
	}
	public String getCash_amount() {
		return cash_amount;
	}
	public int getState() {
		return state;
	}
	public String getPhotos() {
		return photos;
	}
	public String getRemark() {
		return remark;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getPay_type_type() {
		return pay_type_type;
	}
	public String getAccount_number() {
		return account_number;
	}
	public String getAccount_bank() {
		return account_bank;
	}
	public String getState_cn() {
		return state_cn;
	}
	public String getCreate_time_cn() {
		return create_time_cn;
	}
	
	

}
