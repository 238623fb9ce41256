/*
 * A voucher offer as read from the buy-list response. Its values are set only through the
 * constructor and exposed by getters, with no setters. The prices, selling flag, sort key and
 * creation time are kept as the raw strings parsed from JSON. The int id becomes card_type_id when
 * the offer is tapped. Serializable lets an instance be stored in a Bundle or Intent.
 */
package com.welvonix.carwaitor.buy;

import java.io.Serializable;

public class StaffGoBuyModles implements Serializable{
	private int id;
	private String name;
	private String original_price;
	private String pay_price;
	private String on_selling;
	private String desc;
	private String sort;
	private String create_time;

	/**
	 * Values are stored as given, with no checks. Empty strings stand for fields that were absent
	 * in the JSON.
	 */
	public StaffGoBuyModles(int id, String name, String original_price,
			String pay_price, String on_selling, String desc, String sort,
			String create_time) {
		super();
		this.id = id;
		this.name = name;
		this.original_price = original_price;
		this.pay_price = pay_price;
		this.on_selling = on_selling;
		this.desc = desc;
		this.sort = sort;
		this.create_time = create_time;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getPay_price() {
		return pay_price;
	}

	public String getOn_selling() {
		return on_selling;
	}

	public String getDesc() {
		return desc;
	}

	public String getSort() {
		return sort;
	}

	public String getCreate_time() {
		return create_time;
	}

}
