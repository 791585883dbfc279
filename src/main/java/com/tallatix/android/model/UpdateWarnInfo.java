package com.tallatix.android.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Books on the shelf that the last update check found grown; observers are the shelf views.
 */
public class UpdateWarnInfo extends Observable {

    private static final UpdateWarnInfo INSTANCE = new UpdateWarnInfo();

    /** bookId to "has an unseen update". */
    public Map<String, Boolean> isUpdateList = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /** bookId to the updated book. */
    public Map<String, BookInfo> updateBookInfo = Collections.synchronizedMap(new HashMap<String, BookInfo>());
    public boolean isUpdate;

    private UpdateWarnInfo() {
    }

    public static UpdateWarnInfo getInstance() {
        return INSTANCE;
    }

    public void clear() {
        isUpdateList.clear();
        updateBookInfo.clear();
        isUpdate = false;
    }

    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
