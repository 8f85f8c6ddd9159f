/*
 * Stand-in for the usdk callback (not served) through which a packer asks the terminal to compute
 * the MAC of a message.
 */
package com.allinpay.usdk.core.model;

public interface TransCommListener {

    byte[] onCalcMac(byte[] data);
}
