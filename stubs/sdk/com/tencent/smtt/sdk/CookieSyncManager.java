/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 CookieSyncManager (com.tencent.smtt.sdk).
 * The platform's cookie store writes itself out (CookieManager.flush), so there is no sync to stop.
 */
package com.tencent.smtt.sdk;

public class CookieSyncManager {

    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    public void stopSync() {
    }
}
