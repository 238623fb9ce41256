/*
 * Main screen for a signed-in account: a three-page ViewPager kept in step with a radio bar, a
 * slip switch that moves the account between WORKING and RESTING, and a line showing pending and
 * delayed order counts. onCreate binds the views, loads the cached account, starts the push
 * ServiceManager, registers a receiver for XMPP connection broadcasts, and loads unfinished record
 * tasks into RecordTaskPool. The state area shows the switch only when NotificationService exists
 * and its XMPP manager has logged in; otherwise it shows a progress bar. As an account observer,
 * the activity refreshes the counts on the UI thread. A static instance lets other code toggle an
 * out-of-region hint. Any menu item leads to exit, which first asks for confirmation between 8:00
 * and 18:00.
 */
package com.welvonix.carwaitor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.carwaitor.broadcast.XmppConnectionChangedReceiver;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.UpgradeHttpAction;
import com.welvonix.carwaitor.main.MainFragmentAdapter;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.AccountState;
import com.welvonix.carwaitor.model.IAccountTransactionObserver;
import com.welvonix.carwaitor.model.RecordTaskModel;
import com.welvonix.carwaitor.record.RecordTask;
import com.welvonix.carwaitor.record.RecordTaskPool;
import com.welvonix.custom.slipbutton.OnChangedCallBack;
import com.welvonix.custom.slipbutton.SlipButton;
import com.welvonix.http.HttpManager;

import java.util.Calendar;
import java.util.List;

import org.androidpn.client.NotificationService;
import org.androidpn.client.Notifier;
import org.androidpn.client.ServiceManager;
import org.apache.log4j.Logger;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity implements IAccountTransactionObserver {

	protected static Logger logger = Logger.getLogger(MainActivity.class);
	private ViewPager viewPager;

	private RadioGroup rg;
	private RadioButton transactionRb;
	private RadioButton personalRb;
	private RadioButton moreRb;

	private SlipButton stateSb;

	private ProgressBar statePb;
	private TextView accountTv;
	private TextView limitTv;

	/**
	 * Pager positions used both ways: from radio button to page, and from page back to radio
	 * button.
	 */
	private static final int PAGER_INDEX_TRANSACTION = 0;
	private static final int PAGER_INDEX_PERSONAL = 1;
	private static final int PAGER_INDEX_MORE = 2;

	private ViewGroup mainLayout;
	private ViewGroup stateLayout;

	private ServiceManager serviceManager;

	private XmppConnectionChangedReceiver receiver;
	private RelativeLayout hintRl;
	/**
	 * When an intent passed to onNewIntent carries true under this key, the pager jumps to the
	 * transaction page.
	 */
	public static final String INTENT_EXTRA_NOTICE_NEW_ORDER = "notice_new_order";

	private Account account;
	private Handler handler;
	private MainFragmentAdapter adapter;
	/**
	 * Read by setInRegionHint; it stays null until the first onCreate.
	 */
	private static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		initView();
		initListener();
		// Must run after initView, since it writes accountTv and sets the pager adapter, and
		// before the lines below that use account.
		initContent();
		// The newest created activity is kept, so setInRegionHint acts on the one on screen.
		instance = this;
		// Paired with removeObserver in onDestroy.
		account.registerObserver(this);
		serviceManager = new ServiceManager(this);
		serviceManager.startService();
		// 注册广播
		receiver = new XmppConnectionChangedReceiver(account, null) {
			@Override
			public void onReceive(Context context, Intent intent) {
				setAccountStateView(AccountState.values()[intent.getIntExtra(INTENT_EXTRA_ACCOUNT_STATE, 0)]);
			}
		};
		// Unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter("com.welvonix.carwaitor.xmppconnection"));
		// Sets the state view once at start-up, before any broadcast arrives.
		setAccountStateView(account.getState());
		List<RecordTask> unDoneTasks = new RecordTaskModel().getTaskList();
		RecordTaskPool.getInstance().putAll(unDoneTasks);

	}

	/**
	 * Hides the hint when in the region. Out of the region, it shows the hint only if the cached
	 * account is WORKING; a RESTING account leaves the hint as it was.
	 */
	public static void setInRegionHint(boolean isInRegion) {
		if (instance != null) {
			if (isInRegion) {
				instance.hintRl.setVisibility(View.GONE);
			} else {
				Account account = CarWaitorCache.getInstance().getAccount();
				if (account != null && account.getState().equals(AccountState.WORKING)) {
					instance.hintRl.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			boolean noticeNewOrder = intent.getBooleanExtra(INTENT_EXTRA_NOTICE_NEW_ORDER, false);
			if (noticeNewOrder && viewPager != null) {
				viewPager.setCurrentItem(PAGER_INDEX_TRANSACTION);
			}
			// Called for every non-null new intent, whatever its extras.
			Notifier.getInstance().notifyRunBackground();
		}
	}

	private void initView() {
		mainLayout = (ViewGroup) findViewById(R.id.main_view);
		viewPager = (ViewPager) findViewById(R.id.main_vp);
		rg = (RadioGroup) findViewById(R.id.main_rg);
		transactionRb = (RadioButton) findViewById(R.id.main_transaction_rb);
		personalRb = (RadioButton) findViewById(R.id.main_personal_rb);
		moreRb = (RadioButton) findViewById(R.id.main_more_rb);
		stateSb = (SlipButton) findViewById(R.id.main_title_state_sb);
		statePb = (ProgressBar) findViewById(R.id.main_title_state_pb);
		accountTv = (TextView) findViewById(R.id.main_title_account_tv);
		stateLayout = (ViewGroup) findViewById(R.id.main_title_state_layout);
		limitTv = (TextView) findViewById(R.id.main_title_limit_tv);
		limitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		hintRl = (RelativeLayout) findViewById(R.id.hint_rl);
	}

	private void initListener() {
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (transactionRb.getId() == checkedId) {
					viewPager.setCurrentItem(PAGER_INDEX_TRANSACTION);
				} else if (personalRb.getId() == checkedId) {
					viewPager.setCurrentItem(PAGER_INDEX_PERSONAL);
				} else if (moreRb.getId() == checkedId) {
					viewPager.setCurrentItem(PAGER_INDEX_MORE);
				}
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageIndex) {
				if (pageIndex == PAGER_INDEX_MORE) {
					// rg.check fires the radio listener, which asks for the page already showing,
					// so the two listeners settle instead of looping.
					rg.check(moreRb.getId());
				} else if (pageIndex == PAGER_INDEX_PERSONAL) {
					rg.check(personalRb.getId());
				} else if (pageIndex == PAGER_INDEX_TRANSACTION) {
					rg.check(transactionRb.getId());
				}
				// Refreshes the state area on every page change, using the account from the cache.
				setAccountStateView(CarWaitorCache.getInstance().getAccount().getState());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		stateSb.setOnChangedCallBack(new OnChangedCallBack() {

			@Override
			public void OnChanged(View view, boolean CheckState) {
				logger.info("touched MainActivity SlipButton");
				// Unchecked sets RESTING. Checked sets WORKING and also starts a single location
				// fix.
				if (!CheckState) {
					account.setState(AccountState.RESTING);
					setAccountStateView(account.getState());
				} else {
					NotificationService.getInstance();
					account.setState(AccountState.WORKING);
					LocationTask.getInstance().startSingleLocate();
					setAccountStateView(account.getState());
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is not inspected, so every menu selection goes through this check.
		if (inWorkTime()) {
			showAlertDialog();
		} else {
			exit();
		}
		return super.onOptionsItemSelected(item);
	}

	private void exit() {
		final Account account = CarWaitorCache.getInstance().getAccount();
		account.xmppLogout();
		RecordTaskPool.getInstance().stop();
		// The service stops 1000 ms after xmppLogout and the task pool stop have been issued.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopService();
			}
		}, 1000);
	}

	private void showAlertDialog() {
		// Only the positive button exits; cancel only closes the dialog.
		new AlertDialog.Builder(this).setMessage("现在是上班时间，下班会告知管理人员你无法接单，确认退出吗？").setPositiveButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exit();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen starts while the account is WORKING, a single location fix is
		// requested.
		if (account != null && account.getState() == AccountState.WORKING) {
			// 开始定位
			LocationTask.getInstance().startSingleLocate();
		}

	}

	private boolean inWorkTime() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Hours 8 to 17 count as work time; for example, 17:59 gives true and 18:00 gives false.
		if (hour >= 8 && hour < 18) {
			return true;
		} else {
			return false;
		}
	}

	public void stopService() {
		if (serviceManager != null) {
			serviceManager.stopService();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void initContent() {
		handler = new Handler();
		account = CarWaitorCache.getInstance().getAccount();
		accountTv.setText(account.getUsername());
		adapter = new MainFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		// 升级
		UpgradeHttpAction action = new UpgradeHttpAction();
		HttpManager.getInstance().requestPost(action);
	}

	/**
	 * If XMPP has logged in but the state is neither WORKING nor RESTING, the switch and progress
	 * bar are left unchanged.
	 */
	public void setAccountStateView(AccountState state) {
		NotificationService notificationService = NotificationService.getInstance();
		if (notificationService != null) {
			Notifier.getInstance().notifyRunBackground();
			if (notificationService.getXmppManager().hasLogined()) {
				Log.d("account has login", account.isHasLogin() + "");
				if (state.equals(AccountState.WORKING)) {
					stateSb.setVisibility(View.VISIBLE);
					stateSb.setChecked(true);
					statePb.setVisibility(View.GONE);
				} else if (state.equals(AccountState.RESTING)) {
					stateSb.setVisibility(View.VISIBLE);
					stateSb.setChecked(false);
					statePb.setVisibility(View.GONE);
				}
			} else {
				stateSb.setVisibility(View.GONE);
				statePb.setVisibility(View.VISIBLE);
			}

		} else {
			stateSb.setVisibility(View.GONE);
			statePb.setVisibility(View.VISIBLE);
		}
	}

	public void setTransactionLimitView() {
		if (account != null) {
			int currentOrderCount = account.getOrderCount();
			// A count of -1 is shown as 0; the delay count below follows the same rule.
			if (currentOrderCount == -1) {
				currentOrderCount = 0;
			}
			// When the cached account is busy, the count gets a "(满)" suffix; for example, 3 while
			// busy becomes "3(满)".
			String currentOrderCountStr = currentOrderCount + (CarWaitorCache.getInstance().getAccount().isBusy() ? "(满)" : "");
			int delayCount = account.getDelayCount();
			if (delayCount == -1) {
				delayCount = 0;
			}
			// For example, 3 busy orders and 2 delayed orders give the unhandle_order string
			// followed by "3(满)  延迟订单:2".
			limitTv.setText(getString(R.string.unhandle_order) + currentOrderCountStr + "  延迟订单:" + delayCount);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are refreshed each time the screen returns to the foreground, as well as on
		// observer callbacks.
		setTransactionLimitView();
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver and observer registrations made in onCreate.
		unregisterReceiver(receiver);
		account.removeObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored on the main screen
	}

	@Override
	public void notifyTransactionChanged() {
		// Posted to the UI thread, so limitTv is updated there whichever thread calls the
		// observer.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setTransactionLimitView();
			}
		});
	}

	@Override
	public void notifyTransactionAdded() {
	}

}
