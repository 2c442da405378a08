/*
 * Checks that an APK file is signed consistently and returns a fingerprint of its signer.
 * getApkSignature opens the file as a jar and reads the certificates attached to
 * AndroidManifest.xml. verifySignatures then requires every other non-directory entry outside
 * META-INF, except .DS_Store names, to carry an equal first certificate. Both steps go through
 * readCertificates, which must drain an entry before it asks for that entry's certificates. The
 * result is the Base64 text of the SHA-1 digest of the manifest's first certificate, and any
 * failure surfaces as a plain Exception with a message.
 */
package SolroZa.installer;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ApkSignatureVerifier {

    /**
     * Base64.DEFAULT wraps lines and ends with a newline, so compared values must match that form.
     */
    private static String computeSha1(Certificate ce) throws CertificateEncodingException {
        byte[] encoded = ce.getEncoded();
        MessageDigest instance = null;
        try {
            instance = MessageDigest.getInstance("SHA1");
            instance.update(encoded);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A 20-byte SHA-1 digest gives 28 Base64 characters, which is shorter than the line-wrap
        // width.
        return Base64.encodeToString(instance.digest(), Base64.DEFAULT);
    }

    public static String getApkSignature(File file) throws Exception {
        String absolutePath = file.getAbsolutePath();
        JarFile jarFile;
        try {
            // An unreadable or non-zip file ends here with a generic message, and the
            // IOException's detail is dropped.
            jarFile = new JarFile(absolutePath);
        } catch (IOException e) {
            throw new Exception("The file cannot be read.");
        }
        // The jar is closed on every way out.
        try {
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");

            if (jarEntry == null) {
                throw new Exception("AndroidManifest is null.");
            }

            Certificate[] certificates = readCertificates(jarFile, jarEntry);

            if (certificates == null || certificates.length == 0) {
                throw new Exception("There is no certifications.");
            }

            // Only the first certificate is used, both for the comparison and for the returned
            // fingerprint; any further signers are ignored.
            Certificate certificate = certificates[0];
            verifySignatures(jarFile, certificate);

            try {
                return computeSha1(certificate);
            } catch (CertificateEncodingException e) {
                throw new Exception("There is a problem with the certificate.");
            }
        } finally {
            jarFile.close();
        }
    }

    private static Certificate[] readCertificates(JarFile jarFile, JarEntry jarEntry) throws Exception {
        byte[] buffer;
        if (jarEntry == null || jarFile == null) {
            return null;
        }
        try (InputStream inputStream = jarFile.getInputStream(jarEntry)) {
            buffer = new byte[1024];
            int read;
            // The entry must be read completely before its certificates are available.
            do {
                try {
                    read = inputStream.read(buffer, 0, 1024);
                } catch (SecurityException e) {
                    // JarFile raises SecurityException while reading a signed entry whose content
                    // does not match its recorded digest, so a tampered entry fails here.
                    throw new Exception("Attention This signature can be a forgery application.");
                }
            } while (read != -1);
            return jarEntry.getCertificates();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException yields null, which both callers treat the same as having no
            // certificates.
            return null;
        }
    }

    private static void verifySignatures(JarFile jarFile, Certificate certificate) throws Exception {
        Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            // META-INF holds the signature files themselves, which are not signed entries, so they
            // are skipped along with any .DS_Store names.
            if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/") && !entry.getName().contains(".DS_Store")) {
                Certificate[] certificates = readCertificates(jarFile, entry);
                if (certificates == null || certificates.length == 0) {
                    throw new Exception("Certificate information does not exist.");
                }
                Certificate certificate2 = certificates[0];
                if (certificate2 == null) {
                    try {
                        jarFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    throw new Exception("There is no authentication information.");
                } else if (!certificate.equals(certificate2)) {
                    try {
                        jarFile.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    throw new Exception("Authentication information is different.");
                }
            }
        }
    }
}
