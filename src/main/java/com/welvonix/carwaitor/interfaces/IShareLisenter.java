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
	 * @param state
	 *            0 开始 1 成功 2 失败 3 取消
	 */
	void start(SHARE_MEDIA shareType, int state);
}
