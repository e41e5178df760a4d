package com.dralania.mokeng.app.utils.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralania.mokeng.app.event.UploadEvent;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * Uploads picked pictures / videos to the object storage (Aliyun OSS, bucket from
 * {@link #init(OssConfig)}) and reports the outcome as an {@link UploadEvent} on the EventBus tag
 * "TAG_Upload".
 *
 * <p>Stand-in: the storage is an outside service that is not part of this build, so no upload is
 * made and every request with files reports a failure.</p>
 */
public final class OssService {
    /** EventBus tag of the upload result. */
    public static final String TAG_UPLOAD = "TAG_Upload";
    public static final String ACTION_ENABLE = "com.yieldnull.alioss.OssService.action.ENABLE";

    private static OssConfig sConfig;

    private OssService() {
    }

    public static void init(OssConfig config) {
        sConfig = config;
    }

    public static OssConfig getConfig() {
        return sConfig;
    }

    /** Uploads the files (each to its serviceName); the result arrives on "TAG_Upload". */
    public static void startService(Context context, List<PicUpLoadBean> files) {
        // Nothing to upload counts as done.
        final boolean nothing = files == null || files.isEmpty();
        new Handler(Looper.getMainLooper()).post(() ->
                EventBus.getDefault().post(new UploadEvent(nothing, nothing ? "" : "上传服务暂不可用"), TAG_UPLOAD));
    }
}
