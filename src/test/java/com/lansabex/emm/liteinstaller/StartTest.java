/*
 * Starts the app the way the launcher does and checks the start-up effects. The launcher intent
 * must point at MainActivity. InstallerApp's context and CrashHandler must be in place. The first
 * info page must show Next, Skip and the Welcome title. A second test checks that the fixed
 * numbers in Strings and Dimens resolve to the expected resources.
 */
package com.lansabex.emm.liteinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import SolroZa.resources.Dimens;
import SolroZa.resources.ResIds;
import SolroZa.resources.Strings;

import core.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensMainActivityOnTheFirstInfoPage() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the work posted to the main thread, so the first page is laid out before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        // InstallerApp.getContext must return the same Application object that Robolectric
        // created.
        assertSame(context, InstallerApp.getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals("Next", ((TextView) activity.findViewById(ResIds.aaiv_button_next)).getText().toString());
        assertEquals("Skip", ((TextView) activity.findViewById(ResIds.aaiv_button_skip)).getText().toString());
        assertEquals("Welcome", ((TextView) activity.findViewById(ResIds.aaiv_page_title)).getText().toString());
    }

    @Test
    public void pinnedResourceNumbersResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // Strings holds a fixed resource number, so this catches it falling out of step with the
        // built resources.
        assertEquals("Next", context.getResources().getString(Strings.aaiv_button_text_next));
        // common_10dp should be 10dp, which is 10 times the density in pixels, for example 10 at
        // density 1.0 or 20 at 2.0. The 0.01 tolerance allows for float rounding.
        assertEquals(10 * context.getResources().getDisplayMetrics().density, context.getResources().getDimension(Dimens.common_10dp), 0.01f);
    }
}
