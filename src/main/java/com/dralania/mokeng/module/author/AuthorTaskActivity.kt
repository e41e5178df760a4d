/*
 * Shows the author's growth-task list and routes each task tap to either a video picker or a
 * generic page jump. initData wires the header and list and records a browse event, while onResume
 * calls request to fetch the tasks and summary counts. The fetched missions fill mTaskList, which
 * the adapter reads. A publish-video tap opens the gallery: one chosen clip goes straight to the
 * video editor, and several go to mUGCKitVideoJoin, whose listener opens the editor with the
 * joined output.
 */
package com.dralania.mokeng.module.author

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureParameterStyle
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.AuthorMission
import com.dralania.mokeng.app.data.entity.newversion.AuthorTaskEntity
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.author.adapter.AuthorTaskAdapter
import com.tencent.liteav.demo.videoediter.TCVideoEditerActivity
import com.tencent.qcloud.ugckit.UGCKit
import com.tencent.qcloud.ugckit.UGCKitVideoJoin
import com.tencent.qcloud.ugckit.basic.UGCKitResult
import com.tencent.qcloud.ugckit.module.join.IVideoJoinKit
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.author_task_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import com.dralania.mokeng.app.constant.ActionType
import com.luck.picture.lib.config.PictureConfig

/**
 * Passes IPresenter as the type argument, and no presenter logic appears here; network calls go
 * straight through repositoryManager.
 */
class AuthorTaskActivity : MySupportActivity<IPresenter>() {

    /**
     * The adapter holds this same list instance, so request must mutate it in place rather than
     * replace it, or the adapter would keep showing the old rows.
     */
    private val mTaskList by lazy { arrayListOf<AuthorMission>() }

    private val mTaskAdapter: AuthorTaskAdapter by lazy { AuthorTaskAdapter(mTaskList) }

    /**
     * Built lazily, so the activity!! lookups below run on the first publish-video tap, when the
     * screen already exists.
     */
    private val mPictureParameterStyle: PictureParameterStyle by lazy {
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
            pictureRightDefaultTextColor = ContextCompat.getColor(activity!!, R.color.picture_color_53575e)
            pictureRightSelectedTextColor = ContextCompat.getColor(activity!!, R.color.picture_color_white)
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
            pictureCompleteTextColor = ContextCompat.getColor(activity!!, R.color.picture_color_white)
            pictureUnCompleteTextColor = ContextCompat.getColor(activity!!, R.color.picture_color_53575e)
            picturePreviewBottomBgColor = ContextCompat.getColor(activity!!, R.color.picture_color_half_grey)
            pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete
            pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
            pictureOriginalFontColor = Color.parseColor("#FFFFFF")
            pictureExternalPreviewGonePreviewDelete = true
            pictureNavBarColor = Color.parseColor("#393a3e")
        }
    }

    /**
     * Created on first access, which only happens in the multi-clip branch after UGCKit.init has
     * been checked, so the kit is set up before this object is built.
     */
    internal val mUGCKitVideoJoin by lazy {
        UGCKitVideoJoin(activity).apply {
            setVideoJoinListener(object : IVideoJoinKit.OnVideoJoinListener {
                override fun onJoinCompleted(ugcKitResult: UGCKitResult) {
                    // Only errorCode 0 opens the editor, with the joined file as its input; any
                    // other code leaves the user on this screen.
                    if (ugcKitResult.errorCode == 0) {
                        val intent = Intent(activity, TCVideoEditerActivity::class.java)
                        intent.putExtra("key_video_editer_path", ugcKitResult.outputPath)
                        ArmsUtils.startActivity(intent)
                    }
                }

                // Cancelling the join does nothing, so the user simply stays on the task list.
                override fun onJoinCanceled() {

                }
            })
        }
    }

    /**
     * Returns the layout id; the base class inflates it before initData runs, so the synthetic
     * view references below resolve.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.author_task_activity

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener { finish() }
        header_title.text = "成长任务"
        header_corner.text = "任务规则"
        header_right.setOnClickListener { ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://app.example/agreements/creatorMission.html").navigation() }
        author_task_recycler.layoutManager = LinearLayoutManager(activity)
        // Binding here lets the adapter render mTaskList, which stays empty until the first
        // request in onResume fills it.
        mTaskAdapter.bindToRecyclerView(author_task_recycler)
        // The index i points into mTaskList, so it stays valid only while the list and adapter
        // agree, which request keeps by refilling the same list.
        mTaskAdapter.setOnItemChildClickListener { _, _, i ->
            if (mTaskList[i].action == ActionType.ACTION_PUBLISH_VIDEO) {
                // Opens a video-only, multi-select gallery with the camera button hidden and four
                // tiles per row; the result comes back through the listener below, not through
                // onActivityResult.
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .setPictureStyle(mPictureParameterStyle)
                    .setRecyclerAnimationMode(2)// 列表动画效果
                    .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                    .imageSpanCount(4)// 每行显示个数
                    .isOriginalImageControl(false)// 是否显示原图控制按钮
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .isCamera(false)// 是否显示拍照按钮
                    .isOpenClickSound(false)// 拍照是否开启声音
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        // Receives the chosen clips in selection order; that order becomes the
                        // join order in the multi-clip branch.
                        override fun onResult(result: MutableList<LocalMedia>) {
                            // An empty result does nothing, so neither the kit nor the editor is
                            // touched.
                            if (result.size != 0) {
                                //初始化短视频录制
                                if (UGCKit.getAppContext() == null) {
                                    // Initialised only when no app context is set yet, so later
                                    // picks reuse the existing setup.
                                    UGCKit.init(applicationContext)

                                }
                                // Example: with one clip, its path goes straight to
                                // TCVideoEditerActivity; with three, all three paths go to the
                                // join step, and the editor opens only after the join succeeds.
                                if (result.size == 1) {
                                    val intent = Intent(activity, TCVideoEditerActivity::class.java)
                                    intent.putExtra("key_video_editer_path", result[0].path)
                                    ArmsUtils.startActivity(intent)
                                } else {
                                    // Only filePath is set on each TCVideoFileInfo; no other field
                                    // is filled from the LocalMedia.
                                    val videoFileList = ArrayList<TCVideoFileInfo>()
                                    for (media in result) {
                                        val videoFileInfo = TCVideoFileInfo()
                                        videoFileInfo.filePath = media.path
                                        videoFileList.add(videoFileInfo)
                                    }
                                    // This first access also triggers the lazy construction above,
                                    // with its completion listener attached.
                                    mUGCKitVideoJoin.setVideoJoinList(videoFileList)
                                }
                            }
                        }

                        // Cancelling the picker leaves the screen unchanged.
                        override fun onCancel() {

                        }
                    })
            } else {
                // Every action other than publish-video is handed to PageUtils together with that
                // task's param.
                PageUtils.actionJump(activity, mTaskList[i].action, mTaskList[i].param)
            }
        }
        // Records an author_browse event with extra "3" once per screen creation, not on each
        // resume.
        val commonService = repositoryManager.obtainRetrofitService(CommonService::class.java)
        val param = mutableMapOf<String, Any>().apply {
            put("event", "author_browse")
            put("extra", "3")
        }
        // Subscribed on the io scheduler with no result handling, so the record call does not hold
        // up screen setup.
        commonService.actionRecord(param).subscribeOn(Schedulers.io()).subscribe()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume lets the counts and task states update after the user
        // returns, for example from the video editor or a jumped-to page.
        request()
    }

    /**
     * Fetches on the io thread and delivers on the main thread, since onNext writes to views;
     * errors go to errorHandler and leave the current list and counts unchanged.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(TopicService::class.java)
            .authorTask()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<AuthorTaskEntity>(errorHandler) {
                override fun onNext(data: AuthorTaskEntity) {
                    // Clearing first stops repeated resumes from appending duplicate missions to
                    // the list.
                    mTaskList.clear()
                    mTaskList.addAll(data.missionList)
                    // Passes the new mission count to notifyInserted so the adapter picks up the
                    // refilled list.
                    mTaskAdapter.notifyInserted(data.missionList.size)
                    author_task_complete_count.text = data.doneMissionNum
                    author_task_count.text = "共${data.totalMissionNum}个任务"
                    // The summary shows the done count as sent, the total inside a label, and
                    // passNum followed by a percent sign.
                    author_task_overstep_count.text = "超过同等级${data.passNum}%的作者"
                }

            })
    }
}
