package com.tallatix.android.common.events;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.bookstore.BookstoreTab;

/**
 * The bookstore tabs the server sent at login (stored by FileUtil.saveTabInfoList), looked up by
 * the tab's name.
 */
public class TabInfoManager {

    private static final TabInfoManager INSTANCE = new TabInfoManager();

    private TabInfo[] tabInfos;

    public static TabInfoManager getInstance() {
        return INSTANCE;
    }

    /** The stored tab whose title is the tab's name; null when there is none. */
    public synchronized TabInfo getTabInfo(BookstoreTab tab) {
        if (tabInfos == null) {
            tabInfos = FileUtil.readObject(AppConstants.CACHE_PATH, FileUtil.TAB_INFO_TAG, TabInfo[].class);
        }
        if (tabInfos != null) {
            for (TabInfo info : tabInfos) {
                if (info != null && tab.name().equals(info.getTitle())) {
                    return info;
                }
            }
        }
        return null;
    }

    /** Forgets the tabs read so far, so the next lookup reads the stored list again. */
    public synchronized void clear() {
        tabInfos = null;
    }
}
