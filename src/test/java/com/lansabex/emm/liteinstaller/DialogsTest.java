/*
 * Robolectric tests of the dialogs that MainActivity's install flow shows. installWithoutNetwork
 * provides BizService, saves the active network and sets it to null, then walks a new screen to
 * the install step and returns the custom NormalAlertDialog that shows up. The tests check that
 * dialog's texts, colours and buttons in day and night mode, that OK retries until a network is
 * back and then binds the service, that Cancel only closes, and that each screen shows its own
 * dialog. The last test runs a real install against a local EmmServer and checks that the
 * completion AlertDialog's positive button finishes the screen.
 */
package com.lansabex.emm.liteinstaller;

import static com.lansabex.emm.liteinstaller.TestFlow.idle;
import static com.lansabex.emm.liteinstaller.TestFlow.installPackage;
import static com.lansabex.emm.liteinstaller.TestFlow.launch;
import static com.lansabex.emm.liteinstaller.TestFlow.makeApk;
import static com.lansabex.emm.liteinstaller.TestFlow.walkToInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lansabex.emm.liteinstaller.service.BizService;

import emm.EmmServer;

import host.AndroidSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The same application object backs every system service and shadow used below, so network
     * changes made through it are seen by the screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wraps the application; used here to provide BizService for binding and, through runUntil, to
     * run until a condition holds or a limit of 10000 is reached.
     */
    private final AndroidSystem system = new AndroidSystem(app);

    /**
     * The network that was active before it was cleared, kept so a test can restore it and let the
     * retry go through.
     */
    private NetworkInfo network;

    private Dialog installWithoutNetwork() {
        // The service must be provided before the screen starts, or the screen would have nothing
        // to bind to at the install step.
        system.provideService(BizService.class);
        network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // A null active network is what the screen reads as having no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        walkToInstall(launch());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The no-network message uses the custom NormalAlertDialog, not an AlertDialog, and it
        // must already be showing.
        assertTrue(dialog instanceof NormalAlertDialog && dialog.isShowing());
        return dialog;
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void noNetworkAtInstallShowsBothButtonsAndOkTriesAgain() {
        Dialog dialog = installWithoutNetwork();
        assertEquals("Lite Installer", text(dialog, R.id.alert_dialog_title).getText().toString());
        assertEquals("No network connection.", text(dialog, R.id.alert_dialog_content).getText().toString());
        assertEquals(Color.BLACK, text(dialog, R.id.alert_dialog_content).getCurrentTextColor());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.alert_dialog_cancel).getVisibility());

        // While there is still no network, OK closes this dialog and the retry opens a new one
        // instead of reusing it.
        dialog.findViewById(R.id.alert_dialog_ok).performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing() && !dialog.isShowing());

        // With the saved network restored, OK closes the dialog and the flow goes on, binding to
        // the service exactly once.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        again.findViewById(R.id.alert_dialog_ok).performClick();
        idle();
        assertFalse(again.isShowing());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void aScreenOpenedLaterShowsItsOwnDialogWhileTheFirstIsOpen() {
        Dialog first = installWithoutNetwork();
        // A second screen reaching the install step gets a dialog instance of its own while the
        // first one is still open.
        walkToInstall(launch());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
    }

    @Test
    @Config(qualifiers = "night")
    public void inNightModeTheTextsAreWhiteAndCancelOnlyCloses() {
        Dialog dialog = installWithoutNetwork();
        assertEquals(Color.WHITE, text(dialog, R.id.alert_dialog_title).getCurrentTextColor());
        assertEquals(Color.WHITE, text(dialog, R.id.alert_dialog_content).getCurrentTextColor());

        // Cancel closes the dialog without retrying, so nothing is bound.
        dialog.findViewById(R.id.alert_dialog_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void theEndOfTheInstallShowsAMessageWhoseOkClosesTheScreen() throws Exception {
        // A package is built into the server folder and marked as installed before the run, so the
        // install has an app already on the device.
        makeApk(folder.getRoot(), "com.example.old");
        installPackage("com.example.old");
        system.provideService(BizService.class);
        // The server serves the temporary folder on port 18080, which is the port the test URLs
        // use.
        EmmServer server = new EmmServer(folder.getRoot(), 18080);
        try {
            MainActivity activity = launch();
            walkToInstall(activity);
            // Waits until the latest dialog is a plain AlertDialog, which the completion message
            // uses unlike the no-network one.
            assertTrue(system.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
            AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("The install is complete.", text(end, android.R.id.message).getText().toString());

            // The positive button closes the message and also finishes the screen.
            end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(end.isShowing());
            assertTrue(activity.isFinishing());
        } finally {
            // Stopped in finally so port 18080 is free for the next test even when an assertion
            // fails.
            server.stop();
        }
    }
}
