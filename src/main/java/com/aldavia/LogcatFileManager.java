/*
 * Runs logcat in a child process on a daemon thread and appends each output line to a newly named
 * file in the given folder. start and stop are synchronized on the single instance and share
 * dumper and process. dump records its process only if its thread is still the current dumper, so
 * a stop that lands before logcat has started makes the new process be destroyed at once.
 */
package com.aldavia;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies the device log (logcat) into a dated file in a folder while the video player runs. One copy runs at a
 * time: start while running does nothing, stop ends it.
 */
public class LogcatFileManager {
    private static final String TAG = "LogcatFileManager";
    private static final LogcatFileManager INSTANCE = new LogcatFileManager();

    private Thread dumper;
    private Process process;

    private LogcatFileManager() {
    }

    public static LogcatFileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String dirPath) {
        // Ignored while a copy thread exists or when no folder is given; the folder must exist or
        // be created, else nothing starts.
        if (dumper != null || dirPath == null) return;
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) return;
        // The name is "logcat-", date as yyyyMMdd, "-", time as HHmmss, then ".log"; Locale.US
        // keeps the digits ASCII. Two starts in the same second share one file, which is opened
        // for append.
        String name = "logcat-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
        File file = new File(dir, name);
        dumper = new Thread(() -> dump(file), TAG);
        dumper.setDaemon(true);
        dumper.start();
    }

    public synchronized void stop() {
        if (process != null) {
            // Destroying the process ends its output, so readLine in dump stops blocking and the
            // loop ends.
            process.destroy();
            process = null;
        }
        if (dumper != null) {
            // The interrupt is checked between lines by the loop condition in dump.
            dumper.interrupt();
            dumper = null;
        }
    }

    private void dump(File file) {
        Process p;
        try {
            p = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
        } catch (IOException e) {
            Log.w(TAG, "logcat unavailable: " + e.getMessage());
            // Clearing dumper lets a later start run again.
            synchronized (this) {
                dumper = null;
            }
            return;
        }
        synchronized (this) {
            // A stop, or a stop then a new start, replaced dumper after this thread was made.
            if (dumper != Thread.currentThread()) {
                p.destroy();
                return;
            }
            process = p;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
             Writer out = new FileWriter(file, true)) {
            String line;
            while (!Thread.currentThread().isInterrupted() && (line = in.readLine()) != null) {
                out.write(line);
                out.write('\n');
            }
        } catch (IOException e) {
            Log.w(TAG, "log copy ended: " + e.getMessage());
            p.destroy();
            // State is cleared only if this thread still owns it, so a newer copy is left alone.
            synchronized (this) {
                if (dumper == Thread.currentThread()) {
                    dumper = null;
                    process = null;
                }
            }
        }
    }
}
