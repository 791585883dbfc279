/*
 * Dismisses the reader's menu popup, then drops both the popup and its menu view, so later code
 * finds no menu.
 */
package com.tallatix.android.view.reader.view;

class ClearPopupsRunnable implements Runnable {
    final BasePageView reader;

    ClearPopupsRunnable(BasePageView page) {
        reader = page;
    }

    @Override
    public void run() {
        // Both references are cleared even if dismiss throws.
        try {
            if (reader.menuPopup != null) {
                reader.menuPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reader.menuPopup = null;
            reader.menuView = null;
        }
    }
}
