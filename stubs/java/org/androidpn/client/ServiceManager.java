// Stand-in for the androidpn client (ServiceManager): starts and stops NotificationService.
package org.androidpn.client;

import android.content.Context;
import android.content.Intent;

public class ServiceManager {
	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void startService() {
		context.startService(new Intent(context, NotificationService.class));
	}

	public void stopService() {
		context.stopService(new Intent(context, NotificationService.class));
	}
}
