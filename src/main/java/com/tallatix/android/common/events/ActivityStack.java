/*
 * Keeps a process-wide stack of open activities that callers push as they start. Activities can be
 * finished by instance, by exact class, by everything above a simple class name, or all at once.
 * switchMainTab uses the name lookup to get back to the main screen. exitApp finishes everything
 * and ends the process after a short delay. The stack is only created by pushActivity, so every
 * other method needs at least one push to have happened first.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import io.reactivex.schedulers.Schedulers;

import com.tallatix.android.component.ad.sdk.behavior.TDAdvertBehaviorManager;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.BoundPhoneActivity;

import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * activity管理类，所有需要存储的activity，必须放在本堆栈进行管理
 *
 */
public class ActivityStack {
    /**
     * Static, so it is shared process-wide. Index 0 is the oldest push and the last element is the
     * top.
     */
    private static Stack<Activity> activities;
    private static ActivityStack instance;
    private String[] excludedActivities = {BoundPhoneActivity.class.getSimpleName()};

    private ActivityStack() {
    }

    /**
     * 获取单例
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 增加activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * 获取栈顶的activity
     */
    public Activity getTopActivity() {
        // Throws on an empty stack, since Stack.lastElement does not return null.
        return activities.lastElement();
    }

    /**
     * 关闭最顶上的activity
     */
    public void finishTopActivity() {
        Activity activity = activities.lastElement();
        finishActivity(activity);
    }

    /**
     * 关闭指定activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The entry is removed before finish is called, so the stack stops listing it before
            // the activity is destroyed.
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 根据Activity类名关闭相关Activity
     *
     * @param cls
     */
    public void finishActivitiesByClass(Class<?> cls) {
        // Iterates a copy because finishActivity removes entries from the live stack. Matching is
        // by exact class, so subclasses are not finished.
        for (Activity activitis : new ArrayList<>(activities)) {
            if (activitis.getClass().equals(cls)) {
                finishActivity(activitis);
            }
        }
    }

    /**
     * 关闭所有activity
     */
    public void finishAllActivities() {
        // Calls finish directly rather than finishActivity so the list is not changed mid-loop;
        // clear then empties it.
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 关闭指定activity之上的所有activity
     */
    public int finishAboveActivity(final String simpleName) {
        int index = indexOfActivity(simpleName);
        // Example: stack [A, Main, B, C] with "TDMainActivity" gives index 1, so B and C are
        // finished but stay in the stack. An unknown name returns -1.
        if (index != -1 && index != activities.size() - 1) {
            for (int i = index + 1; i < activities.size(); i++) {
                activities.get(i).finish();
            }
        }
        return index;
    }

    /**
     * 切换指定tab
     *
     * @param index
     */
    public void switchMainTab(int index) {
        try {
            int position = finishAboveActivity(TDMainActivity.class.getSimpleName());
            // If no main activity is found, position is -1, get throws, and the empty catch turns
            // the call into a no-op.
            Activity activity = activities.get(position);
            if (activity instanceof TDMainActivity) {
                TDMainActivity mainActivity = (TDMainActivity) activity;
                mainActivity.selectTab(index);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 刷新所有支持夜间模式的页面
     */
    public void updateDayNightViews() {
        for (Activity activitis : activities) {
            if (activitis instanceof BaseActivity && ((BaseActivity) activitis).isHasDayNightView()) {
                ((BaseActivity) activitis).updateDayNight();
            }

        }
    }

    /**
     * 获取activity数目
     */
    public int getActivityCount() {
        return activities.size();
    }

    /**
     * @param simpleName activity类简单类名
     * @return 栈中指定activity位置，-1未发现
     */
    public int indexOfActivity(final String simpleName) {
        for (int i = 0; i < activities.size(); i++) {
            // Scans from the bottom, so with duplicates the oldest match's index is returned.
            if (activities.get(i).getClass().getSimpleName().equals(simpleName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 退出App
     */
    public void exitApp(final Context context) {
        try {

            BehaviorLogger.INSTANCE.persist();
            TDAdvertBehaviorManager.INSTANCE.saveBehaviorBeforeExit();

            finishAllActivities();
            // After 250 ms the process is killed only if the stack is still empty, that is, if
            // nothing was pushed again in the meantime.
            io.reactivex.Observable.timer(250L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe((io.reactivex.functions.Consumer<Long>) aLong -> {
                if (activities.isEmpty()) {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.killBackgroundProcesses(context.getPackageName());
                    System.exit(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
