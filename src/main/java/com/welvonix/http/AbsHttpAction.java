/*
 * Base for one server request: subclasses fill params in setRequestParams and turn a successful
 * JSON reply into a result in handleData, while HttpManager does the sending. The success and
 * failure helpers forward to the UI callback only if it is set and still reachable.
 */
package com.welvonix.http;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.server.data.AbsServerReturnData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the server, posted by HttpManager to getUrl() with the parameters that
 * setRequestParams puts. The UI callback is held weakly, so a closed screen is not kept alive.
 */
public abstract class AbsHttpAction {

	protected static Logger logger = Logger.getLogger(AbsHttpAction.class);

	protected WeakReference<IHttpActionUICallBack> callback;

	/**
	 * Either a full address or a path appended to the server_url string resource; see getUrl.
	 */
	private String uri;

	/** In the order they were put; a File value makes the request multipart. */
	final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public AbsHttpAction(String uri) {
		this.uri = uri;
	}

	public void setCallback(IHttpActionUICallBack callback) {
		this.callback = new WeakReference<IHttpActionUICallBack>(callback);
	}

	protected void putParam(String key, String value) {
		// A null string is skipped, so the parameter is left out of the request rather than sent
		// empty.
		if (value != null) {
			params.put(key, value);
		}
	}

	protected void putParam(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	protected void putParam(String key, long value) {
		params.put(key, String.valueOf(value));
	}

	protected void putParam(String key, File file) {
		params.put(key, file);
	}

	protected String getUrl() {
		// Any uri starting with http, including https, is used unchanged.
		if (uri.startsWith("http")) {
			return uri;
		}
		return CarWaitorApplication.getInstance().getString(R.string.server_url) + uri;
	}

	protected boolean canSend() {
		// Subclasses can return false to drop the request; HttpManager then sends nothing and
		// calls nothing back.
		return true;
	}

	protected abstract void setRequestParams();

	/** Turns a reply whose ret is 0 into the result handed to doOnSuccess. */
	protected abstract AbsServerReturnData handleData(JSONObject data) throws JSONException;

	/** A reply whose ret is not 0: the result goes to doOnFailure with the server's msg. */
	protected void handleFailData(AbsServerReturnData result) {
		callbackFailure(result, new Exception(result.msg));
	}

	protected void callbackSuccess(AbsServerReturnData data) {
		// Does nothing when setCallback was never called or the callback has been collected.
		if (callback != null && callback.get() != null) {
			callback.get().doOnSuccess(data, this);
		}
	}

	protected void callbackFailure(Object data, Throwable error) {
		if (callback != null && callback.get() != null) {
			callback.get().doOnFailure(data, error);
		}
	}

	public interface IHttpActionUICallBack {
		void doOnSuccess(Object result, AbsHttpAction action);

		void doOnFailure(Object result, Throwable error);
	}
}
