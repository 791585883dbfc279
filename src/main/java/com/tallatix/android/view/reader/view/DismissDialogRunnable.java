/*
 * Dismisses the controller's menu dialog if one is showing and clears the reference, so running it
 * again does nothing.
 */
package com.tallatix.android.view.reader.view;

class DismissDialogRunnable implements Runnable {
    final ReadMenuController readerView;

    DismissDialogRunnable(ReadMenuController readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        if (this.readerView.menuDialog != null) {
            this.readerView.menuDialog.dismiss();
            this.readerView.menuDialog = null;
        }
    }
}
