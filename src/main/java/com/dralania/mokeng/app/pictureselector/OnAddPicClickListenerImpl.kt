/*
 * Implements GridImageAdapter's add-picture callback: each click opens a PictureSelector gallery
 * in WeChat style and hands the picked media to listener. Two lazily built styles are shared
 * state: the picture style is created once and given both to getPictureStyle callers and to every
 * gallery request, and the crop style reads its status-bar font flag from it, so touching the crop
 * style builds the picture style first. chooseMode is mutable and read at click time, so a change
 * applies to the next click.
 */
package com.dralania.mokeng.app.pictureselector

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.tools.SdkVersionUtils
import com.dralania.mokeng.R

/**
 * Describe：GridImageAdapter信息回调
 */
class OnAddPicClickListenerImpl(
    val activity: Activity,
    var chooseMode: Int = PictureMimeType.ofImage(),
    private val selectionMode: Int = PictureConfig.MULTIPLE,
    private val adapter: GridImageAdapter? = null,
    private val listener: OnResultCallbackListener<LocalMedia>
) : GridImageAdapter.onAddPicClickListener {

    /**
     * Built on first access and then cached for this listener's life; ContextCompat.getColor
     * resolves the color resources through activity, so the activity must be usable when the style
     * is first read, either by getPictureStyle or by the first click.
     */
    private val mPictureParameterStyle: PictureParameterStyle by lazy {
        val pps = PictureParameterStyle()
        // This false flag is also passed as the last argument of mCropParameterStyle, so changing
        // it here changes the crop screen too.
        pps.isChangeStatusBarFontColor = false
        pps.isOpenCompletedNumStyle = false
        pps.isOpenCheckNumStyle = true
        // The same #393a3e shade is used for the status bar, title bar, navigation bar and three
        // colors of the crop style; change them together to keep the screens matching.
        pps.pictureStatusBarColor = Color.parseColor("#393a3e")
        //标题栏背景色
        pps.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e")
        //图片列表界面背景色
        pps.pictureContainerBackgroundColor = Color.parseColor("#000000")
        //已完成按钮样式
        pps.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg
        pps.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg
        //设置相册Item文字和数字样式
        pps.pictureAlbumStyle = R.drawable.picture_new_item_select_bg
        //设置标题栏右侧按钮文字样式
        pps.pictureCancelTextColor = ContextCompat.getColor(activity, com.dralania.mokeng.R.color.picture_color_53575e)
        pps.pictureRightDefaultTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e)
        pps.pictureRightSelectedTextColor = ContextCompat.getColor(activity, R.color.picture_color_white)
        //底部背景色
        pps.pictureBottomBgColor = ContextCompat.getColor(activity, R.color.picture_color_grey)
        //异形屏底部按钮文字颜色
        pps.picturePreviewTextColor = ContextCompat.getColor(activity, R.color.picture_color_white)
        pps.pictureUnPreviewTextColor = ContextCompat.getColor(activity, R.color.picture_color_9b)
        pps.pictureCompleteTextColor = ContextCompat.getColor(activity, R.color.picture_color_white)
        pps.pictureUnCompleteTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e)
        pps.pictureCheckNumBgStyle = R.drawable.picture_num_oval
        pps.picturePreviewBottomBgColor = ContextCompat.getColor(activity, R.color.picture_color_half_grey)
        //外部预览
        pps.pictureExternalPreviewGonePreviewDelete = true
        //自定义删除样式
        pps.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete
        pps.pictureNavBarColor = Color.parseColor("#393a3e")
        pps.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
        pps.pictureOriginalFontColor = Color.parseColor("#FFFFFF")

        pps.pictureTitleUpResId = R.drawable.picture_icon_wechat_up
        pps.pictureTitleDownResId = R.drawable.picture_icon_wechat_down
        //选中颜色
        pps.pictureCheckedStyle = R.drawable.picture_wechat_num_selector
        pps.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval
        pps.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg
        pps.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb
        pps.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back
        //标题左边关闭按钮
        pps.pictureLeftBackIcon = R.drawable.picture_icon_close
        //标题文字字体颜色
        pps.pictureTitleTextColor = ContextCompat.getColor(activity, R.color.picture_color_white)
        // Last expression of the block, so the configured instance becomes the lazy value.
        pps
    }
    /**
     * Also built once; arguments are positional, matching the comment above each, and the last one
     * copies the picture style's status-bar font flag.
     */
    private val mCropParameterStyle: PictureCropParameterStyle by lazy {
        PictureCropParameterStyle(
                //裁剪栏背景色
                Color.parseColor("#393a3e"),
                //标题栏背景色
                Color.parseColor("#393a3e"),
                //状态栏颜色
                Color.parseColor("#393a3e"),
                //裁剪栏标题色
                Color.parseColor("#FFFFFF"),
                mPictureParameterStyle.isChangeStatusBarFontColor
        )
    }

    /**
     * Returns the cached instance, building it on the first call; callers share, and can mutate,
     * the same object that later gallery requests use.
     */
    override fun getPictureStyle(): PictureParameterStyle {
        return mPictureParameterStyle
    }

    /**
     * Each click builds a new request, and results go to listener rather than to an activity
     * result.
     */
    override fun onAddPicClick() {
        // Everything except chooseMode, selectionMode, adapter and listener is fixed here: one to
        // nine items, at most one video, four columns, compression at quality 80 with
        // minimumCompressSize 100, synchronous handling per the synOrAsy comment, and the
        // adapter's current data as preselection, or null when no adapter was given.
        PictureSelector.create(activity)
            .openGallery(chooseMode)
            .imageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_WeChat_style)
            .isWeChatStyle(true)
            .isUseCustomCamera(true)
            .setPictureStyle(mPictureParameterStyle)
            .setPictureCropStyle(mCropParameterStyle)//动画
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle().apply {
                // A fresh animation style is created per click, applying one enter and exit pair
                // to all windows.
                ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)
            })
            .setRecyclerAnimationMode(2)
            .isWithVideoImage(false)
            .isMaxSelectEnabledMask(true)
            .setButtonFeatures(
                when (chooseMode) {
                    // Chosen per click from chooseMode: with the default PictureMimeType.ofImage()
                    // the value is 257, ofVideo() gives 258, and any other mode falls to 259.
                    PictureMimeType.ofImage() -> 257
                    PictureMimeType.ofVideo() -> 258
                    else -> 259
                }
            )
            .maxSelectNum(9)
            .minSelectNum(1)
            .maxVideoSelectNum(1)
            .imageSpanCount(4)
            .isReturnEmpty(false)
            .closeAndroidQChangeWH(true)
            .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .isOriginalImageControl(false)
            .selectionMode(selectionMode)
            .isSingleDirectReturn(true)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isCamera(true)
            .isZoomAnim(true)
            .isEnableCrop(false)//裁剪
            .isCompress(true)
            .compressQuality(80)
            .synOrAsy(true)//同步true或异步false
            .isGif(true)
            .isOpenClickSound(false)
            .selectionData(adapter?.getData())
            .minimumCompressSize(100)
            .forResult(listener)
    }
}
