/*
 * Immutable holder of a circle's centre, radius and drawing Paint. The Paint reference is stored
 * as passed, so changes made through getPaint also affect this point.
 */
package SolroZa.model;

import android.graphics.Paint;

/**
 * One ripple circle of the dial button: its centre, paint and radius.
 */
public final class DialPoint {
    private final float x;
    private final float y;
    private final Paint paint;
    private final float radius;

    public DialPoint(float x, float y, Paint paint, float radius) {
        this.x = x;
        this.y = y;
        this.paint = paint;
        this.radius = radius;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getRadius() {
        return radius;
    }
}
