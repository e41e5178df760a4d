/* Stand-in for Tencent UGCKit / LiteAV UGC (com.tencent.qcloud.ugckit), an outside service (native video engine and cloud upload): the members this app calls; nothing is joined or uploaded. */
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Uploads a video to the cloud VOD service; with no service every publish completes with a failure result. */
public class TXUGCPublish {
    /** The result code for "upload service not available". */
    private static final int ERR_UPLOAD_UNAVAILABLE = 1015;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    private Runnable pending;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Starts the (stand-in) upload: returns 0 and later reports the failure on the main thread. */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        canclePublish();
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = ERR_UPLOAD_UNAVAILABLE;
        result.descMsg = "video upload service is not available";
        pending = () -> {
            pending = null;
            if (listener != null) {
                listener.onPublishComplete(result);
            }
        };
        mainHandler.post(pending);
        return 0;
    }

    public void canclePublish() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }
}
