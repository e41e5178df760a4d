/*
 * Composes and publishes a post made of text with inline topic tags, plus optional media, a vote,
 * a product, a prototype, an album and a circle id. Pictures and AI-drawing entries collect in a
 * grid adapter. A single video instead goes through a snapshot screen and the presenter's video
 * upload, and is tracked by mVideoLocalMedia and uploadResult. Publishing rebuilds picUpLoadBeans,
 * hands them to OssService and shows a progress dialog. The TAG_Upload event then dismisses the
 * dialog and calls send, which builds the request map on a worker thread for the presenter's
 * replyAdd. Event-bus subscribers fill the vote, product, prototype, album and topic state that
 * send reads.
 */
package com.dralania.mokeng.module.dynamic

import android.content.pm.ActivityInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.MetricAffectingSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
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
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawResult
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSmall
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.event.newversion.TopicEvent
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.scrollFix
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.module.dynamic.di.DaggerDynamicNewComponent
import com.dralania.mokeng.module.dynamic.di.DynamicNewContract
import com.dralania.mokeng.module.dynamic.di.DynamicNewPresenter
import com.dralania.mokeng.module.home.MainActivity
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter3
import com.dralania.mokeng.widget.MyProgressDialog
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef
import java.io.File
import javax.inject.Inject
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.dynamic_activity_new.*
import org.simple.eventbus.Subscriber

@SuppressLint("NonConstantResourceId")
@Route(path = "/PAGE/dynamic/new/main")
class DynamicNewActivity : MySupportActivity<DynamicNewPresenter>(), DynamicNewContract.View {

    /**
     * Injected by the Dagger component; send uses it to turn the vote options into a JSON array
     * string.
     */
    @Inject
    lateinit var gson: Gson

    /**
     * The topic adapter wraps this same list, so updateTopic changes it in place and then notifies
     * the adapter.
     */
    private val mTopicList: MutableList<Topic> by lazy { mutableListOf() }
    private val mTopicAdapter: CircleTopicAdapter3 by lazy { CircleTopicAdapter3(mTopicList) }
    /**
     * Holds picked images and videos and any AI-drawing entries; its data list feeds the publish
     * branch, the aiPaintId field in send and the preview click handler.
     */
    private val adapter: GridImageAdapter by lazy { GridImageAdapter(activity) }

    /**
     * Keeps the grid in step with deletions made in the picture selector's preview. It is
     * registered at the end of initData and unregistered in onDestroy under the same action
     * string.
     */
    private val broadcastReceiver: BroadcastReceiverImpl by lazy { BroadcastReceiverImpl(adapter) }

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Builds the component from this view and the app component, then injects this activity's
        // @Inject fields, such as gson.
        DaggerDynamicNewComponent //如找不到该类,请编译一下项目
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.dynamic_activity_new

    /**
     * Reacts only when the new intent carries a string extra under KEY_OTHER. The new intent
     * replaces the current one and fields are re-injected, so aiDraw reflects the new extra; other
     * intents leave the draft untouched.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.extras != null && intent.extras?.getString("KEY_OTHER") != null) {
            setIntent(intent)
            ARouter.getInstance().inject(this)
            // The AI result is added as a grid entry whose cutPath is set to the marker that
            // publish checks, so its remote path is sent as is. The grid is already bound here, so
            // it must be notified. The tag is added only if the text lacks it.
            if (aiDraw != null) {
                val list = adapter.data
                list.add(LocalMedia().apply {
                    id = aiDraw!!.id.toLong()
                    path = aiDraw!!.imgUrl
                    cutPath = "123"
                })
                adapter.notifyDataSetChanged()
                if (!reply_new_content.text.toString().contains("#AI绘画#")) {
                    addTopic(TopicEvent("1634052285745799999", "AI绘画"))
                }
            }
        }
    }

    /**
     * Set only by a deep link carrying both topic params; the back button and onBackPressed then
     * navigate to the home route before finishing.
     */
    private var fromShare = false //是否从分享进来,从分享进来时 返回 执行回退到首页 操作
    @Autowired(name = "KEY_ID")
    @JvmField
    var circleId: String? = null //所属圈子 id

    @Autowired(name = "KEY_ATTACH")
    @JvmField
    var topic: TopicEvent? = null //初始进来就需要 添加的话题
    @Autowired(name = "KEY_OTHER")
    @JvmField
    var aiDraw: LabAiDrawResult? = null //初始进来就需要 添加的 AI绘画

    /**
     * Handles the deep-link topic, the attached topic and the AI drawing first, then wires the
     * grid, text watcher and topic strip, and requests hot topics last.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            // Opens the home route when MainActivity is not in the activity stack or the screen
            // came from a share, then finishes; onBackPressed applies the same rule.
            if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null || fromShare) ARouter.getInstance().build("/PAGE/base/home").navigation()
            finish()
        }
        findViewById<TextView>(R.id.header_title).text = ""

        // Both query parameters must be non-empty. For example, topicId=12 and topicName=Cats
        // appends "#Cats#" and sets fromShare.
        if (intent.data != null) {
            val topicId = intent.data!!.getQueryParameter("topicId")
            val topicName = intent.data!!.getQueryParameter("topicName")
            if (!topicId.isNullOrEmpty() && !topicName.isNullOrEmpty()) {
                addTopic(TopicEvent(topicId, topicName))
                fromShare = true
            }
        }
        if (topic != null) {
            addTopic(topic!!)
        }
        // No notify is needed here because the adapter is only attached to the recycler further
        // down.
        if (aiDraw != null) {
            val list = adapter.data
            list.add(LocalMedia().apply {
                id = aiDraw!!.id.toLong()
                path = aiDraw!!.imgUrl
                cutPath = "123"
            })
            if (!reply_new_content.text.toString().contains("#AI绘画#")) {
                addTopic(TopicEvent("1634052285745799999", "AI绘画"))
            }
        }

        // Lets the selector offer both images and videos.
        val selectMimeType = PictureMimeType.ofAll()
        adapter.setOnAddPicClickListener(OnAddPicClickListenerImpl(activity,
            selectMimeType, adapter = adapter, listener = object : MyResultCallback(adapter) {
                // Only the first result is checked. If it is a video, the snapshot screen opens
                // with request code 18293 and onActivityResult takes over. Otherwise, and for an
                // empty result, the default MyResultCallback handling adds the items to the grid.
                override fun onResult(result: MutableList<LocalMedia>) {
                    if (result.isNotEmpty() && PictureMimeType.getMimeType(result[0].mimeType) == PictureConfig.TYPE_VIDEO) {
                        ARouter.getInstance()
                            .build("/PAGE/dynamic/new/Video/Snapshot")
                            .withParcelable("KEY_OBJECT", result[0])
                            .navigation(activity, 18293)
                    } else {
                        super.onResult(result)
                    }
                }
            }))
        // The size check guards against a stale position. Videos open the snapshot screen without
        // a request code, so nothing returns to onActivityResult. Other items open a full-screen
        // preview of the whole list starting at the tapped position.
        adapter.setOnItemClickListener { _, position ->
            if (adapter.data.size > position) {
                val media = adapter.data[position]
                when (PictureMimeType.getMimeType(media.mimeType)) {
                    PictureConfig.TYPE_VIDEO -> {
                        ARouter.getInstance()
                            .build("/PAGE/dynamic/new/Video/Snapshot")
                            .withParcelable("KEY_OBJECT", media)
                            .navigation()
                    }
                    else -> {
                        val style = adapter.onAddPicClickListener.pictureStyle
                        PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(style)// 动态自定义相册主题
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
                            .isNotPreviewDownload(false)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, adapter.data)
                    }
                }
            }
        }

        // Caps the title at 20 characters; an empty title is left out of the request in send.
        reply_new_title.filters = arrayOf(InputFilter.LengthFilter(20))
        // A three-column grid with 8dp spacing on every side except the outer edges.
        reply_new_pic_recycler.layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        val spacing = ScreenUtils.dip2px(this, 8f)
        reply_new_pic_recycler.addItemDecoration(GridSpacingItemDecoration(3, spacing, false))
        reply_new_pic_recycler.adapter = adapter
        reply_new_content.scrollFix()
        reply_new_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A single-character delete, i.e. backspace. Say "#Cats#" ends the text: removing
                // the last '#' shrinks the span to "#Cats", whose end now equals start and whose
                // name ends the text. The rest of the tag is then deleted, so one backspace
                // removes the whole tag.
                if (before == 1 && count == 0) {
                    val content = reply_new_content.text
                    val spans = content.getSpans(0, content.length, TextSpan::class.java)
                    spans.forEach {
                        // The endsWith test means this only fires for a tag at the very end of the
                        // text; a backspace inside a tag elsewhere deletes one character.
                        if (content.getSpanEnd(it) == start && content.endsWith(it.topic.name)) {
                            content.delete(content.getSpanStart(it), content.getSpanEnd(it))
                            // Stops after the first tag removed. The range delete reports a before
                            // count larger than 1, so it does not come back into this branch.
                            return
                        }
                    }
                }
            }
        })

        interaction_new_topic_recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        interaction_new_topic_recycler.addItemDecoration(HorizontalSpacingItemDecoration3(16.dp2px(), 8.dp2px()))
        mTopicAdapter.bindToRecyclerView(interaction_new_topic_recycler)
        // Tapping a hot topic appends it as a tag without checking for duplicates.
        mTopicAdapter.setOnItemClickListener { _, _, position ->
            addTopic(TopicEvent(mTopicList[position].id, mTopicList[position].name))
        }
        // Must match the action used to unregister in onDestroy.
        BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")

        // The author-centre entry shows only when the stored switch equals 1.
        interaction_new_author_center.visibility =
            if (1 == DataHelper.getIntergerSF(activity, "SP_Creator_Switch")) View.VISIBLE else View.GONE

        // The hot topic list comes back through updateTopic.
        mPresenter?.hotTopic()
    }

    override fun onBackPressed() {
        if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null || fromShare) ARouter.getInstance().build("/PAGE/base/home").navigation()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    /**
     * Dispatches on view id. A null cached UserInfo means no login: the album, product and publish
     * actions then start login and stop. The author-centre and AI routes leave the check to
     * LoginNavigationCallbackImpl.
     */
    fun onClick(view: View) {
        val info = ArmsUtils.obtainAppComponentFromContext(activity).extras().get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        when (view.id) {
            R.id.interaction_new_author_center -> {//作者中心
                ARouter.getInstance().build("/PAGE/author/home").navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.interaction_new_btn_ai -> {//AI绘画
                ARouter.getInstance().build("/PAGE/lab/center").withBoolean("KEY_BOOLEAN", true).navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.interaction_new_btn_album -> {//合集
                if (info == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                mPresenter?.showAlbumDialog(supportFragmentManager)
            }
            // Opens the same picker as the grid's add tile, so results go through the callback set
            // in initData.
            R.id.interaction_new_btn_media -> adapter.onAddPicClickListener.onAddPicClick()//上传
            R.id.interaction_new_btn_product,
            R.id.interaction_new_product_layout -> {//商品
                if (info == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                DynamicProductDialog.newInstance().show(supportFragmentManager, "Dynamic_Product")
            }
            R.id.interaction_new_btn_proto,
            R.id.interaction_new_proto_layout -> {//原型
                ARouter.getInstance().build("/PAGE/dynamic/new/proto").navigation()
            }
            R.id.interaction_new_btn_vote,
            R.id.interaction_new_vote_layout -> {//发起投票
                // Passes the current vote, null when none, and the dialog's result comes back
                // through voteEvent.
                InteractionVoteDialog.newInstance(mVoteInfo).show(supportFragmentManager, "Dynamic_Vote")
            }
            R.id.interaction_new_btn_topic -> {//选择话题
                ARouter.getInstance().build("/PAGE/dynamic/new/topic").navigation()
            }
            // Publishing runs in this order: login check, video upload finished, non-empty
            // content, size limit, then media upload. send runs only after the upload event
            // reports success.
            R.id.interaction_new_publish -> {//发布
                if (info == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // A video was picked, but sendComplete has not delivered its result yet.
                if (mVideoLocalMedia != null && uploadResult == null) {
                    showMessage("视频上传中")
                    return
                }
                // The trim drops every character up to and including space, so text that is only
                // blanks counts as empty.
                val content = reply_new_content.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(content)) {
                    showMessage(getString(R.string.dynamic_content_not_been_added))
                    return
                }
                // UTF-16BE has no byte-order mark, and each BMP char takes 2 bytes. So 300 such
                // chars give 600 bytes and pass, while 301 give 602 and are rejected. A surrogate
                // pair costs 4 bytes.
                if (content.toByteArray(Charsets.UTF_16BE).size > 600) {
                    var maxCharsCount = getString(R.string.max_300_word)
                    showMessage(maxCharsCount)
                } else {
                    // The beans are rebuilt on every publish, so repeated taps do not pile up
                    // entries.
                    picUpLoadBeans.clear()
                    // With a video, the only bean is the cover image stored in compressPath by
                    // onActivityResult. If that file is missing, the bean keeps its default
                    // fields. The video itself was already uploaded by the presenter.
                    if (mVideoLocalMedia != null) {
                        picUpLoadBeans.add(PicUpLoadBean().apply {
                            File(mVideoLocalMedia!!.compressPath).also {
                                if (it.exists() && it.isFile) {
                                    picPath = it.absolutePath
                                    serviceName = "image/dynamic" + it.name
                                    mediaType = PictureConfig.TYPE_IMAGE
                                }
                            }
                        })
                        OssService.startService(activity, picUpLoadBeans)
                    } else {
                        picUpLoadBeans.clear()
                        adapter.data.forEach { file ->
                            picUpLoadBeans.add(PicUpLoadBean().apply {
                                val mimeType = PictureMimeType.getMimeType(file.mimeType)
                                // AI entries carry the marker cutPath: they keep their remote path
                                // and no serviceName, so imageUrl emits the path unchanged.
                                if (file.cutPath == "123") {
                                    picPath = file.path
                                } else {
                                    // Prefers the Android Q copy, then the compressed file, then
                                    // the original path.
                                    picPath = when {
                                        !TextUtils.isEmpty(file.androidQToPath) -> file.androidQToPath
                                        file.isCompressed -> file.compressPath
                                        else -> file.path
                                    }
                                    serviceName = webDirs(file, activity, if (mimeType == PictureConfig.TYPE_VIDEO) "video/dynamic" else "image/dynamic")
                                }
                                mediaType = mimeType
                                height = file.height
                                width = file.width
                            })
                        }
                        OssService.startService(activity, picUpLoadBeans)
                    }
                    (progressDialog ?: MyProgressDialog.newInstance().also { progressDialog = it }).also {
                        if (!it.isAdded && !it.isVisible && !it.isRemoving) {
                            it.show(supportFragmentManager, "Dialog_Progress")
                        }
                    }
                }
            }
            // Clearing the field keeps relationProIds out of the next send.
            R.id.interaction_new_product_delete -> {//删除商品
                mAgentProduct = null
                interaction_new_product_layout.visibility = View.GONE
            }
            // Clearing the field keeps relationProtoIds out of the next send.
            R.id.interaction_new_proto_delete -> {//删除原型
                mProtoInfo = null
                interaction_new_proto_layout.visibility = View.GONE
            }
            R.id.reply_new_pic -> {//播放视频
                // Plays the source video, preferring the Android Q copy as the other video paths
                // here do.
                if (mVideoLocalMedia != null) {
                    PictureSelector.create(activity)
                        .themeStyle(R.style.picture_default_style)
                        .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)// 动态自定义相册主题
                        .externalPictureVideo(if (TextUtils.isEmpty(mVideoLocalMedia!!.androidQToPath)) mVideoLocalMedia!!.path else mVideoLocalMedia!!.androidQToPath)
                }
            }
            // Clears both video fields and cancels the presenter upload, so publish falls back to
            // the grid branch and no stale result is sent; the grid is shown again.
            R.id.interaction_new_video_delete -> {//删除视频
                uploadResult = null
                mVideoLocalMedia = null
                mPresenter?.cancelUpload()
                reply_new_video_layout.visibility = View.GONE
                reply_new_pic_recycler.visibility = View.VISIBLE
            }
            // Reopens the snapshot screen with request code 18293, so its result replaces the
            // current video through onActivityResult.
            R.id.interaction_new_video_edit -> {//编辑视频
                if (mVideoLocalMedia != null) {
                    ARouter.getInstance()
                        .build("/PAGE/dynamic/new/Video/Snapshot")
                        .withParcelable("KEY_OBJECT", mVideoLocalMedia!!)
                        .navigation(activity, 18293);
                }
            }
            R.id.interaction_new_vote_delete -> {//删除投票
                mVoteInfo = null
                interaction_new_vote_layout.visibility = View.GONE
            }
            else -> Unit
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 18293 that carries data is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 18293 && data != null) {
            // Reset so publish waits for the new video's sendComplete.
            uploadResult = null
            mVideoLocalMedia = data.getParcelableExtra("KEY_OBJECT")
            mVideoLocalMedia?.let {
                val videoPath = data.getStringExtra("KEY_URL")
                // KEY_URL holds the cover image path. It drives the thumbnail here and becomes the
                // upload bean in the publish branch.
                it.compressPath = videoPath
                GlideArms.with(activity).load(it.compressPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(109.dp2px())
                    .centerCrop().into(reply_new_pic)

                // Video mode hides the picture grid; video delete restores it.
                reply_new_pic_recycler.visibility = View.GONE
                reply_new_video_layout.visibility = View.VISIBLE

                // Progress arrives through updateProgress and completion through sendComplete.
                mPresenter?.uploadVideo(if (TextUtils.isEmpty(it.androidQToPath)) it.path else it.androidQToPath, videoPath)//上传视频
            }
        }
    }

    /**
     * Optional attachments: null means none, and send adds each one to the request map only when
     * it is set.
     */
    private var mVoteInfo: InteractionVoteDialog.VoteInfo? = null
    private var mAgentProduct: ProtoInfoSmall? = null
    private var mProtoInfo: ProtoInfoSmall? = null
    private var mVideoLocalMedia: LocalMedia? = null

    /**
     * Subscriber for the vote dialog's result; the vote is kept for send, and the summary row
     * shows the title and option count.
     */
    @Subscriber
    fun voteEvent(voteInfo: InteractionVoteDialog.VoteInfo) {//添加投票
        mVoteInfo = voteInfo
        interaction_new_vote_layout.visibility = View.VISIBLE
        interaction_new_vote_title.text = getString(R.string.vote) + "：" + voteInfo.title
        interaction_new_vote_count.text = getString(R.string.options_count, voteInfo.optionCount)
    }

    /**
     * Untagged subscriber, while protoPickEvent takes the same type under a tag, so the tag on the
     * post decides which field is filled.
     */
    @Subscriber
    fun productPickEvent(product: ProtoInfoSmall) {
        mAgentProduct = product
        interaction_new_product_layout.visibility = View.VISIBLE
        GlideArms.with(activity).load(product.avatar)
            .apply(RequestOptions()
                .transform(CenterCrop(), RoundedCorners(8.dp2px())))
            .into(interaction_new_product_avatar)
        interaction_new_product_name.text = product.name
        interaction_new_product_price.text = "¥" + product.price.toString().removeZero()
        interaction_new_product_like.text = getString(R.string.like_people_point, product.collNum)
    }

    @Subscriber(tag = "TAG_InteractionNewProto")
    fun protoPickEvent(proto: ProtoInfoSmall) {
        mProtoInfo = proto
        interaction_new_proto_layout.visibility = View.VISIBLE
        GlideArms.with(activity).load(proto.avatar)
            .apply(RequestOptions()
                .transform(CenterCrop(), RoundedCorners(8.dp2px())))
            .into(interaction_new_proto_avatar)
        interaction_new_proto_name.text = proto.name
        interaction_new_proto_price.text = "¥" + proto.price.removeZero()
        interaction_new_proto_like.text = getString(R.string.like_people_point, proto.collNum)
    }

    /**
     * Ends the OSS upload started by publish. The dialog is dismissed and the field nulled, so the
     * next publish makes a fresh one. The post is sent only on success; on failure the error is
     * shown.
     */
    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        progressDialog?.also {
            if (it.dialog?.isShowing == true) {
                it.dismiss()
            }
        }
        progressDialog = null
        if (event.isSuccess) {
            send()
        } else {
            showMessage(event.errorMsg)
        }
    }

    /**
     * The string payload is ignored; the event only opens the album-create dialog.
     */
    @Subscriber(tag = "AlbumCreate")
    fun albumCreate(event: String) {
        DynamicAlbumCreateDialog.newInstance().show(supportFragmentManager, "Dynamic_Product")
    }

    private var albumInfo: Topic? = null

    @Subscriber(tag = "AlbumSelected")
    fun albumCreate(event: Topic) {
        // An empty id means the album choice was cleared; the button then returns to its default
        // text, colour and icon.
        albumInfo = if (event.id.isEmpty()) null else event
        interaction_new_btn_album.text = albumInfo?.name ?: "加入合集"
        interaction_new_btn_album.setTextColor(if (albumInfo == null) resources.getColor(R.color.custom_black) else resources.getColor(R.color.custom_red))
        interaction_new_btn_album.setCompoundDrawablesWithIntrinsicBounds(null, if (albumInfo == null) resources.getDrawable(R.mipmap.ic_heji_black_22) else resources.getDrawable(R.mipmap.ic_heji_red), null, null)
    }

    /**
     * Appends "#name#" with a TextSpan over the whole tag and moves the caret to the end.
     * Exclusive-exclusive flags keep text typed at either edge outside the span. For example, Cats
     * gives a span of length 6.
     */
    @Subscriber
    fun addTopic(event: TopicEvent) {
        val s = SpannableString("#" + event.name + "#")
        s.setSpan(TextSpan(event), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        reply_new_content.text.append(s)
        reply_new_content.setSelection(reply_new_content.text.length)
    }

    /**
     * Event-bus route for AI drawings; it adds the grid entry and tag the same way onNewIntent
     * does.
     */
    @Subscriber
    fun addAIDraw(aiDraw: LabAiDrawResult) {
        val list = adapter.data
        list.add(LocalMedia().apply {
            id = aiDraw.id.toLong()
            path = aiDraw.imgUrl
            cutPath = "123"
        })
        adapter.notifyDataSetChanged()
        if (!reply_new_content.text.toString().contains("#AI绘画#")) {
            addTopic(TopicEvent("1634052285745799999", "AI绘画"))
        }
    }

    /**
     * Marks a tag with its TopicEvent so the text watcher and send can find it; it only recolours
     * the text and removes the underline, leaving metrics unchanged.
     */
    class TextSpan(val topic: TopicEvent) : MetricAffectingSpan() {
        override fun updateMeasureState(textPaint: TextPaint) = Unit
        override fun updateDrawState(tp: TextPaint) {
            tp.color = Color.parseColor("#507DAF")
            tp.isUnderlineText = false
        }
    }

    /**
     * Set by sendComplete and cleared when a new video arrives or the video is deleted. It gates
     * publish and picks the video branch in send.
     */
    private var uploadResult: TXUGCPublishTypeDef.TXPublishResult? = null
    private var progressDialog: MyProgressDialog? = null
    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy { mutableListOf() }
    /**
     * Runs on a new thread and reads the text, adapter and attachment fields to build the map
     * passed to the presenter's replyAdd.
     */
    private fun send() {
        thread {
            val map = hashMapOf<String, Any>()
            val ids = StringBuilder()
            reply_new_content.text.also {
                val topicDesc = it.toString()
                var content = topicDesc
                val spans = it.getSpans(0, it.length, TextSpan::class.java)
                spans.forEach { span ->
                    val start = it.getSpanStart(span)
                    val end = it.getSpanEnd(span)
                    // The replacement has the same length as "#name#", so later span offsets taken
                    // from the original text stay valid. For example, "#Cats# hi" becomes "σCatsÞ
                    // hi".
                    val showName = "σ" + span.topic.name + "Þ"
                    content = content.replaceRange(start, end, showName)
                    ids.append(span.topic.id).append(",")
                }
                // Each named pair, in every place it appears, collapses to the bare marker pair,
                // so the sent content holds only positions; the names go in topicId.
                spans.forEach { span ->
                    content = content.replace("σ" + span.topic.name + "Þ", "σÞ")
                }
                map["content"] = content
                // Drops the trailing comma, so ids "5,9," become "5,9".
                if (ids.isNotEmpty()) {
                    map["topicId"] = ids.toString().substring(0, ids.length - 1)
                }
            }
            if (uploadResult != null) {
                // The size suffix comes from the first two values getImgWH returns for the cover
                // URL. For example, 720 and 1280 give "?720x1280".
                val whArray = CommonUtils.getImgWH(uploadResult!!.coverURL)
                map["videoUrl"] = uploadResult!!.videoURL + "?" + whArray[0] + "x" + whArray[1]
                map["videoSnapshot"] = imageUrl
            } else {
                // Image and video fields are sent only when publish built upload beans.
                if (picUpLoadBeans.size > 0) {
                    map["imgUrl"] = imageUrl
                    map["videoUrl"] = videoUrl
                }
            }
            mVoteInfo?.also {
                map["voteTitle"] = it.title
                val title = mutableListOf<String>()
                // Options are read under keys 1 through optionCount; missing entries are skipped
                // before JSON encoding.
                for (i in 1..it.optionCount) {
                    it.option[i]?.also {
                        title.add(it)
                    }
                }
                map["voteOption"] = gson.toJson(title)
            }
            val buffer = StringBuffer()
            // Every grid item with a positive id is joined; for example, ids 7 and 8 give "7,8".
            adapter.data.forEach {
                if (it.id > 0) {
                    buffer.append(it.id.toString() + ",")
                }
            }
            if (buffer.isNotEmpty()) {
                map["aiPaintId"] = buffer.toString().substringBeforeLast(",")
            }
            mAgentProduct?.also {
                map["relationProIds"] = it.id
            }
            mProtoInfo?.also {
                map["relationProtoIds"] = it.id
            }
            // A blank or null circle id is left out.
            if (!circleId.isNullOrBlank()) map["circleId"] = circleId!!
            reply_new_title.text.toString().also {
                if (it.isNotEmpty()) {
                    map["title"] = it
                }
            }
            albumInfo?.also {
                map["collectId"] = it.id
            }
            // Called from the worker thread with the finished map.
            mPresenter?.replyAdd(map)
        }
    }

    /**
     * Replaces the hot topic list in place; the adapter wraps the same list.
     */
    override fun updateTopic(topicList: List<Topic>) {
        mTopicList.clear()
        mTopicList.addAll(topicList)
        mTopicAdapter.notifyDataSetChanged()
    }

    /**
     * Hides the edit button while the video upload runs and shows the percentage.
     */
    override fun updateProgress(progress: Int) {
        interaction_new_video_edit.visibility = View.GONE
        interaction_new_video_progress_layout.visibility = View.VISIBLE
        interaction_new_video_progress.setProgress(progress, "$progress%")
    }

    /**
     * Stores the result that unblocks publish and restores the edit button.
     */
    override fun sendComplete(result: TXUGCPublishTypeDef.TXPublishResult) {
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
     * Joins every non-video bean with commas. A bean without a serviceName gives its picPath as
     * is; the others get the fixed bucket prefix. An empty list gives "".
     */
    private val imageUrl: String
        get() {
            val sb = StringBuilder()
            picUpLoadBeans.forEach {
                if (it.mediaType != PictureConfig.TYPE_VIDEO) {
                    if (TextUtils.isEmpty(it.serviceName)) {//没有上传路径时,直接拼 picPath
                        sb.append(it.picPath)
                    } else {
                        sb.append("https://media-bucket.example/" + it.serviceName)
                    }
                    sb.append(",")
                }
            }
            return if (sb.isEmpty()) "" else sb.substring(0, sb.length - 1)
        }

    /**
     * Joins video beans as prefix plus name with a size suffix. For example, a 1080x1920 bean
     * gives "...?1080x1920". Beans are joined with commas, and an empty list gives "".
     */
    private val videoUrl: String
        get() {
            val sb = StringBuilder()
            picUpLoadBeans.forEach {
                if (it.mediaType == PictureConfig.TYPE_VIDEO) {
                    sb.append("https://media-bucket.example/" + it.serviceName)
                    sb.append("?" + it.width + "x" + it.height)
                    sb.append(",")
                }
            }
            return if (sb.isEmpty()) "" else sb.substring(0, sb.length - 1)
        }
}
