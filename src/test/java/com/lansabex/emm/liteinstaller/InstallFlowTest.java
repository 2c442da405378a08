/*
 * End-to-end install tests that run MainActivity, BizService and a local EmmServer serving APKs
 * built into a temporary folder. installUntilDialog launches a screen, walks it to the install
 * step and keeps running the app, noting each new status text of the service's install page, until
 * a dialog shows the expected text. The tests check that two apps are downloaded and installed in
 * turn and recorded as pending, that an APK changed after signing is refused with a one-button
 * dialog, and that startNextWork skips items that are not selected or already installed without
 * posting any status.
 */
package com.lansabex.emm.liteinstaller;

import static com.lansabex.emm.liteinstaller.TestFlow.installPackage;
import static com.lansabex.emm.liteinstaller.TestFlow.launch;
import static com.lansabex.emm.liteinstaller.TestFlow.makeApk;
import static com.lansabex.emm.liteinstaller.TestFlow.walkToInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import SolroZa.installer.AppPackages;
import SolroZa.installer.PrefsManager;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.lansabex.emm.liteinstaller.service.BizService;

import emm.EmmServer;

import host.AndroidSystem;

import java.util.ArrayList;
import java.util.List;

import model.ApkItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pages.InstallPageState;

@RunWith(RobolectricTestRunner.class)
public class InstallFlowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each distinct status text in the order it first appeared, so the test can check intermediate
     * progress and the final text.
     */
    private final List<String> statuses = new ArrayList<>();
    private AndroidSystem system;
    private BizService service;
    private EmmServer server;

    @Before
    public void startServerAndService() throws Exception {
        system = new AndroidSystem(RuntimeEnvironment.getApplication());
        // provideService returns the service instance that the launched screen will bind to, so
        // its fields can be read and set here.
        service = system.provideService(BizService.class);
        server = new EmmServer(folder.getRoot(), 18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Whether a dialog on screen shows the text in its view of that id. */
    static boolean showing(String text, int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null && text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private MainActivity activity;

    private boolean installUntilDialog(String text, int id) throws Exception {
        activity = launch();
        walkToInstall(activity);
        return system.runUntil(() -> {
            // installPage stays null until the service starts the install; repeated texts are
            // stored only once.
            if (service.installPage != null && !statuses.contains(service.installPage.status.getValue())) {
                statuses.add(service.installPage.status.getValue());
            }
            return showing(text, id);
        }, 20000);
    }

    @Test
    public void bothAppsAreDownloadedCheckedAndInstalledInTurn() throws Exception {
        makeApk(folder.getRoot(), "com.example.mail");
        makeApk(folder.getRoot(), "com.example.notes");

        assertTrue(installUntilDialog("The install is complete.", android.R.id.message));
        assertTrue(AppPackages.isPackageInstalled("com.example.mail"));
        assertTrue(AppPackages.isPackageInstalled("com.example.notes"));
        // Statuses show the app name, its place in the run and the percent, e.g. the second of two
        // apps at full progress reads "Downloading notes (2/2) 100%".
        assertTrue(statuses.toString(), statuses.contains("Downloading mail (1/2) 100%"));
        assertTrue(statuses.toString(), statuses.contains("Downloading notes (2/2) 100%"));
        assertEquals("The install is complete.", statuses.get(statuses.size() - 1));
        assertTrue(TestFlow.shows(activity.getWindow().getDecorView(), "The install is complete."));
        // The pending list ends each package name with a comma, so two packages give
        // "com.example.mail,com.example.notes,".
        assertEquals("com.example.mail,com.example.notes,", PrefsManager.getInstance(RuntimeEnvironment.getApplication()).getString("INSTALL_PACKAGE"));
    }

    @Test
    public void anApkWhoseSignatureDoesNotMatchIsNotInstalled() throws Exception {
        // Changing an entry after the APK is signed makes the signature check fail for it.
        TestFlow.updateEntry(makeApk(folder.getRoot(), "com.example.forged"), "assets.txt", "added after signing");

        assertTrue(installUntilDialog("forged: the signature does not match; it is not installed.", R.id.alert_dialog_content));
        assertFalse(AppPackages.isPackageInstalled("com.example.forged"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NormalAlertDialog && dialog.isShowing()) {
                // Mode 1: one button, labelled OK, which closes the dialog.
                assertEquals(View.GONE, dialog.findViewById(R.id.alert_dialog_ok).getVisibility());
                assertEquals("OK", ((TextView) dialog.findViewById(R.id.alert_dialog_cancel)).getText().toString());
                dialog.findViewById(R.id.alert_dialog_cancel).performClick();
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void itemsNotSelectedOrAlreadyInstalledAreSkipped() {
        installPackage("com.example.old");
        SnapshotStateList<ApkItem> items = new SnapshotStateList<>();
        // Item 0 is turned off, and item 1 is a package marked as installed above, so neither may
        // be downloaded from the URLs, which point at no files.
        items.add(new ApkItem(new SolroZa.download.PackageInfo("com.example.off", "http://localhost:18080/apk/off.apk", "off", "x")));
        items.add(new ApkItem(new SolroZa.download.PackageInfo("com.example.old", "http://localhost:18080/apk/old.apk", "old", "x")));
        items.get(0).selected = false;
        boolean[] completed = new boolean[1];
        // The page stores status texts through the first callback and sets the flag through the
        // second when the run completes.
        service.installPage = new InstallPageState(message -> statuses.add(message), () -> completed[0] = true);
        service.itemList = items;
        service.itemCount = 2;

        // With both items skipped the run completes inside this call, so the flag is set with no
        // looper idling.
        service.startNextWork(true);
        assertTrue(completed[0]);
        assertTrue(items.get(0).skipped && items.get(1).skipped);
        // Skipped items post no status text.
        assertTrue(statuses.isEmpty());
    }
}
