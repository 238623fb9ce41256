/*
 * Confirms a transaction by id, with an optional remark, and stores the transaction from the reply
 * on the account. It then raises a notification and brings up NewActivityHintReceviedOrder at most
 * once per transaction id for as long as the process runs. The static id set is what prevents
 * repeats across separate instances of the action.
 */
package com.welvonix.carwaitor.http.action;

import android.content.Intent;
import android.util.Log;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.http.server.data.TransactionResult;
import com.welvonix.carwaitor.main.NewActivityHintReceviedOrder;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.Transaction;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.HashSet;
import java.util.Set;

import org.androidpn.client.Notifier;
import org.json.JSONException;
import org.json.JSONObject;

public class ComfirmTransactionHttpAction extends AccountHttpAction {


	public ComfirmTransactionHttpAction(Account account, long tId) {
		super("transaction!confirmTransaction.do", account);
		this.tId = tId;
	}

	/**
	 * A null msg is sent as the text "null", because the remark parameter is built by string
	 * concatenation.
	 */
	public ComfirmTransactionHttpAction(Account account, long tId,String msg) {
		super("transaction!confirmTransaction.do", account);
		this.tId = tId;
		remark = msg;
	}
	
	

	private long tId;
	private String remark = "";
	/**
	 * Static, so every instance shares it; ids are added and never removed, so the set only grows
	 * during the process lifetime.
	 */
	private static Set<Long> confirmedTransactionIds = new HashSet<Long>();
	
	@Override
	protected void setSubRequestParams() {
		putParam("tid",tId + "");
		putParam("remark", remark + "");
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		TransactionResult tResult = new TransactionResult();
		tResult.convertData(data);
		// The transaction is added to the account on every reply, before the duplicate check, so
		// repeated confirmations still update the account.
		account.addTransaction(tResult.transaction);
		Transaction transaction = tResult.transaction;
		// notify only once per transaction id
		if(confirmedTransactionIds.contains(transaction.getId())){
		}else{
			// The id is recorded before the notification and activity start. Example: a first
			// reply with id 42 notifies and opens the screen, and a second reply with 42 only
			// updates the account.
			confirmedTransactionIds.add(transaction.getId());
			Notifier.getInstance().notify("你有新的订单啦,请即时处理!");
			Log.e("dasda", transaction.toString());
			Intent intent = new Intent();
			// The Intent carries no extras, so the started activity gets nothing about this
			// transaction from it.
			CarWaitorApplication.getInstance().forceStartActivity(NewActivityHintReceviedOrder.class,intent);
		}
		return tResult;
	}

}
