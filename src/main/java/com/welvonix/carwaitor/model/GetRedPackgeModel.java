/*
 * Holds one red packet income record as read-only values: the ids of the staff member, the
 * recommended staff member and the recommended user, the income as a string, an int state, and the
 * creation times. The constructor stores each argument and the getters return it; with no setters,
 * an instance is fixed once built.
 */
package com.welvonix.carwaitor.model;

import java.io.Serializable;

public class GetRedPackgeModel implements Serializable {

	private int id;
	private int staff_id;
	private int recommended_staff_id;
	private int recommended_uid;
	private String income;
	private int state;
	private String create_time;
	private String create_time_cn;
	public GetRedPackgeModel(int id, int staff_id, int recommended_staff_id,
			int recommended_uid, String income, int state, String create_time,
			String create_time_cn) {
		super();
		this.id = id;
		this.staff_id = staff_id;
		this.recommended_staff_id = recommended_staff_id;
		this.recommended_uid = recommended_uid;
		this.income = income;
		this.state = state;
		this.create_time = create_time;
		this.create_time_cn = create_time_cn;
	}
	public int getId() {
		return id;
	}
	public int getStaff_id() {
		return staff_id;
	}
	public int getRecommended_staff_id() {
		return recommended_staff_id;
	}
	public int getRecommended_uid() {
		return recommended_uid;
	}
	public String getIncome() {
		return income;
	}
	public int getState() {
		return state;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getCreate_time_cn() {
		return create_time_cn;
	}
	
	
	
}
