/*
 * Drives ExposeHelper: each scroll step stores the vertical delta on the helper and recomputes
 * exposure, and each scroll-state change reruns it with the last stored delta.
 */
package com.bytedance.sdk.dp.core.view.exposure;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 暴露监听滚动的监听器
 */
class ExposeScrollListener extends RecyclerView.OnScrollListener {

    final ExposeHelper exposeHelper;

    ExposeScrollListener(ExposeHelper exposeHelper) {
        this.exposeHelper = exposeHelper;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // These are the three RecyclerView scroll states, so every state change triggers a pass,
        // and the stored delta decides which edge counts as left.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            exposeHelper.exposeVisibleItems(exposeHelper.scrollDy);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        exposeHelper.scrollDy = dy;
        exposeHelper.exposeVisibleItems(dy);
    }
}
