// Stand-in for the Alipay SDK (PayTask): there is no payment service here, so every payment
// fails (resultStatus "4000") unless a test has called setPaidForTest(true) ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * Both arguments are ignored here; Alipay's PayTask pays the given order.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", paidForTest ? "9000" : "4000");
		return result;
	}
}
