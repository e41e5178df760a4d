/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the members this app calls. */
package com.luck.picture.lib.tools;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** A new, empty MediaStore image entry (DCIM/Camera) to write into; null when it cannot be made. */
    public static Uri createImageUri(Context context, String mimeType) {
        return insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "IMG_",
                TextUtils.isEmpty(mimeType) ? "image/jpeg" : mimeType);
    }

    /** A new, empty MediaStore video entry (DCIM/Camera) to write into; null when it cannot be made. */
    public static Uri createVideoUri(Context context, String mimeType) {
        return insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "VID_",
                TextUtils.isEmpty(mimeType) ? "video/mp4" : mimeType);
    }

    private static Uri insert(Context context, Uri collection, String prefix, String mimeType) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, prefix + now + PictureFileUtils.suffixOf(mimeType, ""));
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        if (SdkVersionUtils.checkedAndroid_Q()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        }
        try {
            return context.getContentResolver().insert(collection, values);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
