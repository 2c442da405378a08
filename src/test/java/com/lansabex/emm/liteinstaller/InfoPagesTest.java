/*
 * Tests InfoViewPanel's buttons, with the test as the InfoDialogCallback storing each call as a
 * string. The panel starts with Next and Skip; its second page is a check page with Proceed and
 * Cancel, where swiping is turned off and Cancel reports a cancel but keeps the panel; the last
 * page shows Install with no skip button. Clicking Install reports next with the last-page flag
 * set and then dismiss, and the panel leaves its parent; Skip on the first page dismisses at once.
 */
package com.lansabex.emm.liteinstaller;

import static com.lansabex.emm.liteinstaller.TestFlow.click;
import static com.lansabex.emm.liteinstaller.TestFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import SolroZa.callback.InfoDialogCallback;
import SolroZa.infoview.InfoViewPanel;
import SolroZa.resources.ResIds;

import com.lansabex.emm.el.info.custom.ControlSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest implements InfoDialogCallback {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private FrameLayout parent;

    @Override
    public void onNextClicked(int page, boolean isLastPage) {
        calls.add("next " + page + " " + isLastPage);
    }

    @Override
    public void dismiss() {
        calls.add("dismiss");
    }

    @Override
    public void onCancel() {
        calls.add("cancel");
    }

    @Before
    public void showPanel() {
        // A plain Activity with an empty FrameLayout as content, so the parent holds only the
        // panel and its child count shows whether the panel is attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        new InfoViewPanel(activity, parent).setListener(this);
        // Runs what the panel posted to the main looper so its pages and buttons are ready before
        // the first assertion.
        idle();
    }

    /**
     * A hidden button reads as null, so a test can check in one value both that a button is shown
     * and what it says.
     */
    private String text(int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void nextWalksThePagesThroughTheRequiredCheckToInstall() {
        assertEquals("Next", text(ResIds.aaiv_button_next));
        assertEquals("Skip", text(ResIds.aaiv_button_skip));

        click(activity, ResIds.aaiv_button_next_viewGroup);
        assertEquals("Proceed", text(ResIds.aaiv_button_next));
        assertEquals("Cancel", text(ResIds.aaiv_button_skip));
        ControlSwipeViewPager pager = activity.findViewById(ResIds.view_info_viewpager);
        long now = SystemClock.uptimeMillis();
        // A move event given straight to the pager is not consumed, so the user cannot swipe past
        // the check page.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0)));

        // Cancel on the check page reports "cancel" but leaves the panel attached and on the same
        // page.
        click(activity, ResIds.aaiv_button_skip_viewGroup);
        assertEquals(1, parent.getChildCount());
        assertEquals("Proceed", text(ResIds.aaiv_button_next));

        click(activity, ResIds.aaiv_button_next_viewGroup);
        // The last page has Install and no skip button.
        assertEquals("Install", text(ResIds.aaiv_button_next));
        assertNull(text(ResIds.aaiv_button_skip));

        click(activity, ResIds.aaiv_button_next_viewGroup);
        // Order matters: next from page 0, the cancel, next from page 1 twice (the second with
        // isLastPage true), then dismiss.
        assertEquals(List.of("next 0 false", "cancel", "next 1 false", "next 1 true", "dismiss"), calls);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void skipOnANormalPageDismissesThePanel() {
        // On the first page Skip makes no next call, only dismiss.
        click(activity, ResIds.aaiv_button_skip_viewGroup);
        assertEquals(List.of("dismiss"), calls);
        assertEquals(0, parent.getChildCount());
    }
}
