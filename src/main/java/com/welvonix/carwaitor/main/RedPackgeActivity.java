/*
 * Hosts two red-packet pages in a ViewPager and keeps the pager and two radio tabs in step. A tab
 * check moves the pager through onCheckedChanged. A swipe checks the matching tab through
 * onPageSelected. Because that check fires onCheckedChanged again, the pager is then asked to show
 * the page it already shows.
 */
package com.welvonix.carwaitor.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.adapter.RedPackgeFragmentAdapter;

public class RedPackgeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

	private RadioGroup coupon_label_rg;
	private RadioButton  coupon_label_state_rb;
	private RadioButton  coupon_label_detail_rb;
	private ViewPager coupon_vp;
	private RedPackgeFragmentAdapter redPackgeFragmentAdapter;
	private ImageView ib_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redpackge);
		initContent();

	}

	private void initContent() {
		coupon_label_rg = (RadioGroup) findViewById(R.id.coupon_label_rg);
		coupon_label_state_rb = (RadioButton) findViewById(R.id.coupon_label_state_rb);
		coupon_label_detail_rb = (RadioButton) findViewById(R.id.coupon_label_detail_rb);
		ib_back=(ImageView)findViewById(R.id.ib_back);
		coupon_vp = (ViewPager) findViewById(R.id.coupon_vp);
		redPackgeFragmentAdapter =new RedPackgeFragmentAdapter(getSupportFragmentManager());
		coupon_vp.setAdapter(redPackgeFragmentAdapter);
		// Page 0 is shown first, to match the state tab.
		coupon_vp.setCurrentItem(0);
		coupon_label_rg.setOnCheckedChangeListener(this);
		coupon_vp.setOnPageChangeListener(this);
		ib_back.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the two known tab ids move the pager: the state tab selects page 0 and the detail
		// tab page 1. Any other id leaves the page as it is.
		if(checkedId == coupon_label_state_rb.getId())
			coupon_vp.setCurrentItem(0);
		else if(checkedId == coupon_label_detail_rb.getId())
			coupon_vp.setCurrentItem(1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// viewpager滑动 选择相应的radiobutton
		if(position==0){
			// Both buttons are set explicitly here. setChecked fires onCheckedChanged, which calls
			// setCurrentItem with the page that is already selected.
			coupon_label_state_rb.setChecked(true);
			coupon_label_detail_rb.setChecked(false);
		}
		else{
			// Any position other than 0 checks the detail tab.
			coupon_label_state_rb.setChecked(false);
			coupon_label_detail_rb.setChecked(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	case R.id.ib_back:
		finish();
		break;

	default:
		break;
	}
	}
}
