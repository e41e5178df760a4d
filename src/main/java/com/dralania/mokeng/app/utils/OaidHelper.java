package com.dralania.mokeng.app.utils;

import android.content.Context;

/**
 * OAID (MSA device identifier) lookup. The MSA SDK is an outside device-fingerprint service that
 * is not part of this build, so no id is ever found: the updater is told null, which callers ignore.
 */
public class OaidHelper {

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final AppIdsUpdater mListener;

    public OaidHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getDeviceIds(Context context) {
        if (mListener != null) {
            mListener.onIdsValid(null);
        }
    }
}
