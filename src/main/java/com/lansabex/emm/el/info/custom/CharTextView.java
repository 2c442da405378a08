/*
 * Text view that behaves like AppCompatTextView, since both constructors and setText pass straight
 * to the superclass.
 */
package com.lansabex.emm.el.info.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 커스텀 TextView
 */
public final class CharTextView extends AppCompatTextView {
    public CharTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }


    /**
     * @param text - CharSequence Text
     * @param type - TextView.BufferType
     * 텍스트 설정
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The text and buffer type reach the superclass unchanged.
        super.setText(text, type);
    }

}
