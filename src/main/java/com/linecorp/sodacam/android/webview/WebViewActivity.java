/*
 * In-app browser that loads the intent_url extra into an AdvancedWebView and keeps the back and
 * forward buttons and the title label in step with the page. When a load fails, it shows an error
 * panel with a reload button. Network links stay in the view, while other schemes are handed to
 * other apps as browsable VIEW intents. While open, it puts a SchemeSender listener first in line
 * so that any scheme navigation closes the screen. It also forwards lifecycle calls, back presses
 * and activity results to the web view.
 */
package com.linecorp.sodacam.android.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linecorp.sodacam.android.scheme.SchemeRequest;
import com.linecorp.sodacam.android.scheme.SchemeSender;
import com.linecorp.sodacam.android.scheme.SchemeTab;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.BaseActivity;

public class WebViewActivity extends BaseActivity implements AdvancedWebView.Listener {

	private AdvancedWebView webView;
	private LinearLayout errorLayout;
	private TextView reloadButton;
	private ImageView backButton;
	private ImageView nextButton;
	private TextView titleView;
	private String url;
	/**
	 * Every callback only calls finish(), so a scheme-driven navigation returns to the screen
	 * below. Added in onCreate and removed in onDestroy.
	 */
	private SchemeSender.SchemeListener navListener = new SchemeSender.SchemeListener() {
		
		@Override
		public void onTabSelected(SchemeTab tab) {
			finish();
		}
		
		@Override
		public void onStyleId(int id) {
			finish();
		}
		
		@Override
		public void onMakeupId(int id) {
			finish();
		}
		
		@Override
		public void onGoFilter(int id) {
			finish();
		}
		
		@Override
		public void onStyleCategoryId(int id) {
			finish();
		}
		
		@Override
		public void onSchemeRequest(SchemeRequest request) {
			finish();
		}
	};

	/**
	 * Only the URL is set here; callers that need intent_upload_type must add that extra
	 * themselves.
	 */
	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("intent_url", url);
		return intent;
	}

	@Override
	public void finish() {
		super.finish();
		// Since super.onBackPressed, the close button and the scheme listener all end in this
		// method, every exit uses the same fade and slide-down animation.
		overridePendingTransition(com.snowcorp.sodacn.android.R.anim.fade_in,
				com.snowcorp.sodacn.android.R.anim.activity_exit_to_bottom);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web view receives results of activities it launched.
        webView.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onBackPressed() {
		// The activity closes only when the web view returns true; otherwise the press is left to
		// the web view.
		if (webView.onBackPressed()) {
			super.onBackPressed();
		}
	}

	public void onClickCloseBtn(View view) {
		AnalyticsTracker.logEvent("browser", "top", "close", null);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.snowcorp.sodacn.android.R.layout.webview_activity);

		webView = (AdvancedWebView) findViewById(com.snowcorp.sodacn.android.R.id.webview);
		webView.setListener(this, this);

		errorLayout = (LinearLayout) findViewById(com.snowcorp.sodacn.android.R.id.error_layout);
		reloadButton = (TextView) findViewById(com.snowcorp.sodacn.android.R.id.reload_btn);
		reloadButton.setOnClickListener(v -> webView.reload());

		backButton = (ImageView) findViewById(com.snowcorp.sodacn.android.R.id.inapp_back_btn);
		backButton.setOnClickListener(v -> {
			AnalyticsTracker.logEvent("browser", "top", "back", null);
			webView.goBack();
		});

		nextButton = (ImageView) findViewById(com.snowcorp.sodacn.android.R.id.inapp_next_btn);
		nextButton.setOnClickListener(v -> {
			AnalyticsTracker.logEvent("browser", "top", "forward", null);
			webView.goForward();
		});

		// Appended to the platform user agent, giving "<default agent> androidapp.foodle", so
		// pages can tell requests from this app apart.
		final String OUR_UA_STRING = "androidapp.foodle";
		titleView = (TextView) findViewById(com.snowcorp.sodacn.android.R.id.inapp_title);

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		url = getIntent().getStringExtra("intent_url");

        WebSettings settings = webView.getSettings();
        String userAgentString = settings.getUserAgentString();

		StringBuffer sb = new StringBuffer();
		sb.append(userAgentString).append(" ").append(OUR_UA_STRING);
		webView.getSettings().setUserAgentString(sb.toString());
		webView.getSettings().setJavaScriptEnabled(true);
		final int apkVersion = Build.VERSION.SDK_INT;

		// Optional; when the extra is missing or empty, the web view's own upload type is kept.
		String uploadableFileTypes = getIntent().getStringExtra("intent_upload_type");
		if (!TextUtils.isEmpty(uploadableFileTypes)) {
			webView.setUploadableFileTypes(uploadableFileTypes);
		}

		webView.loadUrl(url);
		CookieSyncManager.createInstance(webView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
		// Placed ahead of existing listeners, so this screen gets scheme events before the others
		// do.
		SchemeSender.INSTACNCE.addListenerFirst(navListener);
	}

	@Override
	protected void onDestroy() {
		// The web view is torn down before the activity; the listener stays registered until the
		// end.
		webView.onDestroy();
		super.onDestroy();

		SchemeSender.INSTACNCE.removeListener(navListener);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		// The web view pauses before the activity and resumes after it, so it is only active while
		// the activity is in the foreground.
		webView.onPause();
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	private void setNavButtonEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		// Disabled buttons are dimmed to 35% opacity as well as made unclickable.
		view.setAlpha(enabled ? 1.0f : 0.35f);
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onPageFinished also fires after an error. The GONE check keeps the error panel up
			// and the old title in place instead of showing the failed page.
			if (errorLayout.getVisibility() == View.GONE) {
				webView.setVisibility(View.VISIBLE);
				updateTitle(view.getTitle(), url);
			}
			// Button state is refreshed after every load, failed or not.
			setNavButtonEnabled(backButton, webView.canGoBack());
			setNavButtonEnabled(nextButton, webView.canGoForward());
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each new load hides the error panel, so a successful reload shows the page again
			// once onPageFinished makes the web view visible.
			errorLayout.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Swaps the page for the panel whose reload button retries the load.
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView handle an empty URL itself.
			if (TextUtils.isEmpty(url)) {
				return false;
			}

			try {
				// http and https links load in this same view. Any other scheme, such as tel:, is
				// sent out as a browsable ACTION_VIEW intent.
				if (URLUtil.isNetworkUrl(url)) {
					view.loadUrl(url);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse(url));
					// With no app to handle the link, startActivity throws
					// ActivityNotFoundException, which the catch below absorbs, leaving the page
					// as it was.
					startActivity(intent);
				}
			} catch (Exception e) {
			}
			// Returning true tells the WebView not to load the URL itself; the explicit loadUrl
			// above does that for network links.
			return true;
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Not cancelable, so the page's alert() waits until OK confirms the JsResult.
			// Returning true tells the WebView the dialog is handled here.
			new AlertDialog.Builder(WebViewActivity.this).setTitle(R.string.app_name).setMessage(message)
					.setPositiveButton(android.R.string.ok, (d, which) -> result.confirm()).setCancelable(false)
					.create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// Back or an outside tap triggers the cancel listener, so the page's confirm() returns
			// false instead of hanging.
			new AlertDialog.Builder(view.getContext()).setTitle(R.string.app_name).setMessage(message)
					.setPositiveButton(android.R.string.ok, (d, which) -> result.confirm())
					.setNegativeButton(android.R.string.cancel, (d, which) -> result.cancel())
					.setOnCancelListener(d -> result.cancel()).create().show();
			return true;
		}

		public void onReceivedTitle(WebView view, String title) {
			if (errorLayout.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
				// Sets the activity title, not titleView; titleView changes only through
				// updateTitle after a page finishes.
				setTitle(title);
			}
		}
	};

	private void updateTitle(String title, String url) {
		try {
			boolean empty = TextUtils.isEmpty(url) ? true : false;
			url = (empty) ? "" : url.replace("http://", "");
			// The trailing slash is dropped only when the title has none and the URL is longer
			// than one character, so "example.com/" with title "Example" becomes "example.com".
			if (!empty && url.endsWith("/") && !title.endsWith("/") && url.length() > 1)
				url = url.substring(0, url.length() - 1);

			// The label changes only when the title differs from the trimmed URL, so a page titled
			// with its own address keeps the previous label. Any exception, including a null title
			// reaching endsWith, leaves the label unchanged.
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && !url.equals(title)) {
				titleView.setText(title);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * These AdvancedWebView listener callbacks do nothing; page events are handled by
	 * webViewClient and chromeClient.
	 */
	@Override
	public void onPageError(int i, String s, String t) {

	}

	@Override
	public void onPageFinished(String s) {

	}

	@Override
	public void onPageStarted(String s, Bitmap bitmap) {

	}

	@Override
	public void onDownloadRequested(String s, String s1, String s2, String s3, long l) {

	}

	@Override
	public void onExternalPageRequest(String s) {

	}
}
