/*
 * Copies title, desc, pic, url and introduct from the "share" object of a server reply into
 * private fields, which the five getters return.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareResult extends AbsServerReturnData {

	private String title;

	private String desc;

	private String pic;

	private String url;

	private String introduct;

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {

		JSONObject share = jo.optJSONObject("share");
		// All five fields are set together, and only when "share" exists; otherwise every getter
		// returns null rather than an empty string.
		if (share != null) {

			String title = share.optString("title");
			String desc = share.optString("desc");
			String pic = share.optString("pic");
			String url = share.optString("url");
			String introduct = share.optString("introduct");
			// The locals shadow the fields of the same names, so the explicit this is needed.
			this.title = title;
			this.desc = desc;
			this.pic = pic;
			this.url = url;
			this.introduct = introduct;
		}
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the introduct
	 */
	public String getIntroduct() {
		return introduct;
	}

}
