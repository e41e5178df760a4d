/*
 * Renders a product share card and offers four actions on it: a WeChat picture share, a WeChat
 * mini-program share, a QQ image share and a save to the gallery. ARouter injects productShare
 * before initData runs, and initData binds that data to the views and wires each button. The QQ
 * and save actions need storage write permission. When the permission is missing, the requested
 * action is stored in shareToQQ, and onPermissionsGranted replays it once the system answers.
 * Image export draws the capture layout into a bitmap, using saveBitmap for the in-memory WeChat
 * path and saveImage for the two file-writing paths.
 */
package com.dralania.mokeng.module.product

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView


import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.hjq.shape.layout.ShapeLinearLayout
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.tools.PictureFileUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.QQHelper
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ProductShare
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.zbc.mwkdialog.MessageDialog

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

/**
 * Description：商品分享页
 *
 */

@Route(path = "/PAGE/product/share")
class ProductShareActivity : MySupportActivity<IPresenter>(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Set by the generated injector from the "KEY_OBJECT" extra. It stays uninitialized when no
     * SerializationService is registered, and initData checks for that case.
     */
    @Autowired(name = "KEY_OBJECT")
    lateinit var productShare: ProductShare
    /**
     * Both the QQ share and the gallery save write an image file, so both are gated on this
     * permission.
     */
    private val mPerms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Records which button asked for permission, so onPermissionsGranted can resume the right
     * action. True means a QQ share, which writes to a file path through saveImage(false). False
     * means a gallery save, which writes to a MediaStore URI through saveImage(true).
     */
    private var shareToQQ = false
    /**
     * While this is null, the mini-program share title shows "X" in place of ownProNum.
     */
    private var mUserNum: UserHomePageNum? = null
    /**
     * Loaded from the kept "UserInfo" cache entry in initData. It is null when nothing is cached,
     * and the cast throws if the entry holds another type.
     */
    private var userInfo: UserInfo? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_share_activity
    }

    /**
     * Runs after injection. It binds the product to the card, reveals the bottom panel and
     * attaches the share handlers, which all read productShare.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Guards against a failed injection, because reading an uninitialized lateinit property
        // would throw.
        if (!::productShare.isInitialized) {
            finish()
            return
        }
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        findViewById<TextView>(R.id.product_share_price).text =
            "${productShare.price}".removeZero()
        // The advance-payment and deposit rows hide when their price is null or 0.0. The balance
        // row below compares only with 0.0. Hidden rows still get their text set.
        findViewById<RelativeLayout>(R.id.ahead_layout).visibility =
            if (productShare.reserveAheadPrice == null || productShare.reserveAheadPrice == 0.0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.ahead_price).text =
            "¥" + "${productShare.reserveAheadPrice}".removeZero()
        findViewById<RelativeLayout>(R.id.ding_layout).visibility =
            if (productShare.reservePrice == null || productShare.reservePrice == 0.0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.ding_price).text =
            "¥" + "${productShare.reservePrice}".removeZero()
        findViewById<RelativeLayout>(R.id.wei_layout).visibility =
            if (productShare.totalPrice == 0.0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.wei_price).text =
            "¥" + "${productShare.totalPrice}".removeZero()
        findViewById<TextView>(R.id.product_share_name).text = productShare.name
        findViewById<TextView>(R.id.product_share_sku).text =
            productShare.skuProperties
        // Requests a 200 dp image and applies CenterCrop before RoundedCorners, so the 8 dp
        // corners are cut on the already cropped picture.
        GlideArms.with(activity).load(productShare.pic)
            .apply(
                RequestOptions()
                    .override(200.dp2px())
                    .transform(CenterCrop(), RoundedCorners(8.dp2px()))
            )
            .into(findViewById<ImageView>(R.id.product_share_pic))
        // showPayAll picks the deal stamp; otherwise the reservation stamp is shown.
        GlideArms.with(activity)
            .load(if (productShare.showPayAll) R.mipmap.ic_stamp_deal else R.mipmap.ic_stamp_reservation)
            .centerCrop()
            .into(findViewById<ImageView>(R.id.product_share_pay_type))
        val layout = findViewById<LinearLayout>(R.id.product_share_bottom_layout)
        AnimUtils.showOrGone(layout, true)
        findViewById<TextView>(R.id.share_cancel).setOnClickListener {
            finish()
        }
        // Renders the capture layout to an in-memory bitmap, so this path needs no storage
        // permission or file.
        findViewById<LinearLayout>(R.id.share_friend).setOnClickListener {
            // Bitmap.createBitmap throws if the layout has zero width or height, so this only
            // works after the layout has been measured.
            val bitmap =
                findViewById<ShapeLinearLayout>(R.id.product_share_capture_layout).saveBitmap()
            WeiXinHelper.sharePicture(activity, 1, bitmap)
        }
        findViewById<LinearLayout>(R.id.share_wechat).setOnClickListener {
            // Reads the cache again at click time. If no user is cached, incode is empty and the
            // title gets a null nickname.
            val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            WeiXinHelper.shareToMiniWX(
                activity,
                "/pages/protoPages/targetDetail?pId=${productShare.id}&incode=${userInfo?.inviteCode ?: ""}",
                getString(
                    R.string.collect_count,
                    userInfo?.nickName,
                    mUserNum?.ownProNum ?: "X"
                ),
                "https://www.share-page.example/skip.html?goodsId=${productShare.id}&type=4",
                productShare.pic,
                "Picture"
            )
        }
        findViewById<LinearLayout>(R.id.share_qq).setOnClickListener {
            // With permission, writes the card through saveImage(false) and hands the path to QQ.
            // A null or empty path means the export failed, and only a toast is shown.
            if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                val filePath =
                    findViewById<ShapeLinearLayout>(R.id.product_share_capture_layout).saveImage(false)
                if (filePath.isNullOrEmpty()) {
                    showToast(R.string.save_picture_failed)
                } else {
                    QQHelper.shareImageToQQ(activity, filePath, 2)
                }
            } else {
                // Must be set before the request, because the grant callback reads it to choose
                // the action.
                shareToQQ = true
                EasyPermissions.requestPermissions(
                    this,
                    "需要文件读写权限",
                    1,
                    *mPerms
                )
            }
        }
        // Saves through saveImage(true), then scans the returned path so the gallery lists the new
        // image.
        findViewById<LinearLayout>(R.id.share_download).setOnClickListener {
            if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                val filePath =
                    findViewById<ShapeLinearLayout>(R.id.product_share_capture_layout).saveImage(true)
                if (filePath.isNullOrEmpty()) {
                    showToast(R.string.save_picture_failed)
                } else {
                    showToast(R.string.save_picture_success)
                    MediaScannerConnection.scanFile(activity, arrayOf(filePath), null, null)
                }
            } else {
                // False makes onPermissionsGranted repeat this gallery save rather than a QQ
                // share.
                shareToQQ = false
                EasyPermissions.requestPermissions(
                    this,
                    "需要文件读写权限",
                    1,
                    *mPerms
                )
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .transparentNavigationBar()
            .init()
    }

    /**
     * Left empty, so this activity sets no orientation of its own.
     */
    override fun initOrientation() {}


    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. For example, a 1080×1600
     * view yields a 1080×1600 bitmap.
     */
    private fun View.saveBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        this.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Returns the path of the written image, or null when anything in the export throws. True
     * creates a MediaStore image URI and returns the path resolved from it. False creates a file
     * path and returns its absolute path. Both branches encode PNG at quality 100.
     */
    private fun View.saveImage(save2Local: Boolean): String? {
        return if (save2Local) {
            val uri = MediaUtils.createImageUri(
                activity,
                null
            )
            try {
                val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
                this.draw(Canvas(bitmap))
                // A null URI from createImageUri makes this !! throw. The catch below turns that
                // into a null result.
                val outputStream = contentResolver.openOutputStream(uri!!)
                // use closes the stream even when compress or flush throws.
                BufferedOutputStream(outputStream).use { bos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                    bos.flush()
                }
                PictureFileUtils.getPath(this@ProductShareActivity, uri)
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.e("生成图片失败：$e")
                null
            }
        } else {
            val absolutePath = PictureFileUtils.createFilePath(
                activity,
                null,
                "image/jpeg",
                null
            )
            val imageFile = File(absolutePath)
            try {
                val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
                this.draw(Canvas(bitmap))
                // Writes straight to the created file path through a FileOutputStream. No
                // ContentResolver is involved on this branch.
                FileOutputStream(imageFile).use { bos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                    bos.flush()
                }
                imageFile.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.e("生成图片失败：$e")
                null
            }
        }
    }

    /**
     * Re-checks every permission in mPerms, because this callback can arrive with only part of the
     * request granted. It then replays the pending action chosen by shareToQQ, using the same save
     * mode and follow-up as the matching button.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            val filePath =
                findViewById<ShapeLinearLayout>(R.id.product_share_capture_layout).saveImage(!shareToQQ)
            if (filePath.isNullOrEmpty()) {
                showToast(R.string.save_picture_failed)
            } else {
                if (shareToQQ) {
                    QQHelper.shareImageToQQ(activity, filePath, 2)
                } else {
                    showToast(R.string.save_picture_success)
                    MediaScannerConnection.scanFile(activity, arrayOf(filePath), null, null)
                }
            }
        } else {
            showToast("尚未赋予对应权限")
        }
    }

    /**
     * Any denial shows a dialog. Confirming it opens the application-details settings screen so
     * the user can grant storage access by hand.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        MessageDialog.Builder(activity)
            .setTitle("权限提示")
            .setMessage("该功能需要文件读写权限，点击确认后在权限管理处，开启相应权限")
            .setListener {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The settings screen opened is the one for the fixed package name given here.
                intent.data = Uri.fromParts("package", "com.ixvavik.oqsl", null)
                startActivity(intent)
            }
            .show()
    }
}
