package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the Android system's side of a package install under Robolectric, the app's host
 * here: each PackageInstaller session that the app has committed makes its package installed, and
 * the session's status receiver gets STATUS_SUCCESS, as the system does after an install. It also
 * creates the services that the app binds, which Robolectric does not.
 */
public final class AndroidSystem {
    private final Context context;
    private final Set<Integer> answered = new HashSet<>();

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

    public void answerInstalls() throws Exception {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        for (PackageInstaller.SessionInfo session : installer.getAllSessions()) {
            int id = session.getSessionId();
            IntentSender receiver = ReflectionHelpers.getField(Shadow.extract(installer.openSession(id)), "statusReceiver");
            if (receiver != null && answered.add(id)) {
                PackageInfo installed = new PackageInfo();
                installed.packageName = session.getAppPackageName();
                installed.applicationInfo = new ApplicationInfo();
                installed.applicationInfo.packageName = installed.packageName;
                shadowOf(context.getPackageManager()).installPackage(installed);
                receiver.sendIntent(context, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                        .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, installed.packageName), null, null);
            }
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
