/*
 * Fragment base that delays loading until the fragment both has a view and is visible, then calls
 * onLazyLoad once per instance lifetime. Visibility arrives through setUserVisibleHint, or in
 * onViewCreated if the hint was already true; hints set before any view exists are only stored by
 * the superclass. onUserVisible then reports show and hide changes. The flags are reset in
 * onCreate and onDestroy but not when the view is torn down, so a recreated view does not load
 * again.
 */
package com.tallatix.android.view.bookstore.fragment.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public  class LazyFragment extends Fragment {
    private static final String TAG = LazyFragment.class.getSimpleName();
    /**
     * Tracks whether onUserVisible(true) was last reported; it turns false on hide, so
     * onUserVisible(false) fires only once per hide.
     */
    private boolean isDataLoaded = false;
    private boolean needsLoad;
    /**
     * Set only for the first view and kept across onDestroyView; non-null means a view has
     * existed, which gates the hint handling.
     */
    private View cachedView = null;
    private boolean useCachedView;

    protected void onUserVisible(boolean visible) {

    }

    protected void onLazyLoad() {

    }

    protected void setUseCachedView(boolean useCachedView) {
        this.useCachedView = useCachedView;
    }

    protected boolean isLoaded() {
        return isDataLoaded;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (cachedView != null) {
            // 数据加载
            if (needsLoad && isVisibleToUser) {
                // For example, in a pager the hint may be false at view creation; a later
                // setUserVisibleHint(true) then runs onLazyLoad once, followed by
                // onUserVisible(true).
                onLazyLoad();
                needsLoad = false;
            }
            // 可见性控制
            if (isVisibleToUser) {
                // 可见 && 已加载
                onUserVisible(true);
                isDataLoaded = true;
            } else if (!isVisibleToUser && isDataLoaded) {
                // 不可见 && 已加载
                isDataLoaded = false;
                onUserVisible(false);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view of this instance triggers the visibility check. Views created later
        // skip it, and while useCachedView is true (its reset value), the superclass receives the
        // cached first view instead of the new one.
        if (cachedView == null) {
            cachedView = view;
            if (getUserVisibleHint()) {
                // cachedView不存在 && 可见
                if (needsLoad) {
                    // 未加载
                    onLazyLoad();
                    needsLoad = false;
                }
                onUserVisible(true);
                isDataLoaded = true;
            }
        }
        //返回缓存cachedView
        super.onViewCreated(useCachedView ? cachedView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    private void resetState() {
        // true means onLazyLoad has not yet run for this instance.
        needsLoad = true;
        isDataLoaded = false;
        cachedView = null;
        useCachedView = true;
    }
}
