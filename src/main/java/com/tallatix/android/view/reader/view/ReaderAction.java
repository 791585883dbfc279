/*
 * Single-method callback for an action that takes no arguments.
 */
package com.tallatix.android.view.reader.view;

public interface ReaderAction {
    void perform();
}
