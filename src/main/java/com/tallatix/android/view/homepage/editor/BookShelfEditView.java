/*
 * Operations a bookshelf edit screen provides to whatever drives it: popup, list and title
 * refreshes, edit and selection state, book ordering, and access to the hosting main activity.
 */
package com.tallatix.android.view.homepage.editor;

import android.view.View;

import com.tallatix.android.view.TDMainActivity;

public interface BookShelfEditView {
    void dismissPopup();

    View getContentView();

    void refreshList();

    void clearSelection();

    TDMainActivity getMainActivity();

    void saveBookOrder();

    void setEditMode(boolean enabled);

    void refreshAdapter();

    void resetEditState();

    boolean isEditMode();

    void updateTitle();
}
