/*
 * Parses appointment availability: whether the staff member can take instant orders, the current
 * and allowed order counts, and the service time. It also converts the appointment slots into
 * AppointmentTime entries.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.AppointmentTime;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentTimeData extends AbsServerReturnData {

	public boolean instantFree; // 是否能抢单
	public int instantCount;  // 当前上班订单数
	public int instantCapacity; // 允许上班订单数
	public int serviceTime ;  // 服务时间
	public List<AppointmentTime> datas ;
	@Override
	protected void convertSubData(JSONObject data) throws JSONException {
		instantFree = data.optBoolean("instantFree");
		instantCount = data.optInt("instantCount");
		instantCapacity = data.optInt("instantCapacity");
		serviceTime = data.optInt("serviceTime");
		
		JSONArray jsonArray = data.optJSONArray("appointmentList");
		// A missing appointmentList gives length 0, so datas is still a fresh empty list and never
		// null.
		int length = jsonArray == null ? 0 : jsonArray.length();
		datas = new ArrayList<AppointmentTime>();
		for(int i = 0;i<length;i++){

			JSONObject json = jsonArray.optJSONObject(i);

			if(json!=null){
				String time = json.optString("time");

				Date date = null;
				try {
					date = DateUtil.convertStringToDate(time);
				} catch (ParseException e) {

					e.printStackTrace();

					// A slot whose time string DateUtil cannot parse is dropped, as is any entry
					// that is not a JSON object; a missing state defaults to 0.
					continue;
				}

				int state = json.optInt("state",0);

				AppointmentTime entry = new AppointmentTime(date, time, state);

				datas.add(entry);
			}
		}
	}

}
