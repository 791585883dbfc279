/*
 * Grid tap handler: it asks for a price quote for the tapped cell, passing its buy type, its
 * position as the selected index and its type string.
 */
package com.tallatix.android.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class GridItemListener implements AdapterView.OnItemClickListener {
    final BulkBuyDialog dialog;

    GridItemListener(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.requestCountPrice(dialog.adapter.getButtonInfo(position).getBuyType(), position,
                dialog.adapter.getButtonInfo(position).getType());
    }
}
