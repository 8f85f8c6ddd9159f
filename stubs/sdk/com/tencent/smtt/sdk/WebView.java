/*
 * Stand-in for the X5 web engine on the platform WebView: the X5 WebView (com.tencent.smtt.sdk).
 * There is no X5 kernel here; pages are rendered by android.webkit.WebView, which this view is, so
 * loadUrl, evaluateJavascript, addJavascriptInterface, settings and the rest are the platform's.
 * The X5 WebViewClient and WebChromeClient are platform clients that hand the platform's callbacks
 * on with this view, so they are set with the platform's setWebViewClient / setWebChromeClient.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
