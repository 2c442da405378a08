package host;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Part of the host stand-in (src/test/resources/robolectric.properties names it). Committing a
 * session hands it to the host, as the system gets it: its id, package and status receiver, with
 * the application that committed it, through a queue that the app's thread and the main thread
 * share safely. AndroidSystem takes each one off once and answers it; neither opens or creates a
 * session. (Robolectric's own session answers at once, without a status.)
 */
@Implements(PackageInstaller.Session.class)
public class HostSession extends ShadowPackageInstaller.ShadowSession {
    /** A session that the app has committed. */
    static final class Committed {
        final Context application;
        final int id;
        final String packageName;
        final IntentSender statusReceiver;

        Committed(Context application, int id, String packageName, IntentSender statusReceiver) {
            this.application = application;
            this.id = id;
            this.packageName = packageName;
            this.statusReceiver = statusReceiver;
        }
    }

    static final Queue<Committed> COMMITTED = new ConcurrentLinkedQueue<>();

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        int id = ReflectionHelpers.getField(this, "sessionId");
        // The session's info is read on the thread that created it.
        PackageInstaller.SessionInfo info = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(this, "shadowPackageInstaller"),
                "getSessionInfo", ClassParameter.from(int.class, id));
        COMMITTED.add(new Committed(RuntimeEnvironment.getApplication(), id, info.getAppPackageName(), statusReceiver));
    }
}
