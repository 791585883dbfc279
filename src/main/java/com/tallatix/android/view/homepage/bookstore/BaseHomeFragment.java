/*
 * Base for the home tabs. It keeps the hosting activity, and once the view exists it registers
 * with the default EventBus, stores the root view, runs the subclass's initViews and then marks
 * the view as created. Subclasses use findView for lookups and implement the tab hooks, and the
 * EventBus registration lasts until onDestroy.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.tallatix.android.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseHomeFragment extends Fragment {
    View rootView;
    BaseActivity activity;
    private boolean viewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast throws.
        activity = (BaseActivity) context;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is rebuilt during the fragment's life, and the
        // guard stops the same subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Set before initViews so that findView already works inside it.
        rootView = view;
        initViews();
        viewCreated = true;
    }

    @Override
    public void onDestroy() {
        // Releases the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only valid after onViewCreated; before that rootView is null.
     */
    View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Becomes true only after initViews has returned.
     */
    public boolean isViewCreated() {
        return viewCreated;
    }

    public abstract void onShow();

    public abstract void onHide();

    public abstract void onTabPause();

    public abstract void onRefresh();

    public abstract void scrollToTop();

    public abstract void initViews();
}
