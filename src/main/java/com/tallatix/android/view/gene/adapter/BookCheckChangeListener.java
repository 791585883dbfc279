/*
 * Keeps one book's checked flag and the adapter's running checked count in step with one row's
 * checkbox, then reports the new count to the adapter's selection listener; a new instance is made
 * on every bind.
 */
package com.tallatix.android.view.gene.adapter;

import android.widget.CompoundButton;

class BookCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GeneAdapter adapter;
    final int position;

    BookCheckChangeListener(GeneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.books.get(position).setChecked(isChecked);

        if (isChecked) {
            adapter.checkedCount++;
        } else {
            adapter.checkedCount--;
        }
        // The count is floored at zero, so an uncheck that arrives with the count at 0 still
        // reports 0.
        if (adapter.checkedCount <= 0) {
            adapter.checkedCount = 0;
        }

        adapter.listener.onSelectionChanged(adapter.checkedCount);
    }
}
