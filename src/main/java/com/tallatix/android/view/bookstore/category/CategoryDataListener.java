package com.tallatix.android.view.bookstore.category;

/**
 * Called when a further page loads successfully; CategoryListLoader's filter data also arrives
 * here.
 */
public interface CategoryDataListener {
    /** Called when data loads successfully. */
    void showData(Object data);

    void appendData(Object data);

    /** Called on error. */
    void showError(int errorCode);
}
