/*
 * Base RecyclerView adapter that holds a list of mixed items and hands each item's behaviour to
 * ItemType objects supplied by the subclass. The constructor registers those types, numbered from
 * 1 in list order. getItemViewType and onBindViewHolder both ask the registry which type matches
 * an item. onCreateViewHolder builds the holder from that type's layout and attaches click
 * listeners, which read the shared items list and eventListener field. removeItem, addItems and
 * clear change the list and fire the matching change notification.
 */
package com.bytedance.sdk.dp.core.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.core.view.item.ItemType;
import com.bytedance.sdk.dp.core.view.item.ItemTypeRegistry;
import com.bytedance.sdk.dp.core.view.item.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiTypeAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Package-private so the click listeners can read the item at a holder's position.
     */
    List<Object> items;
    private Context context;
    private ItemTypeRegistry typeRegistry;
    ItemEventListener eventListener;

    public MultiTypeAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        this.typeRegistry = new ItemTypeRegistry();
        // getItemTypes is abstract and is called from this constructor before any subclass field
        // initializers have run, so an override must not rely on subclass fields.
        typeRegistry.registerAll(getItemTypes());
    }

    protected abstract List<ItemType> getItemTypes();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 when no registered type matches; registerAll never uses -1 as a key.
        return typeRegistry.getViewType(items.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int position) {
        Object item = items.get(position);
        bindData(viewHolder, item, position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // update data if necessary
        if (position != items.size()) {
            // Rebinds the rows after the removed one so they see their new positions; for example,
            // removing position 2 from 5 items leaves 4 and refreshes positions 2 and 3. Removing
            // the last item skips this because no rows follow.
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ItemType itemType = typeRegistry.getItemType(viewType);
        // getLayout may return a ready View or a layout resource id; anything that is not a View
        // is cast to int, so it must be an Integer.
        Object layoutIdOrView = itemType.getLayout();
        ItemViewHolder viewHolder;
        if (layoutIdOrView instanceof View) {
            viewHolder = ItemViewHolder.create(context, (View) layoutIdOrView);
        } else {
            viewHolder = ItemViewHolder.create(context, viewGroup, (int) layoutIdOrView);
        }
        bindItemListeners(viewGroup, viewHolder, viewType);
        return viewHolder;
    }

    private void bindData(ItemViewHolder viewHolder, Object itemData, int position) {
        typeRegistry.dispatchBind(viewHolder, itemData, position);
    }

    public void addItems(List<Object> diffItems) {
        if (diffItems == null || diffItems.size() == 0) {
            return;
        }
        // The inserted range starts at the old size; with 3 items and 2 new ones the size becomes
        // 5 and the notification is (3, 2).
        items.addAll(diffItems);
        // 刷新更新范围
        notifyItemRangeInserted(items.size() - diffItems.size(), diffItems.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    protected void bindItemListeners(ViewGroup parent, ItemViewHolder viewHolder, int viewType) {
        // Subclasses turn off both listeners for a view type by overriding isItemClickable.
        if (!isItemClickable(viewType) || viewHolder == null) {
            return;
        }

        ItemType itemType = typeRegistry.getItemType(viewType);
        View root = viewHolder.getRootView();
        // Listeners are attached once for each created holder, not on every bind, and they resolve
        // the position when the event fires.
        root.setOnClickListener(new ItemClickListener(this, viewHolder, itemType));
        root.setOnLongClickListener(new ItemLongClickListener(this, viewHolder, itemType));
    }

    protected boolean isItemClickable(int viewType) {
        return true;
    }

    /**
     * Runs after the event listener and before the item type; does nothing by default.
     */
    protected void onItemClick(View view, Object item, ItemViewHolder holder, int position) {
    }

    /**
     * Returning true stops the item type and the holder from being asked.
     */
    protected boolean onItemLongClick(View view, Object item, ItemViewHolder holder, int position) {
        return false;
    }

    public void setEventListener(ItemEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface ItemEventListener {
        void onItemClick(View view, Object item, ItemViewHolder holder, int position);

        boolean onItemLongClick(View view, Object item, ItemViewHolder holder, int position);
    }
}
