/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.integration;

import androidx.annotation.NonNull;

/** Hands out the app's Retrofit service implementations. */
public interface IRepositoryManager {

    /** Returns the implementation of the Retrofit service interface {@code service} (one per interface). */
    @NonNull
    <T> T obtainRetrofitService(@NonNull Class<T> service);
}
