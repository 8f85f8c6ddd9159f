/*
 * Stand-in for the printer interface of the Centerm POS device service (not served). Stub works on
 * binders in this process only; com.centerm.smartposservice.PrinterStandIn is the printer behind it.
 */
package com.centerm.smartpos.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AidlPrinter extends IInterface {

    void setPrinterGray(int gray) throws RemoteException;

    /** 0 when the printer is ready. */
    int getPrinterState() throws RemoteException;

    /** 0 when printed; otherwise an error code of the printer. */
    int printData(List<PrinterParams> params) throws RemoteException;

    void spitPaper(int length) throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinter {

        private static final String DESCRIPTOR = "com.centerm.smartpos.aidl.printer.AidlPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof AidlPrinter ? (AidlPrinter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
