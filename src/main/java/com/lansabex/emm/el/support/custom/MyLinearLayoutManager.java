package com.lansabex.emm.el.support.custom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * RecyclerView 스크롤바 사이즈 조절을 위해 만들어둔 클래스입니다.<br/>
 * */
public final class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * 아이템 개별의 Size 값을 저장할 map 입니다.<br/>
     * */
    private Map<Integer, Integer> itemHeights;

    /**
     * No context: vertical and not reversed; the height map starts empty and only grows.
     */
    protected MyLinearLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
        itemHeights = new HashMap<>();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        // Store the height of each item in the itemHeights map
        int itemCount = getChildCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    // Keyed by the child's adapter position, not by loop index i; later passes
                    // overwrite earlier heights.
                    int position = getPosition(child);
                    itemHeights.put(position, child.getHeight());
                }
            }
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(state, "state");
        int itemCount = getChildCount();
        if (itemCount == 0) {
            return 0;
        }

        int firstVisibleItemPosition = findFirstVisibleItemPosition();
        int offset = 0;
        View firstVisibleItem = findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleItem != null) {
            // Offset is how far the first visible child sits above the top plus all earlier stored
            // heights; unmeasured positions count as 0. Example: Y of -30 after three 100-pixel
            // items gives 30 + 300 = 330.
            offset = -(int) firstVisibleItem.getY();

            // Add the height of all items before the first visible item
            if (firstVisibleItemPosition > 0) {
                for (int i = 0; i < firstVisibleItemPosition; i++) {
                    Integer itemHeight = itemHeights.get(i);
                    offset += itemHeight != null ? itemHeight : 0;
                }
            }
        }

        return offset;
    }

}
