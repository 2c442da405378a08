/*
 * ViewPager whose swiping between tabs can be turned off with setScrollEnabled. When swiping is
 * off, move events are neither intercepted nor handled, so a drag cannot change the page, while
 * other events still pass through the ViewPager.
 */
package com.lansabex.emm.el.info.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 정보관리 탭 이동 제어
 * ViewPager 상속
 *
 */
public class ControlSwipeViewPager extends ViewPager {

    private boolean isScrollEnabled; //정보관리 탭 스크롤 가능 확인

    public ControlSwipeViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        isScrollEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isScrollEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Non-move events still go through the superclass check, and if it would intercept,
            // the event is handed to onTouchEvent; false is returned either way, so children keep
            // receiving events.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                if (super.onInterceptTouchEvent(event)) {
                    super.onTouchEvent(event);
                }
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only move events are dropped while swiping is off.
        if (!isScrollEnabled && event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * @param scrollEnabled - boolean
     *                      정보관리 화면에서 스크롤 가능한 것으로 설정
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.isScrollEnabled = scrollEnabled;
    }
}
