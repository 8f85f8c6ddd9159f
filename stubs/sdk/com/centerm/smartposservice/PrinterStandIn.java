/*
 * Stand-in for the Centerm POS printer (not served). Keeps what it was asked to print: a copy of
 * every printed bitmap goes into PRINTED (the caller recycles its own bitmaps after printing), and
 * every paper feed into FEEDS, where a test or run can read them. printerState and printResult
 * may be set to answer as a busy or empty printer would.
 */
package com.centerm.smartposservice;

import android.graphics.Bitmap;

import com.centerm.smartpos.aidl.printer.AidlPrinter;
import com.centerm.smartpos.aidl.printer.PrinterParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterStandIn extends AidlPrinter.Stub {

    /** Every bitmap printed, oldest first. */
    public static final List<Bitmap> PRINTED = new CopyOnWriteArrayList<>();
    /** Every paper feed asked for, in order. */
    public static final List<Integer> FEEDS = new CopyOnWriteArrayList<>();

    /** Answered by getPrinterState; 0 = ready. */
    public volatile int printerState = 0;
    /** Answered by printData; 0 = printed (e.g. 4104 = out of paper). */
    public volatile int printResult = 0;
    public volatile int gray;

    @Override
    public void setPrinterGray(int gray) {
        this.gray = gray;
    }

    @Override
    public int getPrinterState() {
        return printerState;
    }

    @Override
    public int printData(List<PrinterParams> params) {
        if (printResult != 0) {
            return printResult;
        }
        if (params == null) {
            return -1;
        }
        for (PrinterParams item : params) {
            Bitmap bitmap = item.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                PRINTED.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }
        }
        return 0;
    }

    @Override
    public void spitPaper(int length) {
        FEEDS.add(length);
    }
}
