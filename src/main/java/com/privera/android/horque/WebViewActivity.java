/*
 * Shows a single URL in a full-screen WebView with JavaScript enabled.
 */
package com.privera.android.horque;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//NOTE: In-app web view, started for result by LAUNCH_WEB_IN_APP; closed with back.
public class WebViewActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links that are followed load inside this view rather than in
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		// The URL is the intent's data, which handleMessage set from arg1 of LAUNCH_WEB_IN_APP.
		webView.loadUrl(getIntent().getDataString());
	}
}
