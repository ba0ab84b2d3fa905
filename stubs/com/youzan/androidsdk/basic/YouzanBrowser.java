/*
 * Stand-in for the Youzan SDK's browser (not served): a WebView. The mall page asks the app for
 * something with window.YouzanJSBridge.call(name, json); the event subscribed under that name
 * ("auth", "share", "paymentFinished") gets it on the main thread. sync sets the mall user's cookie
 * on the page's address and reloads the page as that user; syncNot leaves the page a guest page.
 */
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YouzanBrowser extends WebView {
    public static final String JS_NAME = "YouzanJSBridge";
    private final Map<String, Event> events = new ConcurrentHashMap<>();

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(this, JS_NAME);
    }

    public void subscribe(Event event) {
        events.put(event.subscribe(), event);
    }

    /** What the page asks: the event's name and its data as JSON. */
    @JavascriptInterface
    public void call(final String name, final String json) {
        final Event event = events.get(name);
        if (event != null) {
            post(() -> event.dispatch(getContext(), json));
        }
    }

    public void sync(YouzanToken token) {
        CookieManager.getInstance().setCookie(getUrl(), token.getCookieKey() + "=" + token.getCookieValue());
        reload();
    }

    public void syncNot() {
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    /** Goes back a page; false when there is none. */
    public boolean pageGoBack() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }
}
