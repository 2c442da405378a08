package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Stand-in for the Android system's side of a package install under Robolectric, the app's host
 * here: HostSession hands it each PackageInstaller session that the app commits, and it answers
 * each one once, on the main thread, as the system does after an install: the package becomes
 * installed and the session's status receiver gets STATUS_SUCCESS. It never opens or creates a
 * session itself. It also creates the services that the app binds, which Robolectric does not.
 */
public final class AndroidSystem {
    private final Context context;

    public AndroidSystem(Context context) {
        this.context = context;
    }

    /** Creates the app's service and hands its binder to whoever binds it. */
    public <T extends Service> T provideService(Class<T> type) {
        T service = Robolectric.buildService(type).create().get();
        ComponentName name = new ComponentName(context, type);
        shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
        return service;
    }

    /** The package becomes installed, as after an install or as an app already on the device. */
    public void installPackage(String packageName) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(installed);
    }

    /** Answers each session that the app has committed, once; drops those of an earlier app. */
    public void answerInstalls() throws Exception {
        for (HostSession.Committed session; (session = HostSession.COMMITTED.poll()) != null; ) {
            if (session.application != context.getApplicationContext()) {
                continue;
            }
            installPackage(session.packageName);
            session.statusReceiver.sendIntent(context, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                    .putExtra(PackageInstaller.EXTRA_SESSION_ID, session.id)
                    .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, session.packageName), null, null);
        }
    }

    /**
     * Runs the main looper, answering installs, until done or the time runs out; returns done.
     */
    public boolean runUntil(BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // The clock moves on with the real time, so delayed messages come in turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            answerInstalls();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return done.getAsBoolean();
            }
            Thread.sleep(10);
        }
    }
}
