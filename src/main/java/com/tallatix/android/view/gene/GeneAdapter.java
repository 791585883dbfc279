/*
 * Adds a second listener slot to the grid adapter. Each change in checked count first goes to the
 * base class's selection listener and then to the item-check listener, if one is set.
 */
package com.tallatix.android.view.gene;

import android.content.Context;

import com.tallatix.android.view.gene.bean.GeneItem;

import java.util.List;

/**
 * The gene grid of GeneActivity (change genes): GeneGridAdapter under the name and listener that
 * screen uses.
 */
public class GeneAdapter extends GeneGridAdapter {

    private GeneSelectorListener itemCheckListener;

    public GeneAdapter(Context context, List<GeneItem> genes, int readLike) {
        super(context, genes, readLike);
    }

    /**
     * Setting a new listener replaces the previous one, and null turns this notification off.
     */
    public void setOnItemCheckListener(GeneSelectorListener listener) {
        this.itemCheckListener = listener;
    }

    @Override
    protected void onSelectedCountChanged(int count) {
        super.onSelectedCountChanged(count);
        if (itemCheckListener != null) {
            itemCheckListener.onSelectedCountChanged(count);
        }
    }

    public interface GeneSelectorListener {
        void onSelectedCountChanged(int count);
    }
}
