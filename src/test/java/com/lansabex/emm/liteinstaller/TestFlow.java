package com.lansabex.emm.liteinstaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import SolroZa.resources.ResIds;

import host.AndroidSystem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: starting the app as its launcher does, clicks, test APKs. */
final class TestFlow {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Next on the welcome page, Proceed on the required check, Install on the last page. */
    static void walkToInstall(Activity activity) {
        for (int i = 0; i < 3; i++) {
            click(activity, ResIds.aaiv_button_next_viewGroup);
        }
    }

    /** Whether the view, or one inside it, is a text view with that text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A v1-signed test APK named after its package, made by stubs/make-apk.sh. */
    static File makeApk(File dir, String packageName) throws Exception {
        File apk = new File(dir, packageName + ".apk");
        run("bash", "stubs/make-apk.sh", apk.getPath(), packageName);
        return apk;
    }

    /** The package becomes installed, as an app already on the device. */
    static void installPackage(String packageName) {
        new AndroidSystem(RuntimeEnvironment.getApplication()).installPackage(packageName);
    }

    /** Adds or replaces an entry of a signed APK after its signing, as jar --update does. */
    static void updateEntry(File apk, String name, String content) throws Exception {
        File dir = Files.createTempDirectory("entry").toFile();
        Files.writeString(new File(dir, name).toPath(), content);
        run("jar", "--update", "--file", apk.getPath(), "-C", dir.getPath(), name);
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).inheritIO().start();
        assertEquals(0, process.waitFor());
    }
}
