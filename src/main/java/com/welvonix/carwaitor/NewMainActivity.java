/*
 * Main screen of the waiter app, with three tabs (orders, income, settings) held in a ViewPager
 * and a bottom bar whose highlight is kept in step with the current page. onCreate loads the
 * cached account, builds the views, starts the notification service and the connection-change
 * receiver, refills the record task pool and sends login and staff-info requests; the staff-info
 * reply sets the push alias from the phone number. The account's observer callbacks refresh the
 * order-count view, and static helpers reach the newest instance through a shared field. Leaving
 * goes through exit(), which logs out, stops services and then finishes the program.
 */
package com.welvonix.carwaitor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.broadcast.XmppConnectionChangedReceiver;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetWaiterInfoHttpAction;
import com.welvonix.carwaitor.http.action.LoginAction;
import com.welvonix.carwaitor.http.action.UpgradeHttpAction;
import com.welvonix.carwaitor.http.server.data.StaffInfoResult;
import com.welvonix.carwaitor.main.NewMainFragmentAdapter;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.message.MessageActivity;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.AccountState;
import com.welvonix.carwaitor.model.IAccountTransactionObserver;
import com.welvonix.carwaitor.model.RecordTaskModel;
import com.welvonix.carwaitor.record.RecordTask;
import com.welvonix.carwaitor.record.RecordTaskPool;
import com.welvonix.custom.slipbutton.SlipButton;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Calendar;
import java.util.List;

import org.androidpn.client.NotificationService;
import org.androidpn.client.Notifier;
import org.androidpn.client.ServiceManager;
import org.apache.log4j.Logger;

/**
 * @类名称：NewMainActivity
 * @类描述：程序主界面
 * 
 */
public class NewMainActivity extends BaseActivity implements IAccountTransactionObserver, View.OnClickListener,
		AbsHttpAction.IHttpActionUICallBack {

	protected static Logger logger = Logger.getLogger(NewMainActivity.class);

	private TextView tv_title;
	private ImageView img_mag;

	private LinearLayout linea_order, linea_income, linea_setting;

	private ImageView img_order, img_income, img_setting;

	private TextView tv_order, tv_income, tv_setting;

	private ViewPager viewPager;
	
	private ServiceManager serviceManager;

	private XmppConnectionChangedReceiver receiver;

	/**
	 * Set in onCreate and never cleared, so the static helpers can see an instance whose onDestroy
	 * has already run.
	 */
	private static NewMainActivity instance;

	/**
	 * Starts at 0, so the first back press is always more than 1500 ms after it and only shows the
	 * hint.
	 */
	private long lastBackPressedTime = 0;

	
	private Account account;
	private Handler handler;
	private SlipButton stateSb;

	private NewMainFragmentAdapter adapter;
	
	public static final String	INTENT_EXTRA_NOTICE_NEW_ORDER 			= "notice_new_order";

	private static final int PAGER_INDEX_ORDERFORM = 0;
	private static final int PAGER_INDEX_INCOME = 1;
	private static final int PAGER_INDEX_SETTING = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The account must be fetched before initView, because initView calls account.setState
		// without a null check.
		setContentView(R.layout.new_mainactivity);
		// 获取单例的account对象
		account = CarWaitorCache.getInstance().getAccount();

		// 依赖注入菜单，标题等
		initView();
		// 为相应视图设置动作
		initListener();
		// 其它内容
		initContent();

		// The newest NewMainActivity created is kept in instance, so the static helpers act on the
		// one on screen.
		instance = this;

		// Paired with removeObserver in onDestroy; until then notifyTransactionChanged can arrive
		// on any thread.
		account.registerObserver(this);

		
		serviceManager = new ServiceManager(this);
		serviceManager.startService();
		
		receiver = new XmppConnectionChangedReceiver(account, this);
		// The receiver is unregistered in onDestroy, and every onCreate registers a new one.
		registerReceiver(receiver, new IntentFilter("com.welvonix.carwaitor.xmppconnection"));

		// 读取记录初始化taskpool
		List<RecordTask> taskList = new RecordTaskModel().getTaskList();
		// Tasks saved by RecordTaskModel are reloaded into the shared pool before any new work
		// arrives.
		RecordTaskPool.getInstance().putAll(taskList);

		
	    //登陆
		if (account != null)
		{
			// The login request is sent with doAction, while the staff-info request below goes
			// through HttpManager with this activity as its callback.
			LoginAction action = new LoginAction(account.getUsername(), account.getEntity().getPwd());
			action.doAction();
		}
		
		//获取员工信息，用手机号设置推送别名
		getStaffInfo();
	}
	
	/**
	 * Returns without a request when there is no account; otherwise the reply comes back through
	 * doOnSuccess or doOnFailure.
	 */
	private void getStaffInfo(){
		if (account == null) {
			return;
		}
		GetWaiterInfoHttpAction action = new GetWaiterInfoHttpAction(account);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// An intent without the extra reads as false, so only an explicit new-order notice
			// switches to the orders page.
			boolean isNoticeNewOrder = intent.getBooleanExtra(INTENT_EXTRA_NOTICE_NEW_ORDER, false);

			// viewPager is null only if onNewIntent runs before initView has set it.
			if(isNoticeNewOrder&&viewPager!=null){
				viewPager.setCurrentItem(PAGER_INDEX_ORDERFORM);
			}

			Notifier.getInstance().notifyRunBackground();
		}
	}

	/**
	 * @MethodName (依赖注入菜单，标题等)
	 * @return void
	 * @throws
	 */
	private void initView() {

		// Each tab is a LinearLayout with an icon and a label, and all three share onClick through
		// the view id.
		linea_order = (LinearLayout) findViewById(R.id.linea_order);

		img_order = (ImageView) findViewById(R.id.img_order);

		tv_order = (TextView) findViewById(R.id.tv_order);

		linea_income = (LinearLayout) findViewById(R.id.linea_income);

		img_income = (ImageView) findViewById(R.id.img_income);

		tv_income = (TextView) findViewById(R.id.tv_income);

		linea_setting = (LinearLayout) findViewById(R.id.linea_setting);

		img_setting = (ImageView) findViewById(R.id.img_setting);

		tv_setting = (TextView) findViewById(R.id.tv_setting);

		linea_order.setOnClickListener(this);
		linea_income.setOnClickListener(this);
		linea_setting.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.new_main_vp);
		tv_title = (TextView) findViewById(R.id.tv_title);

		img_mag = (ImageView) findViewById(R.id.img_mag);
		img_mag.setOnClickListener(this);
		stateSb = (SlipButton) findViewById(R.id.main_title_state_sb);

		// The account is always set to WORKING on entry, whatever state it had, and the view is
		// drawn to match.
		account.setState(AccountState.WORKING);
		setAccountStateView(AccountState.WORKING);
		//启动单次定位
		NotificationService instance = NotificationService.getInstance();
		LocationTask.getInstance().startSingleLocate();
		
		if(instance!=null)
		{
			// Sends the new working state only if the notification service already exists;
			// otherwise nothing is sent here.
			instance.sendCurrentState();
		}
	}

	/**
	 * The switch is drawn only when the service exists and its XMPP session is logged in: WORKING
	 * checks it, RESTING unchecks it and sets the account back to WORKING. Whichever branch ran,
	 * the last line leaves the switch hidden.
	 */
	public void setAccountStateView(AccountState state) {
		NotificationService instance = NotificationService.getInstance();
		if (instance != null) {
			Notifier.getInstance().notifyRunBackground();
			if (instance.getXmppManager().hasLogined()) {
				Log.d("account has login",""+ account.isHasLogin());
				if (state.equals(AccountState.WORKING)) {
					stateSb.setVisibility(View.VISIBLE);
					stateSb.setChecked(true);
				} else if (state.equals(AccountState.RESTING)) {
					stateSb.setVisibility(View.VISIBLE);
					stateSb.setChecked(false);
					account.setState(AccountState.WORKING);
				}
			}
		}else {
			stateSb.setVisibility(View.GONE);
		}
		stateSb.setVisibility(View.GONE);
	}

	/**
	 * @MethodName (为相应视图设置动作)
	 * @return void
	 * @throws
	 */
	private void initListener() {

		// Covers page changes made by swiping, which onClick does not see.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// onClick selects the same pages, so change both together.
				if (position == PAGER_INDEX_ORDERFORM) {
					tv_title.setText("订单");
					resetView();
					img_order.setImageResource(R.drawable.icon_main_order_select);

					tv_order.setTextColor(getResources().getColor(R.color.title_bg_color));

				} else if (position == PAGER_INDEX_INCOME) {
					// Each branch first clears all three tabs with resetView, then highlights only
					// the selected one, so at most one tab is highlighted.
					resetView();
					tv_title.setText("收入");

					img_income.setImageResource(R.drawable.icon_mian_income_select);

					tv_income.setTextColor(getResources().getColor(R.color.title_bg_color));

				} else if (position == PAGER_INDEX_SETTING) {
					resetView();
					tv_title.setText("我的");

					img_setting.setImageResource(R.drawable.icon_main_setting_select);

					tv_setting.setTextColor(getResources().getColor(R.color.title_bg_color));
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * @MethodName (选中哪个menu项)
	 * @return void
	 * @throws
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 加入上班时间 手动退出的逻辑
		if (inWorkTime()) {
			showAlertDialog();
		} else {
			exit();
		}

		return super.onOptionsItemSelected(item);
	}

	private void exit() {
		// Clears the push alias keyed by the user name, then logs out of XMPP and stops the task
		// pool before the delayed steps.
		MiPushClient.unsetAlias(CarWaitorApplication.getInstance(), account.getUsername(), null);
		CarWaitorCache.getInstance().getAccount().xmppLogout();
		RecordTaskPool.getInstance().stop();
		// Both runnables use the same 100 ms delay; a Handler runs messages with equal times in
		// posting order, so the service stops before the program is finished.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopService();
			}
		}, 100);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CarWaitorApplication.getInstance().finishProgram();
			}
		}, 100);
		
	}

	private void showAlertDialog() {
		new AlertDialog.Builder(this).setMessage("现在是上班时间，下班会告知管理人员你无法接单，确认退出吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button exits; cancel just closes the dialog.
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
		// A new single location fix is requested each time the screen becomes visible, but only
		// while the account is WORKING.
		if (account != null && account.getState() == AccountState.WORKING) {
			LocationTask.getInstance().startSingleLocate();
		}
	}

	private boolean inWorkTime() {
		int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The hour is local time on a 24-hour scale: 17 gives true, 18 gives false, as does 7.
		if (curHour >= 8 && curHour < 18) {
			return true;
		}
		return false;
	}

	public void stopService() {
		if (serviceManager != null) {
			serviceManager.stopService();
		}
	}

	private void initContent() {
		// The handler is created here on the main thread; exit() needs it, so exit must not run
		// before onCreate finishes.
		this.handler = new Handler();
		adapter = new NewMainFragmentAdapter(getSupportFragmentManager());

		viewPager.setAdapter(adapter);

		UpgradeHttpAction action = new UpgradeHttpAction();
		HttpManager.getInstance().requestPost(action);
		
	}



	/**
	 * Read again on every resume and on every transaction change.
	 */
	public void setTransactionLimitView() {
		if (account != null) {
			// 已接单数
			int orderCount = account.getOrderCount();
			// A count of -1 is read as zero orders taken.
			if (orderCount == -1) {
				orderCount = 0;
			}
			
			String busy = orderCount + (CarWaitorCache.getInstance().getAccount().isBusy() ? "(满)" : "");
			// 挂起单数
			account.getDelayCount();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		setTransactionLimitView();

		// 带 int=1001 进入时默认跳到订单页
		try {
			Intent in = getIntent();
			// With no "int" extra the default 0 leaves the current tab alone; a caught exception
			// only prints its stack trace.
			noticeType = in.getIntExtra("int", 0);
			if (noticeType == 1001) {
				tv_title.setText("订单");
				// The title and highlight are set by hand because setCurrentItem on the page
				// already shown does not call onPageSelected.
				resetView();
				img_order.setImageResource(R.drawable.icon_main_order_select);
				tv_order.setTextColor(getResources().getColor(R.color.title_bg_color));
				viewPager.setCurrentItem(PAGER_INDEX_ORDERFORM);
				// Shown once: a later resume keeps the tab the user chose.
				in.removeExtra("int");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	


	/**
	 * Holds the last "int" extra read in onResume; it is not used anywhere else.
	 */
	private int noticeType;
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
	public void notifyTransactionAdded() {
	}

	@Override
	public void notifyTransactionChanged() {
		// Observers may be called off the main thread, so the view update is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setTransactionLimitView();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linea_order:

			// The header and highlight are set here as well as in onPageSelected, because
			// setCurrentItem does not fire that callback when the page is already current.
			tv_title.setText("订单");
			resetView();
			img_order.setImageResource(R.drawable.icon_main_order_select);

			tv_order.setTextColor(getResources().getColor(R.color.title_bg_color));

			viewPager.setCurrentItem(PAGER_INDEX_ORDERFORM);

			break;

		case R.id.linea_income:

			tv_title.setText("收入");
			resetView();
			img_income.setImageResource(R.drawable.icon_mian_income_select);

			tv_income.setTextColor(getResources().getColor(R.color.title_bg_color));

			viewPager.setCurrentItem(PAGER_INDEX_INCOME);

			break;

		case R.id.linea_setting:

			tv_title.setText("我的");

			resetView();
			img_setting.setImageResource(R.drawable.icon_main_setting_select);

			tv_setting.setTextColor(getResources().getColor(R.color.title_bg_color));

			viewPager.setCurrentItem(PAGER_INDEX_SETTING);

			break;
		case R.id.img_mag:
			startActivity(new Intent(this, MessageActivity.class));
			break;
		}

	}

	private void resetView() {
		img_order.setImageResource(R.drawable.icon_main_order_unselect);

		tv_order.setTextColor(getResources().getColor(R.color.textclor_666));

		img_income.setImageResource(R.drawable.icon_mian_income_unselect);

		tv_income.setTextColor(getResources().getColor(R.color.textclor_666));

		img_setting.setImageResource(R.drawable.icon_main_setting_unselect);

		tv_setting.setTextColor(getResources().getColor(R.color.textclor_666));

	}

	@Override
	public void onBackPressed() {
		// Example: a first press at 10000 ms shows the hint and stores 10000; a second press at
		// 11000 ms is 1000 ms later, within the 1500 ms window, so the app exits.
		if ((System.currentTimeMillis() - lastBackPressedTime) > 1500) {
			ViewUtil.showToast(getString(R.string.exit_hint), CarWaitorApplication.getInstance());
			lastBackPressedTime = System.currentTimeMillis();
		} else {
			exit();
		}
	}

	/**
	 * Acts only when an instance exists and inRegion is false; beyond reading the account state it
	 * changes nothing.
	 */
	public static void setInRegionHint(boolean inRegion) {
		if (instance != null) {
			if (!inRegion) {
				Account account = CarWaitorCache.getInstance().getAccount();
				if (account != null) {
					account.getState().equals(AccountState.WORKING);
				}
			}
		}
	}

	public static void hintReceviedOrder(boolean inRegion) {
		if (instance != null) {
			// Called from outside the activity; setting the page lets onPageSelected update the
			// highlight when the page changes, and the title is set directly.
			instance.viewPager.setCurrentItem(PAGER_INDEX_ORDERFORM);
			instance.tv_title.setText("订单");
		}
	}

	@Override
	public void doOnFailure(Object rspObj, Throwable error) {

	}

	@Override
	public void doOnSuccess(Object rspObj, AbsHttpAction action) {
		// Only the staff-info reply is handled; rspObj is cast to StaffInfoResult on the
		// assumption that this action always returns that type.
		if(action instanceof GetWaiterInfoHttpAction)
		{
			StaffInfoResult resultData = (StaffInfoResult)rspObj;
			// A null or empty phone number skips the alias, so push stays keyed only by what
			// exit() later clears.
			if (resultData.getMobilePhone() != null && resultData.getMobilePhone().length()>0) {
				PushAgent.getInstance(CarWaitorApplication.getInstance()).setAlias(resultData.getMobilePhone(), "CHEGUANJIA",new UTrack.ICallBack() {
					
					@Override
					public void onMessage(boolean isSuccess, String message) {
						// The alias result is only logged; a failure does not trigger a retry.
						Log.e("String","String="+message+",b="+isSuccess);
					}
				});
			}
		}
		
	}
}
