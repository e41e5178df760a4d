/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.http.log;

import android.util.Log;

import androidx.annotation.NonNull;

import com.jess.arms.http.GlobalHttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.GzipSource;

/**
 * Network interceptor: logs requests and/or responses at the configured {@link Level} and hands
 * each response (with its body as text, when the body is text) to
 * {@link GlobalHttpHandler#onHttpResultResponse}, returning what the handler returns.
 */
public class RequestInterceptor implements Interceptor {
    private static final String TAG = "RequestInterceptor";
    /** Bodies longer than this are not read into the text given to the handler and the log. */
    private static final long MAX_TEXT_BODY = 1024 * 1024;

    private final GlobalHttpHandler mHandler;
    private final Level printLevel;

    public enum Level {
        /** Logs nothing. */
        NONE,
        /** Logs requests only. */
        REQUEST,
        /** Logs responses only. */
        RESPONSE,
        /** Logs requests and responses. */
        ALL
    }

    public RequestInterceptor(GlobalHttpHandler handler, Level level) {
        this.mHandler = handler;
        this.printLevel = level == null ? Level.ALL : level;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.ALL || printLevel == Level.REQUEST) {
            Log.d(TAG, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        String bodyString = null;
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType()) && body.contentLength() <= MAX_TEXT_BODY) {
            bodyString = readText(response, body.contentType());
        }
        if (printLevel == Level.ALL || printLevel == Level.RESPONSE) {
            Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)\n" + bodyString);
        }
        if (mHandler != null) {
            return mHandler.onHttpResultResponse(bodyString, chain, response);
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("plain") || subtype.contains("x-www-form-urlencoded");
    }

    /** Reads the body as text (unzipping a gzip body) without consuming it. */
    private static String readText(Response response, MediaType type) throws IOException {
        ResponseBody peeked = response.peekBody(MAX_TEXT_BODY);
        Charset charset = type.charset(Charset.forName("UTF-8"));
        Buffer buffer = new Buffer();
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            try (GzipSource gzip = new GzipSource(peeked.source())) {
                buffer.writeAll(gzip);
            }
        } else {
            buffer.writeAll(peeked.source());
        }
        return buffer.readString(charset);
    }
}
