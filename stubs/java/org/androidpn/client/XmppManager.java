// Stand-in for the androidpn client (XmppManager): there is no XMPP server here; it keeps the
// connection state that NotificationService sets.
package org.androidpn.client;

public class XmppManager {
	private boolean logined;

	public boolean hasLogined() {
		return logined;
	}

	public void setLogined(boolean logined) {
		this.logined = logined;
	}
}
