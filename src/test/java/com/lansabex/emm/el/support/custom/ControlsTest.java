/*
 * Robolectric tests of two custom widgets: how DialButtonView draws, calls back and stops after
 * being detached, and how MyLinearLayoutManager computes the vertical scroll offset when its rows
 * have different heights. Before each test a TestActivity is built and taken through its
 * lifecycle, and each test sets its own content into it. The layout helper gives each view an
 * exact size, so drawing and scrolling depend only on the numbers the test picks.
 */
package com.lansabex.emm.el.support.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lansabex.emm.el.test.TestView;
import com.lansabex.emm.el.test.TestActivity;
import com.lansabex.emm.liteinstaller.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private TestActivity activity;

    @Before
    public void openTestActivity() {
        // setup() takes the activity through create, start and resume, so views set as content
        // later are attached to a live window.
        activity = Robolectric.buildActivity(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)).setup().get();
    }

    /**
     * EXACTLY specs make the view take the given size whatever it would ask for, and layout puts
     * it at the origin, so sizes drawn from the view's bounds are fixed by the test.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void theDialButtonDrawsItsLabelAndCallsBackOnceAfterAClick() throws Exception {
        activity.setContentView(R.layout.controls_example);
        // Checks that the example layout inflates the custom TestView class rather than a plain
        // view.
        assertTrue(activity.findViewById(R.id.test_view) instanceof TestView);
        DialButtonView button = activity.findViewById(R.id.dial_button);
        layout(button, 240, 80);
        List<String> texts = new ArrayList<>();
        List<Float> radii = new ArrayList<>();
        // A bitmap-backed canvas whose drawText and drawCircle only record their arguments, so the
        // test reads what the button drew instead of pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(240, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                radii.add(radius);
            }
        };
        // A one-element array, because a lambda can change an array slot but cannot reassign a
        // local variable.
        int[] done = new int[1];
        button.setDialButtonViewListener(() -> done[0]++);

        button.draw(canvas);
        // Exactly one text is drawn, and it is the label.
        assertEquals(List.of("Call the service desk"), texts);
        // The first circle has the radius of the laid-out size: a quarter of 80.
        assertEquals(20f, radii.get(0), 0f);
        button.performClick();
        // For five seconds of real time the main looper moves on 10 ms at a time while the button
        // is redrawn, so its frames and any delayed callback get to run; the count must still be
        // 1, so repeated frames do not fire the listener again.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            button.draw(canvas);
        }
        assertEquals(1, done[0]);

        // Once the button is taken off the screen, its draw thread stops posting frames.
        ((ViewGroup) button.getParent()).removeView(button);
        // The sleeps give the draw thread time to see that the view is detached; idle() runs
        // whatever it posted before that, and after the second sleep the looper must still be
        // idle, so nothing new was posted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void theScrollOffsetAddsTheHeightsOfTheItemsAboveTheFirstVisibleOne() {
        // Six rows of 100, 50, 150, 200, 100 and 100 pixels in a 300-pixel list, so a few rows lie
        // below the screen and can be scrolled.
        int[] heights = {100, 50, 150, 200, 100, 100};
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new MyLinearLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each row gets its own fixed height from the array, so the offset cannot come
                // from one row height times an index.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights[position]));
            }

            @Override
            public int getItemCount() {
                return heights.length;
            }
        });
        activity.setContentView(list);
        layout(list, 300, 300);

        // After 170 pixels the first visible row is index 2: rows 0 and 1 above it add 100 + 50 =
        // 150, and 20 more pixels of row 2 are hidden, which gives 150 + 20 = 170.
        list.scrollBy(0, 170);
        assertEquals(170, list.computeVerticalScrollOffset());
    }
}
