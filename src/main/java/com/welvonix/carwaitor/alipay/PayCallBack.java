/*
 * Callback pair for an Alipay payment's result, invoked on the main thread.
 */
package com.welvonix.carwaitor.alipay;

/**
 * 支付宝支付结果
 */
public interface PayCallBack {
	void paysSucceed();

	void payFail();
}
