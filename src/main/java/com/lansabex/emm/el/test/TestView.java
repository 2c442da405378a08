/*
 * View subclass that adds no drawing or state of its own; its two constructors both take an
 * AttributeSet, which layout inflation supplies.
 */
package com.lansabex.emm.el.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class TestView extends View {

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
