/*
 * Holds a list of hot words as plain strings, read-only.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class SearchHotTips {

    private List<String> hotWords;

    public List<String> getHotWords() {
        return hotWords;
    }
}
