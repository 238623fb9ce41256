/*
 * Routes an action's success and failure results to a callback held in an ordinary field, so the
 * callback stays reachable as long as the action is. When no callback was set, both results are
 * dropped silently.
 */
package com.welvonix.http;

import com.welvonix.server.data.AbsServerReturnData;

/**
 * Keeps its callback strongly, for callers that hold no other reference to it.
 */
public abstract class StrongCallbackHttpAction extends AbsHttpAction {

	protected IHttpActionUICallBack strongCallback;

	public StrongCallbackHttpAction(String uri) {
		super(uri);
	}

	@Override
	public void setCallback(IHttpActionUICallBack callback) {
		this.strongCallback = callback;
	}

	@Override
	protected void callbackSuccess(AbsServerReturnData data) {
		if (strongCallback != null) {
			strongCallback.doOnSuccess(data, this);
		}
	}

	@Override
	protected void callbackFailure(Object data, Throwable error) {
		if (strongCallback != null) {
			strongCallback.doOnFailure(data, error);
		}
	}
}
