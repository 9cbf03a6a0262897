package com.net.abblibrary;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动栈管理: the Application's lifecycle callbacks add each activity when it is created and
 * remove it when it is destroyed.
 */
public class AppManager {

    private static final List<Activity> activityStack = new ArrayList<Activity>();

    private AppManager() {
    }

    /**
     * 添加Activity到栈 (ignored when already tracked).
     */
    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从栈中移除Activity
     */
    public static synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * Returns the most recently added tracked activity of exactly this class, or null.
     */
    public static synchronized Activity getActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }
}
