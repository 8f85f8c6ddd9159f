/*
 * Stand-in for the Centerm POS device service app (not served): the device manager its bound
 * service returns. A test or run hands an instance to the app's bindService (action
 * "com.centerm.smartpos.service.MANAGER_SERVICE", package "com.centerm.smartposservice"); it gives
 * out its printer (type 8195) and Mifare reader (type 8206).
 */
package com.centerm.smartposservice;

import android.os.IBinder;

import com.centerm.smartpos.aidl.sys.AidlDeviceManager;

public class DeviceManagerStandIn extends AidlDeviceManager.Stub {

    public static final int DEVICE_PRINTER = 8195;
    public static final int DEVICE_MIFARE = 8206;

    public final PrinterStandIn printer = new PrinterStandIn();
    public final MifareStandIn mifare = new MifareStandIn();

    @Override
    public IBinder getDevice(int type) {
        switch (type) {
            case DEVICE_PRINTER:
                return printer;
            case DEVICE_MIFARE:
                return mifare;
            default:
                return null;
        }
    }
}
