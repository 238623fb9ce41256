// Stand-in for the androidpn client (XmppManager): there is no XMPP server here, so it never
// logs in by itself; it keeps the connection state (a test may set it).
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
