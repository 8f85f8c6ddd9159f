/*
 * Stand-in for the print service of the Fuiou POS app (not served). A test or run hands an
 * instance to the app's bindService (action "com.fuiou.pay.fzgpos.service.PrintInterfaceService",
 * package "com.fuiou.pay.fzgpos"). It keeps every job it was asked to print (the JSON text) in
 * PRINTED, where a test or run can read it, and afterwards, on the main thread, tells the
 * registered callback how each job ended (answer, "0" = printed).
 */
package com.fuiou.pay.fzgpos;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.fuyousf.android.fuious.service.ITaskCallback;
import com.fuyousf.android.fuious.service.PrintInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrintServiceStandIn extends PrintInterface.Stub {

    /** Every job printed (its JSON text), oldest first. */
    public static final List<String> PRINTED = new CopyOnWriteArrayList<>();

    /** What the callback is told for each job; "0" = printed. */
    public volatile String answer = "0";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITaskCallback callback;
    private int unanswered;

    @Override
    public void print(String json) {
        PRINTED.add(json);
        synchronized (this) {
            unanswered++;
        }
        mainHandler.post(this::answerJobs);
    }

    @Override
    public void registerCallback(ITaskCallback callback) {
        boolean pending;
        synchronized (this) {
            this.callback = callback;
            pending = unanswered > 0;
        }
        if (pending) {
            mainHandler.post(this::answerJobs);
        }
    }

    private void answerJobs() {
        ITaskCallback target;
        int count;
        synchronized (this) {
            target = callback;
            if (target == null) {
                return;
            }
            count = unanswered;
            unanswered = 0;
        }
        for (int i = 0; i < count; i++) {
            try {
                target.actionPerformed(answer);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
