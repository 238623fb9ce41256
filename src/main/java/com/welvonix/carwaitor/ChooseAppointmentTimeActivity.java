/*
 * Fetches appointment slots for a location and shows them on two pages, one per day, in a pager
 * paired with two radio buttons. The request is sent only when the intent carries a coordinate and
 * a positive transaction id. On success the slots are split into the first slot's day and all the
 * rest. A slot then stays available only if enough of the slots after it are free to cover the
 * service length. Each day's fragment gets its list and the transaction id, and only after that
 * are the pager adapter and the listeners that keep tab and page in step attached.
 */
package com.welvonix.carwaitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvonix.carwaitor.fragment.AppointmentListFragment;
import com.welvonix.carwaitor.http.action.GetAppointmentListHttpAction;
import com.welvonix.carwaitor.http.server.data.AppointmentTimeData;
import com.welvonix.carwaitor.model.AppointmentTime;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseAppointmentTimeActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack {

	public final static String INTENT_EXTRA_COORDINATE = "coordinate";
	public final static String INTENT_EXTRA_TYPE = "type";
	public final static String INTENT_EXTRA_CHILD_TYPE = "childType";
	public final static String INTENT_EXTRA_TID = "tid";
	
	private RadioGroup appointment_rg;
	private ViewPager appointment_vp;
	private RadioButton appointment_rb_day1;
	private RadioButton appointment_rb_day2;

	private List<Fragment> fragmentList;
	private List<AppointmentTime> appointmentTimeList;
	private long tid;
	/**
	 * Both day lists start empty and are filled by doOnSuccess in the server's slot order.
	 */
	private List<AppointmentTime> appointmentTimeList1 = new ArrayList<AppointmentTime>();
	private List<AppointmentTime> appointmentTimeList2 = new ArrayList<AppointmentTime>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);

		initView();
		initContent();
	}

	private void initContent() {
		Intent intent = getIntent();
		String coordinate = intent.getStringExtra(INTENT_EXTRA_COORDINATE);
		int type = intent.getIntExtra(INTENT_EXTRA_TYPE, 0);
		int childType = intent.getIntExtra(INTENT_EXTRA_CHILD_TYPE, 0);
		tid = intent.getLongExtra(INTENT_EXTRA_TID, 0);
		
		// With no coordinate, or with tid 0 (the default when the extra is missing), no request is
		// made and the pager never gets an adapter.
		if (!TextUtils.isEmpty(coordinate) && tid > 0) {
			GetAppointmentListHttpAction action = new GetAppointmentListHttpAction(coordinate, type, childType);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	@SuppressWarnings("deprecation")
	private void initAppointmentList() {
		// Each day's label comes from its first slot; a day without slots keeps the layout's label.
		if (appointmentTimeList1.size() > 0) {
			appointment_rb_day1.setText(appointmentTimeList1.get(0).getYMDDateStr());
		}
		if (appointmentTimeList2.size() > 0) {
			appointment_rb_day2.setText(appointmentTimeList2.get(0).getYMDDateStr());
		}

		appointment_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the first day's button maps to page 1.
				appointment_vp.setCurrentItem(checkedId == appointment_rb_day1.getId() ? 0 : 1, true);
			}
		});

		appointment_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (fragmentList != null) {
					return fragmentList.get(position);
				}
				return null;
			}

			@Override
			public int getCount() {
				// Called only after this adapter is attached in initAppointmentList, by which time
				// doOnSuccess has filled fragmentList.
				return fragmentList.size();
			}
		});

		appointment_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) { }
			@Override public void onPageScrollStateChanged(int arg0) { }
			@Override
			public void onPageSelected(int position) {
				// Checking the matching button fires onCheckedChanged, which calls setCurrentItem
				// with the page already shown.
				appointment_rg.check((position == 0 ? appointment_rb_day1 : appointment_rb_day2).getId());
			}
		});
	}


	private void initView() {
		appointment_rg = (RadioGroup) findViewById(R.id.appointment_rg);
		appointment_vp = (ViewPager) findViewById(R.id.appointment_vp);

		appointment_rb_day1 = (RadioButton) findViewById(R.id.appointment_rb_day1);
		appointment_rb_day2 = (RadioButton) findViewById(R.id.appointment_rb_day2);
	}

	@Override
	public void doOnSuccess(Object result,AbsHttpAction action) {

		if (action instanceof GetAppointmentListHttpAction) {
			AppointmentTimeData appointmentTimeData = (AppointmentTimeData) result;
			appointmentTimeList = appointmentTimeData.datas;
			int serviceTime = appointmentTimeData.serviceTime;

			// split the times into the first day and the following day
			for (AppointmentTime appointmentTime : appointmentTimeList) {
				// The first slot always seeds the first list; any slot whose date differs from it
				// goes to the second list, so slots from a third day would land there too.
				if (appointmentTimeList1.size() == 0) {
					appointmentTimeList1.add(appointmentTime);
				} else {
					if (appointmentTimeList1.get(0).getYMDDateStr().equals(appointmentTime.getYMDDateStr())) {
						appointmentTimeList1.add(appointmentTime);
					} else {
						appointmentTimeList2.add(appointmentTime);
					}
				}
			}

			// a slot is only available if the following serviceTime - 1 slots are available too
			for (int i = 0; i <= appointmentTimeList1.size() - serviceTime; i++) {
				if (appointmentTimeList1.get(i).getState() == 1) {
					for (int k = 1; k < serviceTime; k++) {
						if (appointmentTimeList1.get(i + k).getState() == 0) {
							appointmentTimeList1.get(i).setState(0);
							break;
						}
					}
				}
			}
			
			// Same look-ahead rule, applied to the second day's list.
			for (int i = 0; i <= appointmentTimeList2.size() - serviceTime; i++) {
				if (appointmentTimeList2.get(i).getState() == 1) {
					for (int k = 1; k < serviceTime; k++) {
						if (appointmentTimeList2.get(i + k).getState() == 0) {
							appointmentTimeList2.get(i).setState(0);
							break;
						}
					}
				}
			}

			// Both fragments get the same transaction id, and each gets its day's list object
			// itself after the availability pass.
			AppointmentListFragment appointmentListFragment1 = new AppointmentListFragment();
			appointmentListFragment1.setAppointmentTimeList(appointmentTimeList1);
			appointmentListFragment1.setTid(tid);
			AppointmentListFragment appointmentListFragment2 = new AppointmentListFragment();
			appointmentListFragment2.setAppointmentTimeList(appointmentTimeList2);
			appointmentListFragment2.setTid(tid);
			
			fragmentList = new ArrayList<Fragment>();
			fragmentList.add(appointmentListFragment1);
			fragmentList.add(appointmentListFragment2);

			initAppointmentList();
		}
	}

	@Override
	public void doOnFailure(Object arg0, Throwable arg1) { }
}
