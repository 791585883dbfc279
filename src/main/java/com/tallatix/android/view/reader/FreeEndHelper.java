package com.tallatix.android.view.reader;

/**
 * State of the free-end page (BookActivity.freeEndLayout), the page shown when a limited-free
 * book can no longer be read for free. showing is cleared when Back closes it.
 */
public class FreeEndHelper {
    public boolean showing;
}
