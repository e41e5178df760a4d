/*
 * Static helpers whose only shared state is the toast: makeText funnels every message onto the
 * main thread through one Handler and keeps the last Toast so that a new one replaces it. Several
 * lookups catch their failures and return a neutral value (null, "", {0, 0} or false) instead of
 * throwing. getJson, getImgWH and the package and service checks query the platform on the calling
 * thread.
 */
package com.dralania.mokeng.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用工具：吐司、价格文字样式、渠道号、URL 参数、颜色透明度、assets JSON、图片宽高、服务存活、MD5、应用安装检查
 */
public final class CommonUtils {
    /** Manifest meta-data keys the channel is read from, first found wins. */
    private static final String[] CHANNEL_KEYS = {"CHANNEL", "UMENG_CHANNEL", "channel"};
    /**
     * Lets makeText be called from any thread: off the main thread the toast is posted here, so
     * sToast is only read or written on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private CommonUtils() {
    }

    public static void makeText(Context context, CharSequence text) {
        makeText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * @param time Toast.LENGTH_SHORT / LENGTH_LONG, or a duration in ms (above 2000 shows long)
     */
    public static void makeText(Context context, CharSequence text, int time) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding a reference to an activity.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // For example, 3500 or Toast.LENGTH_LONG gives a long toast, while 2000, 1500 or
        // Toast.LENGTH_SHORT give a short one.
        final int duration = time == Toast.LENGTH_LONG || time > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = () -> {
            // One toast at a time: a new message replaces the one on screen.
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(app, text, duration);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    /** Price text with the decimals (and a leading ¥) drawn smaller; trailing zeros are dropped. */
    public static CharSequence changTVsize(Object value) {
        return changTVsize(value, true);
    }

    /**
     * @param value      the price, as text ("¥12.50", "12.50") or a number
     * @param removeZero whether "12.50" shows as "12.5" and "12.00" as "12"
     */
    public static CharSequence changTVsize(Object value, boolean removeZero) {
        // Number inputs go through String.valueOf, so 12.0 becomes "12.0" and then "12". A null
        // value gives an empty text with no spans.
        String text = value == null ? "" : String.valueOf(value);
        // Zeros are stripped only when there is a dot, so "100" stays "100". "¥12.50" becomes
        // "¥12.5", and "12.00" becomes "12." and then "12".
        if (removeZero && text.contains(".")) {
            while (text.endsWith("0")) {
                text = text.substring(0, text.length() - 1);
            }
            if (text.endsWith(".")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        SpannableString spannable = new SpannableString(text);
        int dot = text.indexOf('.');
        if (dot >= 0) {
            // Shrinks from the dot to the end: in "¥12.5" the ".5" is drawn at 70 %.
            spannable.setSpan(new RelativeSizeSpan(0.7f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text.startsWith("¥")) {
            spannable.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Channel name from the manifest meta-data, or null when none is set. */
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // Keys are tried in array order and the first one present wins. String.valueOf
                // makes numeric meta-data values come back as text too.
                for (String key : CHANNEL_KEYS) {
                    Object channel = metaData.get(key);
                    if (channel != null) {
                        return String.valueOf(channel);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the package lookup fails or none of the keys is set.
        return null;
    }

    /** Query parameters of the url ("a=1&b=2" → {a=1, b=2}); empty for a null url. */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without '=' maps its key to "". Empty pairs from "&&" are skipped, and a
            // repeated key keeps its last value.
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(Uri.decode(key), Uri.decode(value));
        }
        return params;
    }

    /**
     * @param fraction 0 (transparent) … 1 (the colour's own alpha)
     */
    public static int changeAlpha(int color, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        // Scales the colour's existing alpha rather than replacing it: alpha 128 with fraction 0.5
        // gives 64. Fractions outside 0…1 are clamped first.
        int alpha = (int) (Color.alpha(color) * f);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Text of an assets file, or "" when it cannot be read. */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        if (context == null) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so the lines are joined with nothing between
                // them.
                builder.append(line);
            }
        } catch (Exception e) {
            return "";
        }
        return builder.toString();
    }

    /**
     * Width and height of an image (local path, file:// or http(s) url); {0, 0} when unknown.
     */
    public static int[] getImgWH(String path) {
        int[] size = {0, 0};
        if (TextUtils.isEmpty(path)) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so outWidth and outHeight are filled without allocating
        // pixels; the decode call's null return is expected.
        options.inJustDecodeBounds = true;
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                // Opens the connection on the calling thread. Android refuses network access on
                // the main thread, and that exception lands in the catch and gives {0, 0}.
                try (InputStream in = new URL(path).openStream()) {
                    BitmapFactory.decodeStream(in, null, options);
                }
            } else {
                BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path, options);
            }
        } catch (Exception ignored) {
            return size;
        }
        // Bounds that could not be read come back as -1, which the max turns into 0.
        size[0] = Math.max(options.outWidth, 0);
        size[1] = Math.max(options.outHeight, 0);
        return size;
    }

    /** Whether a service of this class name is running in this app. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceAlive(Context context, String serviceClassName) {
        if (context == null || serviceClassName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Since Android 8 this list covers only the caller's own services. The name must be the
        // fully qualified class name, since that is what is compared below.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String toMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masks to 0…255 so that negative bytes print as two hex digits, e.g. -1 as "ff";
                // the 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the package manager returns info for the package. Packages that the platform's
     * package-visibility rules hide from this app count as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
