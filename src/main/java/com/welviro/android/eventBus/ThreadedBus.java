package com.welviro.android.eventBus;

import android.os.Handler;
import android.os.Looper;

import b.e.a.b_2;
import b.e.a.i;

import e.a.a_2;

public class ThreadedBus extends b_2 {

    /**
     * Bound to the main looper when the bus is built, so the bus itself can be constructed on any
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThreadedBus() {
        super(i.a);
    }

    @Override
    public void b(Object object) {
        // The log line is written only after the superclass call returns. If that call throws,
        // nothing is logged.
        super.b(object);
        a_2.a("Registered %s", object);
    }

    @Override
    public void c(Object object) {
        super.c(object);
        a_2.a("Unregistered %s", object);
    }

    // Mode 1 delivers on the sender thread, mode 2 on the main thread; other modes are ignored
    public void postWithMode(final Object event, int mode) {

        switch (mode) {
            case 1:
                // The fresh Exception is passed only to the log call. A null event throws a
                // NullPointerException here, while an unknown mode silently drops even a null
                // event.
                a_2.b("Executing Bus Event on Sender Thread %s", event.getClass().getSimpleName(), new Exception());
                super.a(event);
                break;
            case 2:
                a_2.b("Executing Bus Event on Main Thread %s", event.getClass().getSimpleName(), new Exception());
                a(event);
                break;
        }
    }

    // Always delivers the event on the main thread
    @Override
    public void a(Object event) {
        // Off the main thread, the event is queued, so the caller returns before any handler runs.
        // The lambda names the superclass explicitly so the queued delivery does not re-enter this
        // override.
        if (Looper.myLooper() == Looper.getMainLooper())
            super.a(event);
        else
            mainHandler.post(() -> ThreadedBus.super.a(event));
    }
}
