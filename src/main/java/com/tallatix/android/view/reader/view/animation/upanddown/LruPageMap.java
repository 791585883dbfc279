/*
 * Keeps the page cache's chapter map bounded: access ordering makes the eldest entry the least
 * recently used chapter, and it is dropped once a put exceeds maxSize.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import java.util.LinkedHashMap;
import java.util.Map;

class LruPageMap extends LinkedHashMap<Integer, ChapterPage> {
    private static final long serialVersionUID = -4060143444928732229L;
    final PageProvider.PageCache owner;
    final int maxSize;

    /**
     * 页面LRU缓存
     */
    LruPageMap(final PageProvider.PageCache owner, int initialCapacity,
               float loadFactor, boolean accessOrder, final int maxSize) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Integer, ChapterPage> eldest) {
        // With maxSize 3, putting a fourth chapter makes size 4, so the eldest entry is evicted
        // and three remain.
        return size() > maxSize;
    }
}
