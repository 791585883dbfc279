/*
 * Holds back a subclass's loadData until the view exists and the fragment is visible, since
 * setUserVisibleHint may arrive before or after onActivityCreated. setUserVisibleHint records
 * visibility and runs the load check again. The subclass here sets viewCreated in
 * onActivityCreated, and its callback sets dataLoaded on success.
 */
package com.tallatix.android.view.reader.bookend;

import android.support.v4.app.Fragment;

import com.tallatix.android.view.customControls.ScrollableHelper;

/**
 *  预加载原理：
 - onCreate --> onActivityCreated --> onResume
 当Activity启动OnActivityCreated被调用
 当Fragment可见时setUserVisibleHint被调用, getUserVisibleHint()会返回对应值
 - 两个核心回调
 1.setUserVisibleHint可能在onActivityCreated之前被调用
 所以需要设置viewCreated变量记录onActivityCreated是否已经被调用

 2.需要设置userVisible变量记录getUserVisibleHint的返回值，
 viewCreated和userVisible同时为true且数据尚未加载时才开始加载数据

 - 此时机就变成了两个地方同时调用，5种情况
 1. 什么都不调用
 2. setUserVisibleHint已调用, getUserVisibleHint()true， onActivity未调用
 3. onActivityCreate已调用，但是getUserVisibleHint()为false
 4. onActivityCreate和setUserVisibleHint都调用且都返回false
 5. 均被调用且返回true
 *
 */
public abstract class LazyLoadFragment extends Fragment implements ScrollableHelper.ScrollableContainer {

  /**
   * 是否已加载数据
   */
  public boolean dataLoaded;

  public boolean viewCreated;
  private boolean userVisible;

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      userVisible = true;
      onVisible();
    } else {
      userVisible = false;
      onInvisible();
    }
  }

  private void onVisible() {
    loadIfNeeded(false);
  }

  private void onInvisible() {

  }

  /**
   * The parameter shadows the field. With true, it loads whenever the view exists and ignores
   * visibility and dataLoaded. With false, it loads only when the view exists, the fragment is
   * visible and no data has loaded yet. Example: a failed load leaves dataLoaded false, so the
   * next visible hint loads again.
   */
  public void loadIfNeeded(boolean viewCreated) {
    if(viewCreated) {
      if (this.viewCreated) {
        loadData();
      }
    } else {
      if (this.viewCreated && userVisible && !dataLoaded) {
        loadData();
      }
    }
  }

  /**
   * 加载数据
   */
  public abstract void loadData();

}
