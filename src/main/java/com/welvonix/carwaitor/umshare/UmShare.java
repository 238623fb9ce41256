/*
 * Shares a titled web link to one social platform through the Umeng share SDK and passes the SDK's
 * lifecycle callbacks to an optional IShareLisenter as numeric codes. Callers set the listener,
 * then call shareAction once per share; one ShareAction is built lazily and reused for later
 * shares.
 */
package com.welvonix.carwaitor.umshare;

import android.app.Activity;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.interfaces.IShareLisenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmShare implements UMShareListener{
	
	
	private ShareAction shareAction;
	private UMWeb web;
	private IShareLisenter iShareLisenter;

	public void setiShareLisenter(IShareLisenter iShareLisenter) {
		this.iShareLisenter = iShareLisenter;
	}
	
	private Activity context;
	public UmShare(Activity context){
		this.context = context;
		
	}
	
	public void shareAction(final SHARE_MEDIA share_MEDIA , String title , String desc ,String imageUrl , String url){
		if (shareAction == null) {
			shareAction = new ShareAction(this.context);
		}
		
		UMImage image = null;
		// An empty imageUrl falls back to the bundled icon_logo thumbnail; a null one throws
		// NullPointerException here.
		if (imageUrl.equals("")) {
			image = new UMImage(this.context, R.drawable.icon_logo);
		} else {
			image = new UMImage(this.context, imageUrl);
		}
		
		
		web =  new UMWeb(url);
		web.setTitle(title);
		web.setDescription(desc);
		web.setThumb(image);
		
		shareAction.setPlatform(share_MEDIA);
		shareAction.withMedia(web);
		shareAction.withText("desc");
		
		// Registering this object as the callback sends onStart, onResult, onError and onCancel
		// back through the listener.
		shareAction.setCallback(this);
		shareAction.share();
	}

	@Override
	public void onStart(SHARE_MEDIA arg0) {
		// Every outcome goes to start() with a code: 0 for start, 1 for result, 2 for error and 3
		// for cancel.
		if (iShareLisenter != null) {
			iShareLisenter.start(arg0, 0);
		}
	}

	@Override
	public void onResult(SHARE_MEDIA arg0) {
		if (iShareLisenter != null) {
			iShareLisenter.start(arg0, 1);
		}
	}

	@Override
	public void onError(SHARE_MEDIA arg0, Throwable arg1) {
		if (iShareLisenter != null) {
			iShareLisenter.start(arg0, 2);
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA arg0) {
		if (iShareLisenter != null) {
			iShareLisenter.start(arg0, 3);
		}
	}

}
