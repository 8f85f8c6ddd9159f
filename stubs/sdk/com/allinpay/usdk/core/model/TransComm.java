/*
 * Stand-in for the usdk transaction record (not served), as the packers in
 * com.pax.allinpay.trans.auth use it: numbered data, log and EMV values and a return code.
 */
package com.allinpay.usdk.core.model;

import java.util.HashMap;

public class TransComm {

    private final HashMap<Integer, String> dataValues = new HashMap<>();
    private final HashMap<Integer, String> logValues = new HashMap<>();
    private final HashMap<Integer, String> emvValues = new HashMap<>();
    private String retCode;

    public String getDataValue(int index) {
        return dataValues.get(index);
    }

    public void putDataValue(int index, String value) {
        dataValues.put(index, value);
    }

    public String getLogValue(int index) {
        return logValues.get(index);
    }

    public void putLogValue(int index, String value) {
        logValues.put(index, value);
    }

    public String getEmvValue(int index) {
        return emvValues.get(index);
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }
}
