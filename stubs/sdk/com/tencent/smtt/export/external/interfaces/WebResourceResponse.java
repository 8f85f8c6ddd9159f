/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 WebResourceResponse
 * (com.tencent.smtt.export.external.interfaces), the response passed to
 * WebViewClient.onReceivedHttpError. The app reads nothing from it.
 */
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
}
