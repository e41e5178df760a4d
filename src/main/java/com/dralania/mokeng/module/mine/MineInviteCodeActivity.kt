/*
 * Shows the signed-in user's avatar and invite code on a card, then shares an image of that card.
 * initData reads the cached UserInfo and closes the screen if the user or the code is missing. The
 * share button opens a dialog. shareClick handles the ShareEvent tagged "TAG_Share" by either
 * drawing the card into an in-memory bitmap or saving it as a file first. File saving needs
 * storage write permission. When that permission is missing, the requested event type is kept in
 * `type` so onPermissionsGranted can finish the share.
 */
package com.dralania.mokeng.module.mine

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.OnClick

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.tools.PictureFileUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.QQHelper
import com.dralania.mokeng.app.WeiBoHelper
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.ShareEvent
import com.dralania.mokeng.app.showToast
import com.zbc.mwkdialog.MessageDialog

import java.io.File
import java.io.FileOutputStream

import org.simple.eventbus.Subscriber

import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

class MineInviteCodeActivity : MySupportActivity<IPresenter>(), EasyPermissions.PermissionCallbacks {

    /**
     * Both ids are bound by the annotation. Any other id falls into the empty branch and does
     * nothing.
     */
    @OnClick(R.id.header_left, R.id.share)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.share -> AppShareDialog.newInstance().show(supportFragmentManager, "Dialog_App_Share")
            else -> {
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.mine_invite_code_activity
    }

    /**
     * Stays null until initData fills it from the app cache. Every later `!!` depends on initData
     * having already finished this screen when the value is null.
     */
    private var userInfo: UserInfo? = null

    override fun initData(savedInstanceState: Bundle?) {
        // A missing cache entry yields null. That leads to the params_error toast and finish.
        userInfo = ArmsUtils.obtainAppComponentFromContext(activity).extras().get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        if (userInfo == null) {
            showToast(R.string.params_error)
            finish()
            return
        }
        // An empty or null invite code also closes the screen, so the substrings below never run
        // on an empty string.
        if (TextUtils.isEmpty(userInfo!!.inviteCode)) {
            showToast(R.string.not_got_your_invitation_code)
            finish()
            return
        }
        GlideArms.with(activity)
                .load(userInfo!!.avatar)
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(findViewById<ImageView>(R.id.user_avatar))
        // Puts the first five characters into five separate boxes. A shorter code throws at the
        // first missing index and the exception is caught. For "AB12", four boxes are filled and
        // the fifth keeps its layout text. Characters after the fifth are never shown.
        try {
            findViewById<TextView>(R.id.invite_one).text = userInfo!!.inviteCode.substring(0, 1)
            findViewById<TextView>(R.id.invite_two).text = userInfo!!.inviteCode.substring(1, 2)
            findViewById<TextView>(R.id.invite_three).text = userInfo!!.inviteCode.substring(2, 3)
            findViewById<TextView>(R.id.invite_four).text = userInfo!!.inviteCode.substring(3, 4)
            findViewById<TextView>(R.id.invite_five).text = userInfo!!.inviteCode.substring(4, 5)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view)
                .transparentNavigationBar()
                .init()
    }

    @Subscriber(tag = "TAG_Share")
    fun shareClick(event: ShareEvent) {
        // Types 0, 1 and 4 pass an in-memory bitmap and need no permission. Types 2 and 3 need a
        // saved file path, so they check storage permission first.
        when (event.type) {
            0 -> WeiXinHelper.sharePicture(activity, 0, findViewById<RelativeLayout>(R.id.content).saveBitmap())
            1 -> WeiXinHelper.sharePicture(activity, 1, findViewById<RelativeLayout>(R.id.content).saveBitmap())
            2 -> {
                // Without permission, the type is stored before the request so the grant callback
                // can repeat the same share.
                if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                    val image = findViewById<RelativeLayout>(R.id.content).saveImage()
                    if (image.isNullOrEmpty()) showToast(R.string.save_picture_failed)
                    else QQHelper.shareImageToQQ(activity, image!!, 2)
                } else {
                    type = 2
                    EasyPermissions.requestPermissions(this, "需要文件读写权限", 1, *mPerms)
                }
            }
            3 -> {
                if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                    val image = findViewById<RelativeLayout>(R.id.content).saveImage()
                    if (image.isNullOrEmpty()) showToast(R.string.save_picture_failed)
                    else QQHelper.shareImageToQQ(activity, image!!, 1)
                } else {
                    type = 3
                    EasyPermissions.requestPermissions(this, "需要文件读写权限", 1, *mPerms)
                }
            }
            4 -> WeiBoHelper.sharePicture(activity, findViewById<RelativeLayout>(R.id.content).saveBitmap())
        }
    }

    /**
     * Renders the view at its current laid-out size. A view with zero width or height makes
     * createBitmap throw.
     */
    private fun View.saveBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }

    private fun View.saveImage(): String? {
        val imagePath = File(PictureFileUtils.createFilePath(activity, null, "image/jpeg", null))
        try {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            // `use` closes the stream even when compress or flush throws. The error is then
            // handled by the catch below.
            FileOutputStream(imagePath).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
            // Callers treat null or an empty path as a failed save and show save_picture_failed.
            return imagePath.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e("生成预览图片失败：$e")
        }
        return null
    }

    //授权相关 START
    private var type = 0
    private val mPerms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (type) {
            2, 3 -> {
                // Checks the permission again before saving, because this callback is reached
                // through a grant result rather than the check in shareClick.
                if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                    val image = findViewById<RelativeLayout>(R.id.content).saveImage()
                    if (image.isNullOrEmpty()) showToast(R.string.save_picture_failed)
                    else QQHelper.shareImageToQQ(activity, image!!, if (type == 2) 2 else 1)
                } else {
                    showToast("尚未赋予对应权限")
                }
            }
            else -> {
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denial shows a dialog. Its confirm listener opens the system app-details settings
        // screen, where the user can grant the permission by hand.
        MessageDialog.Builder(activity)
                .setTitle("权限提示")
                .setMessage("该功能需要文件读写权限，点击确认后在权限管理处，开启相应权限")
                .setListener { _ ->
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", "com.ixvavik.oqsl", null)
                    startActivity(intent)
                }
                .show()
    }
    //授权相关 END
}
