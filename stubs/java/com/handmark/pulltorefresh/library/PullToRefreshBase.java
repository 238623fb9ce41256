package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for PullToRefresh's PullToRefreshBase: a FrameLayout around the refreshable view. There
 * is no pull gesture here: pullFromStart() / pullFromEnd() do what a pull does (when the mode
 * allows it and no refresh is running), and setRefreshing() starts a refresh from the start.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/** doScroll would only animate the header into view. */
	public final void setRefreshing(boolean doScroll) {
		if (!refreshing) {
			refresh(true);
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	/** What a user's pull down at the start of the list does. */
	public final void pullFromStart() {
		if (!refreshing && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
			refresh(true);
		}
	}

	/** What a user's pull up at the end of the list does. */
	public final void pullFromEnd() {
		if (!refreshing && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
			refresh(false);
		}
	}

	private void refresh(boolean fromStart) {
		refreshing = true;
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null && fromStart) {
			onRefreshListener2.onPullDownToRefresh(this);
		} else if (onRefreshListener2 != null) {
			onRefreshListener2.onPullUpToRefresh(this);
		}
	}
}
