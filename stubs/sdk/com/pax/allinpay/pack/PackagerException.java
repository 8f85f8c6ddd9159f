/*
 * Stand-in for the packer error of the POS payment SDK (not served): carries the packer's error
 * code.
 */
package com.pax.allinpay.pack;

public class PackagerException extends Exception {

    public PackagerException(int code) {
        super("packager error " + code);
    }
}
