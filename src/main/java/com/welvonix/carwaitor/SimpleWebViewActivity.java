/*
 * Shows one web page in an in-app WebView: the title bar text and the page address come from the
 * starting intent's "title" and "url" string extras, and the back button closes the screen.
 */
package com.welvonix.carwaitor;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 简单网页：标题为extra "title"，打开extra "url"
 */
public class SimpleWebViewActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_webview);
		TextView titleTv = (TextView) findViewById(R.id.common_titlebar_titletv);
		titleTv.setText(getIntent().getStringExtra("title"));
		ImageView ib_back = (ImageView) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		// Only the back image is used; the title bar's side buttons are hidden.
		findViewById(R.id.common_titlebar_leftbtn).setVisibility(View.GONE);
		findViewById(R.id.common_titlebar_rightbtn).setVisibility(View.GONE);
		WebView webView = (WebView) findViewById(R.id.simple_webview);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}
}
