// Stand-in for Umeng push (UmengNotifyClickActivity): opened by a notification click with the
// message JSON in the "body" extra, which onCreate hands to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("body")) {
			onMessage(getIntent());
		}
	}

	public void onMessage(Intent intent) {
	}
}
