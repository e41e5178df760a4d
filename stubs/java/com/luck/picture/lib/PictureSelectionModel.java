/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the builder
   chain this app calls. Options are kept in a PictureSelectionConfig; the terminal calls start
   PictureStandInActivity, which uses the system picker / a simple preview / a VideoView. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        config.chooseMode = chooseMode;
    }

    /**
     * The theme id is only stored here, and PictureStandInActivity never reads it; PictureSelector
     * applies it to its own picker screens.
     */
    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean isWeChatStyle) {
        config.isWeChatStyle = isWeChatStyle;
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean isUseCustomCamera) {
        config.isUseCustomCamera = isUseCustomCamera;
        return this;
    }

    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        config.style = style;
        return this;
    }

    public PictureSelectionModel setPictureCropStyle(PictureCropParameterStyle cropStyle) {
        config.cropStyle = cropStyle;
        return this;
    }

    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle windowAnimationStyle) {
        config.windowAnimationStyle = windowAnimationStyle;
        return this;
    }

    public PictureSelectionModel setRecyclerAnimationMode(int animationMode) {
        config.animationMode = animationMode;
        return this;
    }

    public PictureSelectionModel isWithVideoImage(boolean isWithVideoImage) {
        config.isWithVideoImage = isWithVideoImage;
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean isMaxSelectEnabledMask) {
        config.isMaxSelectEnabledMask = isMaxSelectEnabledMask;
        return this;
    }

    public PictureSelectionModel setButtonFeatures(int buttonFeatures) {
        config.buttonFeatures = buttonFeatures;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Only stored: PictureStandInActivity enforces no minimum, while PictureSelector does not let
     * the user confirm fewer items than this.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) {
        config.maxVideoSelectNum = maxVideoSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        config.returnEmpty = returnEmpty;
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeWH(boolean isAndroidQChangeWH) {
        config.isAndroidQChangeWH = isAndroidQChangeWH;
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeVideoWH(boolean isAndroidQChangeVideoWH) {
        config.isAndroidQChangeVideoWH = isAndroidQChangeVideoWH;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) {
        config.requestedOrientation = requestedOrientation;
        return this;
    }

    public PictureSelectionModel isOriginalImageControl(boolean isOriginalControl) {
        config.isOriginalControl = isOriginalControl;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean isSingleDirectReturn) {
        config.isSingleDirectReturn = isSingleDirectReturn;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean enablePreview) {
        config.enablePreview = enablePreview;
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean enPreviewVideo) {
        config.enPreviewVideo = enPreviewVideo;
        return this;
    }

    /**
     * Only stored: the system picker this stub opens has no camera tile, unlike PictureSelector's
     * grid, which shows one when this is true.
     */
    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        config.zoomAnim = zoomAnim;
        return this;
    }

    /**
     * No crop screen opens in this stub. PictureStandInActivity marks each picked image as cut,
     * with its own path as the cut path. PictureSelector opens a crop screen on the image instead.
     */
    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    /**
     * In this stub, compression is a plain JPEG re-encode done in PictureStandInActivity. It is
     * not PictureSelector's Luban-based compression.
     */
    public PictureSelectionModel isCompress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel compressQuality(int compressQuality) {
        config.compressQuality = compressQuality;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        config.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean openClickSound) {
        config.openClickSound = openClickSound;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int minimumCompressSize) {
        config.minimumCompressSize = minimumCompressSize;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        config.rotateEnabled = rotateEnabled;
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean isNotPreviewDownload) {
        config.isNotPreviewDownload = isNotPreviewDownload;
        return this;
    }

    /** Media already chosen (kept with the request; the system picker cannot pre-select). */
    public PictureSelectionModel selectionData(List<LocalMedia> selectionData) {
        config.selectionMedias = selectionData == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selectionData);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        config.aspectRatioX = aspectRatioX;
        config.aspectRatioY = aspectRatioY;
        return this;
    }

    /** Opens the picker; the chosen media (or a cancel) go to {@code listener} on the main thread. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        config.listener = listener;
        start(PictureStandInActivity.MODE_PICK);
    }

    /** Shows {@code medias} full screen, starting at {@code position}. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (medias == null || medias.isEmpty()) {
            return;
        }
        config.previewMedias = new ArrayList<>(medias);
        config.previewPosition = Math.max(0, Math.min(position, medias.size() - 1));
        start(PictureStandInActivity.MODE_PREVIEW);
    }

    /** Plays the video at {@code path} (file path, content uri or url) full screen. */
    public void externalPictureVideo(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        config.videoPath = path;
        start(PictureStandInActivity.MODE_VIDEO);
    }

    private void start(int mode) {
        Activity activity = selector.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PictureSelectionConfig.current = config;
        Intent intent = new Intent(activity, PictureStandInActivity.class)
                .putExtra(PictureStandInActivity.EXTRA_MODE, mode);
        Fragment fragment = selector.getFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
        PictureWindowAnimationStyle animation = config.windowAnimationStyle;
        if (animation != null && animation.activityEnterAnimation != 0) {
            activity.overridePendingTransition(animation.activityEnterAnimation, 0);
        }
    }
}
