/*
 * Same routing as CategoryListCallback, but created by CategoryListLoader.fetchListByGene.
 * Non-null data goes to appendData when append is true and to showData otherwise, while a null
 * payload or onError yields showError(-1).
 */
package com.tallatix.android.view.bookstore.category;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryListData;

import retrofit2.Response;

// Callback for category list refresh (gene-based)
class CategoryListRefreshCallback extends RetrofitCallback<CategoryListData> {
    final CategoryListLoader loader;
    /**
     * Set from fetchListByGene's isAppend argument; a new callback is built for each request, so
     * the flag never changes for a request already sent.
     */
    final boolean append;

    CategoryListRefreshCallback(CategoryListLoader loader, boolean append) {
        this.loader = loader;
        this.append = append;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryListData> result) {
        CategoryListData data = result.getData();
        if (data != null) {
            if (append) {
                loader.listener.appendData(data);
            } else {
                loader.listener.showData(data);
            }
        } else {
            loader.listener.showError(-1);
        }
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<CategoryListData>> response) {
        loader.listener.showError(-1);
    }
}
