/*
 * Shows a dialog-style page for the first badge in a queue of reached badges, and reopens itself
 * through its own route with the rest of the queue until one badge is left. The queue arrives
 * through ARouter autowiring under "KEY_LIST", and initData closes the page at once when the queue
 * is null or empty. Share requests arrive as ShareEvent on the "TAG_Share" tag and are dispatched
 * by event.type to the WeiXin, QQ or WeiBo helpers. Each share first renders the content view to a
 * bitmap or an image file. The QQ shares need write-storage permission, and the type field
 * remembers which QQ share to resume once permission is granted.
 */
package com.dralania.mokeng.module.mine

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.luck.picture.lib.tools.PictureFileUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.QQHelper
import com.dralania.mokeng.app.WeiBoHelper
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.BadgeInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.ShareEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.zbc.mwkdialog.MessageDialog

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.mine_badge_dialog_activity.*

import org.simple.eventbus.Subscriber

import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

@Route(path = "/PAGE/mine/badge/dialog")
class MineBadgeDialogActivity: MySupportActivity<IPresenter>(),EasyPermissions.PermissionCallbacks {

    @JvmField
    @Autowired(name = "KEY_LIST")
    var badgeList: MutableList<BadgeInfo>? = null
    /**
     * Holds the pending QQ share kind, either 2 or 3. It is set before asking for permission and
     * read back in onPermissionsGranted.
     */
    private var type: Int = 2
    private val mPerms = arrayOf(WRITE_EXTERNAL_STORAGE)

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.mine_badge_dialog_activity

    override fun initData(savedInstanceState: Bundle?) {
        // This check is what makes every later badgeList!! in the class hold.
        if (badgeList.isNullOrEmpty()) {
            finish()
            return
        }
        // The LinearInterpolator runs the animation at an even rate instead of the default easing.
        blindbox_congratulation_bg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.img_xz).apply {
            interpolator = LinearInterpolator()
        })
        badge_name.text = badgeList!![0].name
        badge_count.text = badgeList!![0].intro
        GlideArms.with(activity).load(badgeList!![0].imgUrl).into(badge_pic)
        // The reached state is always shown, and the term view is always hidden.
        badge_reach.visibility = View.VISIBLE
        badge_term.visibility = View.GONE
        badge_time.text = badgeList!![0].reachTime
    }

    override fun initOrientation() {}

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .transparentNavigationBar()
            .init()
    }

    fun onClick(view: View) {
        when (view.id) {
            com.ixvavik.oqsl.R.id.badge_share -> AppShareDialog.newInstance().show(supportFragmentManager, "Dialog_App_Share")
            R.id.blindbox_congratulation_finish -> {
                // With 3 badges, the first is removed and a new page opens with the remaining 2,
                // while this page finishes either way. With 1 badge, the page simply finishes.
                if (badgeList!!.size > 1) {
                    badgeList!!.removeAt(0)
                    ARouter.getInstance().build("/PAGE/mine/badge/dialog")
                        .withObject("KEY_LIST", badgeList)
                        .navigation(activity,LoginNavigationCallbackImpl())
                }
                finish()
            }
        }
    }

    @Subscriber(tag = "TAG_Share")
    fun shareClick(event: ShareEvent) {
        when (event.type) {
            0 -> {
                val data = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
                badgeList!![0].imgUrl?.let {
                    WeiXinHelper.shareToMiniWX(
                        activity, "/pages/badge/badge?incode=${data?.inviteCode ?: ""}",
                        getString(R.string.get_achievement, badgeList!![0].intro, badgeList!![0].name),
                        it, it, "Other", true
                    )
                }
            }
            // The content view must already be laid out, because a width or height of 0 makes
            // Bitmap.createBitmap throw.
            1 -> WeiXinHelper.sharePicture(activity, 1, saveBitmap(content))
            2 -> {
                if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                    val imgPath = saveImage(content)
                    if (imgPath.isNullOrEmpty()) {
                        showToast(R.string.save_picture_failed)
                    } else {
                        QQHelper.shareImageToQQ(activity, imgPath, 2)
                    }
                } else {
                    // Records which QQ share to resume in onPermissionsGranted. Request code 1 is
                    // never checked afterwards.
                    type = 2
                    EasyPermissions.requestPermissions(
                        this, "需要文件读写权限", 1, *mPerms
                    )
                }
            }
            3 -> {
                if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                    val imgPath = saveImage(content)
                    if (imgPath.isNullOrEmpty()) {
                        showToast(R.string.save_picture_failed)
                    } else {
                        QQHelper.shareImageToQQ(activity, imgPath, 1)
                    }
                } else {
                    // This case differs from type 2 only in the mode passed to QQHelper, which is
                    // 1 here instead of 2.
                    type = 3
                    EasyPermissions.requestPermissions(
                        this, "需要文件读写权限", 1, *mPerms
                    )
                }
            }
            // Sends a freshly rendered in-memory bitmap. Nothing is written to disk and no
            // permission is checked.
            4 -> WeiBoHelper.sharePicture(activity,saveBitmap(content))
        }
    }

    /**
     * Draws the view over a white fill into a new ARGB_8888 bitmap of the view's current size.
     */
    private fun saveBitmap(v: View): Bitmap {
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.parseColor("#FFFFFF"))
        v.draw(canvas)
        return bmp
    }

    /**
     * Renders the view without a background fill and writes it as a PNG to a path from
     * PictureFileUtils. It returns the absolute path, or null on any exception, and callers treat
     * null or empty as a failed save.
     */
    private fun saveImage(v: View): String? {
        val file = File(
            PictureFileUtils.createFilePath(activity, null, "image/jpeg", null)
        )
        try {
            val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            v.draw(canvas)
            val out = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e("生成预览图片失败：$e")
        }
        return null
    }

    /**
     * Permission is checked again because the callback may report only part of the requested set.
     * Type 2 maps to QQHelper mode 2 and type 3 to mode 1, the same as in shareClick.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (type == 2 || type == 3) {
            if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                val imgPath = saveImage(content)
                if (imgPath.isNullOrEmpty()) {
                    showToast(R.string.save_picture_failed)
                } else {
                    QQHelper.shareImageToQQ(activity, imgPath, if (type == 2) 2 else 1)
                }
            } else {
                showToast("尚未赋予对应权限")
            }
        }
    }

    /**
     * Any denial shows a dialog whose listener opens the system app-details settings screen for
     * the package given in the Uri.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        MessageDialog.Builder(activity)
            .setTitle("权限提示")
            .setMessage("该功能需要文件读写权限，点击确认后在权限管理处，开启相应权限")
            .setListener {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", "com.ixvavik.oqsl", null)
                startActivity(intent)
            }.show()
    }

}
