package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * 评价信息; no member is read by the app.
 */
public class CommentInfo implements Serializable {
}
