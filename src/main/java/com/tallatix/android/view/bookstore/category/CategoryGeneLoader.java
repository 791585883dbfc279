/*
 * Requests a page of gene books through CategoryApi.getNewBooks and hands the reply to a
 * CategoryGeneCallback bound to this loader's listener; fetchGene asks for page 1 with refresh set
 * to true.
 */
package com.tallatix.android.view.bookstore.category;

import android.app.Activity;

import com.tallatix.android.common.download.BaseActivityRequest;
import com.tallatix.android.common.http.call.api.CategoryApi;

public class CategoryGeneLoader extends BaseActivityRequest {
    CategoryDataListener listener;

    public CategoryGeneLoader(CategoryDataListener listener, Activity activity) {
        super(activity);
        this.listener = listener;
    }

    public void fetchGene(String geneId) {
        fetchGeneList(geneId, 1, true);
    }

    public void fetchGeneList(String geneId, int page, boolean refresh) {
        // The page number is sent as a string, and refresh becomes the callback's append flag.
        execute(getService(CategoryApi.class).getNewBooks(geneId, String.valueOf(page)),
                new CategoryGeneCallback(this, refresh));
    }
}
