/* Stand-in for Tencent UGCKit / LiteAV UGC (com.tencent.qcloud.ugckit), an outside service (native video engine and cloud upload): the members this app calls; nothing is joined or uploaded. */
package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.qcloud.ugckit.module.join.IVideoJoinKit;
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo;

import java.util.ArrayList;

/** Joins several videos into one; without the native engine every join ends as cancelled. */
public class UGCKitVideoJoin {
    private static final String TAG = "UGCKitVideoJoin";
    private IVideoJoinKit.OnVideoJoinListener listener;

    public UGCKitVideoJoin(Context context) {
    }

    public void setVideoJoinListener(IVideoJoinKit.OnVideoJoinListener listener) {
        this.listener = listener;
    }

    public void setVideoJoinList(ArrayList<TCVideoFileInfo> videoList) {
        Log.w(TAG, "video join not available, " + (videoList == null ? 0 : videoList.size()) + " files not joined");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onJoinCanceled();
            }
        });
    }
}
