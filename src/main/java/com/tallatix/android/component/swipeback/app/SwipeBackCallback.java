/*
 * Reacts to swipe-back events for one activity: each state change prepares the activity for
 * swiping through SwipeBackUtil, and a finished swipe closes it. The activity is held weakly, so
 * every callback first checks that it still exists.
 */
package com.tallatix.android.component.swipeback.app;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.tallatix.android.component.swipeback.SwipeBackLayout;
import com.tallatix.android.component.swipeback.SwipeBackUtil;

import java.lang.ref.WeakReference;

public class SwipeBackCallback implements SwipeBackLayout.SwipeBackListener {
  private final WeakReference<Activity> activityRef;

  public SwipeBackCallback(@NonNull Activity activity) {
    activityRef = new WeakReference<>(activity);
  }

  @Override public void onSwipeStateChanged(int state) {
    Activity activity = activityRef.get();
    if (activity != null) SwipeBackUtil.prepareForSwipe(activity);
  }

  @Override public void onSwipeStart() {
  }

  @Override public void onSwipeFinish() {
    Activity activity = activityRef.get();
    // Skips finish() when the activity has been collected or is already closing, so a repeated
    // finish event does nothing.
    if (activity == null || activity.isFinishing()) return;

    activity.finish();
  }

  @Override public void onScroll(int startDragLeft, float scrollPercent) {
  }
}
