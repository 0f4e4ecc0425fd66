/*
 * Installs itself as the default uncaught exception handler. It logs each crash with the thread
 * name and then passes it on to the handler that was installed before it.
 */
package com.obrerex.app.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记下异常，再交给原来的处理器
 */
public class CrashHandlers implements Thread.UncaughtExceptionHandler {
    private static final CrashHandlers instance = new CrashHandlers();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandlers getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A repeated init returns early, so the instance never records itself as the previous
        // handler and then calls itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) return;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandlers", "uncaught exception in " + thread.getName(), ex);
        // When there was no previous handler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
