/*
 * Keeps one process-wide instance that, after init, listens for the system connectivity broadcast
 * and forwards each change of network state to registered objects. register walks a subscriber's
 * class chain for annotated methods with one NetWorkState parameter and stores them under that
 * subscriber. notifyState drops a state equal to the last one, then posts a main-thread pass that
 * calls each stored method whose monitorFilter lists the new state. Nothing is delivered before
 * init has registered the receiver; register and unregister may be called before or after init.
 */
package com.dralania.mokeng.app.utils.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * 网络变化监听：init 后监听系统网络广播；register(对象) 收集其 @NetWorkMonitor 方法，
 * 网络状态变化且在 monitorFilter 内时在主线程调用。
 */
public final class NetWorkMonitorManager {
    /**
     * volatile, so a thread that sees a non-null value in the unlocked check of getInstance also
     * sees a fully built object.
     */
    private static volatile NetWorkMonitorManager instance;

    /**
     * A ConcurrentHashMap lets register and unregister run on other threads while the main-thread
     * pass iterates, without a ConcurrentModificationException.
     */
    private final Map<Object, List<Method>> mSubscribers = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Application mApplication;
    /**
     * Last state read or delivered; repeats such as WIFI then WIFI call nobody.
     */
    private NetWorkState mLastState;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action that reaches this receiver is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                notifyState(NetStateUtils.getNetWorkState(context));
            }
        }
    };

    private NetWorkMonitorManager() {
    }

    public static NetWorkMonitorManager getInstance() {
        if (instance == null) {
            synchronized (NetWorkMonitorManager.class) {
                // Second check under the lock, so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new NetWorkMonitorManager();
                }
            }
        }
        return instance;
    }

    /** Starts listening once; later calls do nothing. */
    @SuppressWarnings("deprecation")
    public synchronized void init(Application application) {
        // A non-null mApplication marks the manager as initialised, and a null application leaves
        // it uninitialised.
        if (mApplication != null || application == null) {
            return;
        }
        mApplication = application;
        // Seeded with the current state, so a first broadcast that reports the unchanged state
        // calls nobody.
        mLastState = NetStateUtils.getNetWorkState(application);
        try {
            application.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            // A failed registration is only logged; mApplication is already set, so later init
            // calls do not retry.
            Timber.e(e, "network monitor not registered");
        }
    }

    public void register(Object subscriber) {
        // The subscriber is a map key, so an equal object that is already registered is not
        // scanned again.
        if (subscriber == null || mSubscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        // getDeclaredMethods on each class up to, but not including, Object also finds private and
        // inherited annotated methods.
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // Annotated methods with any other signature are skipped without notice.
                if (method.isAnnotationPresent(NetWorkMonitor.class)
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == NetWorkState.class) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        // An empty list is stored as well, so a subscriber without matching methods still counts
        // as registered.
        mSubscribers.put(subscriber, methods);
    }

    public void unregister(Object subscriber) {
        if (subscriber != null) {
            mSubscribers.remove(subscriber);
        }
    }

    private void notifyState(final NetWorkState state) {
        if (state == mLastState) {
            return;
        }
        mLastState = state;
        // The lambda captures this state, so each posted pass delivers the state it was created
        // for.
        mMainHandler.post(() -> {
            for (Map.Entry<Object, List<Method>> entry : mSubscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    NetWorkMonitor monitor = method.getAnnotation(NetWorkMonitor.class);
                    if (monitor != null && Arrays.asList(monitor.monitorFilter()).contains(state)) {
                        try {
                            method.invoke(entry.getKey(), state);
                        } catch (Exception e) {
                            Timber.e(e, "network monitor call failed");
                        }
                    }
                }
            }
        });
    }
}
