/*
 * ViewHolder that wraps an item's root view and caches child lookups by id. Chainable helpers set
 * text, colour, image, visibility, tag or a click listener on a child view. Holders are built
 * either by inflating a layout into a parent or from an existing view. bindItem and
 * isLongClickable are empty hooks that the click listeners call after a tap and during a long
 * press.
 */
package com.bytedance.sdk.dp.core.view.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.lib.image.ImageLoader;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    /**
     * Cache from view id to the child view found under rootView.
     */
    private SparseArray<View> views;
    private View rootView;

    public ItemViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        rootView = itemView;
        views = new SparseArray<>();
    }

    public static ItemViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView itself adds
        // the view.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ItemViewHolder(context, itemView);
    }

    public static ItemViewHolder create(Context context, View itemView) {
        return new ItemViewHolder(context, itemView);
    }

    /**
     * The first lookup of an id searches the view tree and caches the result. A missing id caches
     * null and is searched again next time. The cast is unchecked, so asking for the wrong view
     * class fails where the caller uses the result as T.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public ItemViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ItemViewHolder loadImage(int viewId, String url) {
        ImageView view = findView(viewId);
        // Decodes as RGB_565, scales to fit and centre-crops, and shows the grid item background
        // until the image loads.
        ImageLoader.with(context)
                .load(url)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_grid_item_bg)
                .fit()
                .centerCrop()
                .into(view);

        return this;
    }

    public ItemViewHolder setVisible(int viewId, boolean isVisible) {
        View view = findView(viewId);
        // Hiding uses GONE, so the view also gives up its layout space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ItemViewHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public ItemViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    // 用于当前holder数据改变后，执行相应的UI改变
    public void bindItem(int pos, Object item) {
    }

    /**
     * By default long presses stay unconsumed; ItemLongClickListener asks this hook last.
     */
    public boolean isLongClickable(int position, Object item) {
        return false;
    }
}
