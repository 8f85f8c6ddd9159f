/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 ValueCallback (com.tencent.smtt.sdk),
 * a value handed back later, such as the file a page asked for.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
