/*
 * Maps integer view types to ItemType handlers in a SparseArray, which keeps its keys sorted.
 * getViewType and dispatchBind scan keys from highest to lowest and use the first type whose
 * matches accepts the item. As a result, a type with a higher key wins over an earlier one when
 * both match the same item.
 */
package com.bytedance.sdk.dp.core.view.item;

import android.util.SparseArray;

import java.util.List;

/**
 * 一个ItemType对象对应一种类型的item，用于绑定数据以及该类型item的操作处理
 */
public class ItemTypeRegistry {
    private SparseArray<ItemType> types;
    public ItemTypeRegistry() {
        types = new SparseArray<>();
    }

    public ItemTypeRegistry register(int viewType, ItemType itemType) {
        // 如果已被注册就返回null，不允许重复注册
        if (types.get(viewType) != null) {
            return null;
        }
        types.put(viewType, itemType);
        return this;
    }

    public ItemTypeRegistry registerAll(List<ItemType> types) {
        if (types == null) {
            return this;
        }
        // Keys start at 1 in list order, so three types get keys 1, 2 and 3; a type whose key is
        // already taken is skipped without notice, because register's result is ignored here.
        int i = 1;
        for (ItemType type : types) {
            register(i, type);
            i += 1;
        }

        return this;
    }

    // 倒序查找，之后加的更匹配
    public int getViewType(Object model, int pos) {
        int count = types.size();
        for (int i = count - 1; i >= 0; i--) {
            ItemType type = types.valueAt(i);
            if (type.matches(model, pos)) {
                return types.keyAt(i);
            }
        }
        return -1;
    }

    public void dispatchBind(ItemViewHolder holder, Object model, int pos) {
        int count = types.size();
        for (int i = count - 1; i >= 0; i--) {
            ItemType type = types.valueAt(i);
            // Only the last match in key order binds, the same type getViewType picks.
            if (type.matches(model, pos)) {
                type.bind(holder, model, pos);
                return;
            }
        }
    }

    public ItemType getItemType(int viewType) {
        // Returns null for a view type that was never registered.
        return types.get(viewType);
    }
}
