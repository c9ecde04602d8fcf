/*
 * Shows the web page named by the "url" intent extra, with a header fragment that shows the page
 * title and a progress bar that tracks loading. initView must build the view holder first, because
 * both the FragmentUtils setup and initWebView read views and ids from it. Links inside the page
 * load in the same WebView. The back key steps back through the WebView's history before it leaves
 * the activity.
 */
package com.telnevel.quanliangpromote.view.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;

public class WebViewAgreementActivity extends BaseActivity {
	private ActivityWebViewAgreementField activityWebViewAgreementField;

	private FragmentUtils fragmentUtils;

	private HeaderFragment headerFragment;

	@Override
	protected void initView() {
		this.activityWebViewAgreementField = new ActivityWebViewAgreementField();
		// FragmentUtils receives the container id where the header fragment is placed.
		this.fragmentUtils = new FragmentUtils(this, this.activityWebViewAgreementField.getHeaderFragment());
		this.initWebView();
	}

	private void initWebView() {
		WebView webView = this.activityWebViewAgreementField.getWebView();
		WebSettings webSettings = webView.getSettings();

		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);

		// 使用下面的WebViewClient
		webView.setWebViewClient(new WebViewClient());
		// 使用下面的WebChromeClient
		webView.setWebChromeClient(new WebChromeClient());

		// Built-in zoom allows pinch zooming; turning off display controls hides the on-screen
		// zoom buttons.
		webSettings.setBuiltInZoomControls(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 不显示缩放控件
		webSettings.setDisplayZoomControls(false);

		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);

		// The title starts empty and is filled in by WebChromeClient.onReceivedTitle once the page
		// reports its title.
		headerFragment = new HeaderFragment("", (long) R.drawable.back_icon);
		this.fragmentUtils.beginTransaction(headerFragment, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		WebView webView = this.activityWebViewAgreementField.getWebView();
		// Returning true consumes the back key while there is history; with no history, the
		// activity handles it normally.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayOutId() {
		return R.layout.activity_webview_agreement;
	}

	/**
	 * Looks up the web view and progress bar once; it is created in initView, after the layout
	 * from getLayOutId is in place.
	 */
	private class ActivityWebViewAgreementField {
		private final WebView webView;

		private final ProgressBar progressBarView;

		private final int headerFragment;

		public ActivityWebViewAgreementField() {
			this.webView = findView(R.id.web_view);
			this.progressBarView = findView(R.id.progress_bar_view);
			this.headerFragment = R.id.header_fragment;
		}

		public ProgressBar getProgressBarView() {
			return progressBarView;
		}

		public int getHeaderFragment() {
			return headerFragment;
		}

		public WebView getWebView() {
			return webView;
		}
	}

	class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			String url = uri.toString();
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	class WebChromeClient extends android.webkit.WebChromeClient {
		/**
		 * 将网页标题显示到标题栏
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Guards against a title arriving while headerFragment has not yet been assigned.
			if (!ObjectUtils.isEmpty(headerFragment)) {
				headerFragment.setTitle(title);
			}
			super.onReceivedTitle(view, title);
		}

		/**
		 * 更新页面加载进度条
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			ProgressBar progressBar = activityWebViewAgreementField.getProgressBarView();
			// At 100 the bar is hidden; any other value, such as 45, shows the bar and sets it to
			// 45.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		}
	}
}
