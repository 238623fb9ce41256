/*
 * Shows the cached account's saved payment accounts of one kind in a pull-to-refresh list, and
 * lets the user pick, add or delete an entry. The kind comes from the "type" extra (1 to 3), which
 * sets the title and is passed to the adapter and both requests. The list is fetched on every
 * resume and every pull. doOnSuccess tells replies apart by action class: a list reply fills the
 * adapter, and a delete reply triggers a fresh fetch. Picking an entry hands it back to the caller
 * and closes the screen.
 */
package com.welvonix.carwaitor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.adapter.ChooseBankCardAliAdapter;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.DeletePayTypeAction;
import com.welvonix.carwaitor.http.action.GetPayTypeListAction;
import com.welvonix.carwaitor.http.server.data.GetPayTypeListResult;
import com.welvonix.carwaitor.interfaces.AddCardAli;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.GetPayTypeListModels;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

public class ChooseBankCardAliActivity extends BaseActivity implements
		View.OnClickListener, AbsHttpAction.IHttpActionUICallBack,
		AdapterView.OnItemClickListener, AddCardAli,
		AdapterView.OnItemLongClickListener {

	private ImageView ib_back;
	private TextView title_text;
	private PullToRefreshListView lv_bank_ali;
	private ChooseBankCardAliAdapter adapter;
	/**
	 * Read once in initView; it is -1 when the extra is missing, and then no title is set.
	 */
	private int type;
	/**
	 * Taken from the cache at setup; while it is null, neither request is sent.
	 */
	private Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosebankcard_ali);
		initView();
	}

	private void initView() {
		type = this.getIntent().getIntExtra("type", -1);
		account = CarWaitorCache.getInstance().getAccount();
		ib_back = (ImageView) findViewById(R.id.ib_back);
		title_text = (TextView) findViewById(R.id.title_text);
		lv_bank_ali = (PullToRefreshListView) findViewById(R.id.lv_bank_ali);
		lv_bank_ali.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {
				getpayTypeList();
			}
		});
		ib_back.setOnClickListener(this);
		lv_bank_ali.setOnItemClickListener(this);
		adapter = new ChooseBankCardAliAdapter(this, type);
		lv_bank_ali.setAdapter(adapter);
		adapter.setAddCardAli(this);
		if (type == 1) {
			title_text.setText("银行卡列表");
		} else if (type == 2) {
			title_text.setText("支付宝列表");
		} else if (type == 3) {
			title_text.setText("微信列表");
		}
		// Set on the inner ListView from getRefreshableView, unlike the item-click listener, which
		// is set on the pull-to-refresh wrapper.
		lv_bank_ali.getRefreshableView().setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here means that after returning from AddBankCardActivity, started by addCard,
		// the list shows the new entry.
		getpayTypeList();
	}

	private void getpayTypeList() {
		if (account != null) {
			// Each showDialog is closed by hideDialog in either doOnSuccess or doOnFailure.
			showDialog();
			GetPayTypeListAction action = new GetPayTypeListAction(type,
					account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;
		}
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		hideDialog();
		// Only a pull starts the refresh indicator, so it is cleared only when one is running.
		if (lv_bank_ali.isRefreshing()) {
			lv_bank_ali.onRefreshComplete();
		}
		if (action instanceof GetPayTypeListAction) {
			GetPayTypeListResult listResult = (GetPayTypeListResult) result;
			// A null reply leaves the adapter's previous list in place.
			if (listResult != null) {
				adapter.setListModels(listResult.getListModels());
			}
		} else if (action instanceof DeletePayTypeAction) {
			ViewUtil.showToast("删除成功", this);
			// After a delete, the whole list is reloaded.
			getpayTypeList();
		}
	}

	@Override
	public void doOnFailure(Object result, Throwable error) {
		hideDialog();
		if (lv_bank_ali.isRefreshing()) {
			lv_bank_ali.onRefreshComplete();
		}
	}

	/**
	 * The header row shifts positions by one: tapping the first entry gives position 1, which
	 * reads adapter item 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// positions include the pull-to-refresh header row
		GetPayTypeListModels models = (GetPayTypeListModels) adapter
				.getItem(position - 1);
		Intent intent = new Intent();
		intent.putExtra("type", models.getId());
		intent.putExtra("bank", models.getAccount_bank() + "");
		intent.putExtra("account_number", models.getAccount_number());
		// The result code is the list type, not RESULT_OK, and the "type" extra carries the entry
		// id.
		setResult(type, intent);
		finish();
	}

	@Override
	public void addCard(int cardType) {
		Intent intent = new Intent(ChooseBankCardAliActivity.this,
				AddBankCardActivity.class);
		intent.putExtra("type", cardType);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			View view, final int position, long id) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("删除该账号？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						GetPayTypeListModels models = (GetPayTypeListModels) adapter
								.getItem(position - 1);
						deletPaytype(models.getId());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).show();
		// Returning true consumes the long press, so the item click does not also fire and close
		// the screen.
		return true;
	}

	/**
	 * Sends the delete for the entry id; on success, doOnSuccess shows a toast and refetches.
	 */
	private void deletPaytype(int id) {
		if (account != null) {
			showDialog();
			DeletePayTypeAction action = new DeletePayTypeAction(id,
					account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}
}
