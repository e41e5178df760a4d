/*
 * Screen where the user edits their own profile: avatar, nickname, sex, address, birthday and
 * intro. Each field's click handler opens a picker, dialog or routed editor, and the chosen value
 * is sent to the presenter as a single-key map through updateUserInfo. The avatar takes a longer
 * path. The picked image is cropped and compressed, then queued for upload through OssService and
 * remembered in pic. A later UploadEvent tagged "TAG_Upload" turns that upload's serviceName into
 * the avatar value. showUserInfo writes profile data back into the views, whose text is then
 * reused as the current value when the sex and birthday dialogs open.
 */
package com.dralania.mokeng.module.mine

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.GenderType
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.module.mine.di.DaggerMineEditComponent
import com.dralania.mokeng.module.mine.di.MineEditContract
import com.dralania.mokeng.module.mine.di.MineEditPresenter
import com.zbc.mwkdialog.AddressDialog
import com.zbc.mwkdialog.DateDialog
import com.zbc.mwkdialog.SelectDialog

import org.simple.eventbus.Subscriber

class MineEditActivity : MySupportActivity<MineEditPresenter>(), MineEditContract.View {

    /**
     * Calls super first, then builds the Dagger component from this view and the app component and
     * injects this activity, which supplies mPresenter.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerMineEditComponent
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    /**
     * Returns the layout resource id for this screen instead of inflating it here.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.mine_activity_edit
    }

    /**
     * Wires every editable row. None of these handlers changes a view directly; they only send
     * changes through mPresenter.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.my_information)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        // Opens a single-image gallery with camera, square 1:1 crop and compression at quality 80,
        // styled by the two lazy style objects below.
        findViewById<ImageView>(R.id.user_avatar).setOnClickListener {
            PictureSelector.create(this@MineEditActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .isUseCustomCamera(true)
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)
                .setPictureWindowAnimationStyle(
                    PictureWindowAnimationStyle().apply {
                        ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)
                    }
                )
                .setRecyclerAnimationMode(2)
                .setButtonFeatures(257)
                .isMaxSelectEnabledMask(true)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(false)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(true)
                .isCompress(true)
                .compressQuality(80)
                .synOrAsy(true)
                .withAspectRatio(1, 1)
                .isGif(false)
                .isOpenClickSound(false)
                .minimumCompressSize(100)
                .rotateEnabled(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {

                    // Result is handled only if at least one item came back. Because selection
                    // mode is SINGLE, only the first item is used, and its cropped file path is
                    // what gets uploaded.
                    override fun onResult(result: MutableList<LocalMedia>) {
                        if (result.size == 0) {
                            return
                        }
                        // Derives the remote object name for this media under the "image/avatar"
                        // directory. The same name is later used to build the avatar value in
                        // uploadEvent.
                        val serviceName = result[0].webDirs(this@MineEditActivity, "image/avatar")
                        val list = ArrayList<PicUpLoadBean>()
                        // Stored in the field so uploadEvent can read serviceName once the upload
                        // reports back. Starting a second upload before the first finishes
                        // replaces it.
                        pic = PicUpLoadBean().apply {
                            picPath = result[0].cutPath
                            this.serviceName = serviceName
                        }
                        list.add(pic!!)
                        OssService.startService(this@MineEditActivity, list)
                    }

                    override fun onCancel() { }
                })
        }
        // Hands the current trimmed nickname text to the presenter, which decides how the name is
        // edited.
        findViewById<TextView>(R.id.user_name).setOnClickListener { mPresenter?.editNameData(findViewById<TextView>(R.id.user_name).text.toString().trim()) }
        // Address dialog with area level ignored. Only the city argument is saved as "address";
        // the other listener values are discarded.
        findViewById<TextView>(R.id.user_address).setOnClickListener {
            AddressDialog.Builder(this@MineEditActivity)
                .setTitle(getString(R.string.address_title))
                .setIgnoreArea()
                .setListener { _, _, city, _ ->
                    mPresenter?.updateUserInfo(mutableMapOf(Pair("address", city)))
                }
                .show()
        }
        // Options are index 0 for women and index 1 for men. Any current text other than the women
        // string preselects index 1, including an empty one.
        findViewById<TextView>(R.id.user_sex).setOnClickListener {
            SelectDialog.Builder(this@MineEditActivity)
                .setTitle(R.string.pls_choose_your_sex)
                .setList(arrayOf(getString(R.string.women), getString(R.string.men)))
                .setSingleSelect()
                .setSelect(if (findViewById<TextView>(R.id.user_sex).text.toString() != getString(R.string.women)) 1 else 0)
                .setListener { _, map ->
                    mPresenter?.updateUserInfo(mutableMapOf(Pair("gender", if (map.containsKey(1)) 1 else 0)))
                }
                .show()
        }
        findViewById<TextView>(R.id.user_birthday).setOnClickListener {
            DateDialog.Builder(this@MineEditActivity)
                .setTitle(getString(R.string.date_title))
                .setDate(findViewById<TextView>(R.id.user_birthday).text.toString())
                .setListener { _, year, month, day ->
                    mPresenter?.updateUserInfo(mutableMapOf(Pair("birthday", "$year-${if (month < 10) "0$month" else "$month"}-${if (day < 10) "0$day" else "$day"}")))
                }
                .show()
        }
        // Opens the routed text editor with the current trimmed intro and request code 6001, so
        // the edited text returns through onActivityResult.
        findViewById<TextView>(R.id.user_desc).setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/base/edit")
                .withInt("KEY_ATTACH", 50)
                .withString("KEY_OTHER", getString(R.string.fill_in_intro))
                .withString("KEY_TYPE", "TYPE_DESC_USER")
                .withString("KEY_NAME", findViewById<TextView>(R.id.user_desc).text.toString().trim())
                .navigation(this@MineEditActivity, 6001)
        }
    }

    /**
     * Cancelled results are ignored. Both request codes read the edited text from the "KEY_OBJECT"
     * extra: 6001 saves it as "intro" and 6005 as "nickName".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                6001 -> mPresenter?.updateUserInfo(mutableMapOf(Pair("intro", data!!.getStringExtra("KEY_OBJECT")!!)))
                6005 -> mPresenter?.updateUserInfo(mutableMapOf(Pair("nickName", data!!.getStringExtra("KEY_OBJECT")!!)))
            }
        }
    }

    /**
     * Shows presenter messages as a toast; upload failures use the same path.
     */
    override fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * Built lazily on first access, which happens when the avatar picker first opens. The colour
     * lookups need this activity as context.
     */
    private val mPictureParameterStyle by lazy {
        PictureParameterStyle().apply {
            // 是否改变状态栏字体颜色(黑白切换)
            isChangeStatusBarFontColor = false
            // 是否开启右下角已完成(0/9)风格
            isOpenCompletedNumStyle = false
            // 是否开启类似QQ相册带数字选择风格
            isOpenCheckNumStyle = true
            // 状态栏背景色
            pictureStatusBarColor = Color.parseColor("#393a3e")
            // 相册列表标题栏背景色
            pictureTitleBarBackgroundColor = pictureStatusBarColor
            // 相册父容器背景色
            pictureContainerBackgroundColor = Color.parseColor("#000000")
            // 相册列表标题栏右侧上拉箭头
            pictureTitleUpResId = R.drawable.picture_icon_wechat_up
            // 相册列表标题栏右侧下拉箭头
            pictureTitleDownResId = R.drawable.picture_icon_wechat_down
            // 相册文件夹列表选中圆点
            pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval
            // 相册返回箭头
            pictureLeftBackIcon = R.drawable.picture_icon_close
            // 标题栏字体颜色
            pictureTitleTextColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_white)
            // 相册右侧取消按钮字体颜色
            pictureCancelTextColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_53575e)
            // 相册列表右侧按钮字体默认颜色
            pictureRightDefaultTextColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_53575e)
            // 相册列表右侧按钮字体选中颜色
            pictureRightSelectedTextColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_white)
            // 相册列表右侧按钮背景样式,使用selector,可以达到按下和不按效果
            pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg
            // Background used once the selection is complete; the line before it is the style for
            // the incomplete state.
            pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg
            // 图片详情根布局背景色
            pictureAlbumStyle = R.drawable.picture_new_item_select_bg
            // 已选择图片样式,需注意:使用此样式后RecyclerView会离顶部有一段距离
            pictureCheckedStyle = R.drawable.picture_wechat_num_selector
            // WeChat风格标题栏背景样式
            pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg
            // WeChat风格选中勾选图片样式
            pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb
            // WeChat风格相册返回箭头
            pictureWeChatLeftBackStyle = R.drawable.picture_icon_back
            // 相册列表底部背景色
            pictureBottomBgColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_grey)
            // 选择图片样式0/9
            pictureCheckNumBgStyle = R.drawable.picture_num_oval
            // 相册列表底部播预览字体颜色
            picturePreviewTextColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_white)
            // 相册列表底部不可预览字体颜色
            pictureUnPreviewTextColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_9b)
            // 相册列表底已选择字体颜色
            pictureCompleteTextColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_white)
            // 相册列表底未完成字体颜色
            pictureUnCompleteTextColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_53575e)
            // 预览界面底部背景色
            picturePreviewBottomBgColor = ContextCompat.getColor(this@MineEditActivity, R.color.picture_color_half_grey)
            // 外部预览界面删除按钮样式
            pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete
            // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
            pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
            // Font colour of the original-image control, which only shows if
            // isOriginalImageControl is true.
            pictureOriginalFontColor = Color.parseColor("#FFFFFF")
            // 外部预览界面的删除按钮是否显示
            pictureExternalPreviewGonePreviewDelete = true
            // 系统底部导航条背景色
            pictureNavBarColor = Color.parseColor("#393a3e")
        }
    }

    /**
     * Crop screen colours match the gallery's bar colour. Reading isChangeStatusBarFontColor
     * forces mPictureParameterStyle to be built first.
     */
    private val mCropParameterStyle by lazy {
        PictureCropParameterStyle(
            Color.parseColor("#393a3e"),
            Color.parseColor("#393a3e"),
            Color.parseColor("#393a3e"),
            Color.parseColor("#FFFFFF"),
            mPictureParameterStyle.isChangeStatusBarFontColor
        )
    }

    /**
     * Most recent avatar upload started from the picker; it is null until an image has been
     * chosen.
     */
    var pic: PicUpLoadBean? = null

    /**
     * Receives upload results posted on the "TAG_Upload" tag, the completion signal for the list
     * passed to OssService.startService.
     */
    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        // On success the avatar value is a fixed media host prefix joined with the remembered
        // serviceName, sent as an "avatar" update.
        if (event.isSuccess) {
            val map = HashMap<String, Any>().apply {
                put("avatar", "https://media.example/${pic!!.serviceName}")
            }
            mPresenter?.updateUserInfo(map)
        } else {
            // On failure the event's errorMsg is shown and the profile is left unchanged.
            showMessage(event.errorMsg)
        }
    }

    /**
     * Refreshes all profile views from userInfo. The avatar is loaded through Glide into the same
     * ImageView that opens the picker.
     */
    override fun showUserInfo(userInfo: UserInfo) {
        GlideArms.with(this).load(userInfo.avatar).into(findViewById<ImageView>(R.id.user_avatar))
        findViewById<TextView>(R.id.user_name).text = userInfo.nickName
        // Any gender other than Woman or Man shows empty text, and the sex dialog then preselects
        // index 1.
        findViewById<TextView>(R.id.user_sex).text = when (userInfo.gender) {
            GenderType.Woman -> getString(R.string.women)
            GenderType.Man -> getString(R.string.men)
            else -> ""
        }
        // Address, birthday and intro are only overwritten when non-empty, so the view keeps its
        // existing text otherwise. This text is what the date dialog and intro editor receive next
        // time.
        if (!TextUtils.isEmpty(userInfo.address)) findViewById<TextView>(R.id.user_address).text = userInfo.address
        if (!TextUtils.isEmpty(userInfo.birthday)) findViewById<TextView>(R.id.user_birthday).text = userInfo.birthday
        if (!TextUtils.isEmpty(userInfo.intro)) findViewById<TextView>(R.id.user_desc).text = userInfo.intro
    }
}
