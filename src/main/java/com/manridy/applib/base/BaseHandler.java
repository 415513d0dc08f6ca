package com.manridy.applib.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its owner weakly, so queued messages do not keep a closed
 * screen alive. The owner is passed to {@link #handleMessage(Message, Object)}, null once
 * collected.
 */
public abstract class BaseHandler<T> extends Handler {

    private final WeakReference<T> reference;

    public BaseHandler(T owner) {
        super(Looper.getMainLooper());
        reference = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        handleMessage(msg, reference.get());
    }

    public abstract void handleMessage(Message msg, T owner);
}
