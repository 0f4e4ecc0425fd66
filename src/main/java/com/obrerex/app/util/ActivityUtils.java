/*
 * A process-wide singleton list of open activities. finishActivity drops one activity and finishes
 * it unless it is already finishing. finishAllActivity finishes every listed activity and then
 * empties the list.
 */
package com.obrerex.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的Activity栈：BaseActivity 在创建时加入、销毁时移除，finishAllActivity 关闭全部
 */
public class ActivityUtils {
    private static final ActivityUtils instance = new ActivityUtils();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // A copy is iterated, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
