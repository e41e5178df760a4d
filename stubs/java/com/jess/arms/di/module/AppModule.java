/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.di.module;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Builds the app-wide Gson. */
public final class AppModule {

    private AppModule() {
    }

    /** Returns a Gson from a fresh GsonBuilder, first passed to {@code configuration} when there is one. */
    public static Gson provideGson(Application application, GsonConfiguration configuration) {
        GsonBuilder builder = new GsonBuilder();
        if (configuration != null) {
            configuration.configGson(application, builder);
        }
        return builder.create();
    }

    /** Lets the app configure the GsonBuilder of the app-wide Gson. */
    public interface GsonConfiguration {
        void configGson(Context context, GsonBuilder builder);
    }
}
