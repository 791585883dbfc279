/*
 * Shows daily operation banners in a RecyclerView, loading each image URL with Glide into a shaped
 * image view. Every row uses the same layout, and clicks pass through the base class to an
 * optional OnItemClickListener. setOperations refills the list passed to the constructor in place.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.model.json.result.DailyOperation;
import com.tallatix.android.view.customControls.CustomShapeImageView;
import com.tallatix.mitaoread.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @ClassName: OperationAdapter
 */

public class OperationAdapter extends ItemClickAdapter {

    /**
     * The constructor's list itself; setOperations clears and refills it, changing the caller's
     * list as well.
     */
    private List<DailyOperation> operations;
    private CustomShapeImageView imageView;
    private Context context;
    private OnItemClickListener itemClickListener = null;

    public OperationAdapter(Context context, List<DailyOperation> operations) {
        this.operations = operations;
        this.context = context;
    }

    public void setOperations(List<DailyOperation> data) {
        if (data != null) {
            operations.clear();
            operations.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Ignores its argument, so the base getItemViewType gives every position this layout id as
        // its type and the base inflateHolder inflates it.
        return R.layout.item_account_checkin_operation;
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, int position) {
        if (operations != null) {
            DailyOperation operation = operations.get(position);
            // A null entry is reported to MobclickAgent and the row keeps whatever it showed
            // before.
            if (operation == null) {
                MobclickAgent.reportError(context, "Get daily operation is empty.");
            } else {
                String imgUrl = operation.getImgUrl();
                // Trims surrounding spaces from a non-empty URL; null or empty is passed on
                // unchanged.
                imgUrl = TextUtils.isEmpty(imgUrl) ? imgUrl : imgUrl.trim();
                imageView = holder.findView(R.id.iv_opeartion);
                // The placeholder shows while loading and the error drawable if loading fails.
                com.bumptech.glide.Glide.with(context)
                        .load(imgUrl)
                        .placeholder(R.drawable.default_operation)
                        .error(R.drawable.error_operation)
                        .centerCrop()
                        .into(imageView);
            }
        }
    }

    @Override
    public boolean isItemClickable() {
        return true;
    }

    @Override
    public int getItemCount() {
        return operations.size();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        super.onItemClick(itemView, position);
        // Does nothing when no listener has been set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemView, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
