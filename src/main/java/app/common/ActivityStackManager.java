/*
 * Tracks the app's activities through lifecycle callbacks so that they can be finished in bulk.
 * One list holds live activities with the newest first; an activity is added on create and dropped
 * on destroy. A second list holds activities from resume until stop, without duplicates.
 * finishAllExcept walks the live list and finishes every activity whose exact class differs from
 * the one given.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Newest first, so index 0 is the most recently created activity that is still alive.
     */
    public List<Activity> activities = new ArrayList<>();
    public List<Activity> resumedActivities = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 始终把最新的Activity加入到列表
        activities.add(0, activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!resumedActivities.contains(activity))
            resumedActivities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The activity is removed on stop rather than on pause, so a paused activity that is still
        // visible stays listed.
        resumedActivities.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * 结束除指定Activity外的其余所有Activity
     *
     * @param exceptActivity 指定不关闭的activity
     */
    public void finishAllExcept(Class exceptActivity) {
        try {
            for (Activity activity : activities) {
                // Only an exact class match is spared, so a subclass of exceptActivity is finished
                // too.
                if (activity != null && !activity.getClass().equals(exceptActivity))
                    activity.finish();
            }
        } catch (Exception e) {
            // An exception ends the loop, and any activities after the failing one are left
            // running.
            e.printStackTrace();
        }
    }

}
