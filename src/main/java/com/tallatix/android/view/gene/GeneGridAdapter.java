/*
 * Binds a list of GeneItem objects to a RecyclerView grid, one CheckedTextView per item, inflated
 * from item_gene. The checked state lives in the items themselves, so toggles survive view
 * recycling and the caller's list reflects the selection. Each tap flips one item, recounts the
 * whole list and passes the count through the overridable onSelectedCountChanged hook.
 */
package com.tallatix.android.view.gene;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.tallatix.android.view.gene.bean.GeneItem;
import com.tallatix.mitaoread.R;

import java.util.List;

/**
 * 基因选择网格: one checkable cell per gene; a tap toggles GeneItem.checked and reports the number
 * of checked genes to the selection listener. readLike is the user type (male 0, female 3,
 * publishing 5).
 */
public class GeneGridAdapter extends RecyclerView.Adapter<GeneGridAdapter.GeneViewHolder> {

    protected final Context context;
    protected final List<GeneItem> genes;
    protected final int readLike;
    private GeneSelectorListener selectionListener;

    public GeneGridAdapter(Context context, List<GeneItem> genes, int readLike) {
        this.context = context;
        this.genes = genes;
        this.readLike = readLike;
    }

    public void setSelectionListener(GeneSelectorListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public GeneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gene, parent, false);
        return new GeneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GeneViewHolder holder, int position) {
        GeneItem item = genes.get(position);
        holder.name.setText(item.geneName);
        holder.name.setChecked(item.checked);
        // A new listener is set on every bind, replacing the one from the view's previous item,
        // and item is captured per bind, so a tap always flips the item now shown.
        holder.name.setOnClickListener(v -> {
            item.checked = !item.checked;
            holder.name.setChecked(item.checked);
            // The count comes from a full rescan, not a step of one: with three checked, a tap
            // that unchecks one reports 2.
            onSelectedCountChanged(getCheckedCount());
        });
    }

    /** Reports the checked count to the listener. */
    protected void onSelectedCountChanged(int count) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(count);
        }
    }

    /**
     * Assumes genes is non-null; only getItemCount treats a null list as empty.
     */
    public int getCheckedCount() {
        int count = 0;
        for (GeneItem item : genes) {
            if (item.checked) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never asked for a position.
        return genes == null ? 0 : genes.size();
    }

    static class GeneViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView name;

        GeneViewHolder(View itemView) {
            super(itemView);
            name = (CheckedTextView) itemView.findViewById(R.id.gene_item_name);
        }
    }

    public interface GeneSelectorListener {
        void onSelectionChanged(int count);
    }
}
