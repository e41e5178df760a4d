/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the options of one
   picker request, plus the request the stand-in activity is serving. */
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionConfig {
    /** The request being served by the picker activity (one at a time, as in the library). */
    public static PictureSelectionConfig current;

    public int chooseMode = PictureConfig.TYPE_IMAGE;
    public int themeStyleId;
    public boolean isWeChatStyle;
    public boolean isUseCustomCamera;
    public PictureParameterStyle style;
    public PictureCropParameterStyle cropStyle;
    public PictureWindowAnimationStyle windowAnimationStyle;
    public int animationMode;
    public boolean isWithVideoImage;
    public boolean isMaxSelectEnabledMask;
    public int buttonFeatures;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int maxVideoSelectNum = 1;
    public int imageSpanCount = 4;
    public boolean returnEmpty;
    public boolean isAndroidQChangeWH;
    public boolean isAndroidQChangeVideoWH;
    public int requestedOrientation = -1;
    public boolean isOriginalControl;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean isSingleDirectReturn;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean isCamera = true;
    public boolean zoomAnim = true;
    public boolean enableCrop;
    public boolean isCompress;
    public int compressQuality = 80;
    public boolean synOrAsy = true;
    public boolean isGif;
    public boolean openClickSound;
    public List<LocalMedia> selectionMedias = new ArrayList<>();
    public int minimumCompressSize = 100;
    public int aspectRatioX;
    public int aspectRatioY;
    public boolean rotateEnabled;
    public boolean isNotPreviewDownload;
    public ImageEngine imageEngine;

    public OnResultCallbackListener<LocalMedia> listener;
    public List<LocalMedia> previewMedias;
    public int previewPosition;
    public String videoPath;
}
