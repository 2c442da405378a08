/*
 * Checks ApkSignatureVerifier.getApkSignature on APKs built by TestFlow.makeApk. For a good APK it
 * returns the Base64 SHA-1 of the signing certificate followed by a newline, and it does not leave
 * the file open. An APK whose entry changed after signing is refused with an exception.
 */
package com.lansabex.emm.liteinstaller;

import static com.lansabex.emm.liteinstaller.TestFlow.makeApk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import SolroZa.installer.ApkSignatureVerifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSignatureIsTheSha1OfTheSigningCertificate() throws Exception {
        File apk = makeApk(folder.getRoot(), "com.example.mail");
        // The expected value is computed independently from test.keystore, which the test reads
        // from the folder makeApk wrote into. Its password is "android" and its key alias is
        // "apk".
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(folder.getRoot(), "test.keystore"))) {
            keyStore.load(in, "android".toCharArray());
        }
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(keyStore.getCertificate("apk").getEncoded());
        // The trailing newline is part of the expected value. DownloadTask trims it before
        // comparing with the server's Signature attribute.
        assertEquals(Base64.getEncoder().encodeToString(sha1) + "\n", ApkSignatureVerifier.getApkSignature(apk));
        // If the verifier left a stream open, the APK would still appear among this process's file
        // descriptors.
        assertFalse(isOpen(apk));
    }

    /** Whether this process still has the file open, read from Linux's /proc/self/fd. */
    private static boolean isOpen(File file) throws IOException {
        // The /proc/self/fd links point at real paths, so symbolic links in the temporary folder's
        // path are resolved first. Otherwise an open file would not compare equal.
        Path path = file.toPath().toRealPath();
        // This needs Linux's /proc; where it is absent, newDirectoryStream throws IOException.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
            for (Path fd : fds) {
                // A listed descriptor, such as the directory stream's own, can close before its
                // link is read.
                try {
                    if (path.equals(Files.readSymbolicLink(fd))) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                    // Closed since the listing.
                }
            }
        }
        return false;
    }

    @Test
    public void anAlteredEntryIsRefused() throws Exception {
        File apk = makeApk(folder.getRoot(), "com.example.mail");
        // The manifest is rewritten after signing, so the signature no longer covers the entry's
        // content and verification must fail.
        TestFlow.updateEntry(apk, "AndroidManifest.xml", "<manifest package=\"com.example.evil\"/>\n");

        Exception refused = assertThrows(Exception.class, () -> ApkSignatureVerifier.getApkSignature(apk));
        // The exact message is asserted, so any change to the verifier's wording breaks this test.
        assertEquals("Attention This signature can be a forgery application.", refused.getMessage());
    }
}
