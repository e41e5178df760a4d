/*
 * Gives ExplainDialog a fixed title and text, so callers pass only a Context and nothing comes
 * from the server.
 */
package com.dralania.mokeng.widget.dialog;

import android.content.Context;

import com.dralania.mokeng.widget.ExplainDialog;

/**
 * Explains the creator data board figures.
 */
public class DataTipsDialog extends ExplainDialog {

    public DataTipsDialog(Context context) {
        super(context, "数据说明", "核心数据按所选时间范围统计，包括作品的播放、点赞、评论和分享等；数据每日更新，可能存在延迟。");
    }
}
