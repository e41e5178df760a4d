/*
 * The connectivity kinds that NetWorkMonitorManager delivers and monitorFilter lists.
 */
package com.dralania.mokeng.app.utils.network;

/**
 * 网络状态：WIFI、GPRS（移动数据）、NONE（无网络）
 */
public enum NetWorkState {
    WIFI,
    GPRS,
    NONE
}
