/*
 * Shows one service order to a worker and offers only the actions that fit the order's state.
 * onCreate binds the views and listeners, reads the order id from the launching intent and posts a
 * GetTransactionInfoHttpAction. doOnSuccess stores the returned Transaction and redraws through
 * setTransactionView. Buttons either post more HTTP actions, such as confirming the order or
 * reporting a contact, or start other activities for recording, cancelling or rescheduling.
 * onActivityResult may close this screen or reload the order when those activities return, and the
 * transaction field stays null until the first load succeeds.
 */
package com.welvonix.carwaitor;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.CancelTransactionHttpAction;
import com.welvonix.carwaitor.http.action.ComfirmTransactionHttpAction;
import com.welvonix.carwaitor.http.action.CompleteTransactionHttpAction;
import com.welvonix.carwaitor.http.action.ContactedHttpAction;
import com.welvonix.carwaitor.http.action.GetTransactionInfoHttpAction;
import com.welvonix.carwaitor.http.server.data.TransactionResult;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.Transaction;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.TransactionState;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.ViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every action whose callback is set to this activity reports back through doOnSuccess or
 * doOnFailure, which tell the actions apart by their runtime type.
 */
public class TransactionDetailActivity extends BaseActivity implements
		AbsHttpAction.IHttpActionUICallBack {
	/**
	 * Read with getLongExtra, so a launch without this extra leaves tId at -1.
	 */
	public static final String INTENT_EXTRA_TRANSACTIONID = "transactionid";
	/**
	 * Passed to startActivityForResult and matched in onActivityResult. The record-before code has
	 * no branch there, because the reload in onResume already covers it.
	 */
	public static final int INTENT_REQUESTCODE_RECORD_BEFORE = 1, INTENT_REQUESTCODE_RECORD_AFTER = 2,
			INTENT_REQUESTCODE_CANCEL_TRANSACTION = 3,
			INTENT_REQUESTCODE_DELAY_TRANSACTION = 4;
	public static final int INTENT_RESULTCODE_COMPLETE = 1;
	/**
	 * Only the should-finish key is read here: a true value in a record-after or cancel result
	 * closes this screen.
	 */
	public static final String INTENT_RESULT_TID = "tId",
			INTENT_RESULT_SHOULD_FINISH = "shouldFinish";

	private Button leftButton, rightButton, completeWashBtn, beforeWashBtn,
			afterWashBtn, receiveOrderBtn, delayServiceBtn;
	private TextView typeTv, usernameTv, mobilenoTv, carInfoTv, addressTv,
			remarkTv, orderNumberTv, orderTimeTv, moneyTv;
	private ViewGroup addressLayout, operateLayout, appraiseLayout, waxLayout;
	private RatingBar appraiseRb;

	/**
	 * Null until the first order-info response arrives. Each later info or confirm response
	 * replaces it.
	 */
	private Transaction transaction;
	/**
	 * Sent with every request about this order, and also used by sendContactedReq to decide
	 * whether a contact report is sent.
	 */
	private long tId;
	/**
	 * Taken from the app cache once in initContent and reused by every request built here.
	 */
	private Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_detail_act);

		// The order matters: views must be found before listeners are attached to them, and before
		// any response can try to write into them.
		initViews();
		initListener();
		initContent();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);

		rightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		rightButton.setText(R.string.cancel);
		rightButton.setVisibility(View.GONE);

		((TextView) findViewById(R.id.common_titlebar_titletv))
				.setText(R.string.order_detail);

		moneyTv = (TextView) findViewById(R.id.td_money_tv);
		completeWashBtn = (Button) findViewById(R.id.td_complete_wash_btn);
		usernameTv = (TextView) findViewById(R.id.td_username_tv);
		mobilenoTv = (TextView) findViewById(R.id.td_mobileno_tv);
		carInfoTv = (TextView) findViewById(R.id.td_car_info_tv);
		addressTv = (TextView) findViewById(R.id.td_car_address_tv);
		addressLayout = (ViewGroup) findViewById(R.id.td_car_address_layout);

		remarkTv = (TextView) findViewById(R.id.td_remark_tv);
		orderNumberTv = (TextView) findViewById(R.id.td_order_number_tv);
		orderTimeTv = (TextView) findViewById(R.id.td_order_time_tv);
		operateLayout = (ViewGroup) findViewById(R.id.td_operate_layout);
		appraiseRb = (RatingBar) findViewById(R.id.td_appraise_rb);
		appraiseLayout = (ViewGroup) findViewById(R.id.td_appraised_layout);

		afterWashBtn = (Button) findViewById(R.id.td_record_after_wash_btn);
		receiveOrderBtn = (Button) findViewById(R.id.td_receive_order_btn);
		beforeWashBtn = (Button) findViewById(R.id.td_record_before_wash_btn);
		delayServiceBtn = (Button) findViewById(R.id.td_delay_service_btn);
		waxLayout = (ViewGroup) findViewById(R.id.td_wax_layout);
		typeTv = (TextView) findViewById(R.id.server_type_tv);

		// The click branch for this button does nothing, so it stays hidden.
		completeWashBtn.setVisibility(View.GONE);
	}

	private void initListener() {
		ClickListener clickListener = new ClickListener();
		leftButton.setOnClickListener(clickListener);
		completeWashBtn.setOnClickListener(clickListener);
		beforeWashBtn.setOnClickListener(clickListener);
		afterWashBtn.setOnClickListener(clickListener);
		addressLayout.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		receiveOrderBtn.setOnClickListener(clickListener);
		mobilenoTv.setOnClickListener(clickListener);
		delayServiceBtn.setOnClickListener(clickListener);
	}

	private void initContent() {
		account = CarWaitorCache.getInstance().getAccount();
		// hideDialog is called in both callbacks, so the first response of either kind closes this
		// dialog.
		showDialog();
		tId = getIntent().getLongExtra(INTENT_EXTRA_TRANSACTIONID, -1);
		// onResume runs right after onCreate on first launch, so opening the screen posts this
		// request twice. Each response redraws the same view.
		requestTransactionInfo();
	}

	private void requestTransactionInfo() {
		GetTransactionInfoHttpAction action = new GetTransactionInfoHttpAction(
				tId, account);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This reloads after every return to the screen, including returns from record, cancel and
		// reschedule screens. Changes made there show up without an explicit refresh.
		this.requestTransactionInfo();
	}

	/**
	 * Does nothing while no order is loaded. Otherwise it fills the text fields and picks the
	 * visible buttons from the state. For example, SERVICING shows only the after-record button.
	 * The delay button is hidden in every branch.
	 */
	private void setTransactionView() {
		if (transaction != null) {
			carInfoTv.setText(transaction.getCarShowString());
			addressTv.setText(transaction.getAddress());
			remarkTv.setText(translateToSpan(transaction.getRemark()));
			// ClickableSpan taps in the remark only reach their onClick when the TextView has a
			// LinkMovementMethod.
			remarkTv.setMovementMethod(LinkMovementMethod.getInstance());
			usernameTv.setText(transaction.getUserName());
			mobilenoTv.setText(transaction.getUserPhone());
			orderNumberTv.setText(transaction.getOrderId());
			orderTimeTv.setText(transaction.getShowDateString());
			typeTv.setText(transaction.getServiceName());

			// A new order offers only the receive button. Confirming it triggers a redraw from the
			// returned order.
			if (transaction.getState().equals(TransactionState.CREATE)) {
				delayServiceBtn.setVisibility(View.GONE);
				beforeWashBtn.setVisibility(View.GONE);
				afterWashBtn.setVisibility(View.GONE);
				receiveOrderBtn.setVisibility(View.VISIBLE);
				operateLayout.setVisibility(View.VISIBLE);
			} else if (transaction.getState().equals(
					TransactionState.DISTRIBUTED)) {
				delayServiceBtn.setVisibility(View.GONE);
				beforeWashBtn.setVisibility(View.VISIBLE);
				afterWashBtn.setVisibility(View.GONE);
				receiveOrderBtn.setVisibility(View.GONE);
				operateLayout.setVisibility(View.VISIBLE);
			} else if (TransactionState.DELAY_SERVICE.equals(transaction
					.getState())) {
				delayServiceBtn.setVisibility(View.GONE);
				beforeWashBtn.setVisibility(View.VISIBLE);
				afterWashBtn.setVisibility(View.GONE);
				receiveOrderBtn.setVisibility(View.GONE);
				operateLayout.setVisibility(View.VISIBLE);
			} else if (transaction.getState()
					.equals(TransactionState.SERVICING)) {
				delayServiceBtn.setVisibility(View.GONE);
				beforeWashBtn.setVisibility(View.GONE);
				afterWashBtn.setVisibility(View.VISIBLE);
				operateLayout.setVisibility(View.VISIBLE);
				receiveOrderBtn.setVisibility(View.GONE);
			} else if (transaction.getState().ordinal() >= TransactionState.COMPLETE
					.ordinal()) {
				delayServiceBtn.setVisibility(View.GONE);
				beforeWashBtn.setVisibility(View.VISIBLE);
				afterWashBtn.setVisibility(View.VISIBLE);
				operateLayout.setVisibility(View.VISIBLE);
				receiveOrderBtn.setVisibility(View.GONE);

			} else {
				delayServiceBtn.setVisibility(View.GONE);
				beforeWashBtn.setVisibility(View.GONE);
				afterWashBtn.setVisibility(View.GONE);
				receiveOrderBtn.setVisibility(View.GONE);
				operateLayout.setVisibility(View.GONE);
			}
			
			// Formats with the default locale to two decimals, so 25.5 becomes "25.50". With a
			// voucher name, the text becomes, for example, "25.50(10元X)", built from the voucher
			// info, "元" and the name.
			String moneyStr = String.format("%.2f", transaction.getMoney());
			if(transaction.getVoucherName()!=null) {
				moneyStr = moneyStr + "(" +transaction.getVoucherInfo()+"元"+transaction.getVoucherName()+ ")";
			}
			moneyTv.setText(moneyStr);
			// A rating of zero or less counts as not yet rated and hides the rating row.
			if (transaction.getApprise() > 0) {
				appraiseLayout.setVisibility(View.VISIBLE);
				appraiseRb.setProgress(transaction.getApprise());
			} else {
				appraiseLayout.setVisibility(View.GONE);
			}
			if (transaction.isWaxed()) {
				waxLayout.setVisibility(View.VISIBLE);
			} else {
				waxLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Record-after and cancel results close the screen only when they carry a true should-finish
	 * flag. A reschedule return always reloads, whatever its result code, on top of the reload in
	 * onResume.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == INTENT_REQUESTCODE_RECORD_AFTER && data != null) {
			boolean shouldFinish = data
					.getBooleanExtra(INTENT_RESULT_SHOULD_FINISH,
							false);
			if (shouldFinish) {
				finish();
			}
		} else if (requestCode == INTENT_REQUESTCODE_CANCEL_TRANSACTION && data != null) {
			boolean shouldFinish = data
					.getBooleanExtra(INTENT_RESULT_SHOULD_FINISH,
							false);
			if (shouldFinish) {
				finish();
			}
		} else if ((requestCode == INTENT_REQUESTCODE_DELAY_TRANSACTION)) {
			requestTransactionInfo();
		}
	}

	/**
	 * One listener serves every clickable view and picks its branch by comparing the clicked view
	 * with the fields.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == leftButton) {
				finish();
			} else if (v == completeWashBtn) {
				// no action for the complete button
			} else if (v == beforeWashBtn) {
				Intent beforeIntent = new Intent(TransactionDetailActivity.this,
						RecordActivity.class);
				beforeIntent.putExtra("tid", tId);
				beforeIntent.putExtra("record_type", 0);
				// The state is sent as its ordinal int, so the receiving screen relies on the same
				// enum order.
				beforeIntent.putExtra("transaction_state", transaction.getState().ordinal());
				startActivityForResult(beforeIntent,
						INTENT_REQUESTCODE_RECORD_BEFORE);

			} else if (v==delayServiceBtn) {
				Intent delayIntent = new Intent(TransactionDetailActivity.this,ChooseAppointmentTimeActivity.class);
				// Uses the id stored in the loaded order, not tId, together with its coordinate
				// and service types.
				delayIntent.putExtra("tid", transaction.getId());
				delayIntent.putExtra("coordinate", transaction.getCoordiante());
				delayIntent.putExtra("type", transaction.getType());
				delayIntent.putExtra("childType", transaction.getChildType());
				startActivityForResult(delayIntent,
						INTENT_REQUESTCODE_DELAY_TRANSACTION);
			} else if (v == afterWashBtn) {
				Intent afterIntent = new Intent(TransactionDetailActivity.this,
						RecordActivity.class);
				afterIntent.putExtra("record_type", 1);
				afterIntent.putExtra("tid", tId);
				afterIntent.putExtra("transaction_state", transaction.getState().ordinal());
				startActivityForResult(afterIntent,
						INTENT_REQUESTCODE_RECORD_AFTER);

			} else if (v == rightButton) {
				Intent cancelIntenet = new Intent(
						TransactionDetailActivity.this,
						CancelTransactionActivity.class);
				cancelIntenet.putExtra("tid", tId);
				startActivityForResult(cancelIntenet,
						INTENT_REQUESTCODE_CANCEL_TRANSACTION);
			} else if (v == addressLayout) {
                    // Takes the last fix already held by the LocationTask singleton. No new fix is
                    // requested here.
                    AMapLocation currentLocation = LocationTask.getInstance()
                                    .getLastLocation();
                    // Navigation needs the loaded order's coordinates and a last known device
                    // location. Any exception, such as no app handling the route URI, ends in the
                    // same toast.
                    if (transaction != null && transaction.getLatLng() != null && currentLocation!=null) {
                        try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                // Destination part of the route: order latitude and longitude plus
                                // the URI-encoded order address, so spaces and non-ASCII text
                                // survive in the query.
                                String locationStr = "&dlat="
                                                + transaction.getLatLng().latitude
                                                + "&dlon="
                                                + transaction.getLatLng().longitude
                                                + "&dname="
                                                + Uri.encode(transaction.getAddress());
                                // Start part of the route, built the same way from the device's
                                // last location.
                                String mapStr = "&slat="
                                                + currentLocation.getLatitude()
                                                + "&slon="
                                                + currentLocation.getLongitude()
                                                + "&sname="
                                                + Uri.encode(currentLocation.getAddress());
                                // Puts the start parameters before the destination parameters and
                                // ends with fixed option flags. Any app that handles this scheme
                                // receives the view intent.
                                intent.setData(Uri
                                                .parse("androidamap://route?sourceApplication=ExampleCarApp"
                                                                + mapStr
                                                                + locationStr
                                                                + "&dev=0&m=0&t=1"));

                                startActivity(intent);
                        } catch (Exception e) {
                                ViewUtil.showToast("无法导航",
                                                TransactionDetailActivity.this);
                        }
                    } else {
                    	ViewUtil.showToast("无法导航", TransactionDetailActivity.this);
                    }
			} else if (v == mobilenoTv) {
				// The contact report is posted before dialing, so it is sent even when building or
				// starting the dial intent fails.
				try {
					sendContactedReq();
					Intent callPhoneIntent = OpenFiles.getDialIntent(mobilenoTv
							.getText().toString());
					startActivity(callPhoneIntent);
				} catch (Exception e) {
					ViewUtil.showToast("拨号失败", TransactionDetailActivity.this);
				}
			} else if (v == receiveOrderBtn) {
				// Confirming the order is handled in doOnSuccess, which redraws the buttons from
				// the returned order.
				ComfirmTransactionHttpAction comfirmTransactionHttpAction = new ComfirmTransactionHttpAction(
						account, tId, "抢单");
				comfirmTransactionHttpAction.setCallback(TransactionDetailActivity.this);
				HttpManager.getInstance().requestPost(
						comfirmTransactionHttpAction);
			}

		}
	}

	/**
	 * Each successful response closes the progress dialog first, then acts by action type.
	 */
	@Override
	public void doOnSuccess(Object t, AbsHttpAction action) {
		hideDialog();
		if (action instanceof GetTransactionInfoHttpAction) {
			// The cast assumes every order-info response carries a TransactionResult.
			this.transaction = ((TransactionResult) t).transaction;
			setTransactionView();
		} else if (action instanceof CompleteTransactionHttpAction) {
			finish();
		} else if (action instanceof CancelTransactionHttpAction) {
			ViewUtil.showToast(R.string.cancel_success, this);
			finish();
		} else if (action instanceof ComfirmTransactionHttpAction) {
			// A confirm response without a TransactionResult payload changes nothing and shows no
			// success message.
			if (t instanceof TransactionResult) {
				this.transaction = ((TransactionResult) t).transaction;
				setTransactionView();
				ViewUtil.showToast(R.string.receive_order_success, this);
			}
		}
	}

	@Override
	public void doOnFailure(Object t, Throwable error) {
		// Failures close the progress dialog and show the error, so the view keeps showing the
		// last loaded state.
		hideDialog();
		ViewUtil.showToast(error.getMessage(), this);
	}

	// Turns mobile numbers in the text into clickable links that dial them
	private CharSequence translateToSpan(final String text) {
		// A missing remark shows as empty text instead of null.
		if (text == null) {
			return "";
		}
		final SpannableString spannableString = new SpannableString(text);
		// Matches 11 digits that start with 1 and then a digit from 3 to 8, such as 13812345678.
		// With no word boundaries, find also matches inside longer digit runs.
		Pattern pattern = Pattern.compile("[1][3-8]\\d{9}");
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {

			int start = matcher.start();
			int end = matcher.end();

			final String telePhone = matcher.group();
			// Each match gets its own span that captures its number, so several numbers in one
			// remark each dial their own number.
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.BLUE);
					ds.setUnderlineText(true);
				}

				@Override
				public void onClick(View widget) {
					// A tap on a number in the remark is reported as a contact, just like a tap on
					// the phone field.
					sendContactedReq();
					Intent intent = OpenFiles.getDialIntent(telePhone);
					startActivity(intent);
				}
			}, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
	
	/**
	 * Skips the report when tId is 0 or no account is cached. No callback is set, so its outcome
	 * never reaches doOnSuccess or doOnFailure.
	 */
	private void sendContactedReq() {
		if(tId!=0&&account!= null) {
			ContactedHttpAction contactedHttpAction = new ContactedHttpAction(account, tId);
			HttpManager.getInstance().requestPost(contactedHttpAction);
		}
	}
}
