/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 WebResourceRequest
 * (com.tencent.smtt.export.external.interfaces), the request passed to
 * WebViewClient.onReceivedHttpError. The app reads nothing from it.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
