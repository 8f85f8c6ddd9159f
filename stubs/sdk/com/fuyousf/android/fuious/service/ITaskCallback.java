/*
 * Stand-in for the print-job callback of the Fuiou POS print service (not served): told how a job
 * ended, "0" meaning printed.
 */
package com.fuyousf.android.fuious.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITaskCallback extends IInterface {

    void actionPerformed(String msg) throws RemoteException;

    abstract class Stub extends Binder implements ITaskCallback {

        private static final String DESCRIPTOR = "com.fuyousf.android.fuious.service.ITaskCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
