/*
 * Shows a Youzan store page in a YouzanBrowser. onCreate initialises the Youzan SDK, reads the
 * "url" extra, builds the action bar, error and loading views, then sets up the web view and loads
 * that URL. readIntentUrl must come before initViews, because initViews checks url to decide on
 * the error view. The inner WebViewClient and WebChromeClient drive the progress bar, the title
 * and the error layout, and serve requests from WebCacheManager when it has a cached stream. Auth,
 * share and payment events are subscribed on the browser, and back navigation walks the page
 * history before leaving the activity.
 */
package com.lanvelor.mobiletour.youzan;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.foundation.bean.LoginCallbackBean;
import com.lanvelor.mobiletour.base.foundation.utils.comm.AvoidOnResult;
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus;
import com.lanvelor.mobiletour.base.foundation.widget.toolbar.ActionBarView;
import com.lanvelor.mobiletour.base.hybrid.utils.WebCacheManager;
import com.lanvelor.mobiletour.base.login.activity.LoginActivity;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsPaymentFinishedEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.model.trade.TradePayFinishedModel;

import java.io.InputStream;

import app.util.AndroidUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.UserSession;
import app.util.feedback.AppLog;
import app.util.feedback.ToastHelper;
import kit.foundation.base.youzan.YouZanLoader;

/**
 * 微商城页面Activity
 */

@SuppressLint({"JavascriptInterface"})
public class YouZanActivity extends LvmmBaseActivity {

    public ProgressBar progressBar;
    public YouzanBrowser browser;
    public Activity activity;
    public View errorView;
    // Both clients are created when the fields are initialised and attached to the browser in
    // initWebView.
    public WebChromeClient chromeClient = new YouZanChromeClient();
    public YouZanWebViewClient webViewClient = new YouZanWebViewClient();

    public String url;
    // Dismissed when a login flow returns or when the auth event finds the user already logged in.
    public YouZanLoader loader;
    public ActionBarView actionBar;
    public View  loadingLayout;
    public ObjectAnimator loadingAnimator;
    public  View bottomLayout;
    public  ImageView animImage;

    // Set when a load fails or when a page finishes with no network. Nothing in this class resets
    // it, so once it is true the back key finishes the activity whenever there is no page history.
    public boolean hasError = false;

    // Holds a geolocation prompt while the location permission request with code 2 is pending;
    // cleared once that prompt is answered.
    private GeolocationPermissions.Callback geoCallback;
    private String geoOrigin;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView, which inflates the YouzanBrowser used
        // below.
        YouzanSDK.init(this, "YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());
        setContentView(R.layout.activity_you_zan);
        loader = new YouZanLoader(this);
        activity = this;
        // This order matters: initViews reads url to choose whether the error view starts visible,
        // and initWebView then loads url.
        readIntentUrl();
        initViews();
        initWebView();
    }

    public final void readIntentUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            // url stays unset if there is no "url" extra; initViews then shows the error view, and
            // initWebView still passes url to loadUrl.
            url = intent.getStringExtra("url");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initViews() {
        actionBar =  new ActionBarView(this,true);

        // The action bar icon hides the soft keyboard, then goes back in page history if it can;
        // otherwise it falls through to onBackPressed.
        actionBar.getBar_icon().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.bar_icon) {
                    AndroidUtils.hideSoftInput(activity);
                    if (browser.pageCanGoBack()) {
                        browser.pageGoBack();
                    } else {
                        YouZanActivity.this.onBackPressed();
                    }
                }
            }
        });

        actionBar.getBar_menu_one().setVisibility(View.INVISIBLE);
        progressBar =  findViewById(R.id.topLoadingProcess);


        errorView = findViewById(R.id.web_error);
        animImage = findViewById(R.id.anim_img);
        // Turns the image one full rotation (0 to 359 degrees) every 1.5 seconds, at constant
        // speed, repeating without end.
        loadingAnimator = ObjectAnimator.ofFloat(animImage, "rotation", 0, 359);
        loadingAnimator.setDuration(1500);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        // Cast to RelativeLayout, but kept as a View; showErrorLayout and showWebView toggle its
        // visibility.
        bottomLayout = (RelativeLayout) findViewById(R.id.web_buttom);
        loadingLayout = bottomLayout.findViewById(R.id.layout_loading);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));

        loadingLayout.setVisibility(View.GONE);
        ImageView img_finish = findViewById(R.id.img_finish);
        TextView tv_context = findViewById(R.id.tv_context);
        TextView tv_notice = findViewById(R.id.tv_notice);
        // An empty url shows the error view from the start, with the context text visible and the
        // finish image and notice hidden.
        if (StringUtils.isEmpty(url)) {
            errorView.setVisibility(View.VISIBLE);
            img_finish.setVisibility(View.GONE);
            tv_context.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
        }
        // Retry goes through reloadPage, which does nothing while the network is down.
        Button retry = errorView.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadPage();
            }
        });


    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void initWebView() {
        browser = findViewById(R.id.view_you_zan);
        // The transparent colour is replaced straight away by the drawable set on the next line.
        browser.setBackgroundColor(Color.parseColor("#00000000"));
        browser.setBackgroundResource(R.drawable.efeff7_bg);
        browser.setWebChromeClient(chromeClient);
        browser.setWebViewClient(webViewClient);
        // These three names are JavaScript interfaces that some older system WebViews register by
        // themselves; removing them stops page script from calling them.
        browser.removeJavascriptInterface("searchBoxJavaBridge_");
        browser.removeJavascriptInterface("accessibility");
        browser.removeJavascriptInterface("accessibilityTraversal");
        // Content debugging follows whether the app build is debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AndroidUtils.isDebuggable());
            // 开启硬件加速
            browser.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // 关闭硬件加速
            browser.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        configureWebSettings();

        subscribeYouZanEvents();

        loadUrl(url);
    }

    public void configureWebSettings() {
        WebSettings settings = browser.getSettings();
        // Text zoom is pinned to 100% so the system font size does not rescale pages. Scripts
        // loaded from file URLs may not read other file or cross-origin content.
        settings.setTextZoom(100);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps https pages from loading http scripts; http images still show. The setter
            // exists from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public class YouZanWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page that finishes with no network counts as an error, even if WebView reported
            // none.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                hasError = true;
                showErrorLayout();
            }

            onPageLoadEnd();
            // Pairs with setIndeterminateVisibility(true) in onPageStarted.
            setIndeterminateVisibility(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onPageLoadStart();
            setIndeterminateVisibility(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The condition reads as (a non-empty failingUrl other than the activity's url) OR (a
            // negative code). WebView's ERROR_* codes are negative, so a negative code shows the
            // error layout and returns early, before the spinner is reset. A non-negative code for
            // another URL is ignored. Only a non-negative code for the page url itself, or one
            // with an empty failingUrl, reaches the full handling below.
            if (!StringUtils.isEmpty(failingUrl) && !failingUrl.equals(url) || errorCode < 0) {
                if (errorCode < 0) {
                    hasError = true;
                    showErrorLayout();
                }
                return;
            }
            hasError = true;
            showErrorLayout();
            onPageLoadEnd();
            setIndeterminateVisibility(false);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError
                sslError) {
            // Any SSL error cancels the request instead of proceeding, so that load fails.
            sslErrorHandler.cancel();
        }

        /**
         * 优先从本地缓存读取资源.
         */
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebCacheManager manager = WebCacheManager.INSTANCE;
            // When WebCacheManager has a stream for this url, it is served as UTF-8 with the
            // manager's MIME type; otherwise WebView fetches the resource as usual.
            final InputStream inputStream = manager.openCachedStream(view.getContext(), url);
            if (inputStream != null) {
                String mimeType = manager.getMimeType(url);
                return new WebResourceResponse(mimeType, "UTF-8", inputStream);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

    }


    public class YouZanChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output is written to the app's debug log.
            AppLog.debug(consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions
                .Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // The callback is answered here when the permission is held, otherwise once the
            // request with code 2 is handled in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(YouZanActivity.this, Manifest.permission
                        .ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Only one prompt is stored; a second prompt that arrives while the request is
                    // pending overwrites these two fields.
                    geoOrigin = origin;
                    geoCallback = callback;
                    ActivityCompat.requestPermissions(YouZanActivity.this, new String[]{Manifest
                            .permission.ACCESS_COARSE_LOCATION}, 2);
                    return;
                }
            }
            // Grants access for this origin without retaining it (third argument false), so
            // WebView asks again on a later prompt.
            callback.invoke(origin, true, false);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // For example, 40 shows the bar at 40, and 100 hides it and runs onPageLoadEnd.
            setLoadProgressValue(newProgress);
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // Empty titles are ignored, so the action bar keeps its previous text.
            if (StringUtils.isEmpty(title)) {
                return;
            }
            super.onReceivedTitle(webView, title);
            setTitleText(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            // Reports the custom view (such as full-screen video) as hidden at once, so it never
            // takes over the screen.
            customViewCallback.onCustomViewHidden();
        }
    }

    public final void setLoadProgressValue(int progress) {
        if (progress == 100) {
            onPageLoadEnd();
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    public final void onPageLoadStart() {
    }

    public final void onPageLoadEnd() {
    }


    // activity is set to this in onCreate, so the null branch applies only before that.
    public final ActionBar getActionBarOrNull() {
        if (activity == null) {
            return null;
        }
        return ((LvmmBaseActivity) activity).getSupportActionBar();
    }

    public final void dismissLoader() {
        loader.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 17, publishes a LoginState value of (-1, "") on LiveDataBus and
        // dismisses the loader, whatever the result code.
        if (requestCode == 17) {
            LiveDataBus.INSTANCE.getOrCreateLiveData("LoginState").
                    setValue(new LoginCallbackBean(-1, ""));
            dismissLoader();


        }

    }

    /**
     * reload.
     */
    public final void reloadPage() {


        // With no network the error layout stays as it is. Otherwise the page reloads and the
        // bottom layout replaces the error view; hasError is left unchanged.
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        browser.reload();
        showWebView();


    }

    /**
     * show error layout.
     */
    public final void showErrorLayout() {
        errorView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

    }

    /**
     *  show web view.
     */
    public void showWebView() {
        errorView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public final void setIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }


    public void setTitleText(String title) {
        // The title is written only when a support action bar exists, but it goes into the custom
        // ActionBarView's title view.
        if (actionBar != null && getActionBarOrNull() != null) {
            actionBar.getBar_titleSpace().setText(title);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on JavaScript timers for every WebView in the process,
        // not only this browser.
        browser.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        browser.pauseTimers();
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when pageGoBack returns false.
        if (browser.pageGoBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With no page history, a page in error finishes the activity directly; otherwise
        // onBackPressed runs, which tries pageGoBack once more.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (browser.pageCanGoBack()) {
                browser.pageGoBack();
                return true;
            } else {
                if (hasError) {
                    finish();
                    return true;
                }
                onBackPressed();
                return true;
            }

        }
        return false;
    }

    public final void subscribeYouZanEvents() {
        // If the user is logged in, the loader is dismissed. If not, and the page needs a login,
        // LoginActivity opens with a bundle marking the "youzan" entry under request 10. Any
        // result then publishes LoginState and dismisses the loader. If the user is not logged in
        // and no login is needed, nothing happens.
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {
                AppLog.info("YouZan handleAbsAuthEven   needLogin..." + needLogin);
                if (UserSession.isLoggedIn(context)) {
                    dismissLoader();
                } else {
                    if (needLogin) {
                        Intent intent = new Intent(YouZanActivity.this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("registryEntry", "youzan");
                        intent.putExtra("bundle", bundle);
                        new AvoidOnResult(YouZanActivity.this).startForResult(intent, 10, (requestCode, resultCode, data) -> {
                            LiveDataBus.INSTANCE.getOrCreateLiveData("LoginState").
                                    setValue(new LoginCallbackBean(-1, ""));
                            dismissLoader();
                        });
                    }
                }
            }
        });

        browser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                // The share text joins the description and the link with a space, and the title
                // becomes the subject of a plain-text send intent started in a new task.
                final String shareMessage = goodsShareModel.getDesc() + " " + goodsShareModel.getLink();

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, goodsShareModel.getTitle());
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });
        browser.subscribe(new AbsPaymentFinishedEvent() {
            @Override
            public void call(Context context, TradePayFinishedModel tradePayFinishedModel) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // browser is set to null after destroy, so syncToken and syncFailed return early from then
        // on.
        browser.destroy();
        browser = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if ((grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                ToastHelper.showFailToast(activity, "获取定位权限失败");
            }
            if (geoCallback != null) {
                // An empty grantResults array, as on a cancelled request, counts as a denial. A
                // denial shows a toast and also denies the stored prompt, which is then cleared.
                geoCallback.invoke(geoOrigin, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false);
                geoCallback = null;
            }
        }
    }


    // Hands the login cookie to the SDK for the whole application and to this browser; does
    // nothing once the activity is destroyed.
    public void syncToken(String cookieKey, String cookieValue) {
        if (browser == null) {
            return;
        }
        AppLog.info("YouZanSyncToken  cookieKey..." + cookieKey);
        YouzanToken token = new YouzanToken();
        token.setCookieKey(cookieKey);
        token.setCookieValue(cookieValue);
        YouzanSDK.sync(getApplicationContext(), token);
        browser.sync(token);
    }



    public void syncFailed() {
        if (browser == null) {
            return;
        }
        AppLog.info("YouZan syncFailed ");
        // Reports the failed sync to the browser through syncNot; does nothing once the activity
        // is destroyed.
        browser.syncNot();
    }

    public final void loadUrl(String url) {
        browser.loadUrl(url);
    }
}
