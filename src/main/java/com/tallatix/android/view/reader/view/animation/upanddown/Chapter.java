package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.model.ChapterInfo;

/**
 * A chapter of the scroll reader: the chapter's info, its place in the list (index, the chapter
 * number) and the state that decides how it is laid out.
 */
public class Chapter extends ChapterInfo {
    /** Text to lay out from the chapter file. */
    public static final int STATE_TEXT = 0;
    /** A paid chapter: one order line. */
    public static final int STATE_ORDER = 2;
    /** Not loaded: one no-network line. */
    public static final int STATE_NO_NET = 3;

    /** Group position in the list, the chapter number. */
    public int index;
    private int state;

    public Chapter(ChapterInfo info) {
        super(info);
        setBookID(info.getBookID());
        index = info.getChapterNum();
        state = stateOf(info.getChapterType());
    }

    public Chapter(String name, int index, String id) {
        super(id, name, index, 0);
        this.index = index;
        this.state = STATE_TEXT;
    }

    private static int stateOf(int chapterType) {
        if (chapterType == 2) {
            return STATE_ORDER;
        }
        if (chapterType == 3) {
            return STATE_NO_NET;
        }
        return STATE_TEXT;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }
}
