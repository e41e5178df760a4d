/*
 * Lets the user pick a cover for a video, either a frame chosen by dragging along a thumbnail
 * strip or an image from the gallery, and returns it as an image file to the caller. initData
 * resolves the video path, wires the buttons, attaches a texture view and starts playback. Once
 * the player is prepared, loadVideoInfo hands the video to the shared CoverSelectorManager, which
 * sends thumbnails and single frames back through listeners. The type field switches between the
 * two sources, and updateType redraws the panels to match. Confirming crops the on-screen frame
 * area into a PNG file and sets it as the activity result.
 */
package com.dralania.mokeng.module.interaction

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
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
import com.dralania.mokeng.widget.videocoverselector.CoverSelectorManager
import com.dralania.mokeng.widget.videocoverselector.ICoverSelector
import com.dralania.mokeng.widget.videocoverselector.data.VideoInfo
import com.dralania.mokeng.widget.videocoverselector.utils.LogUtils
import com.dralania.mokeng.widget.videocoverselector.utils.MyTextureView
import com.dralania.mokeng.widget.videocoverselector.utils.ScreenUtils
import com.dralania.mokeng.widget.videocoverselector.view.VideoPlayer

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.studio_activity_video_snapshot.*

import timber.log.Timber

class InteractionVideoSnapshotActivity1 : MySupportActivity<IPresenter>(),
    ICoverSelector.OnFrameAtTimeListener {

    /**
     * Filled by the injector from the "KEY_OBJECT" extra and sent back unchanged in the result
     * intent.
     */
    lateinit var mVideoResult: LocalMedia

    /**
     * 0 means the cover comes from a video frame and 1 means it comes from the gallery image in
     * galleryPath. updateType handles only these two values.
     */
    var type: Int = 0
    var galleryPath: String? = null

    /**
     * Created on first use and bound to textureView, which is itself created lazily at that
     * moment.
     */
    private val videoPlayer: VideoPlayer by lazy {
        VideoPlayer().apply {
            this.setTextureView(textureView)
        }
    }

    private val textureView: MyTextureView by lazy {
        MyTextureView(activity)
    }

    /**
     * path is read only on first access, so this must not be touched before initData assigns path.
     * Its first use is in onPrepared, which comes after that assignment.
     */
    private val mVideoInfo: VideoInfo by lazy {
        VideoInfo().apply {
            this.videoPath = path
        }
    }
    private var path: String = ""
    /**
     * Last slider position, reused by every frame request. It starts at 0, the first frame.
     */
    private var mStartTime: Long = 0

    override fun initView(savedInstanceState: Bundle?) = R.layout.studio_activity_video_snapshot

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a video there is nothing to show, so the screen closes before any view is wired.
        if (!::mVideoResult.isInitialized) {
            finish()
            return
        }
        // Preference order: a non-empty androidQToPath wins, then compressPath if the media is
        // compressed, otherwise path.
        path = when {
            !TextUtils.isEmpty(mVideoResult.androidQToPath) -> mVideoResult.androidQToPath
            mVideoResult.isCompressed -> mVideoResult.compressPath
            else -> mVideoResult.path
        }

        header_left.setOnClickListener {
            finish()
        }
        header_right.setOnClickListener {
            // img_frame only becomes visible in the video-size listener after aaaa has been
            // measured. A tap before then is ignored instead of cropping with an unsized frame.
            if (img_frame.visibility != View.VISIBLE
            ) {
                return@setOnClickListener
            }

            //进行截图。
            val file = File(
                PictureFileUtils.createFilePath(
                    activity,
                    null,
                    "image/jpeg",
                    null
                )
            )
            // Full-size copy of aaaa drawn in its current state, whichever of the live video or
            // the cover image is showing.
            val captureBitmap = Bitmap.createBitmap(
                aaaa.width,
                aaaa.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(captureBitmap)
            aaaa.draw(canvas)
            try {
                val locationInWindow = IntArray(2)
                img_frame.getLocationOnScreen(locationInWindow)
                val parentViewLocInWindow = IntArray(2)
                aaaa.getLocationOnScreen(parentViewLocInWindow)
                // Crops img_frame's area out of that copy, with y taken relative to aaaa's top on
                // screen. The rectangle is inset by 4.2dp at left and top and shrunk by 8.6dp in
                // width and height. createBitmap throws if the rectangle leaves the copy, and the
                // catch turns that into a toast.
                val bitmap = Bitmap.createBitmap(
                    captureBitmap,
                    locationInWindow[0] + 4.2f.dp2px(),
                    locationInWindow[1] - parentViewLocInWindow[1] + 4.2f.dp2px(),
                    img_frame.width - 8.6f.dp2px(),
                    img_frame.height - 8.6f.dp2px()
                )
                val fos = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                // Reuses the launching intent, so the caller gets its original LocalMedia back
                // together with the new file path.
                val resultIntent = intent
                resultIntent.putExtra("KEY_OBJECT", mVideoResult)
                resultIntent.putExtra("KEY_URL", file.absolutePath)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } catch (e: Exception) {
                // On any failure the screen stays open so the user can try again.
                e.printStackTrace()
                Timber.e("保存图片失败：$e")
                Toast.makeText(activity, R.string.save_picture_failed, Toast.LENGTH_SHORT).show()
            }
        }

        snapshot_gallery_image_delete.setOnClickListener {
            // Back to frame mode; updateType then requests the frame at the last slider position.
            galleryPath = null
            type = 0
            updateType()
        }

        from_gallery_layout.setOnClickListener {
            PictureSelector.create(activity)// 相册
                .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setRecyclerAnimationMode(2)
                .isMaxSelectEnabledMask(true) //达到最大值时禁用
                .imageSpanCount(4)
                .isOriginalImageControl(false) //是否使用原图选项
                .selectionMode(PictureConfig.SINGLE)  //单选、多选
                .isCamera(false) //相机
                .isOpenClickSound(false)
                .forResult(object : OnResultCallbackListener<LocalMedia> {

                    override fun onCancel() {
                    }

                    override fun onResult(result: MutableList<LocalMedia>) {
                        // An empty selection leaves the current mode and cover unchanged.
                        if (result.size == 0) {
                            return
                        }
                        type = 1
                        galleryPath =
                            if (!TextUtils.isEmpty(result[0].androidQToPath)) result[0].androidQToPath
                            else result[0].path
                        updateType()
                    }

                })
        }

        // The texture view is added and centred here; the video-size listener sizes it later.
        flVideo.addView(textureView)
        val lp = textureView.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.CENTER
        textureView.layoutParams = lp

        // The player and the range slider load the same path.
        playVideo(path)
        video_cut_layout.rangeSlider.playVideo(path)

        // Sets the initial panels; in frame mode this also asks for a frame at mStartTime.
        updateType()
    }

    /**
     * Shows exactly one of the live video (flVideo) and the still cover (img_cover), plus the
     * panel matching type.
     */
    fun updateType() {
        snapshot_type_tips.text =
            if (type == 0) "支持相册或拖拽选择封面" else "删除可重新选择封面"
        snapshot_type_0.visibility = if (type == 0) View.VISIBLE else View.INVISIBLE
        snapshot_type_1.visibility = if (type == 1) View.VISIBLE else View.INVISIBLE
        flVideo.visibility = if (type == 0) View.VISIBLE else View.INVISIBLE
        img_cover.visibility = if (type == 1) View.VISIBLE else View.INVISIBLE
        // type 1 with an empty galleryPath falls through to a frame request, just like frame mode.
        if (type == 1 && !galleryPath.isNullOrEmpty()) {
            GlideArms.with(activity).load(galleryPath)
                .apply(
                    RequestOptions().override(48.dp2px())
                        .transform(CenterCrop(), RoundedCorners(8.dp2px()))
                )
                .into(snapshot_gallery_image)
            GlideArms.with(activity).load(galleryPath).into(img_cover)
        } else {
            CoverSelectorManager.getInstance().getFrameAtTime(mStartTime)
        }
    }

    /**
     * 加载所有图片
     */
    private fun loadVideoInfo(videoInfo: VideoInfo) {
        video_cut_layout.setVideoInfo(videoInfo)
        video_cut_layout.clearThumbnail()
        //设置滑动监听
        video_cut_layout.setSliderMoveListener(object : ICoverSelector.OnSliderMoveListener {
            // Hides the still and shows the live video, so the seek is seen while dragging.
            override fun onSliderMove(startTime: Long, type: Int, moveX: Int) {
                LogUtils.error("onSliderMove type:$type moveX:$moveX")
                img_cover.visibility = View.INVISIBLE
                flVideo.visibility = View.VISIBLE
                mStartTime = startTime
                videoPlayer.seekTo(startTime)
                video_cut_layout.getRangeSlider().seekTo(startTime)
                // When type is above 80 while moving right, the strip scrolls 150dp right. When it
                // is below 20 while moving left, it scrolls 150dp left. Dragging past those values
                // therefore moves the strip further in the drag direction.
                if (type > 80 && moveX > 0) {
                    video_cut_layout.startScrollBy(ScreenUtils.dip2px(150f))
                } else if (type < 20 && moveX < 0) {
                    video_cut_layout.startScrollBy(-ScreenUtils.dip2px(150f))
                }
            }

            // A frame is fetched only on release. It arrives in onFrameAtTime, which swaps the
            // still back in.
            override fun onSliderUp() {
                CoverSelectorManager.getInstance().getFrameAtTime(mStartTime)
            }
        })

        //设置获取某个时间点帧监听
        CoverSelectorManager.getInstance().setVideoInfo(videoInfo)
        // The activity itself receives frames; this listener is cleared in onDestroy.
        CoverSelectorManager.getInstance().setOnFrameAtTimeListener(this)

        //设置获取缩略图监听
        CoverSelectorManager.getInstance()
            .setThumbnailListener(object : ICoverSelector.ThumbnailListener {
                override fun onThumbnail(pos: Int, timeMs: Long, bitmap: Bitmap?) {
                    // Null thumbnails are skipped, leaving that position empty.
                    if (null != bitmap) {
                        video_cut_layout.addThumbnail(pos, bitmap)
                    }
                }

                override fun loadComplete() {
                    video_cut_layout.loadComplete(true)
                }
            })

        //获取缩略图列表
        CoverSelectorManager.getInstance().loadThumbnail(videoInfo)
    }

    private fun playVideo(videoUrl: String) {
        videoPlayer.reset()
        videoPlayer.setOnStateChangeListener(object : VideoPlayer.OnStateChangeListener {
            // The duration is only known once the player is prepared, so the video info is
            // completed and thumbnails are loaded here.
            override fun onPrepared() {
                videoPlayer.seekTo(0)
                val duration = videoPlayer.duration
                LogUtils.error("duration :$duration")
                mVideoInfo.duration = duration
                loadVideoInfo(mVideoInfo)
                // Repeats the frame request now that the manager has the video info. In gallery
                // mode the gallery image stays.
                if (type == 0) CoverSelectorManager.getInstance().getFrameAtTime(mStartTime)
            }

            override fun onRenderingStart() {
            }

            override fun onComplete() {
            }

            override fun onPause() {
            }

            override fun onStop() {
            }

            override fun onReset() {
            }

            override fun onProgressUpdate(per: Float) {
            }
        })
        // Fits the video inside aaaa, then sizes img_frame from the fitted size. Example: aaaa
        // 1080x1920 with a 1920x1080 video gives 1080/1920 ≤ 1920/1080, so fitWidth is true. The
        // fitted size is then 1080x607 (integer division).
        videoPlayer.setOnVideoSizeChangedListener { player, width, height ->
            textureView.setVideoSize(width, height)
            val parentWidth = aaaa.measuredWidth
            val parentHeight = aaaa.measuredHeight
            // If aaaa is not measured yet, img_frame stays hidden, which keeps the confirm button
            // inert.
            if (parentWidth == 0 || parentHeight == 0) return@setOnVideoSizeChangedListener

            // True when the parent is relatively taller than the video, so the width is matched
            // and the height scaled down.
            val fitWidth = parentWidth.toFloat() / parentHeight <= width.toFloat() / height
            val newWidth = if (fitWidth) parentWidth else parentHeight * width / height
            val newHeight = if (fitWidth) parentWidth * height / width else parentHeight
            var frameWidth: Float
            var frameHeight: Float
            // Landscape frames are 1.6 times as wide as tall, capped at the fitted width. The
            // 1080x607 example gives 607*1.6=971.2 ≤ 1080, so the frame is 971x607. Portrait
            // frames are 1.3 times the fitted width in height. A 720x1280 video in 1080x1920 fits
            // as 1080x1920, and 1080*1.3=1404 ≤ 1920 gives a 1080x1404 frame.
            if (width > height) {
                frameWidth = newHeight * 1.6f
                if (frameWidth > parentWidth) {
                    frameHeight = newWidth / 1.6f
                    frameWidth = newWidth.toFloat()
                } else {
                    frameHeight = newHeight.toFloat()
                }
            } else {
                frameHeight = newWidth * 1.3f
                if (frameHeight > parentHeight) {
                    frameWidth = newHeight * 1.6f
                    frameHeight = newHeight.toFloat()
                } else {
                    frameWidth = newWidth.toFloat()
                }
            }
            val params = img_frame.layoutParams
            params.width = frameWidth.toInt()
            params.height = frameHeight.toInt()
            img_frame.layoutParams = params
            img_frame.visibility = View.VISIBLE
        }
        videoPlayer.setDataSource(videoUrl)
        videoPlayer.prepare()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing is stopped on pause, so the player and the shared selector's listeners are let
        // go only here.
        videoPlayer.release()
        CoverSelectorManager.getInstance().setOnFrameAtTimeListener(null).setThumbnailListener(null)
    }

    /**
     * Called by CoverSelectorManager with the frame at the requested time; a null bitmap is
     * ignored.
     */
    override fun onFrameAtTime(bitmap: Bitmap?) {
        if (bitmap != null) {
            // The callback can arrive after the screen closes, and Glide would reject a destroyed
            // activity.
            if (activity.isDestroyed) return
            GlideArms.with(activity).load(bitmap).addListener(object :
                RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Once the still is ready, it replaces the live texture. Returning false lets
                    // Glide still set the drawable into img_cover.
                    if (img_cover.visibility == View.INVISIBLE) {
                        img_cover.visibility = View.VISIBLE
                    }
                    if (flVideo.visibility == View.VISIBLE) {
                        flVideo.visibility = View.INVISIBLE
                    }
                    return false
                }
            })
                .into(img_cover)
        }
    }
}
