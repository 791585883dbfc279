/*
 * Handles the category request started by CategoryFragment.loadCategories, writing straight into
 * that fragment's package-private lists and views. On success it empties all five lists and
 * refills only the list for the fragment's categoryType, plus the displayed tags list. It then
 * refreshes the grid and hides the status view. On error it shows the error state only while the
 * status view is still visible. Both paths end the pull-to-refresh.
 */
package com.tallatix.android.view.bookstore.fragment.category;

import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryData;
import com.tallatix.android.view.customControls.TDStatusView;

import retrofit2.Response;

class CategoryCallback extends RetrofitCallback<CategoryData> {
    final CategoryFragment fragment;

    CategoryCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryData> retrofitResult) {
        CategoryData data = retrofitResult.getData();
        fragment.tags.clear();
        fragment.boyTags.clear();
        fragment.girlTags.clear();
        fragment.publishTags.clear();
        fragment.erCiYuanTags.clear();
        // The response holds all four groups, but only the current type is kept, so the other
        // per-type lists stay empty until the next load; a type outside 0 to 3 leaves tags empty.
        if (fragment.categoryType == 0) {
            fragment.boyTags.addAll(data.getMaleCategories().getCategoriesList());
            fragment.tags.addAll(data.getMaleCategories().getCategoriesList());
        } else if (1 == fragment.categoryType) {
            fragment.girlTags.addAll(data.getFemaleCategories().getCategoriesList());
            fragment.tags.addAll(data.getFemaleCategories().getCategoriesList());
        } else if (2 == fragment.categoryType) {
            fragment.publishTags.addAll(data.getPublishCategories().getCategoriesList());
            fragment.tags.addAll(data.getPublishCategories().getCategoriesList());
        } else if (3 == fragment.categoryType) {
            fragment.erCiYuanTags.addAll(data.getQuadraticElement().getCategoriesList());
            fragment.tags.addAll(data.getQuadraticElement().getCategoriesList());
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.statusView.setVisibility(View.GONE);
        fragment.refreshLayout.refreshComplete();
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<CategoryData>> response) {
        // The status view is hidden after the first success, so a later failed refresh leaves the
        // loaded grid on screen.
        if (fragment.statusView.getVisibility() == View.VISIBLE)
            fragment.statusView.setStatus(TDStatusView.STATUS_ERROR);
        fragment.refreshLayout.refreshComplete();
    }
}
