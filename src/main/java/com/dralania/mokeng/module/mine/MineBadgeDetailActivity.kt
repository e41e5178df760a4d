/*
 * Shows one swipeable card per badge fetched for the given type, and lets the user share the
 * screen. initData requests the badge list and fills mList, then attaches mAdapter and a circle
 * indicator to the pager. onPageSelected keeps shareItem and the share button in step with the
 * current page. The share dialog's choice comes back as a ShareEvent, and shareClick either sends
 * a mini-program link built from shareItem or renders the content view to a bitmap or PNG file for
 * the chosen helper. When the storage permission is missing, shareType holds the chosen target so
 * onPermissionsGranted can finish the share after the request.
 */
package com.dralania.mokeng.module.mine

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.tools.PictureFileUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.QQHelper
import com.dralania.mokeng.app.WeiBoHelper
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.BadgeInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.ShareEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.CardTransformer
import com.dralania.mokeng.app.utils.GrayscaleTransformation
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ScaleCircleNavigator
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.mine_badge_detail_activity.*

import net.lucode.hackware.magicindicator.ViewPagerHelper

import org.simple.eventbus.Subscriber

import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

class MineBadgeDetailActivity : MySupportActivity<IPresenter>(), ViewPager.OnPageChangeListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Badge category passed to badgeDetail. The ARouter injector overwrites it from the KEY_TYPE
     * extra, and it stays 0 when the extra is absent.
     */
    @JvmField
    var type: Int = 0
    /**
     * Badge whose name, intro and image feed the mini-program share. It stays null until the list
     * loads, so choice 0 does nothing before then.
     */
    private var shareItem: BadgeInfo? = null
    /**
     * Backing list for the adapter. It is replaced wholesale on each response, so page count and
     * positions always follow the latest result.
     */
    val mList: MutableList<BadgeInfo> by lazy { mutableListOf<BadgeInfo>() }
    val mAdapter: PagerAdapter by lazy {
        object : PagerAdapter() {
            /**
             * Each page's key is its inflated view, so the pager matches a view to its page by
             * identity.
             */
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
            override fun getCount(): Int = mList.size
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = ArmsUtils.inflate(activity, R.layout.mine_badge_detail_layout)
                view.findViewById<TextView>(R.id.badge_name).text = mList[position].name
                view.findViewById<TextView>(R.id.badge_count).text = mList[position].intro
                // Reached badges show the full-colour image, the reach mark and the reach time.
                // Other badges get a grayscale image, a progress label and the not-got text.
                if (mList[position].isReach == 1) {
                    GlideArms.with(activity)
                            .load(mList[position].imgUrl)
                            .into(view.findViewById<ImageView>(R.id.badge_pic))
                    view.findViewById<ImageView>(R.id.badge_reach).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.badge_term).visibility = View.GONE
                    view.findViewById<TextView>(R.id.badge_time).text = mList[position].reachTime
                } else {
                    Glide.with(activity)
                            .load(mList[position].imgUrl)
                            .apply(RequestOptions().transform(GrayscaleTransformation(activity)))
                            .into(view.findViewById<ImageView>(R.id.badge_pic))
                    view.findViewById<ImageView>(R.id.badge_reach).visibility = View.GONE
                    view.findViewById<TextView>(R.id.badge_term).visibility = View.VISIBLE
                    // For example, termNow 3 and term 10 shows "(3/10)".
                    view.findViewById<TextView>(R.id.badge_term).text = "(${mList[position].termNow}/${mList[position].term})"
                    view.findViewById<TextView>(R.id.badge_time).text = getString(R.string.not_get)
                }
                // The view must be added to the container before it is returned, or the page stays
                // blank.
                container.addView(view)
                return view
            }

            /**
             * Removes the same view that instantiateItem returned as the key.
             */
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Passing true draws pages in reverse order while CardTransformer animates them.
        viewPager.setPageTransformer(true, CardTransformer())
        viewPager.addOnPageChangeListener(this)
        // The request runs on the io scheduler and is delivered on the main thread. It is
        // unwrapped to its result list and bound to this activity's lifecycle, so a response
        // arriving after the activity ends is not delivered.
        repositoryManager.obtainRetrofitService(UserService::class.java).badgeDetail(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this@MineBadgeDetailActivity))
                .subscribe(object : ProgressSubscriber<List<BadgeInfo>>(activity, errorHandler) {
                    override fun onNext(badge: List<BadgeInfo>) {
                        super.onNext(badge)
                        // Clearing first keeps a repeated emission from duplicating pages.
                        mList.clear()
                        mList.addAll(badge)
                        // With the limit equal to the list size, every page stays alive, so with 5
                        // badges no card is destroyed and re-inflated while swiping.
                        viewPager.offscreenPageLimit = mList.size
                        // The adapter is attached only after mList is filled, so getCount sees the
                        // final size.
                        viewPager.adapter = mAdapter
                        ScaleCircleNavigator(activity).run {
                            circleCount = mList.size
                            normalCircleColor = Color.parseColor("#4D333333")
                            selectedCircleColor = this@MineBadgeDetailActivity.resources.getColor(R.color.custom_black)
                            // Tapping circle i jumps the pager to page i.
                            setCircleClickListener {
                                viewPager.currentItem = it
                            }
                            magicIndicator.navigator = this
                            // Keeps the indicator's selected circle in step with pager scrolling.
                            ViewPagerHelper.bind(magicIndicator, viewPager)
                        }
                        // Every badge with isMax == 1 moves the pager and sets shareItem, so if
                        // several match, the last one wins. The share button is shown whether or
                        // not that badge is reached.
                        mList.forEachIndexed { index, item ->
                            if (item.isMax == 1) {
                                viewPager.currentItem = index
                                this@MineBadgeDetailActivity.shareItem = item
                                AnimUtils.showOrGone(badge_share, true)
                            }
                        }
                    }
                })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this@MineBadgeDetailActivity)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .transparentNavigationBar()
                .init()
    }


    /**
     * Closes the screen for the header's left button, and opens the share dialog for the share
     * button.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> {
                finish()
            }
            R.id.badge_share -> {
                // The dialog's choice arrives back in shareClick as a ShareEvent.
                AppShareDialog.newInstance().show(supportFragmentManager, "Dialog_App_Share")
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * shareItem follows every selected page. The early returns skip the show or hide animation
     * when the button is already in the wanted state.
     */
    override fun onPageSelected(position: Int) {
        shareItem = mList[position]
        if (mList[position].isReach == 1) {
            if (badge_share.visibility == View.VISIBLE) return
            badge_share.isEnabled = true
            AnimUtils.showOrGone(badge_share, true)
        } else {
            if (badge_share.visibility == View.GONE) return
            badge_share.isEnabled = false
            AnimUtils.showOrGone(badge_share, false)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**Share target remembered while the storage permission is requested*/
    private var shareType = 2
    /**
     * Storage permission that must be held before saveImage writes a file for a QQ share.
     */
    private val mPerms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

    /**
     * Receives share choices posted on the "TAG_Share" bus tag.
     */
    @Subscriber(tag = "TAG_Share")
    fun shareClick(event: ShareEvent) {
        when (event.type) {
            0 -> {
                // The link path carries the stored user's invite code, or an empty code when no
                // UserInfo is saved. Nothing is sent when shareItem or its imgUrl is null.
                val user = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
                shareItem?.imgUrl?.let {
                    WeiXinHelper.shareToMiniWX(activity as Context,
                            "/pages/badge/badge?incode=${user?.inviteCode ?: ""}",
                            getString(R.string.get_achievement, shareItem?.intro, shareItem?.name),
                            it, it,
                            "Other", true)
                }
            }
            // Choices 1 and 4 share an in-memory capture of content, so they need no storage
            // permission.
            1 -> WeiXinHelper.sharePicture(activity, 1, saveBitmap(content))
            // Choices 2 and 3 both save content to a file first. They pass 2 and 1 respectively to
            // shareImageToQQ, and a null or empty path shows the save-failed toast instead.
            2 -> {
                if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                    saveImage(content).run {
                        if (isNullOrEmpty())
                            showToast(this@MineBadgeDetailActivity, R.string.save_picture_failed)
                        else
                            QQHelper.shareImageToQQ(activity, this, 2)
                    }
                } else {
                    // Records the pending target so onPermissionsGranted can resume this share.
                    shareType = 2
                    EasyPermissions.requestPermissions(this@MineBadgeDetailActivity, "需要文件读写权限", 1, *mPerms)
                }
            }
            3 -> {
                if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                    saveImage(content).run {
                        if (isNullOrEmpty())
                            showToast(this@MineBadgeDetailActivity, R.string.save_picture_failed)
                        else
                            QQHelper.shareImageToQQ(activity, this, 1)
                    }
                } else {
                    shareType = 3
                    EasyPermissions.requestPermissions(this@MineBadgeDetailActivity, "需要文件读写权限", 1, *mPerms)
                }
            }
            4 -> WeiBoHelper.sharePicture(activity, saveBitmap(content))
        }
    }

    /**截图*/
    private fun saveBitmap(v: View): Bitmap {
        // The bitmap has the view's current size, so the view must already be laid out. A zero
        // width or height makes createBitmap throw.
        return Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).apply {
            v.draw(Canvas(this))
        }
    }

    /**保存缓存图*/
    private fun saveImage(v: View): String? {
        val file = File(PictureFileUtils.createFilePath(activity, null, "image/jpeg", null))
        // Any exception while rendering or writing is logged, and null is returned, which callers
        // turn into the save-failed toast.
        try {
            val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bitmap))
            val fos = FileOutputStream(file)
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e("生成预览图片失败：$e")
        }
        return null
    }


    /**
     * Re-checks the permission before saving, and maps shareType 2 to QQ mode 2 and 3 to mode 1,
     * as shareClick does.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (shareType == 2 || shareType == 3) {
            if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                saveImage(content).run {
                    if (isNullOrEmpty())
                        showToast(this@MineBadgeDetailActivity, R.string.save_picture_failed)
                    else
                        QQHelper.shareImageToQQ(activity, this, if (shareType == 2) 2 else 1)
                }
            } else {
                showToast(this@MineBadgeDetailActivity, "尚未赋予对应权限")
            }
        }
    }

    /**
     * The dialog's confirm action opens the system application-details settings screen for the
     * package named in the URI.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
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

    override fun initOrientation() {
    }

    /**
     * Supplies the layout resource that the base activity inflates for this screen.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.mine_badge_detail_activity
}
