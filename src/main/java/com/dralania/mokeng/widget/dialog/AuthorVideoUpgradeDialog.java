package com.dralania.mokeng.widget.dialog;

import android.content.Context;

import com.dralania.mokeng.widget.ExplainDialog;

/**
 * Explains how a creator's video level goes up (creator growth page).
 */
public class AuthorVideoUpgradeDialog extends ExplainDialog {

    public AuthorVideoUpgradeDialog(Context context) {
        super(context, "视频等级说明", "发布的视频越多、获得的播放和互动越多，视频等级越高；等级越高可享受的创作者权益越多。");
    }
}
