/*
 * Application-wide activity callbacks that only log, through Timber under the tag
 * "ActivityLifeCycle", when each activity is created and destroyed. The other five callbacks are
 * empty. Logs appear only if a Timber tree has been planted.
 */
package com.dralania.mokeng.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import timber.log.Timber;

/**
 * App-wide activity callbacks registered through GlobalConfiguration.injectActivityLifecycle:
 * logs each screen's lifecycle; the per-screen work (ARouter inject, ButterKnife, EventBus) is in
 * the base activities.
 */
public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getSimpleName drops the package, so an activity class named MainActivity logs
        // "MainActivity created".
        Timber.tag("ActivityLifeCycle").d("%s created", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.tag("ActivityLifeCycle").d("%s destroyed", activity.getClass().getSimpleName());
    }
}
