/*
 * Abstract fragment that builds its view through createView, then runs initViews and loadData when
 * the activity is created. It also offers tryLoadData for loading again later. The visibility
 * recorded by setUserVisibleHint, together with the package-visible viewCreated and dataLoaded
 * flags, decides whether a non-forced load runs. postEvent broadcasts a message on the default
 * EventBus.
 */
package com.tallatix.android.view.account.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.model.json.EventMessage;

public abstract class LazyLoadFragment extends Fragment{

    public View rootView;
    public Activity activity;
    /**
     * viewCreated and dataLoaded are never assigned in this class and start false, so tryLoadData
     * loads nothing until code in the package sets viewCreated.
     */
    boolean viewCreated;
    boolean dataLoaded;
    private boolean visibleToUser;
    public abstract CharSequence getTitle();
    public abstract View createView();
    public abstract void initViews();
    public abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    private void onVisible() {
    }


    private void onInvisible() {
    }

    /**
     * A forced reload needs only viewCreated. Otherwise a load also requires that the fragment is
     * visible and has not loaded yet, so returning to an already loaded page does not fetch again.
     */
    public void tryLoadData(boolean dataShouldReload) {
        if (dataShouldReload) {
            if (viewCreated) {
                loadData();
            }
        } else {
            if (viewCreated && visibleToUser && ! dataLoaded) {
                loadData();
            }
        }
    }

    public void refreshData() {
        tryLoadData(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are initialised before the first load, because loadData may write into them. This
        // load runs regardless of the visibility flags.
        initViews();
        loadData();
        super.onActivityCreated(savedInstanceState);
    }

    void postEvent(int id, boolean b) {
        EventMessage eventMessage = new EventMessage();
        // A fixed message id marks this event kind for subscribers. The caller's id goes in arg1
        // and b goes in flag.
        eventMessage.setId(24577);
        eventMessage.setArg1(id);
        eventMessage.setFlag(b);
        org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
    }


}
