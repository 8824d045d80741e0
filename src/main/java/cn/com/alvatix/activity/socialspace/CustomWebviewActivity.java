/*
 * Loads the page named by the extra "Url" in a WebView with JavaScript enabled. A WebViewClient is
 * set, so the links stay in this WebView. doRefreshView rebuilds the layout and loads the page
 * again from the start.
 */
package cn.com.alvatix.activity.socialspace;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;

/**
 * 网页调查: 在本页面的WebView中打开Intent的"Url"
 */
public class CustomWebviewActivity extends SocialBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customwebveiw);
		initial();
	}

	private void initial() {
		WebView customwebview = (WebView) findViewById(R.id.customwebview);
		customwebview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		customwebview.setWebViewClient(new WebViewClient());
		// Each call, including the one from doRefreshView, loads into a newly inflated WebView, so
		// the earlier page history is not kept.
		customwebview.loadUrl(getIntent().getStringExtra("Url"));
	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.customwebveiw);
		initial();
	}
}
