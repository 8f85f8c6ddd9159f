/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 WebViewClient (com.tencent.smtt.sdk).
 * It is a platform WebViewClient whose callbacks are handed on to the X5 ones, with the X5 WebView
 * (the view it is set on) and the X5 error types.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient extends android.webkit.WebViewClient {

    /** false: the WebView loads the url itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /** A certificate error cancels the load unless overridden. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    // The platform's callbacks, handed on. The platform's newer shouldOverrideUrlLoading and
    // onReceivedError (with a request) come here through their own defaults.

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return shouldOverrideUrlLoading((WebView) view, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        onPageStarted((WebView) view, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        onPageFinished((WebView) view, url);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        onReceivedError((WebView) view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                    android.webkit.WebResourceResponse errorResponse) {
        onReceivedHttpError((WebView) view, new WebResourceRequest() {
        }, new WebResourceResponse());
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                   android.net.http.SslError error) {
        onReceivedSslError((WebView) view, handler::cancel, new SslError() {
        });
    }
}
