/*
 * Reports which RecyclerView positions are on screen to an ExposeCallback. Each visible position
 * is marked as exposed; when scrolling moves the first or last visible position, the old edge
 * position is reported as no longer exposed. attach stores the view and callback and installs an
 * ExposeScrollListener, which calls exposeVisibleItems on scrolls and on scroll-state changes.
 * exposeVisibleItems finds the visible range for the current layout manager and feeds each
 * position to reportItemExpose. reportItemExpose compares the range with the edges remembered in
 * firstPosition and lastPosition.
 */
package com.bytedance.sdk.dp.core.view.exposure;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.sdk.dp.utils.Logger;

public class ExposeHelper {
    private RecyclerView recyclerView;
    private ExposeCallback callback;
    private int firstPosition;
    private int lastPosition;
    /**
     * Last vertical scroll delta, written by ExposeScrollListener and reused when the scroll state
     * changes.
     */
    int scrollDy;

    public void attach(RecyclerView recyclerView, ExposeCallback callback) {
        this.callback = callback;
        this.recyclerView = recyclerView;

        // The listener is added only if the view is visible at attach time.
        if (this.recyclerView != null && this.recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.addOnScrollListener(new ExposeScrollListener(this));
        }
    }

    public void exposeVisibleItems(int scrollDy) {
        // Returns early unless the list is really on screen: the view itself is visible, all its
        // ancestors are shown, and part of it lies inside the window.
        if (recyclerView == null ||
                recyclerView.getVisibility() != View.VISIBLE ||
                !recyclerView.isShown() || !recyclerView.getGlobalVisibleRect(new Rect())) {
            return;
        }

        try {
            // With any other layout manager the range stays {0, 0}, so only position 0 is
            // reported.
            int[] visibleRange = new int[2];
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                visibleRange = getVisibleRange(linearLayoutManager);
            } else if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                visibleRange = getVisibleRange(gridLayoutManager);
            } else if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
                visibleRange = getStaggeredVisibleRange(staggeredGridLayoutManager);
            }

            // An empty list gives NO_POSITION as the last visible position, which ends the pass.
            if (visibleRange.length < 2 || visibleRange[1] == RecyclerView.NO_POSITION) {
                return;
            }

            int start = visibleRange[0];
            int end = visibleRange[1];
            // Every visible position is reported on every pass, including ones reported before, so
            // the callback can receive the same exposure more than once.
            for (int i = start; i <= end; i++) {
                reportItemExpose(visibleRange[0], i, visibleRange[1], scrollDy);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("RVExposeUtil", "handle rv item expose error = " + e.getMessage());
        }
    }

    /**
     * 刷新可见列表后，上下滑动时及时终止顶部item的曝光
     */
    private void reportItemExpose(int newFirst, int pos, int newLast, int scrollDy) {

        // When scrolling down (dy > 0) changes the first position, the old first position is
        // reported as hidden and pos is skipped. For example, if the range moves from 0..4 to
        // 1..5, the call for pos 1 reports (false, 0), and the later calls report 2..5 as exposed.
        if (firstPosition != newFirst) {
            if (scrollDy > 0) {
                callback.onExpose(false, firstPosition);
                firstPosition = newFirst;
                return;
            }
        }

        firstPosition = newFirst;

        // A lastPosition of 0 counts as unset and simply takes the new value, so no bottom item is
        // reported hidden in that case.
        if (lastPosition == 0) {
            lastPosition = newLast;
        }

        if (lastPosition != newLast) {
            // Mirrors the top-edge case for upward scrolling (dy < 0): a changed last position
            // reports the old one as hidden and returns without exposing pos.
            if (scrollDy < 0) {
                callback.onExpose(false, lastPosition);
                lastPosition = newLast;
                return;
            }
        }

        lastPosition = newLast;

        callback.onExpose(true, pos);
    }

    private int[] getVisibleRange(LinearLayoutManager manager) {
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        return new int[]{first, last};
    }

    private int[] getVisibleRange(GridLayoutManager manager) {
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        return new int[]{first, last};
    }

    private int[] getStaggeredVisibleRange(StaggeredGridLayoutManager manager) {
        // One slot per span, because a staggered layout gives a first and a last visible position
        // for each span.
        int[] first = new int[manager.getSpanCount()];
        int[] last = new int[manager.getSpanCount()];
        manager.findFirstVisibleItemPositions(first);
        manager.findLastVisibleItemPositions(last);
        return mergeRange(first, last);
    }

    /**
     * Takes the smallest first position and the largest last position across spans; for example,
     * firsts {3, 1} and lasts {6, 8} give {1, 8}.
     */
    private int[] mergeRange(int[] startRange, int[] endRange) {
        int start = startRange[0];
        int end = endRange[0];
        for (int i = 1; i < startRange.length; i++) {
            if (start > startRange[i]) {
                start = startRange[i];
            }
        }
        for (int i = 1; i < endRange.length; i++) {
            if (end < endRange[i]) {
                end = endRange[i];
            }
        }
        return new int[]{start, end};
    }

    public interface ExposeCallback {

        /**
         * expose is true for a position on screen and false for one that has just left the top or
         * bottom edge.
         */
        void onExpose(boolean expose, int position);
    }
}
