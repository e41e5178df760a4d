/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.integration;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Retrofit;

/**
 * Creates Retrofit services from one Retrofit instance, which is built on first use (so the
 * configuration callbacks that build it may already read the app component), and keeps each
 * service so it is created only once.
 */
public class RepositoryManager implements IRepositoryManager {
    private final Callable<Retrofit> mRetrofitFactory;
    private Retrofit mRetrofit;
    private final Map<Class<?>, Object> mServices = new HashMap<>();

    public RepositoryManager(Callable<Retrofit> retrofitFactory) {
        this.mRetrofitFactory = retrofitFactory;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(@NonNull Class<T> service) {
        Object instance = mServices.get(service);
        if (instance == null) {
            instance = retrofit().create(service);
            mServices.put(service, instance);
        }
        return (T) instance;
    }

    private Retrofit retrofit() {
        if (mRetrofit == null) {
            try {
                mRetrofit = mRetrofitFactory.call();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot build Retrofit", e);
            }
        }
        return mRetrofit;
    }
}
