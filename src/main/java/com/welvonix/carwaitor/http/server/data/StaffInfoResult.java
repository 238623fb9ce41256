/*
 * Parses the "staff_info" object of a server reply into a StaffInfoModel. It also writes the
 * avatar, name and push-button setting into the Account held by CarWaitorCache, so the cached
 * account tracks the latest staff details. The staff username is kept separately and returned by
 * getMobilePhone.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.StaffInfoModel;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务员详情
 */
public class StaffInfoResult extends AbsServerReturnData{
	
	
	public StaffInfoModel staffInfoModel;

	


	/**
	 * @return the staffInfoModel
	 */
	public StaffInfoModel getStaffInfoModel() {
		return staffInfoModel;
	}

	

	/**
	 * Set from the parsed username only when "staff_info" is present; it stays null until then.
	 */
	private String mobilePhone;
	/* (non-Javadoc)
	 * @see com.welvonix.server.data.AbsServerReturnData#convertSubData(org.json.JSONObject)
	 */
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		
		JSONObject joStaffInfo = jo.optJSONObject("staff_info");
		Account account = CarWaitorCache.getInstance().getAccount();
		if(joStaffInfo!=null){
			staffInfoModel = new StaffInfoModel();
			//头像
			staffInfoModel.setAvatar(joStaffInfo.optString("avatar"));
			//城市ID
			staffInfoModel.setCity(joStaffInfo.optInt("city"));
			// 创建时间
			staffInfoModel.setCreate_time_cn(joStaffInfo.optString("create_time_cn"));
			staffInfoModel.setCtreate_time(joStaffInfo.optString("create_time"));
			//业务员名称
			staffInfoModel.setName(joStaffInfo.optString("name"));
			//业务员 ID
			staffInfoModel.setStaff_id(joStaffInfo.optInt("staff_id"));
			//联系电话
			staffInfoModel.setTelephone(joStaffInfo.optString("telephone"));
			//业务员绑定手机
			staffInfoModel.setUsername(joStaffInfo.optString("username"));
			//业务员状态
			staffInfoModel.setState(joStaffInfo.optInt("state"));
			//业务员状态
			staffInfoModel.setState_cn(joStaffInfo.optString("state_cn"));
			staffInfoModel.setPush_button(joStaffInfo.optInt("push_button"));
			mobilePhone=staffInfoModel.getUsername();
			// The cached account is updated through the object returned by getAccount. push_button
			// is copied from the model, so the account and the model hold the same value.
			account.setAvatar(joStaffInfo.optString("avatar"));
			account.setStaffName(joStaffInfo.optString("name"));
			//设置推送按钮信息
			account.setPush_button(staffInfoModel.getPush_button());
		}
		
	}
	
	public String getMobilePhone(){
			return mobilePhone;
	}
	
}
