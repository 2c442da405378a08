package install;

import SolroZa.installer.AppPackages;
import SolroZa.installer.Logger;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Installs APKs through PackageInstaller. The session is written off the main thread and its
 * result comes back as the broadcast "app_install" (PackageInstaller.EXTRA_STATUS); a session that
 * cannot be written is reported the same way, as a failure.
 */
public final class InstallApkManager {
    public Context context;
    public CoroutineScope scope;
    /** The id of the session last committed; 0 before any. */
    public int sessionId;

    public InstallApkManager(int sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isInstalled(String packageName) {
        return AppPackages.isPackageInstalled(packageName);
    }

    public void install(File apk, String packageName) {
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
            Intent result = new Intent("app_install").setPackage(context.getPackageName());
            try {
                commit(apk, packageName, result);
            } catch (IOException e) {
                Logger.logError("InstallApkManager, install failed : " + e);
                context.sendBroadcast(result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
            }
            return Unit.INSTANCE;
        });
    }

    private void commit(File apk, String packageName, Intent result) throws IOException {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(packageName);
        int id = installer.createSession(params);
        try (PackageInstaller.Session session = installer.openSession(id)) {
            try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                session.fsync(out);
            }
            // Mutable, so that the system can add the status to the broadcast.
            PendingIntent pi = PendingIntent.getBroadcast(context, id, result, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            sessionId = id;
            session.commit(pi.getIntentSender());
        }
    }
}
