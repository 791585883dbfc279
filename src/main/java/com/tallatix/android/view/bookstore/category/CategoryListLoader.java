/*
 * Builds category-list requests and sends them through CategoryApi, pairing each with a callback
 * that reports to the shared listener field. fetchList and fetchDefaultList use
 * getSecondCategories with CategoryListCallback. fetchListByGene uses getGeneCategories with
 * CategoryListRefreshCallback. fetchFilter loads filter options, whose reply is always appended.
 */
package com.tallatix.android.view.bookstore.category;

import android.app.Activity;

import com.tallatix.android.common.download.BaseActivityRequest;
import com.tallatix.android.common.http.call.api.CategoryApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.json.CategoryListParams;

public class CategoryListLoader extends BaseActivityRequest {
    CategoryDataListener listener;

    public CategoryListLoader(CategoryDataListener listener, Activity activity) {
        super(activity);
        this.listener = listener;
    }

    public void fetchList(CategoryListParams params, int searchType, boolean refresh) {
        CategoryApi api = getService(CategoryApi.class);
        // The book-age argument is read from app preferences on every call, defaulting to 0, and
        // searchType is sent as a string; refresh becomes the callback's append flag.
        execute(api.getSecondCategories(
                params.id,
                params.thirdcategory,
                params.activitytype,
                params.bookstatus,
                params.sorttype,
                params.chars,
                params.publishDate,
                "" + AppPreferences.getAppFlagIntAlt("bookAgeParamKey", 0),
                String.valueOf(searchType)
        ), new CategoryListCallback(this, refresh));
    }

    /**
     * Fixed defaults fill the remaining params, and refresh=true means the reply reaches the
     * listener through appendData.
     */
    public void fetchDefaultList(String bookId, String firstCategory, int index) {
        fetchList(new CategoryListParams(bookId, firstCategory, "0", "0", "0", 0, ""),
                index, true);
    }

    public void fetchFilter(String id) {
        execute(getService(CategoryApi.class).getFilterCategories(id),
                new CategoryFilterCallback(this));
    }

    public void fetchListByGene(CategoryListParams params, int page, boolean isAppend) {
        execute(getService(CategoryApi.class).getGeneCategories(
                        params.geneId,
                        String.valueOf(params.chars),
                        params.bookstatus,
                        params.activitytype,
                        String.valueOf(page)),
                new CategoryListRefreshCallback(this, isAppend));
    }
}
