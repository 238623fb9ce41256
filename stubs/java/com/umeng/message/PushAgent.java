// Stand-in for Umeng push (PushAgent): no push server here; it keeps the aliases and the
// notification click handler it is given, and answers alias calls at once.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
	private static PushAgent instance;

	private final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();
	private UmengNotificationClickHandler notificationClickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/** Replaces every alias of this type with the one given. */
	public synchronized void setAlias(String alias, String type, UTrack.ICallBack callBack) {
		getAliases(type).clear();
		addAlias(alias, type, callBack);
	}

	public synchronized void addAlias(String alias, String type, UTrack.ICallBack callBack) {
		getAliases(type).add(alias);
		callBack.onMessage(true, alias);
	}

	public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
		boolean removed = getAliases(type).remove(alias);
		callBack.onMessage(removed, alias);
	}

	/** The aliases kept for this type (a live set). */
	public synchronized Set<String> getAliases(String type) {
		Set<String> set = aliases.get(type);
		if (set == null) {
			set = new LinkedHashSet<String>();
			aliases.put(type, set);
		}
		return set;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
