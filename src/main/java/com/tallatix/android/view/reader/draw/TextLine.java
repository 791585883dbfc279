/*
 * Holds one laid-out line of ReaderElements together with its metrics and paragraph flags.
 * layoutElements turns the alignment, available width, startOffset, spacing and gap into a gap
 * value and a shift, then assigns each element its position; updateBaselines refreshes only Y.
 * drawElements draws every element and underlines consecutive runs of shown characters or
 * segments. The text helpers read elements through getCharAt or toString, and PageInfo uses
 * toString, element counts and the newPara flag to build paragraphs.
 */
package com.tallatix.android.view.reader.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tallatix.android.common.util.AppUtils;

import java.util.ArrayList;

/**
 * 一行的对象，包括该行各个字体对象，以及字体的间距和到顶部的距离
 *
 */
public class TextLine {
    /**
     * When true, layoutElements returns at once and the elements keep the positions they already
     * have.
     */
    private boolean fullLine = false;
    /**
     * Marks a line that opens a paragraph; PageInfo.buildParagraphs splits paragraphs on it.
     */
    private boolean newPara = false;
    /**
     * Limits the justified gap to the default gap, so the last line is not stretched.
     */
    private boolean lastLine = false;
    private int paraIndex = 0;
    private float spacing = 0;// 对齐所需要空出来的空间

    private float lineHeight = 0; // 行的高度
    private float availableWidth = 0; // 该行可用的空间。

    /**
     * 起始位置
     */
    private float startOffset = 0;
    private float x = 0, y = 0, baseline = 0;// 坐标
    /**
     * elementGap is the value in use after layout; defaultGap keeps the value from setElementGap,
     * so each layout starts from it.
     */
    private float elementGap = 0;
    private float defaultGap = 0; // 默认的间距

    private ArrayList<ReaderElement> elements;// 该行的各个字体对象

    public static final int ALIGN_JUSTIFY = 0; // 两端对齐
    public static final int ALIGN_LEFT = 1; // 靠左对齐
    public static final int ALIGN_RIGHT = 2; // 靠右对齐
    public static final int ALIGN_CENTER = 3; // 居中对齐

    /**
     * Lines justify unless setAlignment picks another ALIGN_ constant; a value matching none keeps
     * the default gap and a shift of 0.
     */
    private int alignment = ALIGN_JUSTIFY;

    /**
     * 默认构造函数
     */
    public TextLine() {
        elements = new ArrayList<ReaderElement>();
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

    public int getParaIndex() {
        return paraIndex;
    }

    /**
     * 判断此行是否为完整一行
     *
     * @param isFullLine 是否为完整一行
     */
    public void setFullLine(boolean isFullLine) {
        this.fullLine = isFullLine;
    }

    public boolean isFullLine() {
        return fullLine;
    }

    public void setNewPara(boolean newPara) {
        this.newPara = newPara;
    }

    public boolean isNewPara() {
        return newPara;
    }

    public void setLastLine(boolean lastLine) {
        this.lastLine = lastLine;
    }

    public boolean isLastLine() {
        return lastLine;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * 设定元素间距，同时作为默认间距
     *
     * @param elementGap 元素间距
     */
    public void setElementGap(float elementGap) {
        // Both fields get the value, so this also resets the starting point of the next layout.
        this.elementGap = elementGap;
        this.defaultGap = elementGap;
    }

    public float getElementGap() {
        return this.elementGap;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setAvailableWidth(float availableWidth) {
        this.availableWidth = availableWidth;
    }

    public float getAvailableWidth() {
        return this.availableWidth;
    }

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }

    public float getStartOffset() {
        return this.startOffset;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * 获取该行的基线
     *
     * @return 基线对应的至屏幕顶端的坐标
     */
    public float getBaseline() {
        return baseline;
    }

    /**
     * 设置该行的基线
     *
     * @param baseline 设定基线
     */
    public void setBaseline(float baseline) {
        this.baseline = baseline;
    }

    /**
     * 获得后面空出来的空间，在对齐时有用
     */
    public float getSpacing() {
        return spacing;
    }

    /**
     * 设定后面预留的空间，在对齐时有用
     *
     * @param spacing 预留的空间
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void addElement(ReaderElement element) {
        elements.add(element);
    }

    public void removeElement(int index) {
        // An index at or past the end is ignored; a negative index still throws.
        if (null == elements)
            return;
        if (index < elements.size()) {
            elements.remove(index);
        }
    }

    public ArrayList<ReaderElement> getElements() {
        return elements;
    }

    public ReaderElement getElement(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        if (null == elements) {
            return null;
        }
        return elements.get(index);
    }

    /**
     * 获取该行字的个数
     */
    public int getElementCount() {
        return elements.size();
    }

    /**
     * 计算所有ReaderElement的x,y坐标
     */
    public void layoutElements() {
        // Full lines keep their current element positions untouched.
        if (fullLine) {
            return;
        }
        // actWidth is the width the line uses before any gaps: startOffset plus the reserved
        // spacing.
        float actWidth = startOffset + spacing;
        int ecount = getElementCount();//该行的元素数

        // The gap is reset to the default first, so repeated layouts do not build on an earlier
        // result.
        elementGap = defaultGap;
        float shift = 0;
        switch (alignment) {
            case ALIGN_JUSTIFY:
                // Justify spreads the free width across the gaps. Example: availableWidth 300,
                // startOffset 250, spacing 10 and 5 elements give (300-260)/4 = 10 per gap; with a
                // single element the default gap stays.
                if (actWidth >= availableWidth) {
                    elementGap = 0;
                } else {
                    if (ecount - 1 > 0)
                        elementGap = (availableWidth - actWidth)
                                / (ecount - 1);
                    // On the last line a justified gap larger than the default, for example 10
                    // against 4, is cut back to the default.
                    if (lastLine) {
                        if (elementGap > defaultGap) {
                            elementGap = defaultGap;
                        }
                    }
                }
                // Justified and left-aligned lines start after the reserved spacing.
                shift += spacing;
                break;
            case ALIGN_LEFT:
                if (actWidth >= availableWidth) {
                    elementGap = 0;
                } else {
                    // Left alignment keeps the default gap and shrinks it only when the gaps would
                    // overflow. Example: availableWidth 300, actWidth 280, 5 elements and gap 8
                    // need 312, so the gap becomes 20/4 = 5.
                    if (ecount - 1 > 0
                            && actWidth + (ecount - 1) * elementGap > availableWidth) {
                        elementGap = (availableWidth - actWidth)
                                / (ecount - 1);
                    }

                }
                shift += spacing;
                break;
            case ALIGN_RIGHT:
                // Right and centre alignment shrink the gap the same way as left alignment, but
                // spacing does not enter their shift.
                if (ecount - 1 > 0
                        && actWidth + (ecount - 1) * elementGap > availableWidth) {
                    elementGap = (availableWidth - actWidth) / (ecount - 1);
                }
                // The width left after startOffset and the gaps is added to the start. ALIGN_CENTER
                // below adds half of it.
                shift += availableWidth - (startOffset + (ecount - 1) * elementGap);
                break;
            case ALIGN_CENTER:
                if (ecount - 1 > 0
                        && actWidth + (ecount - 1) * elementGap > availableWidth) {
                    elementGap = (availableWidth - actWidth) / (ecount - 1);
                }
                // Example: availableWidth 300, startOffset 200, 3 elements and gap 5 leave 90, so
                // a centred line starts 45 in, where right alignment would shift it by 90.
                shift += (availableWidth - (startOffset + (ecount - 1) * elementGap)) / 2;
                break;
        }

        // The running position starts at y plus the shift. Each element takes it as its X, takes
        // the baseline as its Y and the line's x as its offsetY, and the position then advances by
        // the element's offsetX plus the gap.
        float startY = y + shift;
        for (int i = 0; i < ecount; i++) {
            ReaderElement rh = elements.get(i);
            rh.setOffsetY(x);
            rh.setY(baseline);
            rh.setX(startY);
            startY += rh.getOffsetX() + elementGap;
        }
    }

    /**
     * 更新所有元素的基线
     */
    public void updateBaselines() {
        // Moves only Y, so a baseline change does not redo the gap and X calculation.
        int ecount = getElementCount();
        for (int i = 0; i < ecount; i++) {
            ReaderElement rh = elements.get(i);
            rh.setY(baseline);
        }
    }

    /**
     * 绘制所有元素
     *
     * @param canvas 画布对象
     * @param paint  画笔对象
     */
    public void drawElements(Canvas canvas, Paint paint) {
        // The underline sits 4dp below each element's bottom (Y plus offsetY) and is drawn with a
        // 1.5dp stroke set on the shared paint, which stays set after this call.
        final float gap = AppUtils.dpToPx(4f);
        paint.setStrokeWidth(AppUtils.dpToPx(1.5f));
        // A draw_x of -1 marks that no underline run is open; draw_x and draw_y keep the run's
        // start, and the chapter_end pair keeps the end of the latest shown element.
        float draw_x = -1;
        float draw_y = -1;
        float draw_chapter_end_x = -1;
        float draw_chapter_end_y = -1;
        int ecount = getElementCount();
        for (int i = 0; i < ecount; i++) {
            ReaderElement element = elements.get(i);
            element.draw(canvas, paint);
            // A shown character either opens a run or moves the run's end to this character's
            // right edge.
            if (element instanceof CharElement) {
                CharElement singleChar = (CharElement) element;
                if (singleChar.isShown()) {
                    if (-1 == draw_x) {
                        draw_x = singleChar.getX();
                        draw_y = singleChar.getY() + singleChar.getOffsetY() + gap;
                        draw_chapter_end_x = singleChar.getX() + singleChar.getOffsetX();
                        draw_chapter_end_y = singleChar.getY() + singleChar.getOffsetY() + gap;
                    } else {
                        draw_chapter_end_x = singleChar.getX() + singleChar.getOffsetX();
                        draw_chapter_end_y = singleChar.getY() + singleChar.getOffsetY() + gap;
                    }
                } else {
                    // A hidden character closes the open run by drawing its underline.
                    if (-1 != draw_x) {
                        canvas.drawLine(draw_x, draw_y, draw_chapter_end_x, draw_chapter_end_y, paint);
                        draw_x = -1;
                        draw_y = -1;
                        draw_chapter_end_x = -1;
                        draw_chapter_end_y = -1;
                    }
                }
            } else if (element instanceof TextSegment){
                TextSegment segment = (TextSegment) element;
                if (segment.isShown()) {
                    if (-1 == draw_x) {
                        draw_x = segment.getX();
                        draw_y = segment.getY() + segment.getOffsetY() + gap;
                        draw_chapter_end_x = segment.getX() + segment.getOffsetX();
                        draw_chapter_end_y = segment.getY() + segment.getOffsetY() + gap;
                    } else {
                        draw_chapter_end_x = segment.getX() + segment.getOffsetX();
                        draw_chapter_end_y = segment.getY() + segment.getOffsetY() + gap;
                    }
                } else {
                    if (-1 != draw_x) {
                        canvas.drawLine(draw_x, draw_y, draw_chapter_end_x, draw_chapter_end_y, paint);
                        draw_x = -1;
                        draw_y = -1;
                        draw_chapter_end_x = -1;
                        draw_chapter_end_y = -1;
                    }
                }
            } else if(element instanceof AdvertView) {
                // An AdvertView is drawn twice, the second time offset by the current run end,
                // which is (-1, -1) when no run is open; it does not close the run.
                element.draw(canvas,paint,draw_chapter_end_x,draw_chapter_end_y);
            } else {
                // Any other element, such as a MediaElement, ends the open run.
                if (-1 != draw_x) {
                    canvas.drawLine(draw_x, draw_y, draw_chapter_end_x, draw_chapter_end_y, paint);
                    draw_x = -1;
                    draw_y = -1;
                    draw_chapter_end_x = -1;
                    draw_chapter_end_y = -1;
                }
            }
        }
        // A run still open at the end of the line is drawn here.
        if (-1 != draw_x) {
            canvas.drawLine(draw_x, draw_y, draw_chapter_end_x, draw_chapter_end_y, paint);
        }
    }

    /**
     * Only ASCII letters count; accented Latin letters return false.
     */
    public boolean isLatinChar(char tmp) {
        if ((tmp >= 'A' && tmp <= 'Z') || (tmp >= 'a' && tmp <= 'z')) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCjkChar(char tmp) {
        // Covers the CJK Unified Ideographs range up to U+9FBB.
        if (tmp >= '\u4e00' && tmp <= '\u9fbb') {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPunctuationOnly() {
        // True for an empty line and for lines of digits, punctuation or non-text elements, since
        // only Latin letters and CJK ideographs count as words.
        boolean onlyPunguation = true;
        for (int i = 0; i < this.elements.size(); i++) {
            char tmp = getCharAt(i);
            if (isLatinChar(tmp) || isCjkChar(tmp)) {
                onlyPunguation = false;
                break;
            }
        }
        return onlyPunguation;
    }

    public boolean endsWithNonWord() {
        boolean endsWithNonWord = false;
        // An empty line returns false; otherwise the last element decides, and non-text elements
        // read as a space, so they count as non-word.
        if (!this.elements.isEmpty()) {
            char tmp = getCharAt(elements.size() - 1);
            if (isLatinChar(tmp) || isCjkChar(tmp)) {
                endsWithNonWord = false;
            } else {
                endsWithNonWord = true;
            }
        }
        return endsWithNonWord;
    }

    public char getCharAt(int index) {
        // Elements that are neither CharElement nor TextSegment read as a space; a TextSegment is
        // represented by its first character, so its text must not be empty.
        char singleChar = ' ';
        if (this.elements.get(index) instanceof CharElement) {
            CharElement element = (CharElement) this.elements.get(index);
            singleChar = element.getCharacter();
        } else if (this.elements.get(index) instanceof TextSegment) {
            TextSegment element = (TextSegment) this.elements.get(index);
            singleChar = element.getSegmentText().charAt(0);
        }
        return singleChar;
    }

    @Override
    public String toString() {

        // Joins character and segment text only and stops at the first null element; other
        // elements add nothing, so the length can differ from getElementCount.
        String s = "";
        for (int i = 0; i < this.getElementCount(); i++) {
            if (elements.get(i) == null) break;
            if (elements.get(i) instanceof CharElement) {
                CharElement e = (CharElement) elements.get(i);
                s += e.getCharacter();
            } else if (elements.get(i) instanceof TextSegment) {
                TextSegment e = (TextSegment) elements.get(i);
                s += e.getSegmentText();
            }
        }
        return s;
    }

    public void releaseElements() {
        // Calls clearText on each element but keeps them in the list; PageInfo.clearLines empties
        // the list afterwards.
        for (int i = 0; i < this.getElementCount(); i++) {
            ReaderElement element = this.elements.get(i);
            element.clearText();
        }
    }
}
