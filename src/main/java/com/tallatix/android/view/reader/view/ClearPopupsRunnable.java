package com.tallatix.android.view.reader.view;

class ClearPopupsRunnable implements Runnable {
    final BasePageView reader;

    ClearPopupsRunnable(BasePageView page) {
        reader = page;
    }

    @Override
    public void run() {
        // If dismiss throws, both references stay set, because the clearing lines are skipped.
        try {
            if (reader.menuPopup != null) {
                reader.menuPopup.dismiss();
            }
            reader.menuPopup = null;
            reader.menuView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
