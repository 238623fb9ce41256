// Stand-in for the WeChat Open SDK's pay call: there is no WeChat client or payment service here,
// so sendReq answers the pay result's errCode at once: -1 (failed), or 0 (paid) only after a
// test has called setPaidForTest(true).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
	private static volatile boolean paidForTest;

	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * The SDK's sendReq returns a boolean for whether the request was sent.
	 */
	public int sendReq(PayReq req) {
		return paidForTest ? 0 : -1;
	}
}
