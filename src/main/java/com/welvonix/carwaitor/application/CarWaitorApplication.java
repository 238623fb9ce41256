/*
 * Process-wide application object. At start it sets up logging, the image loader, the picture
 * cache folder and the push click handler. It keeps a list of open activities through lifecycle
 * callbacks, so all screens can be finished at once, and it can launch screens without an activity
 * context.
 */
package com.welvonix.carwaitor.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;
import com.welvonix.carwaitor.application.logger.ConfigureLog4J;
import com.welvonix.carwaitor.umpush.CarWaiterUmengNotificationClickHandler;
import com.welvonix.carwaitor.util.CarWaitorUtil;

import java.util.ArrayList;
import java.util.List;

public class CarWaitorApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static CarWaitorApplication instance;

	/** The open activities, in the order they were opened. */
	private List<Activity> activityList = new ArrayList<Activity>();

	public static CarWaitorApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ConfigureLog4J.configure(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		CarWaitorUtil.createPicCacheDir(this);
		PushAgent.getInstance(this).setNotificationClickHandler(new CarWaiterUmengNotificationClickHandler());
		// every screen, BaseActivity or not (e.g. the upgrade tip), is in the list while it is open
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) { addActivity(activity); }
			public void onActivityDestroyed(Activity activity) { removeActivity(activity); }
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		});
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** Finishes every open activity. */
	public void removeActivity() {
		// Iterates a copy because finishing can lead to removeActivity(Activity) calls that would
		// otherwise change the list mid-loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		// Cleared at once because finish only schedules destruction; the later destroy callbacks
		// then find nothing to remove.
		activityList.clear();
	}

	/** Closes every screen; the process itself is left to the system. */
	public void finishProgram() {
		removeActivity();
	}

	/** Starts an activity from outside any screen, e.g. from a server reply. */
	public void forceStartActivity(Class<?> cls, Intent intent) {
		intent.setClass(this, cls);
		// Needed because an application context has no task of its own to start an activity into.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
