/*
 * Checks the ways BizService gets closed, where closed means its job is cancelled, its scope is no
 * longer active and it has stopped itself. A crash routed to the default handler starts the
 * service with STOP_CRASH, and that start command closes it. CrashHandler passes each exception on
 * to the handler it replaced. Removing the app's task closes the service as well.
 */
package com.lansabex.emm.liteinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lansabex.emm.liteinstaller.service.BizService;

import core.CrashHandler;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceStopTest {

    private static void assertClosed(BizService service) {
        assertTrue(service.serviceJob.isCancelled());
        assertFalse(CoroutineScopeKt.isActive(service.coroutineScope));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aCrashSendsStopCrashWhichClosesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        RuntimeException crash = new RuntimeException("crash");
        // Calling the default handler directly keeps the test thread alive. It relies on the
        // application having installed CrashHandler as that handler.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The shadow application only records the STOP_CRASH start, it does not deliver it. So the
        // test builds the service with that intent and runs startCommand itself.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("STOP_CRASH", stop.getAction());
        assertEquals(BizService.class.getName(), stop.getComponent().getClassName());
        assertClosed(Robolectric.buildService(BizService.class, stop).create().startCommand(0, 1).get());
    }

    @Test
    public void theCrashHandlerHandsTheExceptionOn() {
        Throwable[] handed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handed[0] = throwable);
        RuntimeException crash = new RuntimeException("crash");
        new CrashHandler(RuntimeEnvironment.getApplication()).uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handed[0]);
    }

    @Test
    public void aRemovedTaskClosesTheService() {
        // The service is only created, with no start command, so onTaskRemoved alone must close
        // it.
        BizService service = Robolectric.buildService(BizService.class).create().get();
        service.onTaskRemoved(new Intent());
        assertClosed(service);
    }
}
