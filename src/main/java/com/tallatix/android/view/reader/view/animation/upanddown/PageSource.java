/*
 * The scrolling reader uses this interface to fetch laid-out lines by chapter and line index, walk
 * the lines next to a line, and trigger book, settings and chapter loading.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.model.BookSettingInfo;

import java.util.List;

public interface PageSource {

    int getChapterCount();

    int getLineOffset(int chapterId, int lineIndex);

    int getLineCount(Chapter chapter);

    List<Line> getPreviousLines(Line fromLine);

    List<Line> getNextLines(Line fromLine, boolean include);

    void applySettings(BookSettingInfo bookSettingInfo);

    void setBook(Book book);

    Line getLine(int chapterId, int lineIndex);

    void loadChapter(Chapter chapter);

}
