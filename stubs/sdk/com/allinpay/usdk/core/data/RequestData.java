/*
 * Stand-in for the request object of the usdk POS payment app (not served). The app fills it with
 * putValue and hands it over as the Serializable extra "REQUEST"; the side that answers (a test,
 * or a run playing the usdk app) reads it back with getValue / getBitmap.
 */
package com.allinpay.usdk.core.data;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.HashMap;

public class RequestData implements Serializable {

    private final HashMap<String, String> values = new HashMap<>();
    /** Pictures to print; a Bitmap is not Serializable, so they travel only inside this process. */
    private transient HashMap<String, Bitmap> pictures;

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public void putValue(String key, Bitmap value) {
        if (pictures == null) {
            pictures = new HashMap<>();
        }
        pictures.put(key, value);
    }

    /** The text value put under key, or null when none was put. */
    public String getValue(String key) {
        return values.get(key);
    }

    /** The picture put under key, or null; read by the side that answers a print request. */
    public Bitmap getBitmap(String key) {
        return pictures == null ? null : pictures.get(key);
    }
}
