/*
 * Lets the user rate and review a purchased order, optionally attaching up to nine images or a
 * single video. Submitting checks the text, then puts the five ratings and the options into the
 * shared map. The map is either posted at once or posted after the media is first uploaded through
 * OssService. The upload result reaches uploadEvent, which adds the comma-joined image and video
 * addresses built from picUpLoadBeans to that same map and posts it. A successful post closes the
 * screen, so the map and picUpLoadBeans must stay untouched between starting an upload and
 * receiving its event.
 */
package com.dralania.mokeng.module.buy

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.scrollFix
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.GridImageAdapter1
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration1
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.widget.MyProgressDialog
import com.dralania.mokeng.widget.RatingBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.simple.eventbus.Subscriber

/**
 * 评价
 */
class OrderCommentActivity : MySupportActivity<IPresenter>() {


    /**
     * Read with !! in initData and on submit, so it must be set from the KEY_OBJECT extra before
     * initData runs.
     */
    @Autowired(name = "KEY_OBJECT")
    @JvmField
    var order: OrderDetail? = null

    /**
     * Created on the first upload and reset to null by uploadEvent, so each upload gets a fresh
     * dialog.
     */
    private var progressDialog: MyProgressDialog? = null
    /**
     * Request body shared by the submit handler and uploadEvent; the media addresses are added to
     * it only after an upload.
     */
    private val map by lazy { mutableMapOf<String, Any>() }

    /**
     * After each delete it switches between the media list and the empty placeholder, depending on
     * whether any items remain.
     */
    internal val adapter by lazy {
        object : GridImageAdapter1(activity) {
            override fun delete(position: Int) {
                super.delete(position)
                findViewById<RecyclerView>(R.id.order_comment_pic).visibility = if (data.size == 0) View.GONE else View.VISIBLE
                findViewById<ImageView>(R.id.order_comment_empty).visibility = if (data.size == 0) View.VISIBLE else View.GONE
            }
        }
    }
    /**
     * Registered in initData and unregistered in onDestroy for the picture library's
     * preview-delete action; it is handed the adapter as a GridImageAdapter.
     */
    private val broadcastReceiver by lazy { BroadcastReceiverImpl(adapter as GridImageAdapter) }
    private val picUpLoadBeans by lazy { mutableListOf<PicUpLoadBean>() }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.order_activity_comment

    override fun initData(savedInstanceState: Bundle?) {
        val mimeType = PictureMimeType.ofAll()
        adapter.setOnAddPicClickListener(OnAddPicClickListenerImpl(activity, mimeType, adapter = adapter as GridImageAdapter, listener = object : MyResultCallback(adapter as GridImageAdapter) {
            override fun onResult(result: MutableList<LocalMedia>) {
                // a picked video limits the selection to that single item
                if (result.size > 0 && PictureMimeType.getMimeType(result[0].mimeType) == 2) {
                    adapter.selectMax = 1
                } else {
                    // Images, or an empty result, allow up to nine items.
                    adapter.selectMax = 9
                }
                super.onResult(result)
                findViewById<RecyclerView>(R.id.order_comment_pic).visibility = if (result.size == 0) View.GONE else View.VISIBLE
                findViewById<ImageView>(R.id.order_comment_empty).visibility = if (result.size == 0) View.VISIBLE else View.GONE
            }
        }))
        adapter.setOnItemClickListener { _, position ->
            if (adapter.data.size > position) {
                val media = adapter.data[position]
                // Type 2 plays the video from androidQToPath when that is non-empty, otherwise
                // from path; any other type opens a preview of the whole list starting at the
                // tapped position.
                when (PictureMimeType.getMimeType(media.mimeType)) {
                    2 -> {
                        PictureSelector.create(activity).themeStyle(R.style.picture_default_style).setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                                .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                    }
                    else -> PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                            .setRequestedOrientation(-1)
                            .isNotPreviewDownload(false)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, adapter.data)
                }
            }
        }
        findViewById<RecyclerView>(R.id.order_comment_pic).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.order_comment_pic).addItemDecoration(HorizontalSpacingItemDecoration1(dp2px(16), dp2px(8)))
        findViewById<RecyclerView>(R.id.order_comment_pic).adapter = adapter

        // The cover is loaded at 46dp, center-cropped and then given 4dp rounded corners, with the
        // transforms applied in that order.
        val requestOption = RequestOptions().override(dp2px(46))
                .transform(CenterCrop(), RoundedCorners(dp2px(4)))
        GlideArms.with(activity).load(order!!.coverPic).apply(requestOption).into(findViewById<ImageView>(R.id.order_comment_product_pic))
        findViewById<TextView>(R.id.order_comment_product_name).text = order!!.getpName()

        val content = findViewById<EditText>(R.id.order_comment_content)
        content.scrollFix()
        // The action string must match the one in onDestroy, or the receiver stays registered.
        BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            // Trimming drops leading and trailing spaces and control characters, so text made only
            // of whitespace counts as empty.
            val contentTxt = findViewById<EditText>(R.id.order_comment_content).text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(contentTxt)) {
                showToast(this, R.string.evaluation_not_been_added)
                return@setOnClickListener
            }
            // The UTF_16BE charset writes 2 bytes per char with no byte-order mark, so
            // 300 chars give 600 bytes and pass, while 301 chars give 602 and are rejected.
            // Surrogate pairs count as two chars.
            if (contentTxt.toByteArray(Charsets.UTF_16BE).size > 600) {
                showToast(this, R.string.max_300_word)
                return@setOnClickListener
            }
            // Clearing first removes imgUrl and videoUrl left from an earlier attempt, so a retry
            // without media does not resend them.
            map.clear()
            map["orderId"] = order!!.id
            map["isDynamic"] = if (findViewById<CheckBox>(R.id.order_comment_copy_to_interaction).isChecked) 1 else 0
            map["content"] = contentTxt
            map["score1"] = findViewById<RatingBar>(R.id.order_comment_design_star).starStep.toString().removeZero()
            map["score2"] = findViewById<RatingBar>(R.id.order_comment_value_star).starStep.toString().removeZero()
            map["score3"] = findViewById<RatingBar>(R.id.order_comment_material_star).starStep.toString().removeZero()
            map["score4"] = findViewById<RatingBar>(R.id.order_comment_packing_star).starStep.toString().removeZero()
            map["score5"] = findViewById<RatingBar>(R.id.order_comment_detail_star).starStep.toString().removeZero()
            // With no media the review is posted at once, and no upload or dialog is involved.
            if (adapter.data.isEmpty()) {
                comment(map)
                return@setOnClickListener
            }
            //上传图片
            picUpLoadBeans.clear()
            // Each bean records the local file, its remote name under a video or image folder, its
            // type and its pixel size; imageUrl and videoUrl read these beans later.
            adapter.data.forEach {
                val bean = PicUpLoadBean()
                val type = PictureMimeType.getMimeType(it.mimeType)
                // Path priority: androidQToPath if non-empty, then compressPath when the item is
                // compressed, otherwise the original path.
                bean.picPath = when {
                    !TextUtils.isEmpty(it.androidQToPath) -> it.androidQToPath
                    it.isCompressed -> it.compressPath
                    else -> it.path
                }
                bean.serviceName = it.webDirs(activity, if (type == 2) "video/dynamic" else "image/dynamic")
                bean.mediaType = type
                bean.height = it.height
                bean.width = it.width
                picUpLoadBeans.add(bean)
            }
            // This handler only starts the upload and shows the progress dialog; posting the
            // review waits for uploadEvent.
            OssService.startService(activity, picUpLoadBeans)
            (progressDialog ?: MyProgressDialog.newInstance().apply {
                progressDialog = this
            }).let {
                if (!it.isAdded) {
                    if (!it.isVisible) {
                        if (!it.isRemoving) {
                            it.show(supportFragmentManager, "Dialog_Progress")
                        }
                    }
                }
            }
        }
        // The empty placeholder acts as a second add button.
        findViewById<ImageView>(R.id.order_comment_empty).setOnClickListener {
            adapter.onAddPicClickListener.onAddPicClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    /**
     * Receives events posted with the TAG_Upload tag.
     */
    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent?) {
        // Dismisses the dialog only if it is showing, and clears the field so the next upload
        // creates a new one.
        progressDialog?.run {
            if (dialog != null && dialog!!.isShowing) {
                dismiss()
            }
            progressDialog = null
        }
        // On success the media addresses are added to the map filled at submit time; on failure
        // the error message is shown and nothing is posted.
        if (event!!.isSuccess) {
            map["imgUrl"] = imageUrl
            map["videoUrl"] = videoUrl
            comment(map)
        } else {
            showToast(this, event.errorMsg)
        }
    }

    /**
     * Comma-joined addresses of all non-video beans, each one a fixed storage prefix plus
     * serviceName. For names a.jpg and b.jpg it gives prefix+a.jpg,prefix+b.jpg with the trailing
     * comma cut off, and an empty string when there are none.
     */
    private val imageUrl: String
        get() {
            val builder = StringBuilder()
            picUpLoadBeans.forEach {
                if (it.mediaType != 2) {
                    builder.append("https://media-bucket.oss-storage.example/" + it.serviceName)
                    builder.append(",")
                }
            }
            return if (builder.isEmpty()) "" else builder.substring(0, builder.length - 1)
        }

    /**
     * Same join for videos, with each address followed by ?widthxheight, such as ?720x1280 for a
     * video 720 wide and 1280 high.
     */
    private val videoUrl: String
        get() {
            val builder = StringBuilder()
            picUpLoadBeans.forEach {
                if (it.mediaType == 2) {
                    builder.append("https://media-bucket.oss-storage.example/" + it.serviceName)
                    builder.append("?" + it.width + "x" + it.height)
                    builder.append(",")
                }
            }
            return if (builder.isEmpty()) "" else builder.substring(0, builder.length - 1)
        }

    /**
     * Posts the map, maps any response to true and binds the call to the activity lifecycle. Only
     * a delivered result reaches onNext and closes the screen; errors go through
     * ProgressSubscriber with errorHandler, and finish is not called here for them.
     */
    private fun comment(map: MutableMap<String, Any>) {
        repositoryManager
                .obtainRetrofitService(OrderService::class.java)
                .orderCommentAddNew(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        finish()
                    }
                })
    }
}
