/*
 * Shows an author's reward income for one of two reward kinds, chosen by type: a summary header
 * above a paged list of interactions. initData first labels the views for that kind and wires the
 * info dialog, the empty-state button, the list and load-more. It then starts the first page load
 * and the summary request, and fires a browse action record. Page loads go through the Page1
 * subclass in page, which appends rows to the shared mList and notifies mAdapter. For type 1, the
 * empty-state button opens a video picker. One picked video goes straight to the editor, while
 * several go to mUGCKitVideoJoin, whose listener opens the editor with the joined file.
 */
package com.dralania.mokeng.module.author

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureParameterStyle
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.newversion.AuthorIncome
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration2
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.author.adapter.AuthorRewardAdapter
import com.dralania.mokeng.widget.FontTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.liteav.demo.videoediter.TCVideoEditerActivity
import com.tencent.qcloud.ugckit.UGCKitVideoJoin
import com.tencent.qcloud.ugckit.basic.UGCKitResult
import com.tencent.qcloud.ugckit.module.join.IVideoJoinKit
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AuthorIncomeRewardActivity : MySupportActivity<IPresenter>() {

    /**
     * Filled by the ARouter injector from "KEY_TYPE" before initData reads it. The value 1 picks
     * the video-incentive labels and data; any other value picks the other kind. It is also sent
     * as the "type" query value, passed to authorIncome, and handed to the adapter.
     */
    @JvmField
    var type = 0//type	1视频激励，其他为种草赏金

    /**
     * Backing rows shared by the adapter, the page loader, which appends to it, and the item click
     * listener, which reads it by position.
     */
    private val mList by lazy {
        mutableListOf<InteractionInfo>()
    }
    /**
     * Lazy, so the adapter gets the value of type at its first access in initData, after
     * injection. The Int is passed by value, so later changes to type do not reach the adapter.
     */
    private val mAdapter by lazy {
        AuthorRewardAdapter(mList, type)
    }
    private val page: IPage by lazy {
        object : Page1() {
            /**
             * Page1 supplies pageNumber and size; the map adds type so the list matches the
             * header's reward kind.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = type
                // The request runs on the io scheduler and delivers on the main thread. It casts
                // the result to a list of InteractionInfo and is bound to this activity's
                // lifecycle through RxLifecycleUtils.
                repositoryManager.obtainRetrofitService(TopicService::class.java).authorDynamic(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result as MutableList<InteractionInfo> }
                        .compose(RxLifecycleUtils.bindToLifecycle<MutableList<InteractionInfo>>(this@AuthorIncomeRewardActivity))
                        .subscribe(object : ErrorHandleSubscriber<MutableList<InteractionInfo>>(errorHandler) {
                            override fun onNext(it: MutableList<InteractionInfo>) {
                                // Only the first page clears earlier rows and toggles the empty
                                // layout. An empty later page leaves the layout as it is, so the
                                // empty view shows only when the first page returns nothing.
                                if (isFirstPage()) {
                                    mList.clear()
                                    //无数据动画
                                    findViewById<LinearLayout>(R.id.author_income_reward_empty_layout).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                                }
                                mList.addAll(it)
                                // Tells the adapter how many rows were just appended to mList.
                                mAdapter.notifyInserted(it.size)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                    // Passes true when the batch is shorter than pageSize. For
                                    // example, with pageSize 10, 7 rows give true and 10 rows give
                                    // false.
                                    hideLoading(it.size < pageSize)
                                }
                                // Reports to Page1 whether this batch brought any rows.
                                page.finishLoad(it.isNotEmpty())
                            }

                            // On failure the pager and the refresh layout are both told the load
                            // failed before the error goes on to errorHandler through super.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                    hideLoading(false)
                                }
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                            }
                        })
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.author_income_reward_activity

    /**
     * Lazy because it calls activity!!, so it must first be read once the activity exists. Only
     * the type 1 video picker in initData reads it.
     */
    private val mPictureParameterStyle by lazy {
        PictureParameterStyle().apply {
            // 是否改变状态栏字体颜色(黑白切换)
            isChangeStatusBarFontColor = false
            // 是否开启右下角已完成(0/9)样式
            isOpenCompletedNumStyle = false
            // 是否开启类似QQ相册带数字选择效果的样式
            isOpenCheckNumStyle = true
            // 状态栏背景色
            pictureStatusBarColor = Color.parseColor("#000000")
            // 相册列表标题栏背景色
            pictureTitleBarBackgroundColor = Color.parseColor("#000000")
            // 相册父容器背景色
            pictureContainerBackgroundColor = Color.parseColor("#000000")
            //相册列表标题栏右侧上拉箭头刷新图标
            pictureTitleUpResId = R.mipmap.ic_indent_pick_up_white
            //相册列表标题栏右侧下拉箭头刷新图标
            pictureTitleDownResId = R.mipmap.ic_indent_pull_down_white
            // 相册文件夹列表选中圆点样式
            pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval
            // 标题栏左侧 关闭图标
            pictureLeftBackIcon = R.mipmap.ic_return_white
            //相册列表标题栏字体颜色
            pictureTitleTextColor = Color.parseColor("#ffffff")
            //相册右侧按钮字体默认颜色
            pictureRightDefaultTextColor = ContextCompat.getColor(activity!!, R.color.picture_color_53575e)
            //相册右侧按钮字体选中颜色
            pictureRightSelectedTextColor = ContextCompat.getColor(activity!!, R.color.picture_color_white)
            //相册右侧按钮未完成时文字
            pictureUnCompleteText = "下一步"
            //相册右侧按钮完成时文字
            pictureCompleteText = "下一步"
            //相册完成按钮背景样式
            pictureUnCompleteBackgroundStyle = R.drawable.shape_c_dd1a1a_22_30
            pictureCompleteBackgroundStyle = R.drawable.shape_c_dd1a1a_22

            //相册文件夹列表项背景样式
            pictureAlbumStyle = R.drawable.picture_new_item_select_bg
            // 已选图片样式
            pictureCheckedStyle = R.drawable.picture_wechat_num_selector
            // 微信风格标题栏背景、勾选样式与返回图标
            pictureWeChatTitleBackgroundStyle = R.color.transparent
            pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb
            pictureWeChatLeftBackStyle = R.drawable.picture_icon_back
            //相册列表底部背景色
            pictureBottomBgColor = Color.parseColor("#000000")
            //选中数字背景样式
            pictureCheckNumBgStyle = R.drawable.picture_num_oval
            //相册列表底下预览文字色值(预览按钮可点击时的色值)
            picturePreviewTextColor = Color.parseColor("#000000")
            //相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
            pictureUnPreviewTextColor = Color.parseColor("#000000")
            //相册列表已完成色值(已完成 可点击色值)
            pictureCompleteTextColor = ContextCompat.getColor(activity!!, R.color.picture_color_white)
            //相册列表未完成色值(请选择 不可点击色值)
            pictureUnCompleteTextColor = ContextCompat.getColor(activity!!, R.color.picture_color_53575e)
            //预览界面底部背景色
            picturePreviewBottomBgColor = ContextCompat.getColor(activity!!, R.color.picture_color_half_grey)
            //externalPicturePreviewStyle 对话框删除按钮样式
            pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete
            // 原图按钮选择样式 需设置.isOriginalImageControl(true); 才有效
            pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
            // 原图按钮字体颜色
            pictureOriginalFontColor = Color.parseColor("#FFFFFF")
            // 外部预览界面是否显示删除按钮
            pictureExternalPreviewGonePreviewDelete = true
            //底部导航栏背景色来进行效果设置的
            pictureNavBarColor = Color.parseColor("#393a3e")
        }
    }

    /**
     * The order matters here: views and listeners are set up before page.loadPage(true), so the
     * first page's onNext can find the empty layout and the refresh layout.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        // Each label pair below switches only on whether type equals 1.
        findViewById<TextView>(R.id.header_title).text = if (type == 1) "视频激励" else "种草赏金"
        findViewById<TextView>(R.id.author_income_reward_type).text = if (type == 1) "视频激励收益" else "种草赏金明细"
        findViewById<TextView>(R.id.author_income_total_increase).text = if (type == 1) "累计视频激励收益（元）" else "累计种草收益（元）"
        findViewById<TextView>(R.id.author_center_income_total_tips).text = if (type == 1) "总激励视频数" else "总种草内容数"
        findViewById<TextView>(R.id.author_income_reward_empty_text).text = if (type == 1) "暂无获得收益视频" else "暂无活动赏金的动态"
        findViewById<TextView>(R.id.author_income_reward_empty_btn).text = if (type == 1) "去发布" else "去种草"
        // The info icon opens a MessageDialog whose title and text follow type. It has a confirm
        // button and no cancel text, since setCancel gets null.
        findViewById<ImageView>(R.id.author_income_reward_type_remark).setOnClickListener {
            MessageDialog.Builder(activity)
                    .setTitle(if (type == 1) "视频激励说明" else "种草赏金说明")
                    .setMessage(if (type == 1) "您发布的商品根据播放、点赞、评论等互动数据的表现，获得一定的收益补贴。" else "当您发布的动态关联作品，在发布后30天内，用户通过此动态购买商品（除自己发布的官转、二手等），您可获得相应的种草赏金")
                    .setConfirm(R.string.i_see)
                    .setCancel(null)
                    .show()
        }
        //发布去种草
        findViewById<TextView>(R.id.author_income_reward_empty_btn).setOnClickListener {
            // For type 1 the button opens the gallery to publish a video. Otherwise it routes to
            // "/PAGE/dynamic/new" with LoginNavigationCallbackImpl as the navigation callback.
            if (type == 1) {
                // The picker shows videos only, 4 per row, with multiple selection, no camera
                // entry, no original-image control and no click sound, styled by
                // mPictureParameterStyle.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofVideo())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isWeChatStyle(true) // 是否开启微信图片选择风格
                        .isUseCustomCamera(false) // 是否使用自定义相机样式
                        .setPictureStyle(mPictureParameterStyle) //动画
                        .setRecyclerAnimationMode(2)
                        .isMaxSelectEnabledMask(true)
                        .imageSpanCount(4) // 每行显示个数
                        .isOriginalImageControl(false) // 是否开启原图功能
                        .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .isCamera(false) // 是否显示拍照按钮
                        .isOpenClickSound(false)
                        .forResult(object :OnResultCallbackListener<LocalMedia>{
                            override fun onResult(result: MutableList<LocalMedia>) {
                                // An empty selection does nothing.
                                if(result.size == 0){
                                    return
                                }

                                // One video opens TCVideoEditerActivity directly with its path
                                // under "key_video_editer_path". Two or more are joined first.
                                if(result.size == 1){
                                    val intent = Intent(activity, TCVideoEditerActivity::class.java)
                                    intent.putExtra("key_video_editer_path", result[0].path)
                                    ArmsUtils.startActivity(intent)
                                }else {
                                    // Each picked item becomes a TCVideoFileInfo carrying only its
                                    // path. The joined result comes back through the listener set
                                    // in mUGCKitVideoJoin.
                                    mUGCKitVideoJoin.setVideoJoinList(result.mapTo(ArrayList()) {
                                        TCVideoFileInfo().apply {
                                            filePath = it.path
                                        }
                                    })
                                }
                            }

                            // Closing the picker without a choice does nothing.
                            override fun onCancel() {
                            }
                        })
            }else{
                // Any type other than 1 takes this branch.
                ARouter.getInstance()
                        .build("/PAGE/dynamic/new")
                        .navigation(activity,LoginNavigationCallbackImpl())
            }
        }

        // The list is vertical, with item spacing of 16 dp converted through dp2px.
        findViewById<RecyclerView>(R.id.author_income_reward_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(SpacingItemDecoration2(dp2px(16)))
        }

        // The adapter is bound to the same RecyclerView set up just above.
        mAdapter.bindToRecyclerView(findViewById(R.id.author_income_reward_recycler))
        mAdapter.setOnItemClickListener { _, _, position ->
            mList[position].id?.apply {
                PageUtils.jumpRouter(activity, 10, this)
            }
        }


        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).apply {
            // Only load-more is enabled. Later pages come from loadPage(false), while the first
            // page comes from loadPage(true) below.
            setEnableRefresh(false) //关闭下拉刷新
            setOnLoadMoreListener { page.loadPage(false) }
        }
        // Starts the first page load.
        page.loadPage(true)

        // The summary header loads separately from the list and does not wait for it.
        request()

        // A browse event with event "author_browse" and extra "4" is sent on the io scheduler. Its
        // result is not read.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .actionRecord(LinkedHashMap<String, Any>(2).apply {
                    put("event", "author_browse")
                    put("extra", "4")
                }).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Fetches the income summary for the current type and fills the three header numbers on the
     * main thread.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(TopicService::class.java)
                .authorIncome(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ErrorHandleSubscriber<AuthorIncome>(errorHandler) {
                    override fun onNext(data: AuthorIncome) {
                        // The two money values go through removeZero before display.
                        findViewById<FontTextView>(R.id.author_income_available_money).text = removeZero(data.totalMoney)
                        findViewById<FontTextView>(R.id.author_income_yesterday_increase).text = removeZero(data.yesMoney)
                        // dynamicNum is shown exactly as the server returns it.
                        findViewById<FontTextView>(R.id.author_center_income_total).text = data.dynamicNum
                    }
                })
    }

    /**
     * Lazy, so the video joiner is built only when the picker first returns two or more videos.
     */
    private val mUGCKitVideoJoin by lazy {
        UGCKitVideoJoin(activity).apply {
            setVideoJoinListener(object : IVideoJoinKit.OnVideoJoinListener {
                override fun onJoinCompleted(ugcKitResult: UGCKitResult) {
                    // An errorCode of 0 opens the editor with the joined outputPath. Any other
                    // code opens nothing.
                    if (ugcKitResult.errorCode == 0) {
                        val intent = Intent(this@AuthorIncomeRewardActivity.activity, TCVideoEditerActivity::class.java)
                        intent.putExtra("key_video_editer_path", ugcKitResult.outputPath)
                        ArmsUtils.startActivity(intent)
                    }
                }

                // A cancelled join does nothing.
                override fun onJoinCanceled() {

                }
            })
        }
    }
}
