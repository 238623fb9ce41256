/*
 * Parses bank_list, an array of bank names, wrapping each name in a GetBankListModels entry
 * exposed through getLisModles.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.GetBankListModels;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBankListResult extends AbsServerReturnData {

	private List<GetBankListModels> lisModles;

	public List<GetBankListModels> getLisModles() {
		return lisModles;
	}


	@Override
	protected void convertSubData(JSONObject data) throws JSONException {

		JSONArray array = data.optJSONArray("bank_list");
		// The list is created before the null check, so a missing bank_list gives an empty list.
		// Each element is read as a string, so a number arrives as its text form.
		lisModles = new ArrayList<GetBankListModels>();
		if(array!=null){
			for (int i = 0; i < array.length(); i++) {
				GetBankListModels models = new GetBankListModels();
				models.setBankName(array.optString(i));
				lisModles.add(models);
			}
		}


	}

}
