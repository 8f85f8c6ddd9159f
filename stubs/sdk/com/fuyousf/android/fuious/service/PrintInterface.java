/*
 * Stand-in for the print-service interface of the Fuiou POS app (not served). Stub works on
 * binders in this process only; com.fuiou.pay.fzgpos.PrintServiceStandIn is the service side that
 * a test or run hands to the app's bindService.
 */
package com.fuyousf.android.fuious.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PrintInterface extends IInterface {

    /** Prints a job given as JSON text. */
    void print(String json) throws RemoteException;

    /** The callback that hears how the jobs ended ("0" = printed). */
    void registerCallback(ITaskCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements PrintInterface {

        private static final String DESCRIPTOR = "com.fuyousf.android.fuious.service.PrintInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrintInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof PrintInterface ? (PrintInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
