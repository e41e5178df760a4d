/* Stand-in for ProgressManager (me.jessyan.progressmanager), not served by Maven Central: the members this app calls. */
package me.jessyan.progressmanager;

import okhttp3.OkHttpClient;

/**
 * Upload/download progress listening. The app registers no progress listeners, so
 * {@link #with} has nothing to add and returns the builder unchanged.
 */
public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
