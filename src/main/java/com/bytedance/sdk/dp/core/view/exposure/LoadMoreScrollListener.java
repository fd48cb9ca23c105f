/*
 * Calls onBottomScrolled when a downward scroll comes to rest near the end of the list. onScrolled
 * records the last scroll delta and, for LinearLayoutManager layouts, the last visible position.
 * onScrollStateChanged checks these values against the total item count minus the subclass's
 * preload offset.
 */
package com.bytedance.sdk.dp.core.view.exposure;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.utils.Logger;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Stays 0 for layout managers that are not a LinearLayoutManager, since only that case updates
     * it.
     */
    private int lastVisiblePosition;
    private RecyclerView.LayoutManager layoutManager;
    private int scrollDy;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (layoutManager == null) {
            // The layout manager is fetched once and cached, so a layout manager set on the
            // RecyclerView later is not seen.
            layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Every condition must hold: children are laid out, scrolling has stopped, the last
        // visible position is within the offset of the end, and the last move was downward. For
        // example, with 20 items and an offset of 3, stopping with position 17 or later visible
        // fires the callback.
        if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - getPreloadOffset() && scrollDy > 0) {
            onBottomScrolled();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollDy = dy;
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        }
    }

    /**
     * A larger offset triggers earlier; an offset of 1 needs the final item (position total - 1)
     * to be visible.
     */
    protected abstract int getPreloadOffset();

    /**
     * 滑动到底之后，等待加载
     */
    protected void onBottomScrolled() {
        Logger.d("DPRVScrollListener", "onBottomScrolled");
    }
}
