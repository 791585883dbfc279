package com.tallatix.android.view.reader.view.animation.upanddown;

/**
 * The kinds of lines of the scroll reader (Line.type). The adapter's view types are these numbers,
 * so TYPES must hold every one of them.
 */
public final class LineTypes {
    /** A text line inside a paragraph. */
    public static final int TEXT = 0;
    /** Marks the start of a chapter; it has no height and is never shown. */
    public static final int CHAPTER_START = 1;
    /** Marks the end of a chapter; it has no height and is never shown. */
    public static final int CHAPTER_END = 2;
    /** The first line of a paragraph, indented. */
    public static final int PARAGRAPH_START = 3;
    /** A line of the chapter title. */
    public static final int TITLE = 4;
    /** The space between two paragraphs. */
    public static final int SPACE = 5;
    /** The order page of a paid chapter. */
    public static final int ORDER = 6;
    /** The space after the chapter title. */
    public static final int TITLE_SPACE = 7;
    /** The page shown when the chapter could not be loaded. */
    public static final int NO_NET = 8;

    public static final int[] TYPES = {TEXT, CHAPTER_START, CHAPTER_END, PARAGRAPH_START, TITLE, SPACE, ORDER,
            TITLE_SPACE, NO_NET};

    private LineTypes() {
    }
}
