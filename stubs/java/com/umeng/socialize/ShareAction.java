// Stand-in for Umeng share (ShareAction): there is no share client here, so share() keeps what
// was shared (getLastShared) and tells the listener on the main looper: onStart, then onError.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private static ShareAction lastShared;

	private SHARE_MEDIA platform;
	private UMWeb media;
	private String text;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMWeb media) {
		this.media = media;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		lastShared = this;
		final SHARE_MEDIA p = platform;
		final UMShareListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onStart(p);
				l.onError(p, new Throwable("no share client"));
			}
		});
	}

	public static ShareAction getLastShared() {
		return lastShared;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public UMWeb getMedia() {
		return media;
	}

	public String getText() {
		return text;
	}
}
