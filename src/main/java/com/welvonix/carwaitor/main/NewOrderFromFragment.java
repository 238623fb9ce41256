/*
 * Hosts a two-tab order screen made of a tab indicator image sized to half the screen, two
 * clickable tab headers, and a child container that shows one of two order-list fragments.
 * onCreateView inflates the layout. init then looks up the views and builds the fragment list, and
 * showDefaultTab adds the undistributed list. Each header click replaces the fragment in the
 * container and swaps the text and background colors, so the chosen tab uses the title color and
 * the other goes back to dark text on white.
 */
package com.welvonix.carwaitor.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.Account;

import java.util.ArrayList;
import java.util.List;

public class NewOrderFromFragment extends BaseFragment implements View.OnClickListener {

	private NewMainActivity newMainActivity;
	private List<Fragment> mList;
	private NewReceivedOrderFragment receivedOrderFragment;
	private NewUndistributedFragment undistributedFragment;
	private RelativeLayout received_order, undistributed_order;
	private TextView tv_received, tv_undistributed, tv_received_bg,
			tv_undistributed_bg;
	private FrameLayout f_main_fragmen;
	private Account account;
	private ImageView img_tab_line;
	private boolean flag_left=false;
	private boolean flag_right=true;

	/**
	 * Set by getScreenSize to half the display width in pixels, for example 540 on a
	 * 1080-pixel-wide screen.
	 */
	private int tab_line_width;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		parentView = inflater.inflate(R.layout.d_orderform_fragment, null);
		// init must run first, because showDefaultTab reads the text views and mList that init
		// fills.
		init();
		showDefaultTab();
		return parentView;
	}

	private void init() {
		getScreenSize();
		received_order = (RelativeLayout) parentView
				.findViewById(R.id.received_order);
		received_order.setOnClickListener(this);
		undistributed_order = (RelativeLayout) parentView
				.findViewById(R.id.undistributed_order);
		undistributed_order.setOnClickListener(this);
		tv_received = (TextView) parentView.findViewById(R.id.tv_received);
		tv_received_bg = (TextView) parentView
				.findViewById(R.id.tv_received_bg);
		tv_undistributed = (TextView) parentView
				.findViewById(R.id.tv_undistributed);
		tv_undistributed_bg = (TextView) parentView
				.findViewById(R.id.tv_undistributed_bg);
		f_main_fragmen = (FrameLayout) parentView
				.findViewById(R.id.f_main_fragmen);
		// New child fragment instances are built each time the view is inflated, and mList is
		// rebuilt with them.
		receivedOrderFragment = new NewReceivedOrderFragment();
		undistributedFragment = new NewUndistributedFragment();
		mList = new ArrayList<Fragment>();
		// Order matters. Index 0 is the undistributed list and index 1 the received list;
		// showDefaultTab and onClick pick tabs by these indexes.
		mList.add(undistributedFragment);
		mList.add(receivedOrderFragment);
	}

	// The tab indicator line spans half the screen width
	private void getScreenSize() {
		
		img_tab_line=(ImageView)parentView.findViewById(R.id.img_tab_line);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		tab_line_width = dm.widthPixels / 2;
		// The cast requires the indicator image to sit inside a LinearLayout; any other parent
		// type throws ClassCastException here.
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) img_tab_line
				.getLayoutParams();
		para.width = tab_line_width;
		img_tab_line.setLayoutParams(para);
		// Logs the raw display metrics at error level under a fixed tag.
		Log.e("屏幕宽度", "width=" + dm.widthPixels + ",height=" + dm.heightPixels
				+ ",densityDpi=" + dm.densityDpi + ",density=" + dm.density
				+ ",xdpi=" + dm.xdpi + ",ydpi=" + dm.ydpi);

	}

	private void showDefaultTab() {
		tv_received.setTextColor(getResources().getColor(R.color.textclor_333));
		tv_received_bg.setBackgroundResource(R.color.white);
		tv_undistributed.setTextColor(getResources().getColor(
				R.color.title_bg_color));
		tv_undistributed_bg.setBackgroundResource(R.color.title_bg_color);
		// The container is empty on first display, so add is used here, while the switches in
		// onClick use replace.
		getChildFragmentManager().beginTransaction()
				.add(R.id.f_main_fragmen, mList.get(0)).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.received_order:
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			// replace removes whatever child is in the container, so only one list is attached at
			// a time.
			ft.replace(R.id.f_main_fragmen, mList.get(1));
			ft.commit();
			// The received tab takes the title color on both its text and its bar, and the
			// undistributed tab returns to dark text on white.
			tv_received.setTextColor(getResources().getColor(
					R.color.title_bg_color));
			tv_received_bg.setBackgroundResource(R.color.title_bg_color);
			tv_undistributed.setTextColor(getResources().getColor(
					R.color.textclor_333));
			tv_undistributed_bg.setBackgroundResource(R.color.white);
			break;
		case R.id.undistributed_order:
			FragmentTransaction ft2 = getChildFragmentManager()
					.beginTransaction();
			ft2.replace(R.id.f_main_fragmen, mList.get(0));
			ft2.commit();
			tv_received.setTextColor(getResources().getColor(
					R.color.textclor_333));
			tv_received_bg.setBackgroundResource(R.color.white);
			tv_undistributed.setTextColor(getResources().getColor(
					R.color.title_bg_color));
			tv_undistributed_bg.setBackgroundResource(R.color.title_bg_color);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a NewMainActivity.
		newMainActivity = (NewMainActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
