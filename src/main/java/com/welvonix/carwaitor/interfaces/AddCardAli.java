package com.welvonix.carwaitor.interfaces;

/**
 * 
 * 选择银行卡返回
 * 
 */
public interface AddCardAli {
	/**
	 * cardType 1，银行卡，2，支付宝 3,微信
	 * 
	 * @param cardType
	 */
	void addCard(int cardType);
}
