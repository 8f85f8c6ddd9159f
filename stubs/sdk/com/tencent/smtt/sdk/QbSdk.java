/*
 * Stand-in for the X5 web engine on the platform WebView: QbSdk (com.tencent.smtt.sdk), which sets up
 * the X5 kernel. Here the kernel is the platform WebView, which is always there and needs no kernel
 * file, download or loader settings: it can always be loaded, and initX5Environment reports the
 * kernel and the view ready at once.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static boolean canLoadX5(Context context) {
        return true;
    }

    /** The platform WebView needs no kernel file: nothing is read or installed. */
    public static void installLocalTbsCore(Context context, int coreVersion, String path) {
    }

    /** Settings of the X5 kernel's loader, which the platform WebView does not have. */
    public static void initTbsSettings(Map<String, Object> settings) {
    }

    /** Nothing is downloaded. */
    public static void setDownloadWithoutWifi(boolean withoutWifi) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        }
    }
}
