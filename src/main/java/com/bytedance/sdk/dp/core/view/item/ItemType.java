/*
 * Contract for one row kind in a multi-type list: getLayout gives the row view or a layout id,
 * matches picks the models it takes, bind fills the holder, and the click methods handle taps on
 * the row.
 */
package com.bytedance.sdk.dp.core.view.item;

/**
 * One kind of row: its layout, which items it takes, how it binds them and what a tap does.
 */
public interface ItemType {

    /**
     * A ready View, or an Integer layout id that the adapter inflates.
     */
    Object getLayout();

    boolean matches(Object model, int pos);

    void bind(ItemViewHolder holder, Object model, int pos);

    void onItemClick(ItemViewHolder holder, Object item, int pos);

    /**
     * true consumes the long press.
     */
    boolean onItemLongClick(ItemViewHolder holder, Object item, int pos);
}
