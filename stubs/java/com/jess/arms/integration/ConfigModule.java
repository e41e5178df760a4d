/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.integration;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;

import java.util.List;

/**
 * The app's configuration of the framework. Implementations are declared in the manifest as
 * {@code <meta-data android:name="<class name>" android:value="ConfigModule"/>} inside
 * {@code <application>}, and need a public no-argument constructor.
 */
public interface ConfigModule {

    /** Fills the framework settings. */
    void applyOptions(Context context, GlobalConfigModule.Builder builder);

    /** Adds hooks into the Application's lifecycle. */
    void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles);

    /** Adds callbacks registered for every Activity. */
    void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);

    /** Adds callbacks registered (recursively) on the fragments of every FragmentActivity. */
    void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles);
}
