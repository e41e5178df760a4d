/*
 * Lets the user pick a cover image for an edited video before it is published. The cover is either
 * a video frame chosen by dragging a thumbnail slider, or a gallery image picked with
 * PictureSelector. The integer type field switches between the two modes, and updateType redraws
 * the screen for the current mode. Frame requests go through the CoverSelectorManager singleton
 * and come back in onFrameAtTime. The confirm button crops the framed area of the container into
 * an image file and forwards it, with the video result, to the new-video route.
 */
package com.dralania.mokeng.module.interaction

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.IPresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.PictureFileUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.dynamic.DynamicNewVideoActivity
import com.dralania.mokeng.widget.videocoverselector.CoverSelectorManager
import com.dralania.mokeng.widget.videocoverselector.ICoverSelector
import com.dralania.mokeng.widget.videocoverselector.ICoverSelector.OnFrameAtTimeListener
import com.dralania.mokeng.widget.videocoverselector.ICoverSelector.ThumbnailListener
import com.dralania.mokeng.widget.videocoverselector.data.VideoInfo
import com.dralania.mokeng.widget.videocoverselector.utils.LogUtils
import com.dralania.mokeng.widget.videocoverselector.utils.MyTextureView
import com.dralania.mokeng.widget.videocoverselector.utils.ScreenUtils
import com.dralania.mokeng.widget.videocoverselector.view.VideoPlayer
import com.tencent.qcloud.ugckit.basic.UGCKitResult
import com.zbc.mwkdialog.MessageDialog

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.studio_activity_video_snapshot.*

import timber.log.Timber

class InteractionVideoSnapshotActivity : MySupportActivity<IPresenter>(), OnFrameAtTimeListener {
    /**
     * Must be set from the intent before initData, which checks it and finishes otherwise.
     * mVideoInfo reads it on first access.
     */
    lateinit var mVideoResult: UGCKitResult

    /**
     * Cover mode: 0 means a video frame and 1 means a gallery image. Intent injection, the gallery
     * picker and the delete button all write it.
     */
    @JvmField
    var type = 0

    @JvmField
    var galleryPath: String? = null
    /**
     * Created lazily on first access, so textureView (and with it the activity context) exists
     * before the player is wired to it.
     */
    private val videoPlayer: VideoPlayer by lazy {
        VideoPlayer().apply {
            setTextureView(textureView)
        }
    }

    private val textureView: MyTextureView by lazy {
        MyTextureView(activity)
    }


    /**
     * First touched in onPrepared, after mVideoResult has been checked in initData. Its duration
     * is filled in there before thumbnails load.
     */
    private val mVideoInfo: VideoInfo by lazy {
        VideoInfo().apply {
            videoPath = mVideoResult.outputPath
        }
    }
    /**
     * Last slider position, which is given to seekTo and to every getFrameAtTime call. It starts
     * at 0, so frame requests made before any drag use the start of the video.
     */
    private var mStartTime: Long = 0

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.studio_activity_video_snapshot

    override fun initData(savedInstanceState: Bundle?) {
        // Guards against a launch whose KEY_OBJECT could not be parsed. Without this check, the
        // lazy properties below would throw on the uninitialized field.
        if (!::mVideoResult.isInitialized) {
            finish()
            return
        }
        val mHeaderLeft: LinearLayout = this.findViewById(R.id.header_left)
        mHeaderLeft.setOnClickListener {
            // If DynamicNewVideoActivity is already on the stack, leave without asking. Otherwise
            // ask for confirmation in a dialog first.
            if (AppManager.getAppManager().findActivity(DynamicNewVideoActivity::class.java) != null) {
                finish()
            } else {
                MessageDialog.Builder(activity)
                    .setMessage("确认退出本次发布?")
                    .setConfirm("退出")
                    .setListener {
                        finish()
                    }
                    .show()
            }
        }

        val mHeaderRight: LinearLayout = this.findViewById(R.id.header_right)

        mHeaderRight.setOnClickListener {
            // Saving only happens once a cover is shown or the crop frame has been sized.
            // img_frame becomes visible only in the video-size callback.
            if(img_cover.visibility==VISIBLE||img_frame.visibility==VISIBLE) {

                //保存图片
                val mCutFile = File(
                    PictureFileUtils.createFilePath(
                        activity, null, "image/jpeg", null
                    )
                )
                // Renders the whole container aaaa into an offscreen bitmap, so the crop also
                // includes the cover image drawn inside it.
                val captureBitmap = Bitmap.createBitmap(
                    aaaa.width, aaaa
                        .height, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(captureBitmap)
                aaaa.draw(canvas)
                try {
                    val frameLocation = intArrayOf(0, 0)
                    img_frame.getLocationOnScreen(frameLocation)
                    val containerLocation = intArrayOf(0, 0)
                    aaaa.getLocationOnScreen(containerLocation)
                    //2.计算x，y坐标  3.切割图片并保存
                    val bitmap = Bitmap.createBitmap(
                        captureBitmap,
                        frameLocation[0] + dp2px(4.2f),
                        frameLocation[1] - containerLocation[1] + dp2px(4.2F),
                        img_frame.width - dp2px(8.6f),
                        img_frame.height - dp2px(8.6f)
                    )
                    // use closes the stream even if compress throws. The PNG is written into a
                    // file whose path was created for the image/jpeg type.
                    FileOutputStream(mCutFile).use { fos ->
                        //3.保存图片到绝对地址
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                    }
                    // Forwards the same type and video result, plus the saved cover path under
                    // KEY_URL. Navigation goes through the login callback.
                    ARouter.getInstance().build("/PAGE/dynamic/new/Video")
                        .withInt("KEY_TYPE", type)
                        .withObject("KEY_OBJECT", mVideoResult)
                        .withString(
                            "KEY_URL",
                            mCutFile.absolutePath
                        ).navigation(activity, LoginNavigationCallbackImpl())
                    // Reached only if the crop and the write succeed. On an exception the user
                    // stays on this screen.
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Timber.e("保存图片失败：$e")
                }
            }
        }


        // Clearing the gallery image returns to frame mode, and updateType then asks for a frame
        // at the current slider position.
        snapshot_gallery_image_delete.setOnClickListener {
            galleryPath = null
            type = 0
            updateType()
        }

        from_gallery_layout.setOnClickListener {
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setRecyclerAnimationMode(2)
                .isMaxSelectEnabledMask(true)
                .imageSpanCount(4)
                .isOriginalImageControl(false)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .isOpenClickSound(false)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia>) {
                        // An empty selection leaves the current mode and image unchanged.
                        if (result.size == 0) {
                            return
                        }
                        type = 1
                        // Prefers androidQToPath when it is non-empty, and otherwise falls back to
                        // the plain path.
                        galleryPath = if (TextUtils.isEmpty(result[0].androidQToPath)) {
                            result[0].path
                        } else {
                            result[0].androidQToPath
                        }
                        updateType()
                    }

                    override fun onCancel() {}
                })
        }
        // The texture view is created in code, so it is centred in flVideo by changing its
        // FrameLayout params after it is added.
        flVideo.addView(textureView)
        val params = textureView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        textureView.layoutParams = params
        // Prepares the player, whose onPrepared loads the thumbnails. The range slider plays the
        // same output path.
        playVideo(mVideoResult.outputPath)
        video_cut_layout.rangeSlider.playVideo(mVideoResult.outputPath)
        updateType()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            fitsLayoutOverlapEnable(true)
            statusBarView(R.id.view)
            navigationBarColor(R.color.common_window_background_color)
            init()
        }
    }


    /**
     * Syncs tips, mode panels, video and cover visibility with type. It then shows either the
     * gallery image or a frame request for mStartTime.
     */
    internal fun updateType() {
        snapshot_type_tips.text = if (type == 0) "支持相册或拖拽选择封面" else "删除可重新选择封面"
        snapshot_type_0.visibility = if (type == 0) VISIBLE else INVISIBLE
        snapshot_type_1.visibility = if (type == 1) VISIBLE else INVISIBLE
        flVideo.visibility = if (type == 0) VISIBLE else INVISIBLE
        img_cover.visibility = if (type == 1) VISIBLE else INVISIBLE
        // Type 1 with a non-empty path loads a 48dp centre-cropped thumbnail with 8dp corners,
        // loads the full image into img_cover, and returns. Type 0, or type 1 with an empty path,
        // falls through to a frame request.
        if (type == 1) {
            if (!galleryPath.isNullOrEmpty()) {
                GlideArms.with(activity)
                    .load(galleryPath)
                    .apply(
                        RequestOptions().override(dp2px(48)).transform(
                            CenterCrop(),
                            RoundedCorners(dp2px(8))
                        )
                    )
                    .into(snapshot_gallery_image)

                GlideArms.with(activity)
                    .load(galleryPath)
                    .into(img_cover)
                return
            }
        }
        // The result arrives asynchronously in onFrameAtTime, which shows it in img_cover.
        CoverSelectorManager.getInstance().getFrameAtTime(mStartTime)
    }

    /**
     * Binds the video to the cut layout and the cover manager. It registers slider and thumbnail
     * callbacks and then starts thumbnail loading, so the listeners are in place before any
     * thumbnail arrives.
     */
    private fun loadVideoInfo(videoInfo: VideoInfo) {
        video_cut_layout.setVideoInfo(videoInfo)
        video_cut_layout.clearThumbnail()
        video_cut_layout.setSliderMoveListener(object :
            ICoverSelector.OnSliderMoveListener {
            override fun onSliderUp() {
                // Releasing the slider requests a frame for the last position that onSliderMove
                // stored.
                CoverSelectorManager.getInstance().getFrameAtTime(mStartTime)
            }

            // While dragging, the live video is shown instead of the cover, and both the player
            // and the range slider seek to startTime.
            override fun onSliderMove(startTime: Long, type: Int, moveX: Int) {
                LogUtils.error("onSliderMove type:$type moveX:$moveX")
                img_cover.visibility = INVISIBLE
                flVideo.visibility = VISIBLE
                mStartTime = startTime
                videoPlayer.seekTo(startTime)
                video_cut_layout.getRangeSlider().seekTo(startTime)
                // The listener's type parameter shadows the activity's type field. Above 80 with a
                // rightward move, the strip scrolls 150dp right; below 20 with a leftward move, it
                // scrolls 150dp left.
                if (type > 80 && moveX > 0) { //最右边的位置
                    video_cut_layout.startScrollBy(ScreenUtils.dip2px(150f))
                } else if (type < 20 && moveX < 0) { //最左边的位置
                    video_cut_layout.startScrollBy(-ScreenUtils.dip2px(150f))
                }
            }

        })

        CoverSelectorManager.getInstance().setVideoInfo(videoInfo)
        // Frame results from getFrameAtTime are delivered to this activity's onFrameAtTime.
        CoverSelectorManager.getInstance().setOnFrameAtTimeListener(this)

        CoverSelectorManager.getInstance().setThumbnailListener(object : ThumbnailListener {
            override fun onThumbnail(pos: Int, timeMs: Long, bitmap: Bitmap?) {
                if (bitmap != null) {

                    // Thumbnails that fail to decode arrive as null and are skipped, which leaves
                    // that position empty.
                    video_cut_layout.addThumbnail(pos, bitmap)
                }
            }

            override fun loadComplete() {
                video_cut_layout.loadComplete(true)
            }


        })
        CoverSelectorManager.getInstance()
            .loadThumbnail(videoInfo)
    }

    /**
     * 加载视频
     */
    private fun playVideo(videoUrl: String) {
        // Resetting first clears any previous source before listeners and data are set. prepare is
        // called last, after both listeners are attached.
        videoPlayer.reset()
        videoPlayer.setOnStateChangeListener(object : VideoPlayer.OnStateChangeListener {
            override fun onReset() {}
            override fun onPrepared() {
                // Thumbnail loading waits until here because mVideoInfo needs the duration, which
                // is known only after prepare.
                videoPlayer.seekTo(0)
                val duration = videoPlayer.duration
                LogUtils.error("duration :$duration")
                mVideoInfo.duration = duration
                loadVideoInfo(mVideoInfo)
                // In gallery mode, no frame is requested, so the chosen image stays in img_cover.
                if (type==0)    //视频截图
                CoverSelectorManager.getInstance().getFrameAtTime(mStartTime)
            }

            override fun onRenderingStart() {}
            override fun onStop() {}
            override fun onPause() {}
            override fun onComplete() {}
            /**
             * 视频播放进度更新
             */
            override fun onProgressUpdate(per: Float) {
            }
        })
        // Fits the video into the container aaaa and sizes the crop frame. For example, a
        // 1920x1080 video in a 1080x1500 container gives a default of 1080x607, and the frame
        // becomes 971x607 (height × 1.6), which fits the width.
        videoPlayer.setOnVideoSizeChangedListener { mp, width, height ->
            textureView.setVideoSize(width, height)
            val maxWidth: Int = aaaa.measuredWidth
            val maxHeight: Int =aaaa.measuredHeight
            var defalutWidth: Int
            var defalutHeight: Int
            // Landscape video fills the container width, and portrait or square video fills the
            // height. The other side is scaled by the aspect ratio using integer division.
            if (width > height) {
                defalutWidth = maxWidth
                defalutHeight = defalutWidth * height / width
            } else {
                defalutHeight = maxHeight
                defalutWidth = defalutHeight * width / height
            }
            // 选框先按视频短边定尺寸，超出容器时改按另一边定
            var frameWidth: Float
            var frameHeight: Float
            // For portrait, with a 1080x1920 video in 1080x1500, the default is 843x1500, and the
            // frame becomes 843x1095 (width × 1.3), which fits the height.
            if (width > height) {
                frameHeight = defalutHeight.toFloat()
                frameWidth = frameHeight * 1.6f
                if(frameWidth>maxWidth) {
                    frameWidth = defalutWidth.toFloat()
                    frameHeight = frameWidth / 1.6f
                }
            } else {
                frameWidth = defalutWidth.toFloat()
                frameHeight = frameWidth * 1.3f
                if(frameHeight>maxHeight) {
                    frameHeight = defalutHeight.toFloat()
                    frameWidth = frameHeight * 1.6f
                }
            }
            val params =img_frame.layoutParams
            params.width = frameWidth.toInt()
            params.height = frameHeight.toInt()
            img_frame.layoutParams = params
            img_frame.visibility = VISIBLE
        }
        videoPlayer.setDataSource(videoUrl)
        videoPlayer.prepare()
    }

    /**
     * 获取 指定时间指定大小的视频帧
     *
     * @param bitmap 获取 指定时间指定大小的视频帧
     */
    override fun onFrameAtTime
                (bitmap: Bitmap?) {
        // A null frame leaves the current cover unchanged.
        if (bitmap != null) {
            // Frames can arrive after the activity is gone, and Glide does not accept a destroyed
            // activity.
            if(activity.isDestroyed) return
            GlideArms.with(activity).load(bitmap)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure as usual, and the
                        // visibility stays unchanged.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Shows the cover and hides the video only once the frame is actually
                        // ready, so the view never goes blank between the two.
                        if (img_cover.visibility == INVISIBLE) {
                            img_cover.visibility = VISIBLE
                        }
                        if (flVideo.visibility == VISIBLE) {
                            flVideo.visibility = INVISIBLE
                        }
                        // Returning false lets Glide still place the drawable into img_cover.
                        return false
                    }
                }).into(img_cover)

        }
    }

}
