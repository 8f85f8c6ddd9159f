/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 WebChromeClient (com.tencent.smtt.sdk).
 * It is a platform WebChromeClient whose callbacks are handed on to the X5 ones: load progress,
 * and the page's file picker, which X5 asks for with onShowFileChooser, handed on here to
 * openFileChooser (one file) unless overridden.
 */
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.text.TextUtils;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** The page asks for a file; uploadFile gets it, or null when none is chosen. None unless overridden. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    /** X5's own file chooser parameters; here they carry the platform's. */
    public abstract static class FileChooserParams {
        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();
    }

    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        ValueCallback<Uri> uploadFile = uri -> filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        openFileChooser(uploadFile, TextUtils.join(",", fileChooserParams.getAcceptTypes()),
                fileChooserParams.isCaptureEnabled() ? "*" : "");
        return true;
    }

    // The platform's callbacks, handed on.

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        onProgressChanged((WebView) view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView,
                                     final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                     final android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        return onShowFileChooser((WebView) webView, filePathCallback::onReceiveValue, new FileChooserParams() {
            @Override
            public String[] getAcceptTypes() {
                return fileChooserParams.getAcceptTypes();
            }

            @Override
            public boolean isCaptureEnabled() {
                return fileChooserParams.isCaptureEnabled();
            }
        });
    }
}
