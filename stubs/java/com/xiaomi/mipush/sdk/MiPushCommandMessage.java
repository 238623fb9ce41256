// Stand-in for Xiaomi MiPush (MiPushCommandMessage): the result of a command such as "register"
// or "set-alias" (result code 0 is success), delivered as a Serializable extra.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {
	private String command;
	private long resultCode;

	public MiPushCommandMessage(String command, long resultCode) {
		this.command = command;
		this.resultCode = resultCode;
	}

	public String getCommand() {
		return command;
	}

	public long getResultCode() {
		return resultCode;
	}

	@Override
	public String toString() {
		return "command=" + command + ", resultCode=" + resultCode;
	}
}
