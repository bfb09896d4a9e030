/*
 * Extends an Otto event bus so it accepts calls from any thread and moves post() onto the main
 * thread. Registration and unregistration are logged. postWithMode lets a sender choose between
 * delivering in place and delivering through the main-thread route.
 */
package com.welviro.android.eventBus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import timber.log.Timber;

public class ThreadedBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThreadedBus() {
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void register(Object object) {
        super.register(object);
        Timber.d("Registered %s", object);
    }

    @Override
    public void unregister(Object object) {
        super.unregister(object);
        Timber.d("Unregistered %s", object);
    }

    // Mode 1 delivers on the sender thread, mode 2 on the main thread; other modes are ignored
    public void postWithMode(final Object event, int mode) {

        switch (mode) {
            case 1:
                Timber.i("Executing Bus Event on Sender Thread %s", event.getClass().getSimpleName(), new Exception());
                // super.post bypasses the override below, so the event is delivered synchronously
                // on whatever thread called this method.
                super.post(event);
                break;
            case 2:
                Timber.i("Executing Bus Event on Main Thread %s", event.getClass().getSimpleName(), new Exception());
                post(event);
                break;
        }
    }

    // Always delivers the event on the main thread
    @Override
    public void post(Object event) {
        // Off the main thread the event is queued on mainHandler, so post() returns before any
        // subscriber runs, and delivery follows other pending main-thread messages.
        if (Looper.myLooper() == Looper.getMainLooper())
            super.post(event);
        else
            mainHandler.post(() -> ThreadedBus.super.post(event));
    }
}
