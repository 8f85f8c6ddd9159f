/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 SslErrorHandler
 * (com.tencent.smtt.export.external.interfaces), the answer to a certificate error; it hands on to
 * the platform's handler.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    /** Stops the load. */
    void cancel();
}
