/*
 * Stand-in for the device-manager interface of the Centerm POS device service (not served). The
 * service hands out one binder per device type (8195 printer, 8206 Mifare reader). Stub works on
 * binders in this process only: com.centerm.smartposservice.DeviceManagerStandIn is the service
 * side that a test or run hands to the app's bindService.
 */
package com.centerm.smartpos.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlDeviceManager extends IInterface {

    IBinder getDevice(int type) throws RemoteException;

    abstract class Stub extends Binder implements AidlDeviceManager {

        private static final String DESCRIPTOR = "com.centerm.smartpos.aidl.sys.AidlDeviceManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface behind a binder of this process, or null (no binder, or another kind). */
        public static AidlDeviceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof AidlDeviceManager ? (AidlDeviceManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
