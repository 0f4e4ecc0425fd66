package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start command (README): starts the app from its launcher under Robolectric, follows the screens it opens, lets the main looper run for 3 s of app time,
 * with the backend stand-in, and writes start.png and start.txt (the texts shown) into the folder given by -Dstart.out (default: target).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.registerRoutes();
        Host.startServer();
        Activity top = Host.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        File dir = new File(System.getProperty("start.out", "target"));
        Host.screenshot(top, new File(dir, "start.png"));
        String texts = top.getClass().getName() + "\n" + String.join("\n", Host.texts(top)) + "\n";
        Files.write(new File(dir, "start.txt").toPath(), texts.getBytes("UTF-8"));
        System.out.println("Screen: " + texts);
    }
}
