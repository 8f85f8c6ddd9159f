/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 CookieManager (com.tencent.smtt.sdk).
 * The cookies are the platform WebView's, so each call goes to android.webkit.CookieManager.
 */
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    /** callback (may be null) gets whether any cookie was removed. */
    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        if (callback == null) {
            android.webkit.CookieManager.getInstance().removeSessionCookies(null);
        } else {
            android.webkit.CookieManager.getInstance().removeSessionCookies(callback::onReceiveValue);
        }
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }

    public void flush() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
