// Stand-in for Umeng share (UMImage): an image given by resource id or by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private Object source;

	public UMImage(Context context, int resId) {
		source = resId;
	}

	public UMImage(Context context, String url) {
		source = url;
	}

	/** The resource id (Integer) or URL (String) the image was made from. */
	public Object getSource() {
		return source;
	}
}
