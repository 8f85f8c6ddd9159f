/*
 * Stand-in for the camera QR-code scanner screen of the libzxing module (not served). There is no
 * camera here: the screen closes at once with RESULT_CANCELED. A test or run answers the screens
 * that start it the way the scanner would: RESULT_OK with the scanned text in extra "result".
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
