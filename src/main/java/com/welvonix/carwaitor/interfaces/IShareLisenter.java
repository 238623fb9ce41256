package com.welvonix.carwaitor.interfaces;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享接口
 * 
 * 
 */
public interface IShareLisenter {
	/**
	 * 
	 * @param shareType
	 *            微信好友 朋友圈 短信
	 * @param shareContentIndex
	 */
	void start(SHARE_MEDIA shareType, int shareContentIndex);
}
