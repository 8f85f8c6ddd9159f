/*
 * Stand-in for the transaction helpers of the POS payment SDK (not served). The terminal's
 * data-encryption key is not here, so encryptData hands the card data on as it is.
 */
package com.pax.allinpay.trans.utils;

import com.allinpay.usdk.core.model.TransCommListener;

public class Utils {

    public static String encryptData(String data, boolean isTrack3, TransCommListener listener) {
        return data;
    }
}
