/*
 * Turns the filter-options response into calls on the owning CategoryListLoader's listener.
 * Non-null data always goes to appendData rather than showData. A null payload and a failed
 * request both become showError(-1), so the listener cannot tell them apart.
 */
package com.tallatix.android.view.bookstore.category;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryFilterData;

import retrofit2.Response;

class CategoryFilterCallback extends RetrofitCallback<CategoryFilterData> {
    final CategoryListLoader loader;

    CategoryFilterCallback(CategoryListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryFilterData> result) {
        CategoryFilterData data = result.getData();
        if (data != null) {
            loader.listener.appendData(data);
        } else {
            loader.listener.showError(-1);
        }
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<CategoryFilterData>> response) {
        loader.listener.showError(-1);
    }
}
