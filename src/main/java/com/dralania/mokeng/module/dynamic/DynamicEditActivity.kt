/*
 * Edits an existing post: the injected InteractionInfo fills the title, the topic-marked body, the
 * picture grid, the product and prototype cards, the vote and the album, and the user can then
 * change them. Choices made elsewhere arrive as EventBus subscriber calls that store the value in
 * a field and show its card. A video detours through the snapshot screen and a presenter upload,
 * reported back through updateProgress and sendComplete. Publishing checks the text, queues media
 * in picUpLoadBeans for OssService and shows a progress dialog; a successful TAG_Upload event then
 * lets send() build the form map for the presenter's replyEdit.
 */
package com.dralania.mokeng.module.dynamic

import android.content.pm.ActivityInfo
import android.app.Activity
import android.content.BroadcastReceiver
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.ScreenUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawResult
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSmall
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.event.newversion.TopicEvent
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.removeSuffix
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.scrollFix
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.module.dynamic.di.DaggerDynamicEditComponent
import com.dralania.mokeng.module.dynamic.di.DynamicEditContract
import com.dralania.mokeng.module.dynamic.di.DynamicEditPresenter
import com.dralania.mokeng.module.home.LabCenterActivity
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter2
import com.dralania.mokeng.widget.MyProgressDialog
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef.TXPublishResult
import kotlinx.android.synthetic.main.dynamic_activity_new.*
import org.simple.eventbus.Subscriber
import timber.log.Timber
import java.io.File
import javax.inject.Inject
import kotlin.concurrent.thread

class DynamicEditActivity : MySupportActivity<DynamicEditPresenter>(), DynamicEditContract.View {
    /**
     * Filled by the ARouter syringe from the KEY_OBJECT JSON extra; initData closes the screen
     * while it is still uninitialized, so the methods after it read it without a check.
     */
    lateinit var interactionInfo: InteractionInfo

    /**
     * Constructed with the grid adapter, registered in initData for the picture library's
     * delete-preview action and unregistered in onDestroy with the same action string.
     */
    private val broadcastReceiver: BroadcastReceiver by lazy { BroadcastReceiverImpl(adapter) }
    private val adapter: DynamicEditGridAdapter by lazy { DynamicEditGridAdapter(activity) }
    /**
     * Currently linked prototype and product; null means none, and send() adds relationProtoIds or
     * relationProIds only when the matching field is set.
     */
    private var mProtoInfo: ProtoInfoSmall? = null
    private var mAgentProduct: ProtoInfoSmall? = null
    /**
     * Vote added on this screen; send() uses it only when the original post had no vote.
     */
    private var mVoteInfo: InteractionVoteDialog.VoteInfo? = null
    /**
     * Video returned by the snapshot screen; its compressPath holds the KEY_URL file, which
     * publish queues as the cover image.
     */
    private var mVideoLocalMedia: LocalMedia? = null
    /**
     * Null while a video upload is running; sendComplete sets it, and publish stops while a video
     * is chosen but this is still null.
     */
    private var uploadResult: TXPublishResult? = null
    /**
     * Refilled on every publish tap and read again by send() through getImageUrl and getVideoUrl
     * after the upload event, so nothing may clear it in between.
     */
    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy { mutableListOf() }

    /**
     * Created on the first publish and set back to null in uploadEvent, so each publish gets a new
     * dialog instance.
     */
    private var progressDialog: MyProgressDialog? = null
    /**
     * The topic adapter holds this same list object, so updateTopic changes its contents in place
     * rather than swapping the list.
     */
    private val mTopicList: MutableList<Topic> by lazy { mutableListOf() }
    private val mTopicAdapter: CircleTopicAdapter2 by lazy { CircleTopicAdapter2(mTopicList) }

    /**
     * Marks a '#name#' range in the body as a topic and carries its TopicEvent, which send() reads
     * back to get the id; the paint change only recolors the text and removes the underline, and
     * measurement is left as is.
     */
    class TextSpan(val topic: TopicEvent) : MetricAffectingSpan() {
        override fun updateMeasureState(textPaint: TextPaint) {}

        override fun updateDrawState(tp: TextPaint) {
            tp.color = Color.parseColor("#507DAF")
            tp.isUnderlineText = false
        }

    }

    @Inject
    lateinit var gson: Gson

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerDynamicEditComponent //如找不到该类,请编译一下项目
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only intents carrying KEY_OTHER replace the current intent; ARouter.inject then runs the
        // syringe again and reparses KEY_OBJECT into interactionInfo.
        intent.extras?.run {
            if (getString("KEY_OTHER") != null) {
                //更新 intent 后重新注入参数
                this@DynamicEditActivity.intent = intent
                ARouter.getInstance().inject(this@DynamicEditActivity)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int =
        R.layout.dynamic_activity_new//如果你不需要框架帮你设置 setContentView(id) 需要自行设置,请返回 0

    override fun initData(savedInstanceState: Bundle?) {
        // interactionInfo stays uninitialized when the syringe had no SerializationService or the
        // parse returned null, so the screen closes here instead of failing on first access.
        if (!::interactionInfo.isInitialized) {
            finish()
            return
        }
        header_left.setOnClickListener { finish() }
        header_title.text = ""
        adapter.setOnAddPicClickListener(
            OnAddPicClickListenerImpl(
                activity,
                PictureMimeType.ofImage(),
                adapter = adapter,
                listener = object : MyResultCallback(adapter) {
                    // A video as the first picked item is not added to the grid; it opens the
                    // snapshot screen with request code 18293, which onActivityResult handles,
                    // while any other pick goes to the default handling.
                    override fun onResult(result: MutableList<LocalMedia>) {
                        if (result.isNotEmpty()) {
                            val type = PictureMimeType.getMimeType(result[0].mimeType)
                            if (type == PictureConfig.TYPE_VIDEO) {
                                ARouter.getInstance()
                                    .build("/PAGE/dynamic/new/Video/Snapshot")
                                    .withParcelable("KEY_OBJECT", result[0])
                                    .navigation(activity, 18293)
                                return
                            }
                        }
                        super.onResult(result)
                    }
                }
            )
        )
        adapter.setOnItemClickListener { v, position ->
            if (adapter.data.size > position) {
                val item = adapter.data[position]
                // A video in the grid opens the snapshot screen without a request code, so no
                // result comes back; an image opens the library's full-screen preview starting at
                // the clicked position.
                if (PictureMimeType.getMimeType(item.mimeType) == PictureConfig.TYPE_VIDEO) {
                    ARouter.getInstance().build("/PAGE/dynamic/new/Video/Snapshot")
                        .withParcelable("KEY_OBJECT", item)
                        .navigation()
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
        // The title is capped at 20 characters while typing; the body is only checked on publish.
        reply_new_title.filters = arrayOf(InputFilter.LengthFilter(20))
        reply_new_pic_recycler.layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        reply_new_pic_recycler.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                ScreenUtils.dip2px(this, 8f), false
            )
        )
        reply_new_pic_recycler.adapter = adapter
        reply_new_content.scrollFix()
        reply_new_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reacts only when exactly one character is removed and nothing is inserted. With
                // body 'abc#foo#' and a span over 3..8, deleting the final '#' at 7 shrinks the
                // span to 3..7, so its end equals start; the text ends with 'foo', and 3..7 is
                // deleted, leaving 'abc'. A backspace on a topic's closing '#' thus removes the
                // whole topic, and the endsWith test limits this to a topic at the end of the
                // text.
                if (before == 1 && count == 0) {
                    val editable = reply_new_content.text
                    val spans: Array<TextSpan> = editable.getSpans(0, editable.length, TextSpan::class.java)
                    for (span in spans) {
                        if (editable.getSpanEnd(span) == start) {
                            if (editable.endsWith(span.topic.name)) {
                                editable.delete(editable.getSpanStart(span), editable.getSpanEnd(span))
                                // Stops after the first deletion, because the editable the other
                                // spans point into has just changed.
                                break
                            }
                        }
                    }
                }
            }
        })

        interaction_new_topic_recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        interaction_new_topic_recycler.addItemDecoration(HorizontalSpacingItemDecoration3(16.dp2px(), 8.dp2px()))
        mTopicAdapter.bindToRecyclerView(interaction_new_topic_recycler)
        // Tapping a hot topic appends it to the body as a span, through the same method that
        // receives TopicEvent posts.
        mTopicAdapter.setOnItemClickListener { adapter, view, position ->
            addTopic(TopicEvent(mTopicList[position].id, mTopicList[position].name))
        }
        BroadcastManager.getInstance(activity)
            .registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        // The author-center entry shows only when the stored SP_Creator_Switch integer equals 1.
        interaction_new_author_center.visibility = if (DataHelper.getIntergerSF(
                activity,
                "SP_Creator_Switch"
            ) == 1
        ) View.VISIBLE else View.GONE
        // Asks for hot topics; the list appears once updateTopic is called with them.
        mPresenter?.hotTopic()

        initUI()
    }

    private fun initUI() {
        reply_new_title.setText(interactionInfo.title ?: "")
        // content() turns the stored σÞ placeholders back into '#name#' spans, so existing topics
        // can be edited and sent back the same way as new ones.
        reply_new_content.setText(
            content(
                interactionInfo.content ?: "",
                interactionInfo.topicId,
                interactionInfo.topicList
            )
        )

        interactionInfo.picUrls?.let {
            // Existing picture URLs become LocalMedia items tagged with cutPath "123"; publish
            // keeps such a path as picPath and sets no serviceName, so getImageUrl writes the URL
            // back unchanged.
            val list = it.map { LocalMedia().apply { path = it.removeSuffix(); cutPath = "123" } }
            adapter.setList(list)
            adapter.notifyDataSetChanged()
        }

        // Linked objects of type 1 fill the product card and every other type fills the prototype
        // card, through the same methods the pickers' events call.
        interactionInfo.relationObjList?.forEach {
            if (it.type == 1) {
                productPickEvent(ProtoInfoSmall(it.id, it.coverPic, it.name, it.price ?: "-", it.collNum))
            } else {
                protoPickEvent(ProtoInfoSmall(it.id, it.coverPic, it.name, it.price ?: "-", it.collNum))
            }
        }

        interactionInfo.vote?.let {
            // The vote is rebuilt for display only, with an empty option map and just the option
            // count; send() never reads it because it skips the vote while interactionInfo.vote is
            // set.
            voteEvent(InteractionVoteDialog.VoteInfo(it.name, mutableMapOf(), it.optionList.size))
        }

        interactionInfo.collectId?.run {
            // A non-empty collectId restores the album through the AlbumSelected handler;
            // collectName is then assumed to be non-null.
            if (isNotEmpty()) {
                albumCreate(Topic(this, interactionInfo.collectName!!))
            }
        }
    }

    /**
     * Selected album; null means none, and send() adds collectId only when it is set.
     */
    private var albumInfo: Topic? = null
    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(activity)
            .unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    fun onClick(view: View) {
        // The logged-in user is read from the app-wide cache on each click; when it is null,
        // product picking, publishing and album choice go to login first.
        val userInfo = ArmsUtils.obtainAppComponentFromContext(activity).extras().get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        when (view.id) {
            R.id.interaction_new_product_layout,
            R.id.interaction_new_btn_product -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                } else {
                    DynamicProductDialog.newInstance().show(supportFragmentManager, "Dynamic_Product")
                }
            }
            R.id.interaction_new_proto_layout,
            R.id.interaction_new_btn_proto -> {
                ARouter.getInstance().build("/PAGE/dynamic/new/proto").navigation()
            }
            R.id.interaction_new_vote_layout,
            R.id.interaction_new_btn_vote -> {
                // A vote that came with the post stays locked; only a vote added on this screen
                // can be reopened with its current values.
                if (interactionInfo.vote == null) {
                    InteractionVoteDialog.newInstance(mVoteInfo).show(supportFragmentManager, "Dynamic_Vote")
                } else {
                    showToast("投票不可编辑")
                }
            }
            R.id.interaction_new_btn_topic ->
                ARouter.getInstance().build("/PAGE/dynamic/new/topic").navigation()
            R.id.interaction_new_btn_media ->
                adapter.onAddPicClickListener.onAddPicClick()
            R.id.interaction_new_author_center ->
                ARouter.getInstance().build("/PAGE/author/home")
                    .navigation(activity, LoginNavigationCallbackImpl())
            R.id.interaction_new_btn_ai ->
                ARouter.getInstance().build("/PAGE/lab/center")
                    .withBoolean("KEY_BOOLEAN", true)
                    .navigation(activity, LoginNavigationCallbackImpl())
            R.id.interaction_new_product_delete -> {
                interaction_new_product_layout.visibility = View.GONE
                mAgentProduct = null
            }
            R.id.interaction_new_proto_delete -> {
                interaction_new_proto_layout.visibility = View.GONE
                mProtoInfo = null
            }
            R.id.interaction_new_vote_delete -> {
                if (interactionInfo.vote == null) {
                    interaction_new_vote_layout.visibility = View.GONE
                    mVoteInfo = null
                } else {
                    showToast("投票不可编辑")
                }
            }
            R.id.interaction_new_video_edit -> {
                mVideoLocalMedia?.let {
                    ARouter.getInstance()
                        .build("/PAGE/dynamic/new/Video/Snapshot")
                        .withParcelable("KEY_OBJECT", it)
                        .navigation(activity, 18293)
                }
            }
            R.id.interaction_new_video_delete -> {
                // Deleting the video clears the stored upload result, asks the presenter to cancel
                // the upload and brings the picture grid back, so a later publish sends no video.
                uploadResult = null
                mVideoLocalMedia = null
                mPresenter?.cancelUpload()
                reply_new_video_layout.visibility = View.GONE
                reply_new_pic_recycler.visibility = View.VISIBLE
            }
            R.id.interaction_new_publish -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // With a video chosen, publishing waits until sendComplete has stored the upload
                // result.
                if (mVideoLocalMedia != null) {
                    if (uploadResult == null) {
                        showMessage("视频上传中")
                        return
                    }
                }
                // Trims every char at or below a space, which covers the ASCII control characters
                // as well as the space.
                val content = reply_new_content.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(content)) {
                    showMessage(getString(R.string.dynamic_content_not_been_added))
                    return
                } else if (content.toByteArray(Charsets.UTF_16BE).size > 600) {
                    showMessage(getString(R.string.max_300_word))
                    return
                }
                picUpLoadBeans.clear()
                // For a video, only the cover image at compressPath is queued, as an image under
                // 'image/dynamic' plus the file name; send() takes the video URL itself from
                // uploadResult.
                if (mVideoLocalMedia != null) {
                    picUpLoadBeans.add(
                        PicUpLoadBean().apply {
                            val file = File(mVideoLocalMedia!!.compressPath)
                            if (file.exists() && file.isFile) {
                                picPath = file.absolutePath
                                serviceName = "image/dynamic${file.name}"
                                mediaType = PictureConfig.TYPE_IMAGE
                            }
                        }
                    )
                    OssService.startService(activity, picUpLoadBeans)
                } else {
                    picUpLoadBeans.clear()
                    adapter.data.forEach {
                        picUpLoadBeans.add(
                            PicUpLoadBean().apply {
                                val type = PictureMimeType.getMimeType(it.mimeType)
                                // Items tagged "123" come from initUI or addAIDraw; their path is
                                // kept and no serviceName is set. Other items use the Android Q
                                // copy first, then the compressed file, then the original path,
                                // and get a serviceName under video/dynamic or image/dynamic.
                                if (it.cutPath == "123") {
                                    picPath = it.path
                                } else {
                                    picPath = if (!TextUtils.isEmpty(it.androidQToPath)) {
                                        it.androidQToPath
                                    } else if (it.isCompressed) {
                                        it.compressPath
                                    } else {
                                        it.path
                                    }
                                    serviceName = it.webDirs(activity, if (type == PictureConfig.TYPE_VIDEO) "video/dynamic" else "image/dynamic")
                                }
                                mediaType = type
                                width = it.width
                                height = it.height
                            }
                        )
                    }
                    OssService.startService(activity, picUpLoadBeans)
                }
                // The flag checks keep the dialog fragment from being shown again while it is
                // already added or being removed, which would throw.
                if (progressDialog == null) progressDialog = MyProgressDialog.newInstance()
                if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving) {
                    progressDialog!!.show(supportFragmentManager, "Dialog_Progress")
                }
            }
            //预览视频
            R.id.reply_new_pic -> {
                // Plays the chosen video in the library's player, preferring the Android Q copy
                // when it has one.
                mVideoLocalMedia?.let { item ->
                    PictureSelector.create(activity)
                        .themeStyle(R.style.picture_default_style)
                        .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                        .externalPictureVideo(if (TextUtils.isEmpty(item.androidQToPath)) item.path else item.androidQToPath)
                }
            }
            R.id.interaction_new_btn_album -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                mPresenter?.showAlbumDialog(supportFragmentManager, albumInfo)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 18293 is handled, started from the picker callback and the video edit
        // button; the result carries the LocalMedia in KEY_OBJECT and a file path in KEY_URL.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                18293 -> {
                    data?.let {
                        // A new video drops any earlier upload result, so publish waits for the
                        // new upload.
                        uploadResult = null
                        mVideoLocalMedia = it.getParcelableExtra("KEY_OBJECT")
                        mVideoLocalMedia?.let { item ->
                            val compressPath = it.getStringExtra("KEY_URL")
                            // compressPath now holds the KEY_URL file; it is shown as the
                            // thumbnail with disk caching off, passed to uploadVideo, and queued
                            // as the cover image on publish.
                            item.compressPath = compressPath
                            GlideArms.with(activity)
                                .load(item.compressPath)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(109.dp2px())
                                .centerCrop()
                                .into(reply_new_pic)
                            // The video card and the picture grid are shown one at a time; the
                            // grid comes back only when the video is deleted.
                            reply_new_pic_recycler.visibility = View.GONE
                            reply_new_video_layout.visibility = View.VISIBLE
                            // Uploads the original video together with the cover path; progress is
                            // shown through updateProgress, and sendComplete stores the result.
                            mPresenter?.uploadVideo(
                                if (TextUtils.isEmpty(item.androidQToPath)) item.path else item.androidQToPath,
                                compressPath
                            )
                        }
                    }
                }
            }
        }
    }

    /***************************************************************************
     * EventBus
     ***************************************************************************/

    /**
     * 投票添加
     */
    @Subscriber
    fun voteEvent(voteInfo: InteractionVoteDialog.VoteInfo) {
        // Replaces any earlier vote; send() later reads the title and options from mVoteInfo.
        mVoteInfo = voteInfo
        interaction_new_vote_layout.visibility = View.VISIBLE
        interaction_new_vote_title.text = getString(R.string.vote) + "：" + voteInfo.title
        interaction_new_vote_count.text = getString(R.string.options_count, voteInfo.optionCount)
    }

    /**
     * 商品添加
     */
    @Subscriber
    fun productPickEvent(product: ProtoInfoSmall) {
        // Stores the product for send() and shows its card; initUI also calls this to restore a
        // product the post already linked.
        mAgentProduct = product
        interaction_new_product_layout.visibility = View.VISIBLE
        GlideArms.with(activity)
            .load(product.avatar)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(8.dp2px())))
            .into(interaction_new_product_avatar)
        interaction_new_product_name.text = product.name
        interaction_new_product_price.text = "¥" + product.price.removeZero()
        interaction_new_product_like.text = getString(R.string.like_people_point, product.collNum)
    }

    /**
     * 原型添加
     */
    @Subscriber(tag = "TAG_InteractionNewProto")
    fun protoPickEvent(proto: ProtoInfoSmall) {
        // Receives only events posted with tag TAG_InteractionNewProto, besides direct calls from
        // initUI; the stored id becomes relationProtoIds in send().
        mProtoInfo = proto
        interaction_new_proto_layout.visibility = View.VISIBLE
        GlideArms.with(activity)
            .load(proto.avatar)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(8.dp2px())))
            .into(interaction_new_proto_avatar)
        interaction_new_proto_name.text = proto.name
        interaction_new_proto_price.text = "¥" + proto.price.removeZero()
        interaction_new_proto_like.text = getString(R.string.like_people_point, proto.collNum)
    }

    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        // The dialog is dismissed only while it is showing, but the reference is always cleared.
        progressDialog?.run {
            if (dialog?.isShowing == true) {
                dismiss()
            }
            progressDialog = null
        }
        // On success send() builds the form from picUpLoadBeans and the screen's fields; on
        // failure the message is shown and nothing is sent.
        if (event.isSuccess) {
            send()
        } else {
            showMessage(event.errorMsg)
        }
    }


    @Subscriber(tag = "AlbumCreate")
    fun albumCreate(event: String) {
        // The String payload is not used; the event only opens the album creation dialog.
        DynamicAlbumCreateDialog.newInstance().show(supportFragmentManager, "Dynamic_Product")
    }

    @Subscriber(tag = "AlbumSelected")
    fun albumCreate(event: Topic) {
        // An empty id clears the selection, and the button goes back to its default label, black
        // text and black icon; otherwise it shows the album name in red.
        albumInfo = if (event.id.isEmpty()) null else event
        interaction_new_btn_album.text = albumInfo?.name ?: "加入合集"
        interaction_new_btn_album.setTextColor(resources.getColor(if (albumInfo == null) R.color.custom_black else R.color.custom_red))
        interaction_new_btn_album.setCompoundDrawablesWithIntrinsicBounds(
            null,
            resources.getDrawable(if (albumInfo == null) R.mipmap.ic_heji_black_22 else R.mipmap.ic_heji_red),
            null,
            null
        )
    }

    @Subscriber
    fun addTopic(event: TopicEvent) {
        // Appends the topic as '#name#' at the end of the body; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text typed right before or after it out of the span.
        val ss = SpannableString("#${event.name}#")
        ss.setSpan(TextSpan(event), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        reply_new_content.text.append(ss)
        reply_new_content.setSelection(reply_new_content.text.length)//设置光标
    }

    /**
     * 将内容中的话题占位符 σÞ 替换为 #话题名# 并标记话题
     */
    fun content(content: String, topicId: String?, topicList: List<Topic>?): SpannableString {
        var text = content
        var ss = SpannableString(content)
        // Without a topic id or a topic list, the text comes back unchanged and without spans.
        if (!topicId.isNullOrEmpty() && !topicList.isNullOrEmpty()) {
            // Several ids are comma-separated and matched to the placeholders in order.
            if (topicId.contains(",")) {
                //记录每个占位符在替换后文本中的位置
                val indexList = mutableListOf<Int>()
                // Example: content 'a σÞ b σÞ', topicId '1,2', topics 1 = foo and 2 = bar. The
                // first pass finds σÞ at 2 and gives 'a #foo# b σÞ', the second finds it at 10 and
                // gives 'a #foo# b #bar#', and the spans then cover 2..7 and 10..15.
                topicId.split(",").forEach { id ->
                    val index = text.indexOf("σÞ")
                    indexList.add(index)
                    if (index != -1) {
                        topicList.firstOrNull { it.id == id }?.let {
                            text = text.replaceFirst("σÞ", "#${it.name}#")
                        }
                    }
                }
                Timber.i(text)
                ss = SpannableString(text)
                topicId.split(",").forEachIndexed { i, id ->
                    if (indexList[i] != -1) {
                        topicList.firstOrNull { it.id == id }?.let {
                            ss.setSpan(
                                TextSpan(TopicEvent(it.id, it.name)),
                                indexList[i],
                                indexList[i] + "#${it.name}#".length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            } else {
                // Single id: every σÞ is replaced by '#name#', and only the first one, at index,
                // gets a span; text without a placeholder comes back plain.
                val index = content.indexOf("σÞ")
                if (index == -1) return ss
                for (topic in topicList) {
                    if (topic.id == topicId) {
                        ss = SpannableString(content.replace("σÞ", "#${topic.name}#"))
                        ss.setSpan(
                            TextSpan(TopicEvent(topic.id, topic.name)),
                            index,
                            "#${topic.name}#".length + index,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            return ss
        }
        return ss
    }

    @Subscriber
    fun addAIDraw(aiDraw: LabAiDrawResult) {
        //关闭实验室页面
        AppManager.getAppManager().killActivity(LabCenterActivity::class.java)
        // The AI picture URL gets the "123" tag, so publish passes it through as picPath without a
        // serviceName.
        adapter.data.add(LocalMedia().apply { path = aiDraw.imgUrl;cutPath = "123" })
        adapter.notifyDataSetChanged()
        // The AI topic is appended only when the body does not already contain its '#name#' text.
        if (!reply_new_content.text.toString().contains("#AI绘画#")) {
            addTopic(TopicEvent("1634052285745799999", "AI绘画"))
        }
    }

    private fun send() {
        // The form is built on a new background thread, and replyEdit is called from that thread
        // as well.
        thread {
            val map = hashMapOf<String, String>()
            val topicIds = StringBuilder()
            val editable = reply_new_content.text
            var content = editable.toString()
            val spans = editable.getSpans(0, editable.length, TextSpan::class.java)
            for (item in spans) {
                val sIndex = editable.getSpanStart(item)
                val eIndex = editable.getSpanEnd(item)
                // '#name#' and 'σnameÞ' have the same length, so each replaceRange keeps the
                // offsets of the other spans valid; the next loop collapses each one to the bare
                // σÞ. Example: 'hi #foo#' with a span over 3..8 becomes 'hi σfooÞ', then 'hi σÞ',
                // and topicIds reads '1,'.
                content = content.replaceRange(sIndex, eIndex, "σ${item.topic.name}Þ")
                topicIds.append(item.topic.id).append(",")
            }
            spans.forEach {
                content = content.replace("σ${it.topic.name}Þ", "σÞ")
            }
            map.put("id", interactionInfo.id!!)
            map.put("content", content)
            // Drops the trailing comma, so '1,2,' becomes '1,2'; with no spans, no topicId key is
            // sent.
            if (topicIds.isNotEmpty()) {
                map.put("topicId", topicIds.substring(0, topicIds.length - 1))
            }
            // After a video upload, videoUrl is the uploaded URL plus '?WxH' taken from the cover,
            // and the queued cover bean becomes videoSnapshot; otherwise the grid fills imgUrl and
            // videoUrl, either of which may be an empty string.
            uploadResult?.run {
                val imgSize = CommonUtils.getImgWH(coverURL)
                map["videoUrl"] = videoURL + "?" + imgSize[0] + "x" + imgSize[1]
                map["videoSnapshot"] = getImageUrl()
            } ?: run {
                if (picUpLoadBeans.size > 0) {
                    map["imgUrl"] = getImageUrl()
                    map["videoUrl"] = getVideoUrl()
                }
            }
            // Options are read from keys 1 to optionCount, missing keys are skipped, and the rest
            // are sent as a JSON array; nothing about the vote is sent when the post already had
            // one.
            if (interactionInfo.vote == null) {
                mVoteInfo?.let {
                    map.put("voteTitle", it.title)
                    val options = mutableListOf<String>()
                    for (i in 1..it.optionCount) {
                        it.option[i]?.let { item ->
                            options.add(item)
                        }
                    }
                    map.put("voteOption", gson.toJson(options))
                }
            }
            if (mAgentProduct != null) {
                map.put("relationProIds", mAgentProduct?.id!!)
            }
            if (mProtoInfo != null) {
                map.put("relationProtoIds", mProtoInfo?.id!!)
            }
            val title = reply_new_title.text.toString()
            // An empty title is left out of the form.
            if (title.isNotEmpty()) map.put("title", title)
            albumInfo?.let { map.put("collectId", it.id) }
            mPresenter?.replyEdit(map)
        }
    }

    override fun updateTopic(topicList: MutableList<Topic>) {
        mTopicList.clear()
        mTopicList.addAll(topicList)
        mTopicAdapter.notifyDataSetChanged()
    }

    override fun updateProgress(progress: Int) {
        // The edit button is hidden while the upload runs; sendComplete shows it again.
        interaction_new_video_edit.visibility = View.GONE
        interaction_new_video_progress_layout.visibility = View.VISIBLE
        interaction_new_video_progress.setProgress(progress, progress.toString() + "%")
    }

    override fun sendComplete(result: TXPublishResult) {
        uploadResult = result
        interaction_new_video_progress_layout.visibility = View.GONE
        interaction_new_video_edit.visibility = View.VISIBLE
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun killMyself() {
        finish()
    }

    /**
     * Joins every non-video bean with commas: a bean without serviceName keeps its picPath, and
     * the others get the fixed host prefix plus serviceName. Example: one existing URL plus
     * 'image/dynamic/a.jpg' gives 'URL,<host>image/dynamic/a.jpg'; no beans give an empty string.
     */
    private fun getImageUrl(): String {
        return StringBuilder()
            .run {
                picUpLoadBeans.forEach {
                    if (it.mediaType != PictureConfig.TYPE_VIDEO) {
                        if (TextUtils.isEmpty(it.serviceName)) {
                            append(it.picPath)
                        } else {
                            append("https://media.cdn.example/").append(it.serviceName)
                        }
                        append(",")
                    }
                }
                (if (isEmpty()) "" else substring(0, length - 1))
            }
    }

    /**
     * Joins the video beans as host prefix plus serviceName plus '?widthxheight', for example
     * '<host>video/dynamic/v.mp4?720x1280', with the trailing comma removed; no videos give an
     * empty string.
     */
    private fun getVideoUrl(): String {
        return StringBuilder()
            .run {
                picUpLoadBeans.forEach {
                    if (it.mediaType == PictureConfig.TYPE_VIDEO) {
                        append("https://media.cdn.example/").append(it.serviceName)
                        append("?${it.width}x${it.height}")

                        append(",")
                    }
                }
                (if (isEmpty()) "" else substring(0, length - 1))
            }
    }
}
