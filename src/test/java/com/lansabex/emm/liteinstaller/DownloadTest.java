/*
 * Tests ApkDownloader, taken from getInstance, against a local EmmServer, with the test itself as
 * the DownloadListener. Every progress and finish callback is stored as a string in the order it
 * comes, so a test can check the whole sequence. Before each test the server is started and the
 * listener and a one-package list are set again. The tests check the bytes and progress of a good
 * download, the finish code of a missing file (-1) and of a cancelled download (0), and that
 * clearDownloadedFiles deletes the file.
 */
package com.lansabex.emm.liteinstaller;

import static com.lansabex.emm.liteinstaller.TestFlow.makeApk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import SolroZa.download.ApkDownloader;
import SolroZa.download.DownloadListener;
import SolroZa.download.PackageInfo;

import emm.EmmServer;

import host.AndroidSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest implements DownloadListener {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Progress is stored as "cur/total" and the end as "finished " plus the result code.
     */
    private final List<String> events = new ArrayList<>();
    private final ApkDownloader downloader = ApkDownloader.getInstance();
    private EmmServer server;

    @Override
    public void onFinished(int resultType) {
        events.add("finished " + resultType);
    }

    @Override
    public void onProgress(int cur, int total) {
        events.add(cur + "/" + total);
    }

    @Override
    public void onTotalSize(int totalSize) {
    }

    @Before
    public void startServer() throws Exception {
        server = new EmmServer(folder.getRoot(), 18080);
        downloader.setListener(this);
        // The downloader takes its package list as a CopyOnWriteArrayList; it holds the one
        // package these tests download.
        downloader.setPackageList(new CopyOnWriteArrayList<>(List.of(new PackageInfo("com.example.mail", "", "mail", ""))));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A new AndroidSystem runs the app until a finish event is stored or the limit is reached, and
     * reports whether the event came.
     */
    private boolean finished() throws Exception {
        return new AndroidSystem(RuntimeEnvironment.getApplication())
                .runUntil(() -> events.stream().anyMatch(event -> event.startsWith("finished")), 10000);
    }

    @Test
    public void theApkIsDownloadedIntoTheFilesWithItsProgress() throws Exception {
        File apk = makeApk(folder.getRoot(), "com.example.mail");
        // Cast to int because progress is reported in ints; the last progress must show this size
        // twice.
        int size = (int) apk.length();

        downloader.startDownload(RuntimeEnvironment.getApplication(), "com.example.mail", "http://localhost:18080/apk/com.example.mail.apk");
        assertTrue(finished());
        // The first report is 0/0, sent before the total size is known.
        assertEquals("0/0", events.get(0));
        // The last two events are full progress and then code 1: for a 2048-byte APK they would be
        // "2048/2048" and "finished 1".
        assertEquals(List.of(size + "/" + size, "finished 1"), events.subList(events.size() - 2, events.size()));
        // The file the downloader keeps at index 0 must hold exactly the bytes the server served.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(downloader.getApkFile(0).toPath()));

        downloader.clearDownloadedFiles();
        assertFalse(downloader.getApkFile(0).exists());
    }

    @Test
    public void aMissingFileFailsAndACancelledDownloadEndsWithZero() throws Exception {
        // none.apk was never built, so the server has nothing at that path and the download ends
        // with -1.
        downloader.startDownload(RuntimeEnvironment.getApplication(), "com.example.mail", "http://localhost:18080/apk/none.apk");
        assertTrue(finished());
        assertEquals("finished -1", events.get(events.size() - 1));

        // Cleared so the second run's finish code is read from its own events only.
        events.clear();
        downloader.startDownload(RuntimeEnvironment.getApplication(), "com.example.mail", "http://localhost:18080/apk/none.apk");
        // Cancelling right after the start ends with 0, not the -1 the missing file gave.
        downloader.cancelDownload();
        assertTrue(finished());
        assertEquals("finished 0", events.get(events.size() - 1));
    }
}
