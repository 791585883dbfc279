/*
 * One-shot layout listener added in BookShelfFragment.initShelfViews. On the first global layout
 * it unregisters itself, stores the RecyclerView's height in the fragment and passes it to the
 * adapter.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.os.Build;
import android.view.ViewTreeObserver;

class ShelfLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BookShelfFragment shelfFragment;

    ShelfLayoutListener(BookShelfFragment fragment ){
        shelfFragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // API 16 and later use the renamed removal method. Older versions have only the
            // previous name.
            shelfFragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            shelfFragment.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        shelfFragment.recyclerHeight = shelfFragment.recyclerView.getHeight();
        shelfFragment.adapter.setContainerHeight(shelfFragment.recyclerHeight);
    }
}
