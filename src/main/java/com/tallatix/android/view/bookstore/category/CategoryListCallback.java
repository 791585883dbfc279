/*
 * Delivers a reply from CategoryListLoader.fetchList to the loader's listener. With non-null data
 * the append flag chooses between appendData and showData. A null payload or a failed request both
 * become showError(-1).
 */
package com.tallatix.android.view.bookstore.category;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryListData;

import retrofit2.Response;

// Callback for category list
class CategoryListCallback extends RetrofitCallback<CategoryListData> {
    final CategoryListLoader loader;
    final boolean append;  // true = append, false = replace/show

    CategoryListCallback(CategoryListLoader loader, boolean append) {
        this.loader = loader;
        this.append = append;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryListData> result) {
        // A null payload here is handled exactly like onError, with the same -1 code.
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
