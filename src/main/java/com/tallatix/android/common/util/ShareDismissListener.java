/*
 * Dismiss listener for a share popup. When the popup closes, it reports an analytics event chosen
 * by sourceType: 1 gives the bookshelf event, 4 gives the reader event, and any other value gives
 * none. It then calls showMenu on the given BookshelfPresenter.
 */
package com.tallatix.android.common.util;

import android.widget.PopupWindow;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.homepage.bookshelf.BookshelfPresenter;

final class ShareDismissListener implements PopupWindow.OnDismissListener {
    final int sourceType;
    final BookshelfPresenter homeCallback;

    ShareDismissListener(
            int sourceType,
            BookshelfPresenter homeCallback
    ) {
        this.sourceType = sourceType;
        this.homeCallback = homeCallback;
    }

    @Override
    public void onDismiss() {
        switch (sourceType) {
            case 1:
                AnalyticsEvents.reportEvent("bookshelf_holddown_share_return");
                break;
            case 4:
                AnalyticsEvents.reportEvent("reader_holddown_share_return");
                break;
            default:
                break;
        }

        // Runs after the switch for every sourceType; a null presenter just skips the menu call.
        if (homeCallback != null) {
            homeCallback.showMenu();
        }
    }
}
