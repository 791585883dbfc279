/*
 * Base for RecyclerView adapters whose rows are AdapterViewHolder instances. By default the view
 * type of a position is whatever getLayoutRes returns for it, and inflateHolder inflates that
 * value as a layout id. Subclasses supply the layout, the binding and whether rows take clicks,
 * and may override onItemClick.
 */
package com.tallatix.android.view.account.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @ClassName: ItemClickAdapter
 */

public abstract class ItemClickAdapter
        extends RecyclerView.Adapter {

    @Override
    public int getItemViewType(int position) {
        // Passes the position in as the view type argument; for a subclass whose getLayoutRes
        // ignores its argument, every row shares one layout id as its type.
        return getLayoutRes(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AdapterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * 初始化holder
     */
    public AdapterViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // The view type itself is inflated as a layout resource, matching getItemViewType above.
        return new AdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    /**
     * 绑定视图
     */
    public void bindHolder(AdapterViewHolder holder, int position) {
        // A new listener is attached on every bind, replacing the previous one, and it keeps the
        // position given to this method.
        if (isItemClickable()) {
            holder.getRootView().setClickable(true);
            holder.getRootView().setOnClickListener(new ItemClickListener(this, position));
        }
        // Binding uses the holder's layout position, which can differ from the position argument
        // while a layout change is pending.
        onBindItem(holder, holder.getLayoutPosition());
    }

    /**
     * 是否需要onItemClick事件
     * @return
     */
    abstract public boolean isItemClickable();

    /**
     * itemView的id
     * @param viewType
     * @return
     */
    abstract public int getLayoutRes(int viewType);

    /**
     * 绑定itemView视图，若不需要调用同名方法，设置空即可
     * @param holder
     * @param position
     */
    abstract public void onBindItem(AdapterViewHolder holder, int position);

    /**
     * 点击事件
     * @param itemView
     * @param position
     */
    public void onItemClick(View itemView, int position) {}
}
