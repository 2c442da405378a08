/*
 * Tests MDMDeactivateActivity against a local EmmServer while an MDM admin is active. check types
 * a device ID and presses the check button, and status reads the screen's status text. For "12345"
 * the answer leads to polling, which ends with result 9000 once the admin is removed; a blank ID
 * only shows a toast; for IMEI each answer counts a retry out of five and the fifth turns the
 * button into Exit. Back shows an exit dialog, or a toast while a request is still running.
 */
package com.lansabex.emm.liteinstaller;

import static com.lansabex.emm.liteinstaller.TestFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import SolroZa.installer.AppPackages;

import emm.EmmServer;

import host.AndroidSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MdmDeactivateTest {
    /**
     * The ID whose answers, as the tests show, count retries instead of starting the polling that
     * "12345" starts.
     */
    private static final String IMEI = "490154203237518";
    /**
     * The admin component made active before each test and removed during polling.
     */
    private static final ComponentName ADMIN = new ComponentName("com.lansabex.mobile.mdm.client", AppPackages.mdmServiceClass + "$Admin");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AndroidSystem system = new AndroidSystem(app);
    private EmmServer server;
    private MDMDeactivateActivity activity;
    private Button button;

    @Before
    public void open() throws Exception {
        server = new EmmServer(folder.getRoot(), 18080);
        // The admin must be active before the screen opens, since removing it is what ends the
        // polling.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(ADMIN);
        activity = Robolectric.buildActivity(MDMDeactivateActivity.class).setup().get();
        button = activity.findViewById(R.id.button_check);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void check(String id) {
        ((EditText) activity.findViewById(R.id.editText_mobileID)).setText(id);
        button.performClick();
    }

    private String status() {
        return activity.getStatusText().toString();
    }

    @Test
    public void anAnswerThatStartsPollingEndsWithResult9000OnceTheAdminIsRemoved() throws Exception {
        check("12345");
        assertTrue(system.runUntil(() -> status().startsWith("Checking"), 10000));
        // Removing the admin while the screen is checking makes it finish.
        app.getSystemService(DevicePolicyManager.class).removeActiveAdmin(ADMIN);
        assertTrue(system.runUntil(activity::isFinishing, 10000));
        assertEquals(9000, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyIdAsksForItAndSendsNothing() {
        // An ID of spaces counts as empty.
        check("  ");
        idle();
        assertEquals("Enter the device ID.", ShadowToast.getTextOfLatestToast());
        // The status stays empty, so no request was started.
        assertEquals("", status());
    }

    @Test
    public void eachAnswerWithTheAdminStillActiveCountsARetryAndTheFifthTurnsTheButtonIntoExit() throws Exception {
        // Rounds 1 to 4 each wait until the button is enabled again and the status ends with the
        // count, e.g. "(3/5)" for the third.
        for (int retry = 1; retry <= 4; retry++) {
            check(IMEI);
            String counted = "(" + retry + "/5)";
            assertTrue(system.runUntil(() -> button.isEnabled() && status().endsWith(counted), 10000));
        }
        // The fifth answer shows the failure text and relabels the button Exit.
        check(IMEI);
        assertTrue(system.runUntil(() -> button.isEnabled() && status().equals("Deactivation failed. Contact your administrator."), 10000));
        assertEquals("Exit", button.getText().toString());
    }

    @Test
    public void backShowsTheExitDialogOrDuringARequestTheInProgressToast() {
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit the installer?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // Dismissed so the later back press is judged on its own.
        exit.dismiss();

        check(IMEI);
        // Only the request's start is handled, before its answer.
        while (!status().startsWith("Sending")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        activity.onBackPressed();
        // During a request back only shows this toast and opens no exit dialog.
        assertEquals("A request is in progress.", ShadowToast.getTextOfLatestToast());
    }
}
