/*
 * Notice list screen. It loads notices with the cached account on start and on every pull-down,
 * and shows them through MessageAdapter. Tapping a row posts a detail request for that notice and
 * shows a progress dialog. The reply opens in an AlertDialog, and if the notice was unread, a
 * confirm-read request follows whose success marks the row read. All replies share doOnSuccess,
 * told apart by action type, and openedMessage links the tap to the later replies.
 */
package com.welvonix.carwaitor.message;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.ConfirmReadMessageHttpAction;
import com.welvonix.carwaitor.http.action.GetMessageListHttpAction;
import com.welvonix.carwaitor.http.action.MessageDetailHttpAction;
import com.welvonix.carwaitor.http.server.data.MessageDetailResult;
import com.welvonix.carwaitor.http.server.data.NoticeListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表：下拉刷新，点击一条显示其内容并标记为已读
 */
public class MessageActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Account account;
	private PullToRefreshListView lv_message;
	private MessageAdapter adapter;
	/**
	 * Replaced as a whole by each list reply. The adapter reads this field directly, so
	 * notifyDataSetChanged after the assignment is enough.
	 */
	private List<NoticeMessage> list = new ArrayList<NoticeMessage>();
	/** 正在查看的公告，确认已读后更新其状态 */
	private NoticeMessage openedMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		account = CarWaitorCache.getInstance().getAccount();
		((TextView) findViewById(R.id.common_titlebar_titletv)).setText("公告");
		findViewById(R.id.common_titlebar_leftbtn).setVisibility(View.GONE);
		findViewById(R.id.common_titlebar_rightbtn).setVisibility(View.GONE);
		findViewById(R.id.ib_back).setOnClickListener(this);
		lv_message = (PullToRefreshListView) findViewById(R.id.lv_message);
		adapter = new MessageAdapter();
		lv_message.setAdapter(adapter);
		lv_message.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_data, null));
		lv_message.setOnItemClickListener(this);
		lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getMessageList();
			}
		});
		getMessageList();
	}

	private void getMessageList() {
		if (account != null) {
			GetMessageListHttpAction action = new GetMessageListHttpAction(account, 0);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行是下拉刷新的头部
		openedMessage = list.get(position - 1);
		MessageDetailHttpAction action = new MessageDetailHttpAction(account, openedMessage.getId());
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
		// The dialog stays up until the detail reply or any failure calls hideDialog.
		showDialog();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		// Any reply ends a pull-to-refresh in progress, including replies to detail and read
		// requests.
		if (lv_message.isRefreshing()) {
			lv_message.onRefreshComplete();
		}
		if (action instanceof GetMessageListHttpAction) {
			// Each list reply replaces the shown notices.
			list = ((NoticeListResult) result).result;
			adapter.notifyDataSetChanged();
		} else if (action instanceof MessageDetailHttpAction) {
			hideDialog();
			NoticeMessage message = ((MessageDetailResult) result).noticeMessage;
			if (message != null) {
				new AlertDialog.Builder(this).setTitle(message.getTitle()).setMessage(message.getContent())
						.setPositiveButton("知道了", null).show();
				// The read flag comes from the tapped list item, not from the detail reply. The
				// confirm request is sent only when that item was unread, so reopening a read
				// notice sends nothing.
				if (!openedMessage.isHasRead()) {
					ConfirmReadMessageHttpAction readAction = new ConfirmReadMessageHttpAction(account, message.getId());
					readAction.setCallback(this);
					HttpManager.getInstance().requestPost(readAction);
				}
			}
		} else if (action instanceof ConfirmReadMessageHttpAction) {
			// The local item is flagged, so its row shows as read without reloading the list.
			openedMessage.setHasRead(true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void doOnFailure(Object result, Throwable error) {
		if (lv_message.isRefreshing()) {
			lv_message.onRefreshComplete();
		}
		// hideDialog runs on every failure, whichever request it was for.
		hideDialog();
	}

	class MessageAdapter extends BaseAdapter {

		class ViewHolder {
			TextView tv_title, tv_time, tv_read_state;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id; NoticeMessage.getId is not used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when no recycled one is given. The ViewHolder stored in
			// its tag saves the findViewById lookups on reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_read_state = (TextView) convertView.findViewById(R.id.tv_read_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NoticeMessage message = list.get(position);
			holder.tv_title.setText(message.getTitle());
			holder.tv_time.setText(message.getSendTime());
			// The label comes from the local read flag, so it changes as soon as confirm-read
			// succeeds.
			holder.tv_read_state.setText(message.isHasRead() ? "已读" : "未读");
			return convertView;
		}
	}
}
