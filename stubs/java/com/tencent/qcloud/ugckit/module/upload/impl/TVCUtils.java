/* Stand-in for Tencent UGCKit / LiteAV UGC (com.tencent.qcloud.ugckit), an outside service (native video engine and cloud upload): the members this app calls; nothing is joined or uploaded. */
package com.tencent.qcloud.ugckit.module.upload.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random device id made once and kept in SharedPreferences. */
public final class TVCUtils {
    private static final String PREFS = "TVCSession";
    private static final String KEY_UUID = "devuuid";

    private TVCUtils() {
    }

    public static synchronized String getDevUUID(Context context) {
        String uuid = doRead(context, false);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** The stored device id, or null when none was made yet; with clear the stored id is removed after reading. */
    public static String doRead(Context context, boolean clear) {
        SharedPreferences prefs = prefs(context);
        String uuid = prefs.getString(KEY_UUID, null);
        if (clear) {
            prefs.edit().remove(KEY_UUID).apply();
        }
        return uuid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
