package com.tordaren.tordaren_app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import unnamed.MethodResult;

/** Records the answer to one channel call; call() sends it and waits for the answer. */
public final class Reply implements MethodResult {
    public volatile boolean done;
    public boolean notImplemented;
    public Object value;
    public String code;
    public String message;
    public Object details;

    public static Reply call(MainActivity activity, String channel, String method, Object arguments) {
        Reply reply = new Reply();
        activity.engine.channel(channel).invoke(method, arguments, reply);
        return reply.await(5000);
    }

    /** Runs the main looper until answered or the time is up (replies may come from worker threads). */
    public Reply await(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done || System.currentTimeMillis() > end) {
                return this;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return this;
            }
        }
    }

    public void success(Object result) {
        value = result;
        done = true;
    }

    public void error(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
        done = true;
    }

    public void notImplemented() {
        notImplemented = true;
        done = true;
    }
}
