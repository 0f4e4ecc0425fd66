package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.app.activity.MainActivity;

import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.wxapi.wxlogin.WXLoginData;
import com.obrerex.app.wxapi.wxlogin.WXShareOrLogin;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part under Robolectric (tests and the start command, never app code): registers the ARouter route
 * classes found on the class path (ARouter looks for them in dex files, which the JVM has none of), gives the media
 * player the app's sounds, launches each activity the app starts, and shows what is on the screen.
 */
public final class Host {
    private static final String ROUTES = "com.alibaba.android.arouter.routes";

    private Host() {
    }

    /**
     * Registers the route indexes (the app's and ARouter's own), then redoes ARouter's after-init step. First it clears
     * what earlier tests left in the process: Robolectric gives each test a new Application and clock, but the default
     * EventBus and the app's singletons would still hold old screens and a later click time. It also gives the media
     * player the app's sounds, which Robolectric forgets between tests too.
     */
    public static void registerRoutes() throws Exception {
        addSounds();
        clearStatic(EventBus.class, "defaultInstance", null);
        clearStatic(RepeatClickUtil.class, "lastClickTime", -1L);
        clearStatic(WXShareOrLogin.class, "instance", null);
        clearStatic(WXLoginData.class, "instance", null);
        // a device's active network is named by its type (Robolectric's default one has no name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        String path = ROUTES.replace('.', '/');
        Enumeration<URL> dirs = Host.class.getClassLoader().getResources(path);
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            List<String> names = new ArrayList<>();
            if ("file".equals(dir.getProtocol())) {
                names.addAll(Arrays.asList(new File(dir.toURI()).list()));
            } else if ("jar".equals(dir.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) dir.openConnection()).getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        if (e.getName().startsWith(path + "/")) names.add(e.getName().substring(path.length() + 1));
                    }
                }
            }
            for (String name : names) {
                if (name.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                    register.invoke(null, ROUTES + "." + name.substring(0, name.length() - 6));
                }
            }
        }
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /**
     * Robolectric's media player plays only media it was told about (else MediaPlayer.create answers null): each raw
     * sound, under the android.resource://package/id source that MediaPlayer.create(context, id) opens.
     */
    private static void addSounds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Field f : com.activity.R.raw.class.getFields()) {
            Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + f.getInt(null));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo());
        }
    }

    private static void clearStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the backend stand-in on a loopback port and points the app's HTTP client at it. */
    public static void startServer() throws Exception {
        System.setProperty("server.url", BackendServer.start(0));
    }

    /** Lets the app's HTTP calls finish (they answer on OkHttp's threads) and runs what they post to the main looper. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) continue;
            if (i >= 5 && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                idle();
                return;
            }
        }
    }

    /** Runs the main looper until it is idle. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the activity the app asked for last, if any, and returns it. */
    public static Activity followStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts MainActivity, then follows every activity started after it; returns the one on top. */
    public static Activity start() {
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (Activity next = followStarted(); next != null; next = followStarted()) {
            top = next;
        }
        return top;
    }

    /**
     * Gives every video view (TextureView) of the activity that waits for its surface a SurfaceTexture and reports it
     * available, as the system does once such a view is on screen (Robolectric draws no TextureView).
     */
    public static void showSurfaces(Activity activity) {
        List<TextureView> views = new ArrayList<>();
        collectTextureViews(activity.getWindow().getDecorView(), views);
        for (TextureView view : views) {
            TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
            if (view.isAvailable() || listener == null) continue;
            SurfaceTexture texture = new SurfaceTexture(0);
            view.setSurfaceTexture(texture);
            listener.onSurfaceTextureAvailable(texture, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
        }
    }

    private static void collectTextureViews(View view, List<TextureView> out) {
        if (view instanceof TextureView) out.add((TextureView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTextureViews(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of the visible TextViews of the activity and of the dialog shown over it. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the activity, and the dialog shown over it, into a PNG. */
    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
