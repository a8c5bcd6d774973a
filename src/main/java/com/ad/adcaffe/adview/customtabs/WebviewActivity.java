/*
 * Shows the URL passed in the launching intent's "extra.url" extra in a full-screen WebView with
 * close, back and forward controls. Page loads go through the webViewClient field. After each page
 * finishes, it updates which arrows are visible, and it hands any non-http(s) scheme to an
 * external app. Downloads started in the page go to FileDownloadListener instead, which opens them
 * in a Custom Tab. It then sets finishOnResume so that returning from the tab closes this screen.
 */
package com.ad.adcaffe.adview.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.browser.customtabs.CustomTabsIntent;

import ad.tracking.AdCaffeConstants;
import ad.customtabs.CustomTabsHelper;

import app.ads.res.AnimIds;
import app.ads.res.AdScreenIds;
import app.ads.res.LayoutRes;

public class WebviewActivity extends Activity {

  public WebView webView;
  public AppCompatImageView closeButton;
  /**
   * Set only by FileDownloadListener after a successful Custom Tab launch; onResume reads it.
   */
  public boolean finishOnResume = false;
  public AppCompatImageView backButton, forwardButton;
  /**
   * Holds this instance so the inner download listener can pass it as the Custom Tab context.
   */
  public Activity activity;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutRes.webviewActivity);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    activity = this;
    closeButton = findViewById(AdScreenIds.closeButton);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    String url = getIntent().getStringExtra("extra.url");

    webView = findViewById(AdScreenIds.webView);
    // The client is installed before loadUrl so that the first page also updates the arrows and
    // has its scheme checked.
    webView.setWebViewClient(webViewClient);

    WebSettings webSettings = webView.getSettings();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Mixed content mode exists only from API 21, hence the version check.
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webSettings.setDomStorageEnabled(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setPluginState(WebSettings.PluginState.ON);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Registered before loading so that a link answering with a file reaches the listener rather
    // than being ignored.
    webView.setDownloadListener(new FileDownloadListener());
    webView.loadUrl(url);

    backButton = findViewById(AdScreenIds.backButton);
    // Both arrows start hidden until onPageFinished finds history to move through.
    backButton.setVisibility(View.INVISIBLE);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // With no history left, the back arrow acts as close.
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          finish();
        }
      }
    });

    forwardButton = findViewById(AdScreenIds.forwardButton);
    forwardButton.setVisibility(View.INVISIBLE);
    forwardButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (webView.canGoForward()) {
          webView.goForward();
        }
      }
    });
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Hardware back walks the page history first; only with no history does the default handling
    // run and leave the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public WebViewClient webViewClient = new WebViewClient() {
    @Override public void onPageFinished(WebView view, String url) {

      // Re-evaluated after every finished page; for example, once a second page has loaded,
      // canGoBack is true and the back arrow appears.
      if (webView.canGoBack()) {
        backButton.setVisibility(View.VISIBLE);
      } else {
        backButton.setVisibility(View.INVISIBLE);
      }
      if (webView.canGoForward()) {
        forwardButton.setVisibility(View.VISIBLE);
      } else {
        forwardButton.setVisibility(View.INVISIBLE);
      }
      super.onPageFinished(view, url);
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Context context = view.getContext();

      try {
        Uri uri = Uri.parse(url);
        // A tel: link yields scheme "tel" and is handed out, while http, https or an empty scheme
        // falls through to return false so the WebView loads it itself.
        String scheme = uri.getScheme();

        // http/https가 아닌 스킴(mailto 등)은 외부 앱으로 연다
        if (!TextUtils.isEmpty(scheme) && !scheme.equals("http") && !scheme.equals("https")) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          // NEW_TASK is required because the start uses the application context, which is not an
          // activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          if (intent.resolveActivity(context.getPackageManager()) != null) {
            Context appContext = context.getApplicationContext();
            appContext.startActivity(intent);
          }
          // True is returned even when no app resolves the intent, so the WebView never tries to
          // load such a scheme.
          return true;
        }
      } catch (Throwable t) {
        // On any parse or launch error the URL is left to the WebView via the false below.
        t.printStackTrace();
      }

      return false;
    }
  };

  @Override public void onResume() {
    if (finishOnResume) {
      // The flag is checked before super.onResume, so coming back from the download tab closes
      // this screen straight away.
      finish();
    }
    super.onResume();
  }

  /**
   * Inner, non-static class so it can use activity and set finishOnResume on the enclosing
   * instance.
   */
  public class FileDownloadListener implements DownloadListener {
    @Override public void onDownloadStart(String url, String userAgent, String contentDisposition,
        String mimetype, long contentLength) {
      try {
        Log.i(AdCaffeConstants.logTag, "url=" + url);
        Log.i(AdCaffeConstants.logTag, "userAgent=" + userAgent);
        Log.i(AdCaffeConstants.logTag, "contentDisposition=" + contentDisposition);
        Log.i(AdCaffeConstants.logTag, "mimetype=" + mimetype);
        Log.i(AdCaffeConstants.logTag, "contentLength=" + contentLength);

        Uri uri = Uri.parse(url);

        // Downloads are handed to a Custom Tab
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setStartAnimations(activity, AnimIds.fadeIn, AnimIds.fadeOut);
        builder.setExitAnimations(activity, AnimIds.fadeIn, AnimIds.fadeOut);
        final CustomTabsIntent customTabsIntent = builder.build();

        String packageName = CustomTabsHelper.getCustomTabsPackage(activity);
        // A null or empty package leaves the intent unpinned, letting the system pick the browser.
        if (packageName != null && packageName.length() > 0) {
          customTabsIntent.intent.setPackage(packageName);
        }

        customTabsIntent.launchUrl(activity, uri);
        // Set only after launchUrl returns; if the launch throws, the flag stays false and the
        // page stays open.
        finishOnResume = true;
      } catch (Exception exp) {
        exp.printStackTrace();
        Log.i(AdCaffeConstants.logTag, "download failed");
      }
    }
  }
}
