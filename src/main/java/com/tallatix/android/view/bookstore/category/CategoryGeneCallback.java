/*
 * Relays a gene-list response to the listener of its CategoryGeneLoader. The append flag, fixed
 * when the callback is built, sends non-null data to appendData or to showData. A null payload and
 * onError both end in showError(-1).
 */
package com.tallatix.android.view.bookstore.category;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryListData;

import retrofit2.Response;

// Callback for gene list
class CategoryGeneCallback extends RetrofitCallback<CategoryListData> {
    final CategoryGeneLoader loader;
    /**
     * CategoryGeneLoader passes its refresh argument here, so refresh=true routes data to
     * appendData.
     */
    final boolean append;

    CategoryGeneCallback(CategoryGeneLoader loader, boolean append) {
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
