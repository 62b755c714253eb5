/*
 * Shows a URL in a WebView inside a dialog sized to 90 percent by 80 percent of the display, under
 * a toolbar with back and close buttons and an optional open-in-browser button. Links that keep
 * the starting URL's scheme, host and port load inside the WebView. Any other link is handed to
 * the system as a view intent and kept out of the WebView.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class WebDialogs {
	
	public static void showWebDialog(Context context, final String url, boolean showOpenInBrowser) {
		// Create dialog
		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(true);
		
		// Create layout
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(16, 16, 16, 16);
		layout.setBackgroundColor(Color.WHITE);
		
		// Create toolbar
		RelativeLayout toolbar = new RelativeLayout(context);
		toolbar.setLayoutParams(new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		));
		toolbar.setPadding(0, 0, 0, 8);
		
		// Create WebView
		final WebView webView = new WebView(context);
		// JavaScript and DOM storage are on for page scripts, the wide viewport with overview mode
		// lays the page out at its own width and zooms it out to fit, and caching is off so each
		// open fetches fresh content.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setTextZoom(100);
		webView.setInitialScale(100);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		final Uri baseUri = Uri.parse(url);
		// Both overrides route through openOutsideIfForeign; the request form is used on newer
		// Android versions and the string form on older ones.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return openOutsideIfForeign(context, baseUri, request.getUrl());
			}

			@Override
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(WebView view, String target) {
				return openOutsideIfForeign(context, baseUri, Uri.parse(target));
			}
		});
		webView.addJavascriptInterface(new WebAppInterface(context), "Android");
		webView.loadUrl(url);
		
		// Create close button
		ImageButton closeButton = new ImageButton(context);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setOnClickListener(v -> dialog.dismiss());
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		closeButton.setLayoutParams(closeParams);
		toolbar.addView(closeButton);
		
		// Create back button
		ImageButton backButton = new ImageButton(context);
		backButton.setImageResource(android.R.drawable.ic_media_previous);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		// Does nothing when the WebView has no history to go back to.
		backButton.setOnClickListener(v -> {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		});
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
		backButton.setLayoutParams(backParams);
		toolbar.addView(backButton);
		
		// Create open in browser button (if enabled)
		if (showOpenInBrowser) {
			Button openInBrowserButton = new Button(context);
			openInBrowserButton.setText("Open in browser");
			openInBrowserButton.setOnClickListener(v -> {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			});
			RelativeLayout.LayoutParams browserParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);
			browserParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			openInBrowserButton.setLayoutParams(browserParams);
			toolbar.addView(openInBrowserButton);
		}
		
		// Prepare WebView to take remaining space
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			0,
			1.0f
		);
		
		// Add toolbar and WebView to layout
		layout.addView(toolbar);
		// Height 0 with weight 1 makes the WebView take whatever height the toolbar leaves.
		layout.addView(webView, webViewParams);
		
		// Set dialog content and show
		dialog.setContentView(layout);
		// The window size comes from the display metrics, so the dialog is a fixed fraction of the
		// screen rather than wrapping its content.
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setLayout(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.9),
				(int) (context.getResources().getDisplayMetrics().heightPixels * 0.8)
			);
			dialog.getWindow().setGravity(Gravity.CENTER);
		}
		dialog.show();
	}

	/**
	 * Returning true stops the WebView from loading the link; a foreign link with no app to open
	 * it is dropped silently.
	 */
	private static boolean openOutsideIfForeign(Context context, Uri base, Uri target) {
		if (isSameOrigin(base, target)) {
			return false;
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, target));
		} catch (ActivityNotFoundException e) {
		}
		return true;
	}

	/**
	 * Compares scheme and host ignoring case, plus the port, which is -1 when not written. A page
	 * on the same host with another path matches, but switching from http to https, or adding an
	 * explicit default port, does not.
	 */
	private static boolean isSameOrigin(Uri a, Uri b) {
		String scheme = a.getScheme();
		String host = a.getHost();
		return scheme != null && scheme.equalsIgnoreCase(b.getScheme())
				&& (host == null ? b.getHost() == null : host.equalsIgnoreCase(b.getHost()))
				&& a.getPort() == b.getPort();
	}
}
