/*
 * Receives the reply to a cloud bookshelf backup upload. When the reply's code equals 100, it
 * stores the backup time under the per-user key. backupCloudBookShelf later reads that key as the
 * point from which to select books for the next upload.
 */
package com.tallatix.android.view.homepage.editor;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CloudBookShelf;

class BookShelfBackupCallback implements CallBackInterface {
    final HomePagePresenter presenter;
    final String username;
    final String backupTime;

    BookShelfBackupCallback(HomePagePresenter presenter, String username, String backupTime) {
        this.presenter = presenter;
        this.username = username;
        this.backupTime = backupTime;
    }

    @Override
    public Object callBack(Object object) {
        if (((CloudBookShelf) object).getCode() == 100) {
            AppPreferences.setAppFlagString(username + "cloudBookShelf", backupTime);
        }
        return null;
    }
}
