/*
 * Handles a tap on an item root view created by MultiTypeAdapter. It looks up the tapped item in
 * the adapter's list and hands the click to the optional event listener, then the adapter hook,
 * then the item type, and finally rebinds the holder.
 */
package com.bytedance.sdk.dp.core.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.core.view.item.ItemType;
import com.bytedance.sdk.dp.core.view.item.ItemViewHolder;

class ItemClickListener implements View.OnClickListener {
    final MultiTypeAdapter adapter;
    final ItemViewHolder holder;
    final ItemType itemType;
    ItemClickListener(MultiTypeAdapter adapter, ItemViewHolder holder, ItemType itemType) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemType = itemType;
    }

    @Override
    public void onClick(View view) {
        // The position is read when the click happens, not when the listener is created, because
        // rows shift after inserts and removals; NO_POSITION means the holder is no longer tied to
        // a position, so the click is dropped.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        Object item = adapter.items.get(adapterPosition);

        if (adapter.eventListener != null) {
            adapter.eventListener.onItemClick(view, item,
                    holder, adapterPosition);
        }

        adapter.onItemClick(view, item, holder, adapterPosition);

        itemType.onItemClick(holder, item, adapterPosition);
        // 同步改变UI
        holder.bindItem(adapterPosition, item);
    }
}
