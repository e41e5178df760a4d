/*
 * Shows a creator-center screen. initData sets up the header, the sign-up dialog, the banner,
 * three adapter-backed lists and the navigation clicks once. Then every onResume calls request(),
 * which fetches the author home data and fills all views and lists from that response. mAuthorData
 * and the list fields are shared state: click handlers read rows by position, and the income page
 * only opens after a response has stored mAuthorData. Picking one video opens the editor directly,
 * while picking several goes through the join kit, whose listener opens the editor with the joined
 * file.
 */
package com.dralania.mokeng.module.author

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drake.statelayout.StateLayout
import com.hjq.shape.layout.ShapeConstraintLayout
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureParameterStyle
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.newversion.AuthorHome
import com.dralania.mokeng.app.data.entity.newversion.AuthorMission
import com.dralania.mokeng.app.data.entity.newversion.AuthorMonthTopic
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.utils.CustomBannerImageAdapter
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration1
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.author.adapter.AuthorTaskAdapter
import com.dralania.mokeng.module.author.adapter.AuthorTaskLowestAdapter
import com.dralania.mokeng.module.author.adapter.AuthorTopicAdapter
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.FontTextView1
import com.tencent.liteav.demo.videoediter.TCVideoEditerActivity
import com.tencent.qcloud.ugckit.UGCKitVideoJoin
import com.tencent.qcloud.ugckit.basic.UGCKitResult
import com.tencent.qcloud.ugckit.module.join.IVideoJoinKit
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import com.dralania.mokeng.app.constant.ActionType
import com.luck.picture.lib.config.PictureConfig

/**
 *  ================================================
 *
 *  创作者中心
 *
 *  ================================================
 */
class AuthorActivity : MySupportActivity<IPresenter>() {

    /**
     * Holds the last successful home response. It stays null until request() succeeds, so until
     * then both income click handlers do nothing.
     */
    private var mAuthorData: AuthorHome? = null
    /**
     * Each adapter below is built over the same MutableList instance declared beside it, so
     * request() refills these lists in place with clear and addAll and never swaps in a new list
     * object.
     */
    private val mTaskList by lazy { mutableListOf<AuthorMission>() }
    private val mTaskAdapter by lazy { AuthorTaskAdapter(mTaskList) }
    private val mTaskLowestList by lazy { mutableListOf<AuthorMission>() }
    private val mTaskLowestAdapter by lazy { AuthorTaskLowestAdapter(mTaskLowestList) }
    private val mTopicList by lazy { mutableListOf<AuthorMonthTopic>() }
    private val mTopicAdapter by lazy { AuthorTopicAdapter(mTopicList) }
    /**
     * The view lookup is deferred until first access, which happens in initData after the layout
     * exists; reading it earlier would find no view.
     */
    private val mBanner: Banner<BannerInfo, BannerImageAdapter<BannerInfo>> by lazy { findViewById(R.id.banner) }
    private val mBannerList by lazy { mutableListOf<BannerInfo>() }
    private val mBannerAdapter by lazy { CustomBannerImageAdapter(mBannerList) }

    /**
     * Gallery style with dark status, title, container and bottom bars, white title text, and
     * "下一步" for both the complete and uncomplete labels. Each activity!! throws if activity is
     * null when this lazy value is first read, which only happens when the video gallery is
     * opened.
     */
    private val mPictureParameterStyle by lazy {
        PictureParameterStyle().apply {
            isChangeStatusBarFontColor = false
            isOpenCompletedNumStyle = false
            isOpenCheckNumStyle = true
            pictureStatusBarColor = Color.parseColor("#000000")
            pictureTitleBarBackgroundColor = Color.parseColor("#000000")
            pictureContainerBackgroundColor = Color.parseColor("#000000")
            pictureTitleUpResId = R.mipmap.ic_indent_pick_up_white
            pictureTitleDownResId = R.mipmap.ic_indent_pull_down_white
            pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval
            pictureLeftBackIcon = R.mipmap.ic_return_white
            pictureTitleTextColor = Color.parseColor("#ffffff")
            pictureRightDefaultTextColor = ContextCompat.getColor(this@AuthorActivity.activity!!,
                    R.color.picture_color_53575e)
            pictureRightSelectedTextColor = ContextCompat.getColor(this@AuthorActivity.activity!!,
                    R.color.picture_color_white)
            pictureUnCompleteText = "下一步"
            pictureCompleteText = "下一步"
            pictureUnCompleteBackgroundStyle = R.drawable.shape_c_dd1a1a_22_30
            pictureCompleteBackgroundStyle = R.drawable.shape_c_dd1a1a_22
            pictureAlbumStyle = R.drawable.picture_new_item_select_bg
            pictureCheckedStyle = R.drawable.picture_wechat_num_selector
            pictureWeChatTitleBackgroundStyle = R.color.transparent
            pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb
            pictureWeChatLeftBackStyle = R.drawable.picture_icon_back


            pictureBottomBgColor = Color.parseColor("#000000")
            pictureCheckNumBgStyle = R.drawable.picture_num_oval
            picturePreviewTextColor = Color.parseColor("#000000")
            pictureUnPreviewTextColor = Color.parseColor("#000000")
            pictureCompleteTextColor = ContextCompat.getColor(this@AuthorActivity.activity!!,
                    R.color.picture_color_white)
            pictureUnCompleteTextColor = ContextCompat.getColor(this@AuthorActivity.activity!!,
                    R.color.picture_color_53575e)
            picturePreviewBottomBgColor = ContextCompat.getColor(this@AuthorActivity.activity!!,
                    R.color.picture_color_half_grey)
            pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete
            pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
            pictureOriginalFontColor = Color.parseColor("#FFFFFF")
            pictureExternalPreviewGonePreviewDelete = true
            pictureNavBarColor = Color.parseColor("#393a3e")
        }
    }

    /**
     * Built on first use, which is only when more than one video is picked. The listener opens the
     * editor with outputPath only when errorCode is 0; any other code, or a cancel, leaves the
     * user on this screen.
     */
    val mUGCKitVideoJoin by lazy {
        UGCKitVideoJoin(activity).apply {
            setVideoJoinListener(object : IVideoJoinKit.OnVideoJoinListener {
                override fun onJoinCompleted(ugcKitResult: UGCKitResult) {
                    if (ugcKitResult.errorCode == 0) {
                        val intent = Intent(this@AuthorActivity.activity, TCVideoEditerActivity::class.java)
                        intent.putExtra("key_video_editer_path", ugcKitResult.outputPath)
                        ArmsUtils.startActivity(intent)
                    }
                }

                override fun onJoinCanceled() {

                }

            })
        }
    }

    /**
     * Supplies this screen's layout resource id.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.author_center_activity
    }

    /**
     * One-time wiring of clicks, lists and the banner. It ends by showing the loading state, which
     * the first request() from onResume later replaces.
     */
    override fun initData(savedInstanceState: Bundle?) {

        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_title).text = "创作者中心"
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.rule)
        // The header's right side opens the creator rules page through the web route, passing the
        // page address under KEY_URL.
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            ARouter.getInstance()
                    .build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.app-host.example/agreements/creator.html")
                    .navigation()
        }

        //免费报名
        findViewById<ShapeTextView>(R.id.author_center_today_not_sign_btn).setOnClickListener {
            // Confirming the dialog posts authorSign. The response body is ignored; any onNext
            // counts as success.
            MessageDialog.Builder(this@AuthorActivity.activity)
                    .setTitle("免费报名")
                    .setMessage("参与创作者激励计划，共同打造优质社区")
                    .setListener {
                        repositoryManager
                                .obtainRetrofitService(TopicService::class.java)
                                .authorSign()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(RxLifecycleUtils.bindToLifecycle(this@AuthorActivity))
                                .subscribe(object : ProgressSubscriber<Any>(this@AuthorActivity.activity, errorHandler) {
                                    // On success it hides the shade and the sign-up block and
                                    // shows the monthly income block. These are the same
                                    // visibilities request() sets when sign == 1, but applied
                                    // locally without refetching.
                                    override fun onNext(bool: Any) {
                                        super.onNext(bool)
                                        findViewById<View>(R.id.shade).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.author_center_today_not_sign_layout).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.author_center_today_diamond_income_layout).visibility = View.VISIBLE
                                    }
                                })
                    }.show()
        }

        //点击进入收益界面查看
        findViewById<LinearLayout>(R.id.author_center_today_diamond_income_layout).setOnClickListener {
            // The guard ensures the income page always receives a non-null KEY_OBJECT. Navigation
            // goes through the login callback like the other author pages.
            mAuthorData?.let {
                ARouter.getInstance()
                        .build("/PAGE/author/income")
                        .withObject("KEY_OBJECT", mAuthorData)
                        .navigation(this@AuthorActivity.activity, LoginNavigationCallbackImpl())
            }
        }

        //加载轮播图
        val banner = mBanner
        // The banner reads from mBannerList through the adapter and follows this activity's
        // lifecycle. Tapping a slide routes by that item's type and content.
        banner.setAdapter(mBannerAdapter)
        banner.setIndicator(CircleIndicator(banner.context))
        banner.addBannerLifecycleObserver(this)
        banner.setOnBannerListener { data, position ->
            PageUtils.jumpRouter(this@AuthorActivity.activity, data.type, data.content)
        }

        //点击进入数据看板
        findViewById<ShapeConstraintLayout>(R.id.author_center_data_layout).setOnClickListener {
            // Opens the data board through the login navigation callback. This entry needs no
            // loaded data.
            ARouter.getInstance()
                    .build("/PAGE/author/data")
                    .navigation(this@AuthorActivity.activity, LoginNavigationCallbackImpl())
        }

        //最低任务
        findViewById<RecyclerView>(R.id.author_center_task_lowest_recycler).layoutManager = LinearLayoutManager(this@AuthorActivity.activity)
        // The lowest-task list is bound here; its rows come from bdMissionList in each response.
        mTaskLowestAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.author_center_task_lowest_recycler))
        // Branches on the tapped row's action. ACTION_PUBLISH_VIDEO opens a multi-select video
        // gallery; any other action goes to PageUtils.actionJump with that row's action and param.
        mTaskLowestAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (mTaskLowestList[position].action) {
                ActionType.ACTION_PUBLISH_VIDEO -> {
                    PictureSelector.create(this@AuthorActivity.activity)
                            .openGallery(PictureMimeType.ofVideo())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .isWeChatStyle(true)
                            .isUseCustomCamera(false)
                            .setPictureStyle(mPictureParameterStyle)
                            .setRecyclerAnimationMode(2)
                            .isMaxSelectEnabledMask(true)
                            .imageSpanCount(4)
                            .isOriginalImageControl(false)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .isCamera(false)
                            .isOpenClickSound(false)
                            .forResult(object : OnResultCallbackListener<LocalMedia> {
                                // Handles the picked videos in selection order.
                                override fun onResult(result: MutableList<LocalMedia>) {
                                    // An empty selection does nothing.
                                    if (result.size == 0) return

                                    // For a single video, its path goes straight to the editor.
                                    // For example, 3 picked videos become three TCVideoFileInfo
                                    // entries handed to the join kit instead.
                                    if (result.size == 1) {
                                        val intent = Intent(this@AuthorActivity.activity, TCVideoEditerActivity::class.java)
                                        intent.putExtra("key_video_editer_path", result[0].path)
                                        ArmsUtils.startActivity(intent)
                                    } else {
                                        // First access here constructs the join kit, together with
                                        // its completion listener, for this activity.
                                        mUGCKitVideoJoin.apply {
                                            val list = ArrayList<TCVideoFileInfo>()
                                            for (localMedia in result) {
                                                list.add(TCVideoFileInfo().apply {
                                                    filePath = localMedia.path
                                                })
                                            }
                                            setVideoJoinList(list)
                                        }
                                    }
                                }

                                override fun onCancel() {

                                }

                            })
                }
                else -> {
                    // Every other action is handed to the shared page jumper with the row's own
                    // action and param.
                    PageUtils.actionJump(this@AuthorActivity.activity, mTaskLowestList[position].action, mTaskLowestList[position].param)
                }
            }
        }


        //所有任务
        findViewById<RecyclerView>(R.id.author_center_task_recycler).layoutManager = LinearLayoutManager(this@AuthorActivity.activity)
        // No click listener is set on this list here, so taps are left to the adapter itself.
        mTaskAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.author_center_task_recycler))

        //查看
        findViewById<ConstraintLayout>(R.id.author_center_income_layout).setOnClickListener {
            // This handler works the same way as the monthly income block above and needs a loaded
            // mAuthorData.
            mAuthorData?.let {
                ARouter.getInstance()
                        .build("/PAGE/author/income")
                        .withObject("KEY_OBJECT", mAuthorData)
                        .navigation(this@AuthorActivity.activity, LoginNavigationCallbackImpl())
            }
        }

        //点击参与
        findViewById<ShapeTextView>(R.id.author_center_topic_activity_join).setOnClickListener {
            // KEY_ATTACH carries monthTopicText4, which is null until the first response arrives.
            ARouter.getInstance()
                    .build("/PAGE/dynamic/all/topic")
                    .withInt("KEY_TYPE", 2)
                    .withString("KEY_ATTACH", mAuthorData?.monthTopicText4)
                    .navigation()
        }

        //月度主题活动
        findViewById<RecyclerView>(R.id.author_center_topic_recyclerview).layoutManager = LinearLayoutManager(this@AuthorActivity.activity, LinearLayoutManager.HORIZONTAL, false)
        // Spacing values are given in dp and converted to pixels by dp2px before the decoration is
        // built.
        findViewById<RecyclerView>(R.id.author_center_topic_recyclerview).addItemDecoration(HorizontalSpacingItemDecoration1(dp2px(10), dp2px(12)))
        mTopicAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.author_center_topic_recyclerview))
        // Topic taps route with type 11 and the tapped topic's id.
        mTopicAdapter.setOnItemChildClickListener { adapter, view, position ->
            PageUtils.jumpRouter(this@AuthorActivity.activity, 11, mTopicList[position].id)
        }

        //埋点
        repositoryManager
                .obtainRetrofitService(CommonService::class.java)
                .actionRecord(mutableMapOf<String, Any>().apply {
                    // Records a browse event as fire-and-forget. It runs on the io scheduler, the
                    // result is ignored, and it is not tied to the activity lifecycle.
                    put("event", "author_browse")
                    put("extra", "0")
                })
                .subscribeOn(Schedulers.io())
                .subscribe()

        // The loading state comes last, so the screen stays on it until request() succeeds or
        // fails.
        findViewById<StateLayout>(R.id.state).showLoading()
    }

    /**
     * Refetches on every resume, so returning from the sign-up, income, publishing or topic
     * screens shows fresh data.
     */
    override fun onResume() {
        super.onResume()

        request()

    }

    /**
     * Unwraps CommonResponse.result, then fills every view on the main thread. The subscription is
     * tied to this activity's lifecycle, so a late reply is not delivered to a finished screen.
     */
    private fun request() {

        repositoryManager
                .obtainRetrofitService(TopicService::class.java)
                .authorHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { mData: CommonResponse<AuthorHome> -> mData.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<AuthorHome>(errorHandler) {
                    // Any response switches the state layout to content and stores the data for
                    // the income clicks.
                    override fun onNext(t: AuthorHome) {
                        findViewById<StateLayout>(R.id.state).showContent()
                        mAuthorData = t

                        // A sign value of 1 hides the shade and the sign-up block and shows the
                        // income block. Any other value gives the reverse.
                        findViewById<View>(R.id.shade).visibility = if (t.sign == 1) View.GONE else View.VISIBLE
                        // The avatar is loaded at 52dp, centre-cropped and given 12dp rounded
                        // corners.
                        GlideArms.with(this@AuthorActivity.activity)
                                .load(t.userAvatar)
                                .apply(RequestOptions()
                                        .override(dp2px(52))
                                        .transform(CenterCrop(), RoundedCorners(dp2px(12))))
                                .into(findViewById<ImageView>(R.id.author_center_user_avatar))
                        findViewById<TextView>(R.id.author_center_user_name).text = t.userName
                        // For example, level 3 is shown as "LV.3".
                        findViewById<FontTextView1>(R.id.author_center_user_level).text = "LV.${t.levelData.level}"
                        findViewById<FontTextView>(R.id.author_center_today_diamond_income).text = removeZero(t.monthMoney)
                        findViewById<TextView>(R.id.author_center_today_not_sign_text).text = t.signText
                        findViewById<LinearLayout>(R.id.author_center_today_not_sign_layout).visibility = if (t.sign == 1) View.GONE else View.VISIBLE
                        findViewById<LinearLayout>(R.id.author_center_today_diamond_income_layout).visibility = if (t.sign == 1) View.VISIBLE else View.GONE

                        // The progress bar takes levelData.progress directly. The tip below shows
                        // finishNum in red over totalNum; for example, 2 and 5 show a red "2"
                        // followed by "/5".
                        findViewById<ProgressBar>(R.id.author_center_level_progress).progress = t.levelData.progress
                        findViewById<TextView>(R.id.author_center_level_upgrade_tips).text =
                                Html.fromHtml("<font color=\"#DD1A1A\">${t.levelData.finishNum}</font>/${t.levelData.totalNum}")

                        // The banner list is refilled in place and pushed to the banner.
                        mBannerList.clear()
                        mBannerList.addAll(t.bannerList)
                        mBanner.setDatas(mBannerList)
                        // The banner card is hidden when no banners came back.
                        findViewById<CardView>(R.id.bannerLayout).visibility = if (mBannerList.isNullOrEmpty()) View.GONE else View.VISIBLE

                        // The four core counts are assigned as given in coreData, with no
                        // formatting.
                        findViewById<FontTextView>(R.id.author_center_data_read).text = t.coreData.readNum
                        findViewById<FontTextView>(R.id.author_center_data_praise).text = t.coreData.praiseNum
                        findViewById<FontTextView>(R.id.author_center_data_comment).text = t.coreData.replyNum
                        findViewById<FontTextView>(R.id.author_center_data_fans).text = t.coreData.fansNum

                        // The lowest-task list is refilled in place, and the adapter is told the
                        // new item count.
                        mTaskLowestList.clear()
                        mTaskLowestList.addAll(t.bdMissionList)
                        notifyInserted(mTaskLowestAdapter, mTaskLowestList.size)

                        // The subtitle wraps sjText in full-width brackets; for example, "x"
                        // becomes "（x）".
                        findViewById<TextView>(R.id.author_center_task_subtitle).text = "（${t.sjText}）"
                        // The full task list is refilled in place from sjMissionList in the same
                        // way.
                        mTaskList.clear()
                        mTaskList.addAll(t.sjMissionList)
                        notifyInserted(mTaskAdapter, mTaskList.size)

                        findViewById<TextView>(R.id.author_center_topic_activity_text1).text = t.monthTopicText1
                        findViewById<TextView>(R.id.author_center_topic_activity_text2).text = t.monthTopicText2
                        findViewById<TextView>(R.id.author_center_topic_activity_text3).text = t.monthTopicText3

                        // Last month's and total income use the same removeZero formatting as the
                        // monthly amount.
                        findViewById<FontTextView>(R.id.author_center_income_yesterday_increase).text = removeZero(t.lastMonthMoney)
                        findViewById<FontTextView>(R.id.author_center_income_total).text = removeZero(t.totalMoney)
                        // The topic list is refilled last, from monTopicList.
                        mTopicList.clear()
                        mTopicList.addAll(t.monTopicList)
                        notifyInserted(mTopicAdapter, mTopicList.size)
                    }

                    // The base class reports the error through errorHandler. Content is still
                    // shown so the loading state does not stay, and the views keep whatever values
                    // they already had.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        findViewById<StateLayout>(R.id.state).showContent()
                    }
                })

    }

}
