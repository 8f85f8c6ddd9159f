/*
 * Stand-in for the Mifare (M1) card-reader interface of the Centerm POS device service (not
 * served). Stub works on binders in this process only; com.centerm.smartposservice.MifareStandIn
 * is the reader behind it.
 */
package com.centerm.smartpos.aidl.mifare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlMifare extends IInterface {

    /** 1 when a card is on the reader. */
    int status() throws RemoteException;

    void open() throws RemoteException;

    /** The card's answer to reset, or null when there is no card. */
    byte[] reset() throws RemoteException;

    /** 0 when authenticated; -1 to -6 for the errors the caller lists. */
    int auth(int keyType, byte blockAddr, byte[] key, byte[] resetData) throws RemoteException;

    /** 0 when the block was read into outBuf. */
    int readBlock(byte blockAddr, byte[] outBuf) throws RemoteException;

    void close() throws RemoteException;

    abstract class Stub extends Binder implements AidlMifare {

        private static final String DESCRIPTOR = "com.centerm.smartpos.aidl.mifare.AidlMifare";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlMifare asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof AidlMifare ? (AidlMifare) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
