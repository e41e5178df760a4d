package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * 口令分享结果; no member is read by the app.
 */
public class ShareResultInfo implements Serializable {
}
