/*
 * Edits an existing product. The activity receives a ProductDetail, fills the form and two media
 * grids from it, and lets the user change the price, description, city and studio/prototype before
 * uploading media and submitting the edit. Images and the single video are held as LocalMedia in
 * two GridImageAdapter instances, and items already online are marked by a cutPath of "123".
 * Tapping the header corner checks the form, turns both grids into PicUpLoadBean entries in
 * picUpLoadBeans and passes them to OssService while a progress dialog shows. The "TAG_Upload"
 * event then closes the dialog and, on success, builds the edit map from the form state and
 * picUpLoadBeans for the presenter. Price and description come back through onActivityResult, and
 * the studio/prototype choice arrives as an event-bus StudioPrototype.
 */
package com.dralania.mokeng.module.product.productCreate

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.ScreenUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.module.product.productCreate.di.DaggerProductEditComponent
import com.dralania.mokeng.module.product.productCreate.di.ProductEditContract
import com.dralania.mokeng.module.product.productCreate.di.ProductEditPresenter
import com.dralania.mokeng.widget.MyProgressDialog
import com.zbc.mwkdialog.AddressDialog
import kotlinx.android.synthetic.main.product_activity_new.*
import org.simple.eventbus.Subscriber
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class ProductEditActivity : MySupportActivity<ProductEditPresenter>(), ProductEditContract.View {

    /**
     * Exposed as a plain field so the generated ARouter injector can assign it. It stays null when
     * parsing is unavailable, which initData checks first.
     */
    @JvmField var productDetail: ProductDetail? = null

    private val picAdapter: GridImageAdapter by lazy { GridImageAdapter(activity) }
    private val videoAdapter: GridImageAdapter by lazy { GridImageAdapter(activity) }
    /**
     * Built around picAdapter so that preview deletions broadcast by the picture library update
     * the image grid.
     */
    private val broadcastReceiver by lazy { BroadcastReceiverImpl(picAdapter) }

    private var progressDialog: MyProgressDialog? = null

    /**
     * Rebuilt on each submit and read again by getImageUrl and getVideoUrl after the upload event,
     * so its order and contents decide the submitted URLs.
     */
    private val picUpLoadBeans by lazy { mutableListOf<PicUpLoadBean>() }

    /**
     * The studio and prototype sent with the edit. initData fills in defaults and onEvent replaces
     * them.
     */
    private var prototype: StudioPrototype? = null
    /**
     * Shipping mode taken from expressType. A value of 0 shows the free-postage label, and any
     * other value shows cash on delivery.
     */
    private var type: Int = 0
    private var priceType: Int = 0
    private var price: Double = 0.0

    private var mDesc: String? = null

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.product_activity_new


    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerProductEditComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this)
    }

    /**
     * This check must come first, because every later step and killMyself dereference
     * productDetail with !!.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (productDetail == null) {
            showMessage(getString(R.string.no_product_info))
            finish()
            return
        }

        // The image grid uses the listener's default media type. The video grid below passes
        // ofVideo() with a limit of 1, which matches its selectMax.
        picAdapter.onAddPicClickListener = OnAddPicClickListenerImpl(activity, adapter = picAdapter, listener = MyResultCallback(picAdapter))
        picAdapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // Ignores a position past the end of the current list, such as a click that
                // arrives after an item was removed.
                if (picAdapter.data.size > position) {
                    val media = picAdapter.data[position]
                    val pictureType = PictureMimeType.getMimeType(media.mimeType)
                    if (pictureType == PictureConfig.TYPE_VIDEO) {
                        // 预览视频
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(picAdapter.onAddPicClickListener.pictureStyle)
                                .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                    } else {
                        // 预览图片
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setPictureStyle(picAdapter.onAddPicClickListener.pictureStyle) // 动态自定义相册主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 使用默认方向 支持旋转
                                .isNotPreviewDownload(false)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, picAdapter.data)
                    }
                }
            }
        })
        product_new_pic.layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        product_new_pic.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15f), false))
        product_new_pic.adapter = picAdapter


        // The video grid holds at most one item.
        videoAdapter.selectMax = 1
        videoAdapter.onAddPicClickListener = OnAddPicClickListenerImpl(activity, PictureMimeType.ofVideo(),1,videoAdapter, MyResultCallback(videoAdapter))
        videoAdapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                if (videoAdapter.data.size > position) {
                    val media = videoAdapter.data[position]
                    val pictureType = PictureMimeType.getMimeType(media.mimeType)
                    if (pictureType == PictureConfig.TYPE_VIDEO) {
                        // 预览视频
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(videoAdapter.onAddPicClickListener.pictureStyle)
                                .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                    } else {
                        // 预览图片
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setPictureStyle(videoAdapter.onAddPicClickListener.pictureStyle) // 动态自定义相册主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 使用默认方向 支持旋转
                                .isNotPreviewDownload(false)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, videoAdapter.data)
                    }
                }
            }
        })
        product_new_video.layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        product_new_video.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15f), false))
        product_new_video.adapter = videoAdapter

        type = productDetail!!.product.expressType
        priceType = productDetail!!.product.paymentType
        price = productDetail!!.product.presentPrice
        product_new_content.setText(productDetail!!.product.name)
        // Worked example: price 12.5 with type 0 gives "¥12.50，" followed by the free-postage
        // string. The format uses the device locale, so the decimal separator can differ.
        product_new_price.text = String.format(Locale.getDefault(), "¥%.2f，%s", price, getString(if (type == 0) R.string.free_postage else R.string.cash_on_delivery))
        product_new_studio.text = productDetail!!.product.studioEditWord
        // Removes every occurrence of the localized product-intro label followed by a colon, so
        // the editor shows only the description text.
        mDesc = productDetail!!.product.description.replace("${getString(R.string.product_intro)}:", "")
        product_new_desc.text = mDesc
        product_new_city.text = productDetail!!.product.proAddress

        // An empty studioId or protoId falls back to id "0" with the localized "other" name. The
        // submitted map therefore carries studio and prototype fields unless onEvent later clears
        // prototype.
        prototype = StudioPrototype()
        if (!TextUtils.isEmpty(productDetail!!.product.studioId)) {
            prototype!!.userId = productDetail!!.product.studioId
            prototype!!.userName = productDetail!!.product.studioName
        } else {
            prototype!!.userId = "0"
            prototype!!.userName = getString(R.string.other)
        }
        if (!TextUtils.isEmpty(productDetail!!.product.protoId)) {
            prototype!!.id = productDetail!!.product.protoId
            prototype!!.name = productDetail!!.product.protoName
        } else {
            prototype!!.id = "0"
            prototype!!.name = getString(R.string.other)
        }

        // cutPath 为 "123" 表示已有的线上文件
        val list = ArrayList<LocalMedia>()
        // Each existing image becomes a LocalMedia with only its URL as path plus the online
        // marker. The submit step then reuses that URL instead of uploading the image.
        productDetail!!.image.forEach {
            val media = LocalMedia()
            media.path = it.url
            media.cutPath = "123"
            list.add(media)
        }
        picAdapter.setList(list)
        picAdapter.notifyDataSetChanged()

        val list2 = ArrayList<LocalMedia>()
        // The video item gets mimeType "video" so the click handler previews it as a video. It
        // also carries the stored dimensions that getVideoUrl appends.
        if (!TextUtils.isEmpty(productDetail!!.product.videoUrl)) {
            val media = LocalMedia()
            media.path = productDetail!!.product.videoUrl
            media.cutPath = "123"
            media.mimeType = "video"
            media.height = productDetail!!.product.videoHeight
            media.width = productDetail!!.product.videoWidth
            list2.add(media)
        }
        videoAdapter.setList(list2)
        videoAdapter.notifyDataSetChanged()

        // Pairs with the unregister call in onDestroy, which uses the same action string.
        BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    @OnClick(R.id.header_left, R.id.header_corner, R.id.product_new_studio_layout, R.id.product_new_price_layout, R.id.product_new_desc_layout, R.id.product_new_city)
    fun onClick(view: View) {
        when (view.id) {
            R.id.product_new_studio_layout -> ARouter.getInstance().build("/PAGE/product/new/studio").navigation()
            // onActivityResult matches request code 6000 to read back the shipping mode, price and
            // payment type.
            R.id.product_new_price_layout -> ARouter.getInstance().build("/PAGE/product/new/price").withInt("KEY_TYPE", type).withInt("KEY_OBJECT", priceType).withDouble("KEY_ATTACH", price).navigation(activity, 6000,LoginNavigationCallbackImpl())
            // Request code 6001 returns the edited description, and the current mDesc is passed in
            // as the starting text.
            R.id.product_new_desc_layout -> ARouter.getInstance().build("/PAGE/base/edit").withInt("KEY_ATTACH", 300).withString("KEY_OTHER", getString(R.string.product_desc)).withString("KEY_TYPE", "TYPE_DESC").withString("KEY_NAME", mDesc).navigation(activity, 6001)
            R.id.header_corner -> {
                // Checks run in order: name, then at least one image, then description. The first
                // failure shows a message and stops before any upload begins.
                val content = product_new_content.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    showMessage(getString(R.string.product_name_not_been_added))
                    return
                }
                if (picAdapter.data.size == 0) {
                    showMessage(getString(R.string.product_pic_not_been_added))
                    return
                }
                if (TextUtils.isEmpty(mDesc)) {
                    showMessage(getString(R.string.product_desc_not_been_added))
                    return
                }
                // Cleared first so that repeated taps do not append the same media twice.
                picUpLoadBeans.clear()
                picAdapter.data.forEach {
                    picUpLoadBeans.add(PicUpLoadBean().apply {
                        // Items without the "123" marker are new local files. They get a
                        // serviceName from webDirs under "image/product" and are uploaded. Marked
                        // items keep their online URL as picPath and get no serviceName.
                        if (TextUtils.isEmpty(it.cutPath) || it.cutPath != "123") {
                            picPath = if (it.isCompressed) it.compressPath else it.path
                            serviceName = webDirs(it, activity, "image/product")
                        } else {
                            picPath = if (it.isCompressed) it.compressPath else it.path
                        }
                    })
                }
                videoAdapter.data.forEach {
                    picUpLoadBeans.add(PicUpLoadBean().apply {
                        if (TextUtils.isEmpty(it.cutPath) || it.cutPath != "123") {
                            // For video, the path comes from androidQToPath if set, otherwise the
                            // compressed path, otherwise path.
                            picPath = if (!TextUtils.isEmpty(it.androidQToPath)) it.androidQToPath else if (it.isCompressed) it.compressPath else it.path
                            serviceName = webDirs(it, activity, "video/product")
                        } else {
                            picPath = if (!TextUtils.isEmpty(it.androidQToPath)) it.androidQToPath else if (it.isCompressed) it.compressPath else it.path
                        }

                        // Marks the entry as video so that getImageUrl skips it and getVideoUrl
                        // picks it up. The width and height feed the size suffix.
                        mediaType = PictureConfig.TYPE_VIDEO
                        height = it.height
                        width = it.width
                    })
                }
                // The upload runs apart from this call, and its outcome arrives through
                // uploadEvent on the "TAG_Upload" tag.
                OssService.startService(activity, picUpLoadBeans)

                if (progressDialog == null) progressDialog = MyProgressDialog.newInstance()
                // Stops a second tap from showing the same fragment again while it is already
                // attached, visible or being removed.
                if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving) {
                    progressDialog!!.show(supportFragmentManager, "Dialog_Progress")
                }
            }
            R.id.header_left -> killMyself()
            // Only the city from the address picker is used, and area selection is turned off.
            R.id.product_new_city -> AddressDialog.Builder(activity)
                    .setTitle(getString(R.string.address_title))
                    .setIgnoreArea()
                    .setListener({ _, _, city, _ ->
                        product_new_city.text = city
                    })
                    .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results leave the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                6000 -> {
                    // Reads KEY_ATTACH into type, KEY_OBJECT into price and KEY_TYPE into
                    // priceType, with missing extras falling back to 0. The price label is then
                    // rebuilt with the same format as in initData.
                    type = data!!.getIntExtra("KEY_ATTACH", 0)
                    price = data.getDoubleExtra("KEY_OBJECT", 0.0)
                    priceType = data.getIntExtra("KEY_TYPE", 0)
                    product_new_price.text = String.format(Locale.getDefault(), "¥%.2f，%s", price, getString(if (type == 0) R.string.free_postage else R.string.cash_on_delivery))
                }
                6001 -> {
                    mDesc = data!!.getStringExtra("KEY_OBJECT")
                    product_new_desc.text = mDesc
                }
            }
        }
    }

    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        if (progressDialog != null) {
            // Dismisses only when the dialog is actually showing, then drops the reference so the
            // next submit creates a fresh dialog.
            if (progressDialog!!.dialog != null && progressDialog!!.dialog!!.isShowing) progressDialog!!.dismiss()
            progressDialog = null
        }
        if (event.isSuccess) {
            val map = HashMap<String, Any>()
            // Every value is taken from the current form state at the moment the upload finishes,
            // not from the original productDetail, apart from the id.
            map["id"] = productDetail!!.product.id
            // prototype is null only after onEvent received null, and in that case the studio
            // fields are left out.
            if (prototype != null) {
                map["studioId"] = prototype!!.userId
                map["studioName"] = prototype!!.userName
                map["protoId"] = prototype!!.id
                map["protoName"] = prototype!!.name
            }
            map["name"] = product_new_content.text.toString().trim()
            map["presentPrice"] = price
            // A null description leaves the key out instead of sending null.
            if (mDesc != null) map["description"] = mDesc!!
            map["proAddress"] = product_new_city.text.toString().trim()
            // Both URL strings are rebuilt from picUpLoadBeans as it was filled at submit time.
            map["picUrls"] = getImageUrl()
            map["videoUrl"] = getVideoUrl()
            map["expressType"] = type
            map["paymentType"] = priceType
            mPresenter?.productEdit(map)
        } else showMessage(event.errorMsg)
    }


    /**
     * 用于显示信息
     */
    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * 关闭页面并跳转到商品页
     */
    override fun killMyself() {
        finish()
        // The page is finished before navigating to the product page for the same id.
        PageUtils.productJumpCheck(activity, productDetail!!.product.id)
    }

    @Subscriber
    fun onEvent(prototype: StudioPrototype?) {
        // A null event clears prototype but leaves the label as it was. A non-null event shows
        // "studio->prototype", for example "A->B".
        this.prototype = prototype
        if (prototype != null) {
            product_new_studio.text = "${this.prototype!!.userName}->${this.prototype!!.name}"
        }
    }

    /**
     * Joins the non-video entries with commas in grid order. Entries without a serviceName use
     * picPath as is, and uploaded ones get the fixed bucket prefix plus serviceName. For example,
     * an existing "x" and a new "image/product/y.jpg" give "x," followed by the prefixed path.
     */
    private fun getImageUrl(): String {
        val builder = StringBuilder()
        picUpLoadBeans.forEach {
            if (it.mediaType != PictureConfig.TYPE_VIDEO) {
                if (TextUtils.isEmpty(it.serviceName)) builder.append(it.picPath)
                else builder.append("https://media-bucket.example/${it.serviceName}")
                builder.append(",")
            }
        }
        // Drops the trailing comma. With no image entries the result is an empty string.
        return if (builder.isEmpty()) "" else builder.substring(0, builder.length - 1)
    }

    private fun getVideoUrl(): String {
        val builder = StringBuilder()
        picUpLoadBeans.forEach {
            if (it.mediaType == PictureConfig.TYPE_VIDEO) {
                if (TextUtils.isEmpty(it.serviceName)) builder.append(it.picPath)
                else builder.append("https://media-bucket.example/${it.serviceName}")
                // Each video URL gets a width-by-height suffix, so 720 and 1280 give "?720x1280".
                // Entries are joined by commas in the same way as images.
                builder.append("?${it.width}x${it.height}")
                builder.append(",")
            }
        }
        return if (builder.isEmpty()) "" else builder.substring(0, builder.length - 1)
    }
}
