package com.dralania.mokeng.app.utils.oss;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dralania.mokeng.app.data.entity.CommonResponse;
import com.dralania.mokeng.app.event.UploadEvent;
import com.dralania.mokeng.app.utils.ServiceException;
import com.jess.arms.utils.ArmsUtils;

import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Uploads picked pictures / videos and reports the outcome as an {@link UploadEvent} on the EventBus
 * tag "TAG_Upload".
 *
 * <p>Stand-in for the object storage (Aliyun OSS, bucket from {@link #init(OssConfig)}), an outside
 * service that is not part of this build: each file goes, base64 in a form, to the app's own backend
 * (its base URL, signature and token) at {@code oss/upload} under its serviceName, one after the other;
 * the first failure ends the batch with the server's message.</p>
 */
public final class OssService {
    /** EventBus tag of the upload result. */
    public static final String TAG_UPLOAD = "TAG_Upload";
    public static final String ACTION_ENABLE = "com.yieldnull.alioss.OssService.action.ENABLE";

    private static OssConfig sConfig;

    /** The backend path the files go to. */
    interface UploadApi {
        @FormUrlEncoded
        @POST("oss/upload")
        io.reactivex.Observable<CommonResponse<Object>> upload(@Field("bucket") String bucket, @Field("name") String name,
                                                               @Field("mediaType") int mediaType, @Field("data") String data);
    }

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
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            UploadEvent result = new UploadEvent(true, "");
            try {
                UploadApi api = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(UploadApi.class);
                String bucket = sConfig == null ? "" : sConfig.getBucketName();
                if (files != null) for (PicUpLoadBean file : files) {
                    if (file.getPicPath() != null && file.getPicPath().matches("(?i)https?://.*")) continue;   // already online: keeps its URL
                    String data = Base64.encodeToString(read(app, file.getPicPath()), Base64.NO_WRAP);
                    api.upload(bucket, file.getServiceName(), file.getMediaType(), data).blockingFirst();
                }
            } catch (ServiceException e) {
                result = new UploadEvent(false, e.getMsg());
            } catch (Exception e) {
                Throwable cause = e.getCause() instanceof ServiceException ? e.getCause() : e;
                result = new UploadEvent(false, cause instanceof ServiceException ? ((ServiceException) cause).getMsg() : "上传失败，请重试");
            }
            final UploadEvent event = result;
            main.post(() -> EventBus.getDefault().post(event, TAG_UPLOAD));
        }, "OssService").start();
    }

    private static byte[] read(Context context, String path) throws IOException {
        if (path == null) throw new IOException("no file");
        try (InputStream in = path.startsWith("content://")
                ? context.getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path)) {
            if (in == null) throw new IOException("cannot open " + path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
