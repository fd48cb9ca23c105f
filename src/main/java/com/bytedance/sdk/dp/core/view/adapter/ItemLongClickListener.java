/*
 * Handles a long press on an item root view by asking handlers in turn whether they consume it:
 * the adapter's event listener, the adapter hook, the item type, and last the holder.
 */
package com.bytedance.sdk.dp.core.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.core.view.item.ItemType;
import com.bytedance.sdk.dp.core.view.item.ItemViewHolder;

class ItemLongClickListener implements View.OnLongClickListener {
    final MultiTypeAdapter adapter;
    final ItemViewHolder holder;
    final ItemType itemType;

    ItemLongClickListener(MultiTypeAdapter adapter, ItemViewHolder holder, ItemType itemType) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemType = itemType;
    }

    @Override
    public boolean onLongClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        // A holder without a position leaves the press unconsumed.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        Object item = adapter.items.get(adapterPosition);
        // 不处理的话把事件传递下去
        boolean consume = false;
        if (adapter.eventListener != null) {
            consume = adapter.eventListener.onItemLongClick(view, item,
                    holder, adapterPosition);
        }

        // The || short-circuits, so once a handler returns true the later ones are not called; for
        // example, if the event listener returns true, neither the adapter hook nor the item type
        // runs.
        consume = consume || adapter.onItemLongClick(view, item, holder, adapterPosition);

        consume = consume || itemType.onItemLongClick(holder, item, adapterPosition);

        consume = consume || holder.isLongClickable(adapterPosition, item);

        // With every default hook in place the result is false.
        return consume;
    }
}
