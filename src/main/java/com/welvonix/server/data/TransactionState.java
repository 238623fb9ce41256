/*
 * Maps the server's numeric order-state codes to constants that carry a display description.
 */
package com.welvonix.server.data;

/**
 * Order states in their order of progress (screens compare ordinals with COMPLETE); getState() is
 * the server's code.
 */
public enum TransactionState {
	CREATE(10, "待分配"), DISTRIBUTED(30, "已接单"), DELAY_SERVICE(35, "延迟服务"), SERVICING(40, "服务中"),
	COMPLETE(50, "已完成"), CANCEL(60, "已取消");

	private int state;
	private String desc;

	TransactionState(int state, String desc) {
		this.state = state;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public int getState() {
		return state;
	}

	/**
	 * Searches values() in order; a code that matches no constant, such as 20, returns null, so
	 * callers must check for it.
	 */
	public static TransactionState createTransactionState(int state) {
		for (TransactionState s : values()) {
			if (s.state == state) {
				return s;
			}
		}
		return null;
	}
}
