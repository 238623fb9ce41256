// Stand-in for the androidpn client (NotificationService): the running service is reachable
// through getInstance() from onCreate to onDestroy. With no XMPP server it counts as connected and
// logged in once created, and announces so as the client does; the staff state cannot be sent
// anywhere.
package org.androidpn.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welvonix.carwaitor.cache.CarWaitorCache;

public class NotificationService extends Service {
	private static NotificationService instance;

	private XmppManager xmppManager = new XmppManager();

	public static NotificationService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		xmppManager.setLogined(true);
		sendBroadcast(new Intent("com.welvonix.carwaitor.xmppconnection").putExtra("account_state",
				CarWaitorCache.getInstance().getAccount().getState().ordinal()));
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public XmppManager getXmppManager() {
		return xmppManager;
	}

	public void logout() {
		xmppManager.setLogined(false);
	}

	public void sendCurrentState() {
		Log.d("NotificationService", "no XMPP server here, state not sent");
	}
}
