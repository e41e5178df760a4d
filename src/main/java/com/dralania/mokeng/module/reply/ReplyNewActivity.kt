/*
 * Screen for writing a comment or reply, with optional images or videos attached. Launch arguments
 * reach the annotated fields through ARouter injection before initData runs. initData checks
 * targetId, shows any preselected media in a three-column grid and prefills the text. Tapping
 * header_corner posts the reply through the presenter at once when nothing is attached. With media
 * attached, it first fills picUpLoadBeans, starts OssService and shows a progress dialog. The
 * upload result then arrives in uploadEvent, which posts the reply with URLs built from that same
 * list. Because picUpLoadBeans links the two steps, it must stay unchanged while an upload is
 * running.
 */
package com.dralania.mokeng.module.reply

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.di.component.AppComponent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastAction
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
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.module.reply.di.DaggerReplyNewComponent
import com.dralania.mokeng.module.reply.di.ReplyNewContract
import com.dralania.mokeng.module.reply.di.ReplyNewPresenter
import com.dralania.mokeng.widget.MsgEditText
import com.dralania.mokeng.widget.MyProgressDialog

import org.simple.eventbus.Subscriber

class ReplyNewActivity : MySupportActivity<ReplyNewPresenter>(), ReplyNewContract.View {

    /**
     * This field is required: initData closes the screen when it is null or empty.
     */
    @JvmField
    @Autowired(name = "KEY_ID")
    var targetId: String? = null//评论的ID


    @JvmField
    @Autowired(name = "KEY_NAME")
    var content: String? = null//默认评论内容

    @JvmField
    @Autowired(name = "KEY_LIST")
    var mLocalMedia: List<LocalMedia>? = null//本地图片选择结果的集合

    /**
     * Starts at 0. The injector passes the current value as the default, so it stays 0 when the
     * extra is missing.
     */
    @JvmField
    @Autowired(name = "KEY_TYPE")
    var type = 0//评论的类型

    /**
     * A level of 2 marks a reply to a reply. It adds an @-mention of reply's user to the text and
     * sends pId.
     */
    @JvmField
    @Autowired(name = "KEY_ATTACH")
    var level = 0//评论的级别


    /**
     * Sent as protoId only when it is not blank.
     */
    @JvmField
    @Autowired(name = "KEY_URL")
    var protoId: String? = null//原始的评论ID

    @JvmField
    @Autowired(name = "KEY_OTHER")
    var reply: Reply? = null//回复评论的回复实体对象

    /**
     * Built lazily and shared by the grid, the preview click handler, the picker callbacks and
     * broadcastReceiver. All of them therefore see and change the same media list.
     */
    private val adapter: GridImageAdapter by lazy { GridImageAdapter(activity) }// 用来选择图片或视频的适配器

    /**
     * Wraps the same adapter, so a delete broadcast from the preview screen can update this grid.
     */
    private val broadcastReceiver: BroadcastReceiverImpl by lazy { BroadcastReceiverImpl(adapter) }

    /**
     * Rebuilt on each submit that has media. uploadEvent, getImageUrl and getVideoUrl read it
     * again later.
     */
    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy { mutableListOf<PicUpLoadBean>() }

    /**
     * Created on the first upload and set back to null after every upload event, so each upload
     * gets a fresh dialog.
     */
    private var progressDialog: MyProgressDialog? = null


    /**
     * Builds the Dagger component that injects the presenter into this activity.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerReplyNewComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.reply_activity_new

    override fun initData(savedInstanceState: Bundle?) {
        // Stops before any view setup and finishes the activity.
        if (TextUtils.isEmpty(targetId)) {
            showMessage(getString(R.string.params_error))
            killMyself()
            return
        }
        /**
         * 选择结果的渲染
         */
        mLocalMedia?.let {
            adapter.setList(it)
            adapter.notifyDataSetChanged()
        }
        adapter.setOnAddPicClickListener(OnAddPicClickListenerImpl(activity, PictureMimeType.ofAll(), adapter = adapter, listener = MyResultCallback(adapter)))
        // Only taps on positions backed by adapter data open a preview.
        adapter.setOnItemClickListener { v, position ->
            if (adapter.data.size > position) {
                val media = adapter.data[position]
                // Videos open in the external player, using androidQToPath when it is set and path
                // otherwise. Everything else opens the image preview at the tapped position over
                // the whole list.
                val mimeType = PictureMimeType.getMimeType(media.mimeType)
                when (mimeType) {
                    PictureConfig.TYPE_VIDEO ->                         // 预览视频
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                                .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                    else -> {                          // 预览图片
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                                .setRequestedOrientation(-1)
                                .isNotPreviewDownload(false) // 预览图片是否显示更多按钮
                                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, adapter.data)
                    }
                }
            }
        }

        // Three columns with 15dp spacing between them.
        findViewById<RecyclerView>(R.id.reply_new_pic).layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)//添加选择图片的控件
        findViewById<RecyclerView>(R.id.reply_new_pic).addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15f), false))
        findViewById<RecyclerView>(R.id.reply_new_pic).adapter = adapter
        if (level == 2) {
            // Inserts the "reply：" prefix as an @-span carrying the target user's name and id. The
            // pId sent later comes from this span.
            findViewById<MsgEditText>(R.id.reply_new_content).addAtSpan(getString(R.string.reply) + "：", reply?.userName, "${reply?.userId}")
        }
        if (null != content) {
            // The default text goes after any mention.
            findViewById<MsgEditText>(R.id.reply_new_content).text?.append(content)
        }
        // 注册广播
        BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, BroadcastAction.ACTION_DELETE_PREVIEW_POSITION)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration at the end of initData, so the receiver does not outlive the
        // activity.
        BroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver, BroadcastAction.ACTION_DELETE_PREVIEW_POSITION)
    }

    @OnClick(com.ixvavik.oqsl.R.id.header_corner, com.ixvavik.oqsl.R.id.header_left)
    fun onClick(v: View) {
        when (v.id) {
            com.ixvavik.oqsl.R.id.header_corner -> {
                val content = findViewById<MsgEditText>(R.id.reply_new_content).text.toString()
                // Text that is empty after trimming is rejected. trim with <= ' ' also strips
                // control characters.
                if (TextUtils.isEmpty(content.trim { it <= ' ' })) {
                    showMessage(getString(R.string.comment_not_been_added))
                    return
                }
                // With no attachments nothing needs uploading, so the reply is posted at once.
                if (adapter.data.size == 0) {
                    mPresenter?.replyAdd(mutableMapOf<String, Any>().apply {
                        targetId?.let { put("targetId", it) }
                        put("content", findViewById<MsgEditText>(R.id.reply_new_content).content())
                        put("type", type)
                        put("level", level)
                        if (level == 2) {
                            put("pId", "${findViewById<MsgEditText>(R.id.reply_new_content).userIdString}")
                        }
                        if (!protoId.isNullOrBlank()) {
                            put("protoId", protoId!!)
                        }
                    })
                } else {
                    // Clearing first means repeated taps do not pile up duplicate beans.
                    val picUpLoadBeans = picUpLoadBeans.apply {
                        clear()
                        adapter.data.forEach {
                            val bean = PicUpLoadBean()
                            val mediaType = PictureMimeType.getMimeType(it.mimeType)
                            // The local path is picked in this order: androidQToPath, then
                            // compressPath if the item was compressed, then the original path.
                            bean.picPath = if (!TextUtils.isEmpty(it.androidQToPath)) {
                                it.androidQToPath
                            } else if (it.isCompressed) {
                                it.compressPath
                            } else {
                                it.path
                            }
                            // Videos and images go under different remote directories. getVideoUrl
                            // and getImageUrl later split the list by mediaType.
                            bean.serviceName = it.webDirs(activity, if (mediaType == PictureConfig.TYPE_VIDEO) "video/reply" else "image/reply")
                            bean.mediaType = mediaType
                            bean.height = it.height
                            bean.width = it.width
                            add(bean)
                        }
                    }
                    // The result comes back through uploadEvent with tag "TAG_Upload".
                    OssService.startService(activity, picUpLoadBeans)
                    if (progressDialog == null) {
                        progressDialog = MyProgressDialog.newInstance()
                    }
                    // The dialog is shown only when it is not already added, visible or being
                    // removed, so the same fragment is not shown twice.
                    if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving) {
                        progressDialog?.show(supportFragmentManager, "Dialog_Progress")
                    }
                }
            }
            com.ixvavik.oqsl.R.id.header_left -> finish()
        }
    }


    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        progressDialog?.let {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                progressDialog?.dismiss()
            }
            progressDialog = null
        }
        if (event.isSuccess) {
            mPresenter?.replyAdd(mutableMapOf<String, Any>().apply {
                // Unlike the no-media path, a blank targetId is skipped here as well.
                if (!targetId.isNullOrBlank()) {
                    put("targetId", targetId!!)
                }
                put("content", findViewById<MsgEditText>(R.id.reply_new_content).content())
                // The URL fields are sent only when beans exist. Either one can still be an empty
                // string if all the media were one kind.
                if (picUpLoadBeans.size > 0) {
                    put("imgUrl", getImageUrl())
                    put("videoUrl", getVideoUrl())
                }
                put("type", type)
                put("level", level)
                if (level == 2) {
                    put("pId", "${findViewById<MsgEditText>(R.id.reply_new_content).userIdString}")
                }
                if (!protoId.isNullOrBlank()) {
                    put("protoId", protoId!!)
                }
            })
        } else {
            // On failure the reply is not posted. The text and the grid stay as they are, so the
            // user can tap send again.
            showMessage(event.errorMsg)
        }
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun killMyself() {
        finish()
    }

    /**
     * Joins the serviceName of every non-video bean onto a fixed base URL, separated by commas,
     * and drops the trailing comma. For example, images "a" and "b" give "base/a,base/b". With no
     * images the result is "".
     */
    private fun getImageUrl(): String {
        val imageUrl = StringBuilder()
        picUpLoadBeans.forEach {
            if (it.mediaType != PictureConfig.TYPE_VIDEO) {
                imageUrl.append("https://bucket.storage.example/${it.serviceName}")
                imageUrl.append(",")
            }
        }
        return if (imageUrl.isEmpty()) {
            ""
        } else {
            imageUrl.substring(0, imageUrl.length - 1)
        }
    }

    /**
     * Works like getImageUrl but only for videos, and adds each video's size as a query. For
     * example, a 720x1280 video "v" gives "base/v?720x1280".
     */
    private fun getVideoUrl(): String {
        val videoUrl = StringBuilder()
        picUpLoadBeans.forEach {
            if (it.mediaType == PictureConfig.TYPE_VIDEO) {
                videoUrl.append("https://bucket.storage.example/${it.serviceName}")
                videoUrl.append("?${it.width}x${it.height}")
                videoUrl.append(",")
            }
        }
        return if (videoUrl.isEmpty()) {
            ""
        } else {
            videoUrl.substring(0, videoUrl.length - 1)
        }
    }

}
