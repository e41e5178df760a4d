/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.base;

import androidx.annotation.NonNull;

import com.jess.arms.di.component.AppComponent;

/** Implemented by the Application that holds the framework's AppComponent. */
public interface App {

    @NonNull
    AppComponent getAppComponent();
}
