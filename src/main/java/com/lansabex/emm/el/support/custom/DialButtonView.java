/*
 * Draws a filled circle with a centred label and, once clicked, grows the circle frame by frame
 * until it fills the view's width, then reports through DoneCallback. A thread started in the
 * constructor waits on lock until performClick sets running to false, then posts endRipple to the
 * main thread every frameDelay milliseconds. endRipple enlarges radius and asks for a redraw; draw
 * then runs drawRipple, which tests the fill condition and calls onDone once, and drawLabel, which
 * keeps the circle wider than the label. onSizeChanged sets the starting centre and radius.
 */
package com.lansabex.emm.el.support.custom;

import SolroZa.display.DisplayMetricsHelper;
import SolroZa.log.LogConfig;
import SolroZa.model.DialPoint;
import SolroZa.resources.ColorRes;
import SolroZa.resources.Dimens;
import SolroZa.resources.Strings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Description: Dial Button View
 */
public final class DialButtonView extends View {

    /**
     * Label drawn at the centre of the view on every frame.
     */
    private final String serviceDeskText;

    /**
     * Circle centre and radius, set by onSizeChanged, growRadius, drawLabel and any point taken
     * from pathPoints.
     */
    private float currentX;
    private float currentY;
    private float radius;

    /**
     * Gap added between the label and the circle edge when drawLabel enlarges the radius.
     */
    private final float padding;
    /**
     * Pixels per dp, used as the radius step in growRadius.
     */
    private float density;

    /**
     * Set by startRipple and cleared by endRipple; this picks the branch drawRipple takes.
     */
    private boolean rippleActive;
    private boolean plusPhase;
    /**
     * Keeps onDone from firing more than once.
     */
    private boolean finished;

    /**
     * Written by the draw thread and read on the main thread in drawRipple.
     */
    private DialPoint currentPoint;
    private Paint paint;
    private android.graphics.Paint textPaint;
    private DoneCallback listener;

    /**
     * Milliseconds the thread sleeps between posts.
     */
    private final long frameDelay;
    /**
     * Width used in the fill test; the height is only stored and logged.
     */
    private int dbWidth;
    private int dbHeight;

    private Thread drawThread;
    /**
     * Monitor that the draw thread waits on and performClick notifies.
     */
    private Object lock = new Object();
    /**
     * True until the first click.
     */
    private boolean running;

    /**
     * Circles queued by drawRipple; the thread takes them from the end while running is true.
     */
    private final ArrayList<DialPoint> pathPoints;


    public DialButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.running = true;
        this.pathPoints = new ArrayList<>();
        this.frameDelay = 3;
        getContext().getResources().getDimension(Dimens.common_1dp);
        padding = getContext().getResources().getDimension(Dimens.common_10dp);
        String strServiceDesk = getContext().getResources().getString(Strings.call_the_service_desk);
        serviceDeskText = strServiceDesk;
        density = DisplayMetricsHelper.Companion.getInstance(getContext()).getDensity();

        paint = new Paint();

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setAntiAlias(true);
        // The getColor overload that takes a theme exists from API 23 (M); older versions use the
        // one-argument form.
        paint.setColor(Build.VERSION_CODES.M <= Build.VERSION.SDK_INT ? getContext().getResources().getColor(ColorRes.dialButton, null) : getContext().getResources().getColor(ColorRes.dialButton));

        textPaint = new android.graphics.Paint();
        textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(getContext().getResources().getDimension(Dimens.dialButton_text));
        textPaint.setColor(Color.WHITE);
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Background loop. While running, it drains pathPoints, posting startRipple for each
        // point, then waits on lock. Once running is false, it posts endRipple every frameDelay so
        // the radius keeps growing. An interrupt, from onDetachedFromWindow, ends it.
        drawThread = new Thread(() -> {
            while (true) {
                int loop;
                if (running) {
                    if (pathPoints.size() > 0) {
                        loop = 1;
                        while (loop != 0 && running) {
                            // Takes the last queued point, so points come out newest first.
                            int index = pathPoints.size() - 1;
                            if (index > -1) {
                                currentPoint = pathPoints.get(index);
                                pathPoints.remove(index);
                            }
                            // Run drawRipple method on UI thread
                            new Handler(getContext().getMainLooper()).post(() -> startRipple(this));

                            if (pathPoints.size() == 0) {
                                loop = 0;
                            }

                            if (!running) {
                                break;
                            }

                            try {
                                Thread.sleep(frameDelay);
                            } catch (Exception e) {
                                // If interrupted while sleeping, the thread ends.
                                return;
                            }
                        }
                    }
                    // Running is checked under lock, so a click between the test and the wait
                    // cannot be missed; once running is false, the wait ends.
                    synchronized (lock) {
                        while (running) {
                            try {
                                lock.wait();
                            } catch (Exception e) {
                                return;
                            }
                        }
                    }
                    // Back to the top, where running is now false, so the else branch posts
                    // endRipple on each pass.
                    continue;
                } else {
                    // Run drawRipple method on UI thread - no pathArray
                    new Handler(getContext().getMainLooper()).post(() -> endRipple(this));
                }

                try {
                    Thread.sleep(frameDelay);
                } catch (Exception e) {
                    return;
                }
            }
        });
        drawThread.start();
    }

    private void drawRipple(Canvas canvas) {
        if (rippleActive) {
            // Retrieve stored ripple information
            DialPoint dp = currentPoint;
            // A queued point replaces the centre, radius and paint.
            if (dp != null) {
                currentX = dp.getX();
                currentY = dp.getY();
                radius = dp.getRadius();
                paint = dp.getPaint();
            }
            if (!plusPhase) {
                final float temp_width = radius + radius;
                if (radius > 0) {
                    // With temp_width equal to 2r, the right side is dbWidth + 0.43r, so this
                    // holds while r is at most about dbWidth / 1.57.
                    if (temp_width <= (dbWidth + ((temp_width + temp_width)*2 - (radius * 6.28f))/4)) {
                        // 원이 아직 사각형을 채우지 않았으면 완료 상태를 해제한다.
                        finished = false;
                    }
                }
            }
        } else {
            if (plusPhase) {
                if (radius > 0) {
                    final float temp_width = radius + radius;
                    final float tempWidth =  (temp_width + temp_width)*2;
                    final float tempSide =  ((temp_width + temp_width)*2 - (radius * 6.28f));
                    final float tempSide2 =  ((temp_width + temp_width)*2 - (radius * 6.28f))/4;
                    Log.d(LogConfig.LogTag.getTag(),
                            "확인해볼 것 추가됨! 사각형의 둘레:" + tempWidth + " 원의 둘레:" + (radius * 6.28f) + " tempSide:" + tempSide + " tempSide2:" + tempSide2);
                    // With temp_width equal to 2r, tempSide2 is 0.43r, so the circle counts as
                    // filling once 1.57r reaches dbWidth: for a dbWidth of 314, that is a radius
                    // of 200.
                    if (temp_width >= (dbWidth + tempSide2)) {
                        /* ripple(원)이 뷰를 포함하는 사각형을 꽉 채웠는지 check */
                        Log.d(LogConfig.LogTag.getTag(), "확인해볼 것 추가됨! tempWidth("+ temp_width +")가 db_width("+ dbWidth + ")를 초과하였습니다.");
                        // Later frames still reach here after the first success, but onDone is not
                        // called again.
                        if (!finished) {
                            finished = true;

                            DoneCallback ls = listener;
                            if (ls != null) {
                                ls.onDone();
                            }
                        }
                    } else {
                        // 증가된 radius를 pathArray에 추가한다.
                        pathPoints.add(new DialPoint(currentX, currentY, paint, radius));
                        Log.d(LogConfig.LogTag.getTag(), "DialButtonView pathArray add x:" + currentX + " y:" + currentY + " r:" + radius);
                    }

                }
            }
        }

        // Nothing is drawn when no canvas is given.
        if (canvas != null) {
            canvas.drawCircle(currentX, currentY, radius, paint);
        }
    }

    private void drawLabel(Canvas canvas, String text) {

        // 원과 원의 간격
        float betweenCircles = padding;

        float textWidth = textPaint.measureText(text);
        float xOffset = 0;
        float yOffset = 0;

        if (canvas != null) {
            // 텍스트를 바탕으로 그려지는 위치 설정
            xOffset = (canvas.getWidth() - textWidth)/2;
            if (text != null) {
                // 텍스트의 높이 구함
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                int height = bounds.height();
                // Puts the baseline at half the canvas height plus half the text height, less the
                // part below the baseline, so the text bounds sit midway down.
                yOffset = (canvas.getHeight()/2.0f) + (height/2.0f) - bounds.bottom;
            }

            // radius가 텍스트 너비의 절반보다 작지 않게 조절한다.
            textWidth = textWidth / 2;
            if (textWidth >= radius) {
                // With a 300-pixel label and a radius of 100, 150 ≥ 100, so the radius becomes 150
                // plus padding and a second, larger circle is drawn; the field keeps that value,
                // and later growth starts from it.
                radius = textWidth;

                // 텍스트와 원과의 간격 조정
                radius = radius + betweenCircles;
                canvas.drawCircle(currentX, currentY, radius, paint);
            }
        }

        if (text != null && canvas != null) {
            canvas.drawText(text, xOffset, yOffset, textPaint);
        }
    }

    /**
     * Posted to the main thread by the draw thread; it sends the next draw into the rippleActive
     * branch of drawRipple.
     */
    private static final void startRipple(DialButtonView view) {
        view.plusPhase = false;
        view.rippleActive = true;
        view.invalidate();
    }

    /**
     * Posted every frame after a click: it selects the growth branch, enlarges the radius and asks
     * for a redraw.
     */
    private static final void endRipple(DialButtonView view) {
        view.plusPhase = true;
        view.rippleActive = false;
        view.growRadius();
        view.invalidate();
    }

    /**
     * With a density of 2.0, each call adds 2 pixels; a non-positive density falls back to 1, and
     * a negative radius is left unchanged.
     */
    private void growRadius() {
        if (radius >= 0.0f) {
            radius = density > 0 ? radius + (1.0F * density) : radius + 1;
        }
        Log.d(LogConfig.LogTag.getTag(), "DialButtonView plusRadius radius:" + radius + " density:" + density);
    }


    @Override
    public void draw(Canvas canvas) {
        // The circle is drawn first, so the label and any enlarged circle from drawLabel paint
        // over it.
        drawRipple(canvas);
        drawLabel(canvas, serviceDeskText);
        super.draw(canvas);
    }

    public final DoneCallback getDialButtonViewListener() {
        return listener;
    }

    /**
     * Called on the main thread from drawRipple when the circle fills the width.
     */
    public final void setDialButtonViewListener(DoneCallback done) {
        listener = done;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int min_size;
        // The shorter side sets the starting radius: at 400 by 200, the radius is 50 and the
        // centre is (200, 100).
        if (w > h) {
            min_size = h;
        } else {
            min_size = w;
        }
        dbWidth = w;
        dbHeight = h;
        radius = min_size / 4.0f;
        currentX = w / 2.0f;
        currentY = h / 2.0f;
        Log.d(LogConfig.LogTag.getTag(), "DialButtonView onSizeChanged radius:" + radius + " db_width:" + dbWidth + " db_height:" + dbHeight);
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is gone: the draw thread ends and no longer holds it.
        drawThread.interrupt();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // A null event counts as no action and returns false.
        Integer action = event == null ? null : event.getAction();
        // Returning true for the down event keeps the following up event coming to this view, and
        // that up event triggers performClick.
        if (action == null || action != MotionEvent.ACTION_DOWN) {
            if (action != null && action == MotionEvent.ACTION_UP) {
                performClick();
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // A click starts the ripple: the draw thread leaves its wait and grows the radius.
        synchronized (lock) {
            // Changed under lock so that the draw thread, waiting on it, sees the new value when
            // notified.
            running = false;
            lock.notifyAll();
        }
        return true;
    }
}
