/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 SslError
 * (com.tencent.smtt.export.external.interfaces), the certificate error passed to
 * WebViewClient.onReceivedSslError. The app reads nothing from it.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
