/*
 * A screen for writing a discussion post, which may be tied to an alliance, with an optional
 * attached picture. initData fills the picture grid from the injected media and appends the
 * injected text to the editor. Tapping the header corner either posts the text at once when
 * nothing is attached, or starts the upload service and shows a progress dialog. The upload result
 * comes back as a "TAG_Upload" event to uploadEvent, which posts the text plus image URLs built
 * from picUpLoadBeans. onClick fills picUpLoadBeans and imageUrl reads it later, so that list must
 * stay unchanged between the two calls; a successful post finishes the activity.
 */
package com.dralania.mokeng.module.game.alliance

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import butterknife.OnClick

import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.ScreenUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.widget.MyProgressDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.reply_activity_new.*

import org.simple.eventbus.Subscriber

class GameAllianceDiscussionAddActivity : MySupportActivity<IPresenter>() {

    /**
     * The adapter is created on first use and shared with broadcastReceiver and the add-picture
     * listener, so picks and preview deletions all change the same data list that onClick later
     * reads.
     */
    private val adapter: GridImageAdapter by lazy { GridImageAdapter(activity) }
    /**
     * This receiver is handed the adapter so preview-delete broadcasts can update it. It is
     * registered in initData and unregistered in onDestroy under the same action string.
     */
    private val broadcastReceiver: BroadcastReceiverImpl by lazy { BroadcastReceiverImpl(adapter) }
    /**
     * Rebuilt on each upload start and read by imageUrl after the upload event arrives, so its
     * contents must still match the media that were uploaded.
     */
    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy { mutableListOf<PicUpLoadBean>() }
    /**
     * Created on the first upload and reset to null in uploadEvent, so each later upload shows a
     * fresh dialog instance.
     */
    private var progressDialog: MyProgressDialog? = null
    @JvmField
    var allianceId: String? = null
    @JvmField
    var content: String? = null
    @JvmField
    var mLocalMedia: MutableList<LocalMedia>? = null

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.reply_activity_new

    override fun initData(savedInstanceState: Bundle?) {
        //初始化PicSelector
        val list = mLocalMedia
        // mLocalMedia is null when the injector could not parse it; the grid then starts empty.
        if (list != null) {
            adapter.setList(list)
            adapter.notifyDataSetChanged()
        }
        // Both selectMax and the count of 1 passed to the add listener limit the picker to a
        // single image.
        adapter.selectMax = 1
        adapter.setOnAddPicClickListener(OnAddPicClickListenerImpl(activity, PictureMimeType.ofImage(), 1, adapter, MyResultCallback(adapter)))
        adapter.setOnItemClickListener { _, position ->
            if (adapter.data.size > position) {
                val media = adapter.data[position]
                val pictureType = PictureMimeType.getMimeType(media.mimeType)
                // A video plays from androidQToPath when that path is non-empty, otherwise from
                // path. An image opens a preview of the whole list starting at the tapped
                // position.
                if (pictureType == PictureConfig.TYPE_VIDEO) {
                    PictureSelector.create(activity)
                        .themeStyle(R.style.picture_default_style)
                        .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                        .externalPictureVideo(
                            if (TextUtils.isEmpty(
                                    media.androidQToPath
                                )
                            ) media.path else media.androidQToPath
                        )
                } else {
                    PictureSelector.create(activity)
                        .themeStyle(R.style.picture_default_style)
                        .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isNotPreviewDownload(false)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, adapter.data)
                }
            }
        }
        // Three columns, with 15dp spacing converted to pixels for the decoration.
        reply_new_pic.layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        val itemDecoration = GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15F), false)
        reply_new_pic.addItemDecoration(itemDecoration)
        reply_new_pic.adapter = adapter
        // The text is appended rather than set, so the editor starts with the injected content.
        content?.let {
            reply_new_content.text?.append(it)
        }
        //注册广播
        BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same action string as the registration in initData, so the same receiver is
        // removed.
        BroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    @OnClick(R.id.header_left, R.id.header_corner)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.header_corner -> {
                // The trim drops every character up to ' ', so text such as "  \n" counts as
                // empty: it only shows a toast and sends nothing.
                if (TextUtils.isEmpty(reply_new_content.text.toString().trim { it <= ' ' })) {
                    showToast(this, getString(R.string.comment_not_been_added))
                    return
                }
                when {
                    // With nothing attached, the post is sent straight away without imgUrl.
                    adapter.data.size == 0 -> {
                        val content = reply_new_content.content()

                        repositoryManager
                            .obtainRetrofitService(GameService::class.java)
                            .gameAllianceDiscussionAdd(mutableMapOf<String, Any>().apply {
                                this["content"] = content
                                // type depends only on null: an allianceId of "" still gives type
                                // 1 but adds no unionId.
                                this["type"] = if (allianceId == null) 0 else 1
                                allianceId?.let {
                                    if (it.isNotEmpty()) {
                                        this["unionId"] = it
                                    }
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                // ProgressSubscriber receives errorHandler for failures; only a
                                // successful response closes the screen.
                                override fun onNext(t: Any) {
                                    finish()
                                }
                            })
                    }
                    else -> {
                        OssService.startService(activity, picUpLoadBeans.apply {
                            // Clearing first keeps beans from an earlier tap from being uploaded
                            // again or turning up in imageUrl.
                            clear()
                            for (media in adapter.data) {
                                val bean = PicUpLoadBean()
                                val pictureType = PictureMimeType.getMimeType(media.mimeType)
                                // The path comes from androidQToPath when it is non-empty, then
                                // from compressPath if the media was compressed, otherwise from
                                // the original path.
                                bean.picPath = when {
                                    !TextUtils.isEmpty(media.androidQToPath) -> media.androidQToPath

                                    media.isCompressed -> media.compressPath
                                    else -> media.path
                                }
                                // The folder passed to webDirs is chosen by media type; the
                                // returned serviceName is later appended to the base URL in
                                // imageUrl.
                                bean.serviceName = webDirs(
                                    media,
                                    activity,
                                    if (pictureType == PictureConfig.TYPE_VIDEO) "video/reply" else "image/reply"
                                )
                                bean.mediaType = pictureType
                                bean.height = media.height
                                bean.width = media.width
                                add(bean)
                            }
                        })
                        if (progressDialog == null) {
                            progressDialog = MyProgressDialog.newInstance()
                        }
                        with(progressDialog) {
                            // The dialog is shown only if it is not already added, visible or
                            // being removed, so a repeated tap does not add the fragment twice.
                            if (!this!!.isAdded && !isVisible && !isRemoving) {
                                show(supportFragmentManager, "Dialog_Progress")
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        // The dialog is dismissed only while it is showing, but the reference is always dropped.
        if (progressDialog != null) {
            progressDialog?.dialog?.let {
                if (it.isShowing) {
                    progressDialog?.dismiss()
                }
            }
            progressDialog = null
        }
        // The content is read from the editor at event time, so any edits made during the upload
        // are included.
        if (event.isSuccess) {
            repositoryManager
                .obtainRetrofitService(GameService::class.java)
                .gameAllianceDiscussionAdd(mutableMapOf<String, Any>().apply {
                    this["content"] = reply_new_content.content()
                    // imgUrl is "" when every bean is a video.
                    this["imgUrl"] = imageUrl
                    this["type"] = if (allianceId == null) 0 else 1
                    allianceId?.let {
                        if (it.isNotEmpty()) {
                            this["unionId"] = it
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                    override fun onNext(t: Any) {
                        finish()
                    }
                })
        } else {
            // On failure the screen stays open and keeps its text, so the user can tap the corner
            // again.
            showToast(this, event.errorMsg)
        }
    }

    private val imageUrl: String
        get() {
            val stringBuilder = StringBuilder()
            for (bean in picUpLoadBeans) {
                if (bean.mediaType != PictureConfig.TYPE_VIDEO) {
                    stringBuilder.append("https://media-bucket.example/" + bean.serviceName)
                    stringBuilder.append(",")
                }
            }
            return if (stringBuilder.isEmpty()) "" else stringBuilder.substring(
                0,
                stringBuilder.length - 1
            )
        }


    private val videoUrl: String
        get() {
            val stringBuilder = StringBuilder()
            for (bean in picUpLoadBeans) {
                if (bean.mediaType == PictureConfig.TYPE_VIDEO) {
                    stringBuilder.append("https://media-bucket.example/" + bean.serviceName)
                    stringBuilder.append("?" + bean.width + "x" + bean.height)
                    stringBuilder.append(",")
                }
            }
            return if (stringBuilder.isEmpty()) "" else stringBuilder.substring(
                0,
                stringBuilder.length - 1
            )
        }


}
