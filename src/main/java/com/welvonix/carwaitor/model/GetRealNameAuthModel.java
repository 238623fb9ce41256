/*
 * Holds a real-name authentication record as read-only values: identity details, front and back
 * photo references, address, deposit and payment flag, a numeric state with its display text, and
 * the province, city and area, each as an id and a name. The constructor fills every field and the
 * getters return them without change; there are no setters. All location ids are strings, not
 * ints.
 */
package com.welvonix.carwaitor.model;

import java.io.Serializable;

public class GetRealNameAuthModel implements Serializable {
	/**
	 * The -1 initializer is always overwritten, because the constructor is the only way to build
	 * an instance and it assigns the tag argument.
	 */
	private int tag = -1;
	private int id;
	private String real_name;
	private String id_number;
	private String front_id_photo;
	private String back_id_photo;
	private String address;
	private String deposit_price;
	private int is_payed;
	private int state;
	private String state_cn;
	// 省级id和名称
	private String province_id;
	private String province_cn;
	// 市级id和名称
	private String city_id;
	private String city_cn;
	// 区级id和名称
	private String area_cn;
	private String area_id;

	/**
	 * At the end, parameter order differs from field order: area_id comes before area_cn here,
	 * while the fields declare area_cn first, so callers must follow this signature rather than
	 * the field list.
	 */
	public GetRealNameAuthModel(int tag, int id, String real_name,
			String id_number, String front_id_photo, String back_id_photo,
			String address, String deposit_price, int is_payed, int state,
			String state_cn, String province_id, String province_cn,
			String city_id, String city_cn, String area_id, String area_cn) {
		super();
		this.id = id;
		this.real_name = real_name;
		this.id_number = id_number;
		this.front_id_photo = front_id_photo;
		this.back_id_photo = back_id_photo;
		this.address = address;
		this.deposit_price = deposit_price;
		this.is_payed = is_payed;
		this.state = state;
		this.state_cn = state_cn;
		this.tag = tag;
		this.province_id = province_id;
        this.province_cn = province_cn;
        this.city_id = city_id;
        this.city_cn = city_cn;
        this.area_cn = area_cn;
        this.area_id = area_id;
	}
	
	public String getProvince_id() {
		return province_id;
	}

	public String getProvince_cn() {
		return province_cn;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCity_cn() {
		return city_cn;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getArea_cn() {
		return area_cn;
	}

	public int getTag() {
		return tag;
	}

	public int getId() {
		return id;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getId_number() {
		return id_number;
	}

	public String getFront_id_photo() {
		return front_id_photo;
	}

	public String getBack_id_photo() {
		return back_id_photo;
	}

	public String getAddress() {
		return address;
	}

	public String getDeposit_price() {
		return deposit_price;
	}

	public int getIs_payed() {
		return is_payed;
	}

	public int getState() {
		return state;
	}

	public String getState_cn() {
		return state_cn;
	}


}
