/*
 * Tests what MainActivity does at the install step when an MDM admin is active. Before each test
 * the service is provided, the admin made active and the screen walked to the install step, which
 * launches MDMDeactivateActivity, puts its intent in the model's queue and sets step to 6. Result
 * code 9000 moves step to 3, empties the queue and binds the service; any other result leaves the
 * flow waiting. advanceStep always removes the queue's head but moves step only from 6 to 3,
 * returning the new step or null.
 */
package com.lansabex.emm.liteinstaller;

import static com.lansabex.emm.liteinstaller.TestFlow.idle;
import static com.lansabex.emm.liteinstaller.TestFlow.launch;
import static com.lansabex.emm.liteinstaller.TestFlow.walkToInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import SolroZa.installer.AppPackages;

import com.lansabex.emm.liteinstaller.service.BizService;

import host.AndroidSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viewmodel.InstallViewModel;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    private InstallViewModel model;

    @Before
    public void activateAdminAndInstall() {
        Context context = RuntimeEnvironment.getApplication();
        new AndroidSystem(context).provideService(BizService.class);
        // With this admin active, reaching the install step needs the deactivation screen first.
        shadowOf(context.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName("com.lansabex.mobile.mdm.client", AppPackages.mdmServiceClass + "$Admin"));
        activity = launch();
        model = (InstallViewModel) activity.installViewModel.getValue();
        walkToInstall(activity);
    }

    private Intent deactivation() {
        // The first screen started after the walk must be the deactivation screen; its intent is
        // kept to deliver a result to.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDMDeactivateActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void installWithAnActiveAdminGoesOnAfterTheDeactivationResult9000() {
        Intent started = deactivation();
        assertEquals(6, (int) model.step.getValue());

        // A result code of 9000 with a "success" extra lets the flow go on to the install.
        shadowOf(activity).receiveResult(started, 9000, new Intent().putExtra("result", "success"));
        idle();
        assertEquals(3, (int) model.step.getValue());
        assertTrue(model.queue.getValue().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > 0);
    }

    @Test
    public void anotherResultLeavesTheFlowWaiting() {
        // Result code 0 with no data leaves step at 6 and the deactivation intent still queued.
        shadowOf(activity).receiveResult(deactivation(), 0, null);
        idle();
        assertEquals(6, (int) model.step.getValue());
        assertEquals(1, model.queue.getValue().size());
    }

    @Test
    public void advanceStepRemovesTheHeadAndMovesOnlyStep6To3() {
        deactivation();
        // A second entry makes two in the queue, so removing one leaves a count to check.
        model.queue.getValue().addLast(new Intent());
        // From step 4 advanceStep returns null and keeps the step, yet still removes the head,
        // going from 2 entries to 1.
        model.step.setValue(4);
        assertNull(activity.advanceStep());
        assertEquals(4, (int) model.step.getValue());
        assertEquals(1, model.queue.getValue().size());

        // From step 6 it returns 3 and removes the last entry; a second call from step 3 returns
        // null.
        model.step.setValue(6);
        assertEquals(Integer.valueOf(3), activity.advanceStep());
        assertTrue(model.queue.getValue().isEmpty());
        assertNull(activity.advanceStep());
    }
}
