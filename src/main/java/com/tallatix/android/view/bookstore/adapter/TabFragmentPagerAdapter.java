/*
 * Pager adapter that keeps each page as a fragment inside the pager container and batches fragment
 * changes into one transaction per update pass. instantiateItem and destroyItem add, remove or
 * detach fragments on a shared transaction that is opened on demand; finishUpdate commits it and
 * runs it at once. Pages are tagged by container id and item id. A page shown again replaces any
 * fragment left under its tag with a fresh one from createFragment, so page state is not kept.
 * setPrimaryItem moves the menu visibility and user-visible hint to the current page.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.common.util.AppUtils2;

public abstract  class TabFragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = "tadu:TDFragmentPagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager fragmentManager;
    /**
     * Non-null from the first add, remove or detach of a pass until finishUpdate commits it.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * The page last marked primary; newly created pages are compared against it.
     */
    private Fragment currentFragment = null;

    public TabFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppUtils2.log(TAG, "instantiateItem");
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A fragment detached by destroyItem is still in the manager under this tag; here it is
        // removed rather than reattached.
        if (fragment != null) {
            AppUtils2.log(TAG, "Attaching item #" + itemId + ": f=" + fragment);
            // The old fragment is removed; a new one from createFragment is added under the
            // same tag.
            currentTransaction.remove(fragment);
        }
        fragment = createFragment(position);
        AppUtils2.log(TAG, "Adding item #" + itemId + ": f=" + fragment);
        currentTransaction.add(container.getId(),
                fragment,
                makeFragmentTag(container.getId(), itemId));
        // New pages start with the menu and user-visible hint off; setPrimaryItem turns them on
        // for the current page only.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppUtils2.log(TAG, "destroyItem");
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        AppUtils2.log(TAG, "Detaching item #" + getItemId(position) + ": f=" + object
                + " v=" + ((Fragment) object).getView());
        // Detach tears down the view but leaves the fragment in the manager, so instantiateItem
        // can find it later by tag.
        currentTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        AppUtils2.log(TAG, "setPrimaryItem");
        try {
            Fragment fragment = (Fragment) object;
            if (fragment != currentFragment) {
                if (currentFragment != null) {
                    currentFragment.setMenuVisibility(false);
                    currentFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                currentFragment = fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        AppUtils2.log(TAG, "finishUpdate");
        if (currentTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the host's state was
            // saved. executePendingTransactions then applies it immediately, so fragment views are
            // attached before this method returns.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page owns a view only when that view is the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * The id becomes part of the fragment tag; subclasses that return other ids get a separate tag
     * per id.
     */
    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentTag(int viewId, long id) {
        // For example, container id 7 and item id 2 give "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    public abstract Fragment createFragment(int position);

    @Override
    public void notifyDataSetChanged() {
        AppUtils2.log(TAG, "notifyDataSetChanged");
        super.notifyDataSetChanged();
    }
}
