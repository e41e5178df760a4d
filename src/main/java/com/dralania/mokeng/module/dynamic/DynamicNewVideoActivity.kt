/*
 * Drives a screen for composing and publishing a video post. The presenter uploads the injected
 * UGCKitResult and reports back through updateProgress and send, while the user writes content and
 * an optional title. The user can also add topics as TextSpans, and link a product or a proto that
 * arrive through EventBus subscribers. Pressing header_corner trims and checks the content, sends
 * the cover image to OSS and shows a progress dialog. When the "TAG_Upload" event reports success,
 * uploadEvent encodes the topics, builds the request map on a worker thread and hands it to
 * presenter.replyAdd. Publishing therefore needs send to have stored uploadResult first, and
 * uploadEvent reads picUpLoadBeans as header_corner last filled it.
 */
package com.dralania.mokeng.module.dynamic

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.MetricAffectingSpan
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.DataHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.style.PictureParameterStyle
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSmall
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.event.newversion.TopicEvent
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.scrollFix
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.dynamic.di.DaggerDynamicNewVideoComponent
import com.dralania.mokeng.module.dynamic.di.DynamicNewVideoContract
import com.dralania.mokeng.module.dynamic.di.DynamicNewVideoPresenter
import com.dralania.mokeng.widget.MyProgressDialog
import com.tencent.qcloud.ugckit.basic.UGCKitResult
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef
import com.zbc.mwkdialog.MessageDialog

import java.io.File
import java.util.HashMap

import kotlin.concurrent.thread
import kotlin.text.Charsets

import kotlinx.android.synthetic.main.dynamic_activity_new_video.*

import org.simple.eventbus.Subscriber

class DynamicNewVideoActivity : MySupportActivity<DynamicNewVideoPresenter>(), DynamicNewVideoContract.View {

    /**
     * Created on the first publish press and set back to null in uploadEvent, so each publish
     * attempt gets a new dialog instance.
     */
    private var progressDialog: MyProgressDialog? = null

    /**
     * Set by the ARouter injector from KEY_OBJECT. initData closes the screen while it is null;
     * otherwise it is uploaded by the presenter and handed to the snapshot editor.
     */
    @JvmField
    var result: UGCKitResult? = null

    /**
     * Cover image path from KEY_URL. It is shown in reply_new_pic and uploaded to OSS as the cover
     * when publishing.
     */
    @JvmField
    var imagePath: String? = null

    /**
     * Forwarded as KEY_TYPE to the snapshot screen.
     */
    @JvmField
    var type = 0

    /**
     * Null until the presenter calls send. While it is null, header_corner restarts the video
     * upload instead of publishing, and uploadEvent later reads its cover and video URLs.
     */
    private var uploadResult: TXUGCPublishTypeDef.TXPublishResult? = null

    /**
     * Chosen proto and product. Each one's id is sent as a related id only while it is set, and
     * each is cleared by its own delete button.
     */
    private var mProtoInfo: ProtoInfoSmall? = null
    private var mAgentProduct: ProtoInfoSmall? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Re-injects only when the new intent carries KEY_OBJECT or KEY_ID, so other intents leave
        // the current draft untouched.
        if (intent.extras?.getString("KEY_OBJECT") != null || intent.extras?.getString("KEY_ID") != null) {
            // setIntent must come first because the injector reads target.intent.
            setIntent(intent)
            ARouter.getInstance().inject(this)
            // Only the thumbnail is refreshed here; no new video upload is started, so
            // uploadResult still holds the earlier publish result.
            imagePath?.run {
                GlideArms.with(activity)
                    .load(this)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(dp2px(109))
                    .into(reply_new_pic)
            }
        }
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerDynamicNewVideoComponent
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.dynamic_activity_new_video
    }

    override fun initData(savedInstanceState: Bundle?) {

        // With nothing to publish, the screen finishes before any view is set up or any upload is
        // started.
        if (result == null) {
            finish()
            return
        }
        reply_new_title.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        scrollFix(reply_new_content)
        reply_new_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The publish button is enabled only by non-empty content; a title alone does not
                // enable it.
                header_corner.isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 删除时判断是否删到了话题的结尾
                // 当前是在删除的时候 并且删除的是一个字符
                if (before == 1 && count == 0) {
                    // 是否是TextSpan
                    val text = reply_new_content.text
                    val spans = text.getSpans(0, text.length, TextSpan::class.java)
                    spans.forEach {
                        if (text.getSpanEnd(it) == start) {
                            // 改变的位置是话题的结尾
                            // 再判断文本是否以这个话题名结尾，如果不是则表示中间插入了文本
                            // 删除整个TextSpan
                            if (text.endsWith(it.topic.name)) {
                                // This deletion re-enters the watcher with before equal to 4, so
                                // the before == 1 check keeps it from cascading; return stops
                                // after one span.
                                text.delete(text.getSpanStart(it), text.getSpanEnd(it))
                                return
                            }
                        }
                    }
                }
            }
        })
        GlideArms.with(activity)
            .load(imagePath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(dp2px(109))
            .into(reply_new_pic)
        // hotTopic fills the suggestion row through updateTopic. On a fresh start uploadResult is
        // null, so the video upload begins at once.
        mPresenter?.hotTopic()
        if (uploadResult == null) {
            mPresenter?.uploadVideo(result!!)
        }
        (DataHelper.getDeviceData(activity, "TopicInfo") as TopicEvent?)?.let { addTopic(it) }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> MessageDialog.Builder(activity)
                .setMessage("确认退出本次发布?")
                .setConfirm("退出")
                .setListener {
                    finish()
                }
                .show()
            R.id.header_corner -> {
                // Until send has stored a result, pressing publish only restarts the video upload.
                if (uploadResult == null) {
                    mPresenter?.uploadVideo(result!!)
                    return
                }
                val sequence = reply_new_content.text.toString()
                var startIndex = 0
                var endIndex = sequence.length - 1
                var startFlag = false
                // Trims characters with code at most 0x20 from both ends. The first phase moves
                // startIndex to the first visible character, then the second phase lowers
                // endIndex. For "  ab " the result is startIndex 2 and endIndex 3, giving "ab".
                // All-blank text ends with startIndex past endIndex, giving an empty string, and
                // empty text skips the loop entirely.
                while (startIndex <= endIndex) {
                    // 判断当前被比较的元素是否为空格 true为空格
                    val startEqual = sequence[if (!startFlag) startIndex else endIndex].toInt() <= 0x20 //32(SPACE)
                    if (!startFlag) {
                        if (!startEqual) {
                            startFlag = true
                        } else {
                            startIndex++
                        }
                    } else {
                        if (!startEqual) {
                            break
                        } else {
                            endIndex--
                        }
                    }
                }
                val s = sequence.subSequence(startIndex, endIndex + 1).toString()
                if (TextUtils.isEmpty(s)) {
                    showMessage(getString(R.string.dynamic_content_not_been_added))
                    return
                }
                // 按 UTF-16 字节数限制长度
                if (s.toByteArray(Charsets.UTF_16BE).size > 600) {
                    showMessage(getString(R.string.max_300_word))
                    return
                }
                // The cover image goes to OSS first. The post itself is sent from uploadEvent once
                // "TAG_Upload" reports success. The list is cleared on every press, so a retry
                // sends and joins only this cover.
                OssService.startService(activity,picUpLoadBeans.apply {
                    clear()
                    add(PicUpLoadBean().apply {
                        val file = File(imagePath!!)
                        if (file.exists() && file.isFile) {
                            picPath = file.absolutePath
                            // serviceName is the OSS object key. getImageUrl appends this same key
                            // to the bucket URL, so the two must stay in step.
                            serviceName = "image/dynamic${file.name}"
                            // getImageUrl skips mediaType 2, so a cover bean of type 1 is included
                            // in videoSnapshot.
                            mediaType = 1
                        }
                    })

                })
                if (progressDialog == null) progressDialog = MyProgressDialog.newInstance()
                // A second tap while the dialog is added, visible or being removed does not show
                // it again. The OSS upload above has still been started by then.
                if (progressDialog!!.isAdded || progressDialog!!.isVisible || progressDialog!!.isRemoving) return
                progressDialog!!.show(supportFragmentManager, "Dialog_Progress")
            }
            // Previews the edited video at result's outputPath in PictureSelector, using
            // mPictureParameterStyle.
            R.id.reply_new_pic -> PictureSelector.create(activity)
                    .themeStyle(R.style.picture_default_style)
                    .setPictureStyle(mPictureParameterStyle)
                    .externalPictureVideo(result?.outputPath)
            // Opens the snapshot editor with the current type, result and cover path.
            R.id.interaction_new_video_edit -> ARouter.getInstance().build("/PAGE/dynamic/new/Video/Snapshot")
                .withInt("KEY_TYPE", type)
                .withObject("KEY_OBJECT", result)
                .withString("KEY_ATTACH", imagePath)
                .navigation()
            R.id.interaction_new_btn_product, R.id.interaction_new_product_layout ->
                DynamicProductDialog.newInstance().show(supportFragmentManager, "Dynamic_Product")
            R.id.interaction_new_btn_proto, R.id.interaction_new_proto_layout ->
                ARouter.getInstance().build("/PAGE/dynamic/new/proto").navigation()
            R.id.interaction_new_btn_topic ->
                ARouter.getInstance().build("/PAGE/dynamic/new/topic").navigation()
            R.id.interaction_new_proto_delete -> {
                mProtoInfo = null
                interaction_new_proto_layout.visibility = GONE
            }
            R.id.interaction_new_product_delete -> {
                mAgentProduct = null
                interaction_new_product_layout.visibility = GONE
            }
        }
    }

    /**
     * This subscriber has the default tag, while proto picks arrive under TAG_InteractionNewProto,
     * so the two ProtoInfoSmall handlers receive separate events.
     */
    @Subscriber
    fun productPickEvent(product: ProtoInfoSmall) {
        mAgentProduct = product
        interaction_new_product_layout.visibility = VISIBLE
        GlideArms.with(activity).load(product.avatar).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(interaction_new_product_avatar)
        interaction_new_product_name.text = product.name
        interaction_new_product_price.text = "¥${product.price.toString().removeZero()}"
        interaction_new_product_like.text = getString(R.string.like_people_point, product.collNum)
    }

    @Subscriber(tag = "TAG_InteractionNewProto")
    fun protoPickEvent(proto: ProtoInfoSmall) {
        mProtoInfo = proto
        interaction_new_proto_layout.visibility = VISIBLE
        GlideArms.with(activity).load(proto.avatar).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(interaction_new_proto_avatar)
        interaction_new_proto_name.text = proto.name
        interaction_new_proto_price.text = "¥${proto.price.removeZero()}"
        interaction_new_proto_like.text = getString(R.string.like_people_point, proto.collNum)
    }

    @Subscriber
    fun addTopic(event: TopicEvent) {
        // The span covers both # marks, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at its edges
        // outside it. The topic is always appended at the end, whatever the cursor position, and
        // the cursor then moves after it.
        SpannableString("#${event.name}#").apply {
            setSpan(TextSpan(event), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            reply_new_content.text.append(this)
        }
        reply_new_content.setSelection(reply_new_content.text.length)
    }

    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        // The dialog is dismissed only if it is showing, but the reference is cleared either way
        // so the next publish creates a new one.
        progressDialog?.run {
            if (dialog != null && dialog!!.isShowing) dismiss()
            progressDialog = null
        }
        if (event.isSuccess) {
            // The request is built and replyAdd is called on a worker thread, not the main thread.
            thread {
                val requestMap = HashMap<String, Any>()
                val stringBuilder = StringBuilder()

                var content = reply_new_content.text.toString()
                val length = reply_new_content.text.length
                val spans = reply_new_content.text.getSpans(0, length, TextSpan::class.java)
                // Each span's "#name#" range is rewritten as "σnameÞ" at the span's offsets, and
                // its topic id is added to a comma list. The offsets still line up after earlier
                // rewrites because both forms have the same length: "#abc#" and "σabcÞ" are each 5
                // characters.
                spans.forEach {
                    val start = reply_new_content.text.getSpanStart(it)
                    val end = reply_new_content.text.getSpanEnd(it)
                    content = content.replaceRange(start, end, "σ${it.topic.name}Þ")
                    stringBuilder.append(it.topic.id)
                    stringBuilder.append(",")
                }
                (0 until spans.size).forEach {
                    content = content.replace("σ${spans[it].topic.name}Þ", "σÞ")
                }
                requestMap["content"] = content
                if (stringBuilder.isNotEmpty()) {
                    // Drops the trailing comma: "7,9," becomes "7,9".
                    requestMap["topicId"] = stringBuilder.substring(0, stringBuilder.length - 1)
                }
                val imgWH = CommonUtils.getImgWH(uploadResult!!.coverURL)
                // The cover's width and height from getImgWH are appended after "?", as in
                // "...mp4?720x1280".
                requestMap["videoUrl"] = "${uploadResult!!.videoURL}?${imgWH[0]}x${imgWH[1]}"
                // Reads picUpLoadBeans as the last publish press filled it.
                requestMap["videoSnapshot"] = getImageUrl()
                mAgentProduct?.let {
                    requestMap["relationProIds"] = it.id.toString()
                }
                mProtoInfo?.let {
                    requestMap["relationProtoIds"] = it.id.toString()
                }
                val title = reply_new_title.text.toString()
                if (title.isNotEmpty()) {
                    requestMap["title"] = title
                }
                mPresenter?.replyAdd(requestMap)
            }
        } else {
            showMessage(event.errorMsg)
        }
    }

    /**
     * Joins the bucket URL plus serviceName for every bean whose mediaType is not 2, separated by
     * commas. With only the cover bean the result is one URL, and an empty list yields an empty
     * string.
     */
    private fun getImageUrl(): String {
        val stringBuilder = StringBuilder()
        picUpLoadBeans.forEach {
            if (it.mediaType != 2) {
                stringBuilder.append("https://oss-bucket.example/" + it.serviceName)
                stringBuilder.append(",")
            }
        }
        return if (stringBuilder.isEmpty()) "" else stringBuilder.substring(0, stringBuilder.length - 1)
    }

    /**
     * The presenter calls this when the video upload completes. Storing the result lets
     * header_corner move on to publishing and gives uploadEvent the video and cover URLs.
     */
    override fun send(result: TXUGCPublishTypeDef.TXPublishResult) {
        uploadResult = result
        interaction_new_video_progress_layout.visibility = GONE
        interaction_new_video_edit.visibility = VISIBLE
    }

    override fun updateProgress(progress: Int) {
        interaction_new_video_progress_layout.visibility = VISIBLE
        interaction_new_video_progress.setProgress(progress, "$progress%")
    }

    override fun updateTopic(topicList: List<Topic>) {
        // With fewer than three topics the suggestion row stays hidden. Otherwise only the first
        // three are shown, and tapping one appends it as a span.
        if (topicList.size < 3) return
        interaction_new_topic_layout.visibility = VISIBLE
        interaction_new_topic_1.text = topicList[0].name
        interaction_new_topic_1_hot.visibility = if (topicList[0].isHot == 1) VISIBLE else GONE
        interaction_new_topic_1.setOnClickListener { addTopic(TopicEvent(topicList[0].id, topicList[0].name)) }
        interaction_new_topic_2.text = topicList[1].name
        interaction_new_topic_2_hot.visibility = if (topicList[1].isHot == 1) VISIBLE else GONE
        interaction_new_topic_2.setOnClickListener { addTopic(TopicEvent(topicList[1].id, topicList[1].name)) }
        interaction_new_topic_3.text = topicList[2].name
        interaction_new_topic_3_hot.visibility = if (topicList[2].isHot == 1) VISIBLE else GONE
        interaction_new_topic_3.setOnClickListener { addTopic(TopicEvent(topicList[2].id, topicList[2].name)) }
        interaction_new_topic_more.setOnClickListener { ARouter.getInstance().build("/PAGE/dynamic/new/topic").navigation() }

    }

    override fun showMessage(message: String) {
        showToast(this,message)
    }

    override fun killMyself() {
        finish()
    }

    /**
     * Carries the TopicEvent so that uploadEvent can recover each topic's id and name from the
     * text. It draws the topic in a fixed colour with no underline and leaves text metrics
     * unchanged.
     */
    class TextSpan(val topic: TopicEvent) : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) {
            tp.color = Color.parseColor("#507DAF")
            tp.isUnderlineText = false
        }

        override fun updateMeasureState(textPaint: TextPaint) {

        }
    }

    /**
     * Refilled by header_corner before each OSS upload and read by getImageUrl after the upload
     * event arrives.
     */
    private val picUpLoadBeans by lazy { mutableListOf<PicUpLoadBean>() }

    //region 相册参数配置
    private val mPictureParameterStyle by lazy {
        // Style for the PictureSelector preview opened from reply_new_pic. It is built lazily on
        // first use, and its colours are resolved from the activity's resources.
        PictureParameterStyle().apply {
            isChangeStatusBarFontColor = false                              // 是否改变状态栏字体颜色(黑白切换)
            isOpenCompletedNumStyle = false                                 // 是否开启右下角已完成(0/9)风格
            isOpenCheckNumStyle = true                                    //是否开启数字对号风格 (量少)
            pictureStatusBarColor = Color.parseColor("#393a3e")      // 相册状态栏背景色
            pictureTitleBarBackgroundColor = Color.parseColor("#393a3e") // 相册标题栏背景色
            pictureContainerBackgroundColor = Color.parseColor("#000000") // 相册父容器背景色
            pictureTitleUpResId = R.drawable.picture_icon_wechat_up                 // 相册列表标题栏右侧上拉箭头
            pictureTitleDownResId = R.drawable.picture_icon_wechat_down             // 相册列表标题栏右侧下拉箭头
            pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval                // 相册文件夹列表选中标记
            pictureLeftBackIcon = R.drawable.picture_icon_close                       // 相册返回箭头
            pictureTitleTextColor = ContextCompat.getColor(activity, R.color.picture_color_white)    // 相册标题栏字体颜色
            pictureCancelTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e)    // 相册取消按钮字体颜色
            pictureRightDefaultTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e) // 相册未完成按钮字体颜色
            pictureRightSelectedTextColor = ContextCompat.getColor(activity, R.color.picture_color_white)    // 相册完成按钮字体颜色
            pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg   // 相册未完成按钮背景样式
            pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg          // 相册完成按钮背景样式
            pictureAlbumStyle = R.drawable.picture_new_item_select_bg               // 相册列表勾选图片样式
            pictureCheckedStyle = R.drawable.picture_wechat_num_selector                    // 相册对号样式选择
            pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg         // 微信样式相册标题背景样式
            pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb              // 微信样式相册勾选样式
            pictureWeChatLeftBackStyle = R.drawable.picture_icon_back                 // 微信相册左侧返回图标样式
            pictureBottomBgColor = ContextCompat.getColor(activity, R.color.picture_color_grey)       // 相册底部背景色
            pictureCheckNumBgStyle = R.drawable.picture_num_oval                         // 已选数量圆点背景样式
            picturePreviewTextColor = ContextCompat.getColor(activity, R.color.picture_color_white)  // 预览字体颜色
            pictureUnPreviewTextColor = ContextCompat.getColor(activity, R.color.picture_color_9b)  // 不可预览字体颜色
            pictureCompleteTextColor = ContextCompat.getColor(activity, R.color.picture_color_white)  // 已完成字体颜色
            pictureUnCompleteTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e)  // 未完成字体颜色
            picturePreviewBottomBgColor = ContextCompat.getColor(activity, R.color.picture_color_half_grey) // 预览界面底部背景色
            pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete           // 外部预览界面删除按钮样式
            pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox  // 是否选中原图样式
            pictureOriginalFontColor = Color.parseColor("#FFFFFF")             // 原图字体颜色
            pictureExternalPreviewGonePreviewDelete = true
            pictureNavBarColor = Color.parseColor("#393a3e")   // 导航栏背景色,建议和标题栏背景色一致
        }
    }
    //endregion
}
