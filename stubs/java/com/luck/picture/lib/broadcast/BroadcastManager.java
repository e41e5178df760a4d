/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: an in-process
   broadcast registry (like LocalBroadcastManager) with the members this app calls. */
package com.luck.picture.lib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BroadcastManager {
    private static BroadcastManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<BroadcastReceiver>> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, String... actions) {
        if (receiver == null || actions == null) {
            return;
        }
        for (String action : actions) {
            List<BroadcastReceiver> list = receivers.get(action);
            if (list == null) {
                list = new ArrayList<>();
                receivers.put(action, list);
            }
            if (!list.contains(receiver)) {
                list.add(receiver);
            }
        }
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver, String... actions) {
        if (receiver == null || actions == null) {
            return;
        }
        for (String action : actions) {
            List<BroadcastReceiver> list = receivers.get(action);
            if (list != null) {
                list.remove(receiver);
                if (list.isEmpty()) {
                    receivers.remove(action);
                }
            }
        }
    }

    /** Delivers the intent on the main thread to every receiver registered for its action. */
    public void sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets;
        synchronized (this) {
            List<BroadcastReceiver> list = receivers.get(intent.getAction());
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(appContext, intent);
                }
            }
        });
    }
}
