package host;

import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the host stand-in (src/test/resources/robolectric.properties names it): a committed
 * session only keeps its status receiver, so that AndroidSystem alone answers it, as the system
 * does, with the package installed and PackageInstaller.EXTRA_STATUS. (Robolectric's own session
 * answers at once, without a status.)
 */
@Implements(PackageInstaller.Session.class)
public class HostSession extends ShadowPackageInstaller.ShadowSession {

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        ReflectionHelpers.setField(ShadowPackageInstaller.ShadowSession.class, this, "statusReceiver", statusReceiver);
    }
}
