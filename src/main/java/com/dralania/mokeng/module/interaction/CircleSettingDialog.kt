/*
 * Shows a bottom sheet for managing one circle: its avatar, name, intro, background, a preview of
 * its members and a badge with the number of pending join requests. Its rows open child dialogs or
 * an image picker. onCreate reads the circle from the arguments and registers the fragment on the
 * default EventBus, and onDestroy unregisters it. Picking an avatar or background stores a pending
 * PicUpLoadBean in image or imageBg and starts OssService; the "TAG_Upload" event then sends the
 * uploaded path to circleSetting, redraws the picture, clears the pending bean and posts a
 * CirclePageEvent. "TAG_Circle_Page" events close the sheet, reload members or replace the intro,
 * and "TAG_Circle_State" events with state 1 lower the request badge.
 */
package com.dralania.mokeng.module.interaction

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.module.interaction.adapter.CircleMemberAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 圈子设置
 */
class CircleSettingDialog : BottomSheetDialogFragment(), BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Read from the arguments in onCreate. Click handlers, getMemberList, uploadEvent and
     * stateEvent all dereference it with !!, so they depend on onCreate having found it.
     * stateEvent also changes its applyPersonNum in place.
     */
    private var circleInfo: CircleInfo? = null
    /**
     * Taken from the app component in onCreate, only after circleInfo was found. It is passed to
     * every network subscriber so that request errors go to the shared handler.
     */
    private var errorHandler: RxErrorHandler? = null
    /**
     * Supplies the TopicService Retrofit instance that getMemberList and uploadEvent call. It
     * stays null when onCreate returns early because the circle is missing.
     */
    private var repositoryManager: IRepositoryManager? = null

    companion object {
        /**
         * Puts the circle under "KEY_OBJECT", and onCreate reads that same key back with
         * getSerializable, so the key and the storage type must stay in step.
         */
        fun newInstance(detail: CircleInfo) = CircleSettingDialog().apply {
            arguments = bundleOf("KEY_OBJECT" to detail)
        }
    }

    /**
     * Built over mData itself, so when getMemberList changes that list and calls
     * notifyDataSetChanged, the preview row redraws without the list being handed over again.
     */
    private val mAdapter: CircleMemberAdapter by lazy {
        CircleMemberAdapter(mData)
    }

    /**
     * Holds only the most recent member page, because each load clears it before adding the new
     * items.
     */
    private val mData: MutableList<UserExpertInfo> by lazy {
        mutableListOf()
    }

    /**
     * Replaces the default sheet dialog with FixHeightBottomSheetDialog using the custom theme.
     * context!! means the fragment must be attached when the dialog is built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the argument check, and onDestroy unregisters, so the three
        // @Subscriber methods receive tagged events for the fragment's whole life, including while
        // child dialogs are open over it.
        EventBus.getDefault().register(this)
        circleInfo = arguments!!.getSerializable("KEY_OBJECT") as CircleInfo?
        if (circleInfo == null) {
            showToast("没有获取到圈子信息")
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    /**
     * attachToRoot is false because the fragment machinery adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_circle_setting, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The circle's fields are bound only when circleInfo is non-null. The click listeners
        // below are set in every case.
        circleInfo?.let { bean ->
            GlideArms.with(activity!!)
                    .load(bean.avatar)
                    .placeholder(R.mipmap.img_default_square)
                    .error(R.mipmap.img_error_square)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                    .into(requireView().findViewById<ImageView>(R.id.circle_setting_avatar))//头像
            requireView().findViewById<TextView>(R.id.circle_setting_name).text = bean.name//名称
            requireView().findViewById<TextView>(R.id.circle_setting_intro).text = bean.intro//介绍
            GlideArms.with(activity!!)
                    .load(bean.bgUrl)
                    .into(requireView().findViewById<ImageView>(R.id.circle_setting_bg))//背景
            // Label reading "view all N members", with N taken from personNum.
            requireView().findViewById<TextView>(R.id.circle_setting_member).text = "查看全部${bean.personNum}个成员"
            // The badge is hidden when the count is zero or less. Any count above 99 is shown as
            // "99", so 150 shows "99" and 7 shows "7". stateEvent applies the same two rules after
            // a decrement.
            requireView().findViewById<TextView>(R.id.circle_setting_apply_count).visibility = if (bean.applyPersonNum > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.circle_setting_apply_count).text = if (bean.applyPersonNum > 99) "99" else bean.applyPersonNum.toString()
            // The horizontal member list is set up and loaded only when the circle has members.
            // With personNum 0, the recycler gets no layout manager, no adapter and no request.
            if (bean.personNum > 0) {
                requireView().findViewById<RecyclerView>(R.id.circle_setting_member_recycler).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                // bindToRecyclerView attaches the adapter to this recycler. The listener sends
                // member taps to onItemClick.
                mAdapter.bindToRecyclerView(requireView().findViewById(R.id.circle_setting_member_recycler))
                mAdapter.onItemClickListener = this

                getMemberList()//获取成员列表
            }
        }
        // All seven views share this fragment as their listener, and onClick tells them apart by
        // view id.
        requireView().findViewById<TextView>(R.id.circle_setting_finish).setOnClickListener(this)//完成
        requireView().findViewById<RelativeLayout>(R.id.circle_setting_avatar_update_layout).setOnClickListener(this)//头像
        requireView().findViewById<RelativeLayout>(R.id.circle_setting_intro_layout).setOnClickListener(this)//介绍
        requireView().findViewById<LinearLayout>(R.id.circle_setting_bg_layout).setOnClickListener(this)//背景
        requireView().findViewById<TextView>(R.id.circle_setting_member).setOnClickListener(this)//成员列表
        requireView().findViewById<RelativeLayout>(R.id.circle_setting_apply).setOnClickListener(this)//加入申请
        requireView().findViewById<RelativeLayout>(R.id.circle_setting_authorization).setOnClickListener(this)//认证
    }

    override fun onClick(view: View?) {
        // Only the view ids listed here do anything. A null view or any other id falls through to
        // the empty else.
        when (view?.id) {
            R.id.circle_setting_finish -> {//完成
                dismiss()
            }
            R.id.circle_setting_avatar_update_layout -> {//头像
                // Opens the gallery for a single image, cropped square and compressed at quality
                // 80, with the shared picture and crop styles. Those lazy styles are built here on
                // first use.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_WeChat_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(true)
                        .setPictureStyle(mPictureParameterStyle)
                        .setPictureCropStyle(mCropParameterStyle)
                        .setPictureWindowAnimationStyle(PictureWindowAnimationStyle().apply {
                            ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)
                        })
                        .setRecyclerAnimationMode(2)
                        .setButtonFeatures(257)
                        .isMaxSelectEnabledMask(true)
                        .imageSpanCount(4) // 每行显示个数
                        .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
                        .closeAndroidQChangeWH(true)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isOriginalImageControl(false) // 显示原始的切换按钮
                        .selectionMode(PictureConfig.SINGLE)
                        .isPreviewImage(true) // 图片预览
                        .isCamera(true) // 是否显示拍照按钮
                        .isZoomAnim(true) // 缩放动画
                        .isEnableCrop(true) // 是否裁剪
                        .isCompress(true) // 是否压缩
                        .compressQuality(80) // 压缩品质
                        .synOrAsy(true) // 同步或异步
                        .withAspectRatio(1, 1) // 设置裁剪比例
                        .isGif(false) // 是否动态显示Gif
                        .isOpenClickSound(false) // 开启点击声音
                        .minimumCompressSize(100) // 限制压缩大小
                        .rotateEnabled(true)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: MutableList<LocalMedia>) {
                                // An empty selection leaves any pending bean untouched and starts
                                // no upload.
                                if (result.size == 0) {
                                    return
                                }
                                val context = activity
                                val list = mutableListOf<PicUpLoadBean>()
                                // cutPath is the cropped file, since cropping is enabled.
                                // serviceName comes from webDirs under "image/circle", and
                                // uploadEvent later joins it to the host prefix to form the avatar
                                // URL. Putting the bean in image, not imageBg, is what sends
                                // uploadEvent down its avatar branch.
                                image = PicUpLoadBean().apply {
                                    picPath = result[0].cutPath
                                    serviceName = result[0].webDirs(requireActivity(), "image/circle")
                                    height = result[0].height
                                    width = result[0].width
                                }
                                list.add(image!!)
                                //上传OSS
                                OssService.startService(context, list)
                            }

                            override fun onCancel() {

                            }
                        })
            }
            R.id.circle_setting_intro_layout -> {//介绍
                // Passes the intro as currently shown, which may already reflect an earlier
                // CirclePageEvent. The trim drops leading and trailing characters up to and
                // including the space, so spaces and control characters go.
                var intro = requireView().findViewById<TextView>(R.id.circle_setting_intro).text.toString().trim { it <= ' ' }
                CircleIntroDialog.newInstance(circleInfo!!.id, intro)
                        .show(childFragmentManager, "Dialog_Circle_Intro")
            }
            R.id.circle_setting_bg_layout -> {//背景
                // Same picker setup as for the avatar, except the crop ratio is 40 by 26 instead
                // of square, and the result goes to imageBg under "image/circleBg".
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_WeChat_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(true)
                        .setPictureStyle(mPictureParameterStyle)
                        .setPictureCropStyle(mCropParameterStyle)
                        .setPictureWindowAnimationStyle(PictureWindowAnimationStyle().apply {
                            ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)
                        })
                        .setRecyclerAnimationMode(2)
                        .setButtonFeatures(257)
                        .isMaxSelectEnabledMask(true)
                        .imageSpanCount(4) // 每行显示个数
                        .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
                        .closeAndroidQChangeWH(true)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isOriginalImageControl(false) // 显示原始的切换按钮
                        .selectionMode(PictureConfig.SINGLE)
                        .isPreviewImage(true) // 图片预览
                        .isCamera(true) // 是否显示拍照按钮
                        .isZoomAnim(true) // 缩放动画
                        .isEnableCrop(true) // 是否裁剪
                        .isCompress(true) // 是否压缩
                        .compressQuality(80) // 压缩品质
                        .synOrAsy(true) // 同步或异步
                        .withAspectRatio(40, 26) // 设置裁剪比例
                        .isGif(false) // 是否动态显示Gif
                        .isOpenClickSound(false) // 开启点击声音
                        .minimumCompressSize(100) // 限制压缩大小
                        .rotateEnabled(true)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: MutableList<LocalMedia>) {
                                if (result.size == 0) {
                                    return
                                }
                                val context = activity
                                val list = mutableListOf<PicUpLoadBean>()
                                imageBg = PicUpLoadBean().apply {
                                    picPath = result[0].cutPath
                                    // This serviceName becomes the bgUrl that uploadEvent sends to
                                    // circleSetting.
                                    serviceName = result[0].webDirs(requireActivity(), "image/circleBg")
                                    height = result[0].height
                                    width = result[0].width
                                }
                                list.add(imageBg!!)
                                //上传OSS
                                OssService.startService(context, list)
                            }

                            override fun onCancel() {

                            }
                        })
            }
            R.id.circle_setting_member -> {//成员列表
                // The member dialog gets the circle id and its admin value. A later
                // "TAG_Circle_Page" event with isBack2MemberList reloads the preview here.
                CircleMemberDialog.newInstance(circleInfo!!.id, circleInfo!!.admin)
                        .show(childFragmentManager, "Dialog_Circle_Member")
            }
            R.id.circle_setting_apply -> {//加入申请
                // The request list gets the circle id and name. The badge here changes only
                // through CircleStateEvent with state 1.
                CircleApplyListDialog.newInstance(circleInfo!!.id, circleInfo!!.name)
                        .show(childFragmentManager, "Dialog_Circle_Apply_List")
            }
            R.id.circle_setting_authorization -> {//认证
                // The authorization dialog gets the circle id and its current isVerify value.
                CircleAuthorizationDialog.newInstance(circleInfo!!.id, circleInfo!!.isVerify)
                        .show(childFragmentManager, "Dialog_Circle_Member")
            }
            else -> {
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * 图片选择配置
     */
    private val mPictureParameterStyle by lazy {
        // Built lazily on first picker use. Its requireActivity calls need the fragment to be
        // attached at that moment.
        PictureParameterStyle().apply {
            isChangeStatusBarFontColor = false// 是否改变状态栏字体颜色
            isOpenCompletedNumStyle = false// 是否打开右下角已完成样式
            isOpenCheckNumStyle = true// 是否打开数字选择样式
            // 状态栏背景色
            pictureStatusBarColor = Color.parseColor("#393a3e")
            // 标题栏背景色
            pictureTitleBarBackgroundColor = Color.parseColor("#393a3e")
            pictureContainerBackgroundColor = Color.parseColor("#000000")
            // 列表主题标题图片
            pictureTitleUpResId = R.drawable.picture_icon_wechat_up
            pictureTitleDownResId = R.drawable.picture_icon_wechat_down
            // 专辑列表勾选图片样式
            pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval
            // 标题返回按钮图片
            pictureLeftBackIcon = R.drawable.picture_icon_close
            //标题颜色
            pictureTitleTextColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_white)
            //取消按钮颜色
            pictureCancelTextColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_53575e)
            // 右侧按钮默认文字颜色
            pictureRightDefaultTextColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_53575e)
            // 右侧按钮选中文字颜色
            pictureRightSelectedTextColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_white)
            // 相册列表未完成样式
            pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg
            // 相册列表已完成样式
            pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg
            // 相册列表项样式
            pictureAlbumStyle = R.drawable.picture_new_item_select_bg
            // 相册列表 按钮状态样式
            pictureCheckedStyle = R.drawable.picture_wechat_num_selector
            // 微信样式 相册标题背景样式
            pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg
            // 微信 图片列表勾选样式
            pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb
            // 微信样式 返回箭头
            pictureWeChatLeftBackStyle = R.drawable.picture_icon_back
            // 底部栏背景色
            pictureBottomBgColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_grey)
            // 数字小圆点背景样式
            pictureCheckNumBgStyle = R.drawable.picture_num_oval
            // 文字颜色
            picturePreviewTextColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_white)
            pictureUnPreviewTextColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_9b)
            pictureCompleteTextColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_white)
            pictureUnCompleteTextColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_53575e)
            // 预览界面底部背景色
            picturePreviewBottomBgColor = ContextCompat.getColor(requireActivity(), R.color.picture_color_half_grey)
            // 外部预览删除按钮样式
            pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete
            // 原图按钮勾选样式
            pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
            // 原图文字颜色
            pictureOriginalFontColor = Color.parseColor("#FFFFFF")
            pictureExternalPreviewGonePreviewDelete = true
            pictureNavBarColor = Color.parseColor("#393a3e")
        }
    }

    /**
     * 图片裁剪布局配置
     */
    private val mCropParameterStyle by lazy {
        // Reads isChangeStatusBarFontColor from mPictureParameterStyle, so building the crop style
        // also builds the picture style if it does not exist yet.
        PictureCropParameterStyle(Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                Color.parseColor("#FFFFFF"),
                mPictureParameterStyle.isChangeStatusBarFontColor)
    }

    //上传OSS后本地路径
    private var image: PicUpLoadBean? = null
    /**
     * The pending background bean. uploadEvent checks image first, so imageBg is handled only when
     * no avatar bean is pending.
     */
    private var imageBg: PicUpLoadBean? = null

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * 获取圈子成员
     */
    private fun getMemberList() {
        // Requests page 1 with at most 10 members of this circle, enough for the horizontal
        // preview. The full list is left to CircleMemberDialog.
        val params: MutableMap<String, Any> = HashMap()
        params["pageNumber"] = 1
        params["pageSize"] = 10
        params["targetId"] = circleInfo!!.id
        repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                .circleMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Unwraps the response to its result list. This runs on the main thread
                    // because it comes after observeOn.
                    it.result
                }
                .subscribe(object : ErrorHandleSubscriber<MutableList<UserExpertInfo>>(errorHandler) {
                    // Replaces the shown members with the new page, so calling this again from
                    // circlePageEvent does not stack duplicate entries.
                    override fun onNext(t: MutableList<UserExpertInfo>) {
                        mData.clear()
                        mData.addAll(t)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Opens member interaction only when the tapped item really is a UserExpertInfo. A null or
     * foreign item shows the date_error string instead.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //成员交互
        if (adapter.getItem(position) != null && adapter.getItem(position) is UserExpertInfo) {
            var info = adapter.getItem(position) as UserExpertInfo
            // The interaction dialog gets the circle id, the admin value and the tapped member.
            CircleMemberInteractionDialog.newInstance(circleInfo!!.id, circleInfo!!.admin, info)
                    .show(childFragmentManager, "Dialog_Circle_Member_Interaction")
        } else {
            showToast(R.string.date_error)
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    @SuppressLint("CheckResult")
    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        // Only a successful upload reaches circleSetting. Either way, the pending beans end up
        // cleared, so the next UploadEvent is not matched to a stale pick.
        if (event.isSuccess) {
            // When both beans are pending, only the avatar is saved on this event and imageBg
            // stays set for a later one.
            if (image != null) {
                //设置头像
                val params: MutableMap<String, Any> = HashMap()
                params["id"] = circleInfo!!.id
                // The stored avatar URL is a fixed host prefix followed by the serviceName from
                // webDirs.
                params["avatar"] = "https://media-bucket.example/" + image!!.serviceName
                repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                        .circleSetting(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // The response body is discarded and replaced with true, so the
                            // subscriber learns only that the call finished.
                            true
                        }
                        .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                            override fun onNext(boolean: Boolean) {
                                super.onNext(boolean)
                                // Reloads from the local cropped file in picPath rather than the
                                // remote URL. The shown avatar therefore updates without
                                // downloading, using the same placeholder and rounding as
                                // onViewCreated.
                                GlideArms.with(activity!!)
                                        .load(image!!.picPath)
                                        .placeholder(R.mipmap.img_default_square)
                                        .error(R.mipmap.img_error_square)
                                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                                        .into(requireView().findViewById<ImageView>(R.id.circle_setting_avatar))//头像

                                //清缓存
                                image = null
                                // This fragment subscribes to the same tag, so circlePageEvent
                                // here also receives this event, besides any other subscribers.
                                EventBus.getDefault().post(CirclePageEvent(), "TAG_Circle_Page")
                            }

                            override fun onError(t: Throwable) {
                                super.onError(t)
                                // Clearing on failure keeps a later upload event from resending
                                // this avatar.
                                image = null
                            }
                        })
            } else if (imageBg != null) {
                //设置背景图
                val params: MutableMap<String, Any> = HashMap()
                params["id"] = circleInfo!!.id
                // Built like the avatar URL, with the background serviceName.
                params["bgUrl"] = "https://media-bucket.example/" + imageBg!!.serviceName
                repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                        .circleSetting(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            true
                        }
                        .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                            override fun onNext(boolean: Boolean) {
                                super.onNext(boolean)
                                // Loads without placeholder or transform, as the first background
                                // load in onViewCreated does.
                                GlideArms.with(activity!!)
                                        .load(imageBg!!.picPath)
                                        .into(requireView().findViewById<ImageView>(R.id.circle_setting_bg))//背景

                                //清缓存
                                imageBg = null
                                EventBus.getDefault().post(CirclePageEvent(), "TAG_Circle_Page")
                            }

                            override fun onError(t: Throwable) {
                                super.onError(t)
                                // Clearing on failure keeps a later upload event from resending
                                // this background.
                                imageBg = null
                            }
                        })
            }
        } else {
            // On failure the message is shown and the pending beans are cleared.
            image = null
            imageBg = null
            // The failure message shown is whatever UploadEvent carries in errorMsg.
            showToast(event.errorMsg)
        }
    }

    @Subscriber(tag = "TAG_Circle_Page")
    fun circlePageEvent(event: CirclePageEvent) {
        // The flags are checked in order: isDismissAll wins over isBack2MemberList, and the intro
        // is applied only when neither is set.
        when {
            event.isDismissAll -> {
                // Dismissing this sheet also removes the child dialogs shown through its
                // childFragmentManager.
                dismiss()
            }
            event.isBack2MemberList -> {
                // Reloads page 1 of members into the preview, replacing the current list.
                getMemberList()
            }
            else -> {
                // A null or empty intro leaves the shown text as it is, so events that carry no
                // intro do not blank it.
                if (!TextUtils.isEmpty(event.intro)) {
                    requireView().findViewById<TextView>(R.id.circle_setting_intro).text = event.intro
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(event: CircleStateEvent) {
        // Only state 1 is handled: the local applyPersonNum drops by one and the badge is redrawn.
        // For example, 1 becomes 0 and hides the badge, and 101 becomes 100 but still shows "99".
        if (event.state == 1) {
            //改变申请人数
            circleInfo!!.applyPersonNum--
            requireView().findViewById<TextView>(R.id.circle_setting_apply_count).visibility = if (circleInfo!!.applyPersonNum > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.circle_setting_apply_count).text = if (circleInfo!!.applyPersonNum > 99) "99" else circleInfo!!.applyPersonNum.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, paired with the registration in onCreate, stops the subscriber
        // methods from being called once the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
