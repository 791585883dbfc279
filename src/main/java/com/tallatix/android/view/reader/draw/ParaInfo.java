/*
 * Plain record of one paragraph on a page as built by PageInfo.buildParagraphs. It holds the first
 * and last line indexes, the character indexes at both ends, the accumulated text, and whether it
 * is the page's final paragraph.
 */
package com.tallatix.android.view.reader.draw;

public class ParaInfo {
    /**
     * Both line fields are indexes into the page's line list.
     */
    private int firstLine;
    private int endLine;
    // 段落起始行第一个字的索引
    private int firstIndex;
    // 段落结束行最后一个字的索引
    private int endIndex;
    private String content;
    /**
     * Filled by appendContent; once it exists, it takes precedence over content in getContent.
     */
    private StringBuilder contentBuilder;
    private boolean lastPara;

    public ParaInfo() {
    }

    public int getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(int firstLine) {
        this.firstLine = firstLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String getContent() {
        if (contentBuilder != null) {
            // Appended text overrides any value given to setContent, and the result is copied into
            // content.
            this.content = contentBuilder.toString();
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void appendContent(String text) {
        // Created on the first append, so a record that was never appended to keeps a null
        // builder.
        if (this.contentBuilder == null) {
            contentBuilder = new StringBuilder();
        }
        contentBuilder.append(text);
    }

    public boolean isLastPara() {
        return lastPara;
    }

    public void setLastPara(boolean lastPara) {
        this.lastPara = lastPara;
    }

    @Override
    public String toString() {
        // Shows the content field, which reflects appended text only after getContent has been
        // called.
        return "ParaInfo{" +
                "firstLine=" + firstLine +
                ", endLine=" + endLine +
                ", firstIndex=" + firstIndex +
                ", endIndex=" + endIndex +
                ", content='" + content + '\'' +
                ", lastPara=" + lastPara +
                '}';
    }
}
