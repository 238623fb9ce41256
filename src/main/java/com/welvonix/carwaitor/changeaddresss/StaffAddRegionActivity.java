package com.welvonix.carwaitor.changeaddresss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

/**
 * Province, city and district picker. It sends one request per step and starts from region "1".
 */
public class StaffAddRegionActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack, View.OnClickListener, AdapterView.OnItemClickListener
{
	private ImageView ib_back;
	
	private ListView lv_region;
	
	private String region_id = "1";
	
	private StaffRegionAdapter adapter;
	
	private Account account;
	
	private String strRegion = "";
	
	// 0:省 1:市 2:区
	private int level = 0; 
	
	// "" until picked; a city without districts leaves district "" too.
	private String province = "",city = "",district = "";
	
	private String province_id = "",city_id = "",district_id = "";
	
	// The request whose list the screen waits for; null when none is pending.
	private GetRegionAction regionAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_addregion);
		initView();
	}
	
	private void initView() 
	{
		account = CarWaitorCache.getInstance().getAccount();
		ib_back = (ImageView) findViewById(R.id.ib_back);
		lv_region = (ListView) findViewById(R.id.lv_region);
		ib_back.setOnClickListener(this);
		adapter = new StaffRegionAdapter(this);
		lv_region.setAdapter(adapter);
		lv_region.setOnItemClickListener(this);
		getRegion(region_id);
	}

	private void getRegion(String region)
	{
		// Every request reports back to this activity. doOnSuccess takes only the reply of the
		// latest one.
		GetRegionAction getRegionAction = new GetRegionAction(region, account);
		getRegionAction.setCallback(this);
		regionAction = getRegionAction;
		HttpManager.getInstance().requestPost(getRegionAction);
	}
	
	@Override
	public void doOnSuccess(Object data, AbsHttpAction action)
	{
		if (action instanceof GetRegionAction && action == regionAction)
		{
			regionAction = null;
			// The reply fills the list for the current level. onItemClick raises level right after
			// sending the request.
			StaffRegionResult result = (StaffRegionResult) data;
			adapter.setList(result.getList(),level);
			// 没有下级地区时返回所选结果
			if (result.getList().isEmpty()) 
			{
				// Names are tab-separated in province, city, district order.
				strRegion = strRegion + province+"\t"+city+"\t"+district;
				Intent intent = new Intent();
				intent.putExtra("strRegion", strRegion);
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				intent.putExtra("district_id", district_id);
				// Result code 1 returns the names and the three ids to the caller.
				setResult(1,intent);
				finish();
				overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
			}
		}
	}

	@Override
	public void doOnFailure(Object data, Throwable e)
	{
		// No new list came, so the level shown is still the one before the tap.
		if (regionAction != null && level > 0)
		{
			level--;
		}
		regionAction = null;
	}

	@Override
	public void onClick(View v)
	{
		// Back moves up one level and clears that level's pick. Only level 0 closes the screen.
		if (v == ib_back) 
		{
			// A reply still pending is for the level left here.
			regionAction = null;
			if (level == 0)
			{
				finish();
			}else if (level == 1) 
			{
				level--;
				province_id = "";
				// No request is sent here; the adapter shows the list it already holds for the
				// lower level.
				adapter.setLevel(0);
				province = "";
			}else if (level == 2) 
			{
				level--;
				adapter.setLevel(1);
				city_id = "";
				city = "";
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// The list shown is the one before the tap until the new one comes.
		if (regionAction != null)
		{
			return;
		}
		StaffRegionModels region = (StaffRegionModels) adapter.getItem(position);
		getRegion(region.getRegion_id());
		if (level == 0) 
		{
			province_id = region.getRegion_id();
			province = region.getRegion_name();
		}else if (level == 1) 
		{
			city_id = region.getRegion_id();
			city = region.getRegion_name();
		} else if (level == 2)
		{
			district_id = region.getRegion_id();
			district = region.getRegion_name();
		}
		// Counts picks made. Level 3 is reached only after a district is chosen.
		level++;
	}

}
