package com.tallatix.android.common.events;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.android.symbol.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * First-run data of the full app: the storage directories, and the books the server presets or
 * hands over for the shelf.
 */
public class DataInitializer {

    /** Creates the app's storage directories (books, covers, cache). */
    public static void initialize() {
        String[] dirs = {AppConstants.BOOK_PATH, AppConstants.COVER_PATH, AppConstants.CACHE_PATH};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static void init() {
        initialize();
    }

    /** Puts the server's preset books on the shelf (shelf order as given). */
    @SuppressWarnings("unchecked")
    public static void addPresetBooks(List<?> books) {
        new BookShelfDao().upsertBooks((List<BookInfo>) books, false);
    }

    /** Saves the books on the shelf, keeping the shelf positions they have. */
    @SuppressWarnings("unchecked")
    public static void saveBooks(List<?> books) {
        new BookShelfDao().upsertBooks((List<BookInfo>) books, true);
    }

    /** The hot search words as tags; empty when the reply holds none. */
    public static List<TagListView.Tag> toTags(SearchHotTips tips) {
        List<TagListView.Tag> tags = new ArrayList<>();
        if (tips != null && tips.getHotWords() != null) {
            for (String word : tips.getHotWords()) {
                tags.add(new TagListView.Tag(word));
            }
        }
        return tags;
    }
}
