/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the entry point of
   the builder chain this app calls. The picker itself is the system one (see PictureStandInActivity). */
package com.luck.picture.lib;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;

import java.lang.ref.WeakReference;

public final class PictureSelector {
    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Starts a gallery request for PictureMimeType.ofAll / ofImage / ofVideo / ofAudio. */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    /** Starts a preview request (openExternalPreview / externalPictureVideo) with the given theme. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, PictureMimeType.ofImage())
                .themeStyle(themeStyleId);
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }
}
