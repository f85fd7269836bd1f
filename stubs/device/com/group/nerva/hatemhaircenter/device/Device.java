// Stand-in for the Android device the app runs on: drives the app on Robolectric as a phone would.
// It starts the backend stand-in, launches activities, runs the main looper while background tasks
// finish, follows each startActivity to the next screen, and reads the screen back (texts, PNG).
package com.group.nerva.hatemhaircenter.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.stub.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private static BackendServer server;
    private ActivityController<? extends Activity> controller;

    /** A new device: the backend stand-in starts with its seed data again. */
    public Device() {
        server().reset();
    }

    /** Starts the backend stand-in once per class loader and points the app at it. */
    public static synchronized String backend() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("salon.server", server.baseUrl());
        }
        return server.baseUrl();
    }

    public static BackendServer server() {
        backend();
        return server;
    }

    /** The activity the manifest declares as the launcher. */
    public Activity start() throws Exception {
        backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launch);
    }

    /** Opens a screen by its intent, as the system does after startActivity. */
    public Activity open(Intent intent) throws Exception {
        backend();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (controller != null && !controller.get().isFinishing()) {
            controller.pause().stop();
        }
        controller = Robolectric.buildActivity(cls, intent).setup();
        settle(1500);
        return controller.get();
    }

    public Activity current() {
        return controller.get();
    }

    /** The intent of the next screen the current one started, or null. */
    public Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Follows the next started screen; waits up to timeoutMs for one to be started. */
    public Activity follow(long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next = nextStarted();
        while (next == null && System.currentTimeMillis() < end) {
            step();
            next = nextStarted();
        }
        if (next == null) {
            throw new AssertionError("no screen was started by " + current().getClass().getSimpleName());
        }
        return open(next);
    }

    /**
     * Runs the main looper until it has been quiet (no task due, background tasks given time) for a
     * while, or until timeoutMs of real time has passed. Delayed tasks run when they fall due within
     * a second of looper time.
     */
    public void settle(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long quietSince = -1;
        while (System.currentTimeMillis() < end) {
            if (step()) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
        }
    }

    /** Runs the app until done holds, or for about ten seconds (a reply may take a while). */
    public void until(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle(200);
        }
    }

    /** One round: due main-looper tasks, then a delayed one if it falls due soon. True if work ran. */
    private boolean step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int ran = 0;
        while (!looper.isIdle() && ran < 200) {
            looper.runOneTask();
            ran++;
        }
        if (ran > 0) {
            return true;
        }
        Duration next = looper.getNextScheduledTaskTime();
        if (!next.isZero() && next.toMillis() - SystemClock.uptimeMillis() <= 1000) {
            looper.runToNextTask();
            return true;
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    /** The texts shown on the current screen, in view order. */
    public List<String> texts() {
        List<String> out = new ArrayList<String>();
        collect(current().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the current screen into a PNG file. */
    public File screenshot(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
