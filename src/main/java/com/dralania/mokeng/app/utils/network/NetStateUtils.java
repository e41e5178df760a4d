/*
 * Classifies the active connection as none, WiFi or a mobile generation using the deprecated
 * NetworkInfo API. getNetWorkState folds those codes into three NetWorkState values. activeInfo
 * turns a null context, a missing service or a denied permission into null, which reads as no
 * network.
 */
package com.dralania.mokeng.app.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型判断
 */
public final class NetStateUtils {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 3;
    public static final int MOBILE_4G = 4;
    public static final int MOBILE_5G = 5;

    private NetStateUtils() {
    }

    /**
     * @return 0 none, 1 WiFi, 2 2G, 3 3G, 4 4G, 5 5G (other connected kinds count as 4G)
     */
    @SuppressWarnings("deprecation")
    public static int getAPNType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A connection that is still being set up counts as none.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Ethernet is reported as WiFi.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return WIFI;
        }
        // Other connected types, such as VPN or Bluetooth, are reported as 4G.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return MOBILE_4G;
        }
        // LTE and any unlisted or unknown subtype fall through to 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return MOBILE_3G;
            // NETWORK_TYPE_NR is a compile-time int constant, so this case compiles in for every
            // API level.
            case TelephonyManager.NETWORK_TYPE_NR:
                return MOBILE_5G;
            default:
                return MOBILE_4G;
        }
    }

    /** The current state as WIFI / GPRS / NONE. */
    public static NetWorkState getNetWorkState(Context context) {
        int type = getAPNType(context);
        if (type == NONE) {
            return NetWorkState.NONE;
        }
        // Every mobile grade, 2G through 5G, collapses to GPRS.
        return type == WIFI ? NetWorkState.WIFI : NetWorkState.GPRS;
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state is unknown.
            return null;
        }
    }
}
