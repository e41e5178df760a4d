/*
 * Drives a form for creating a product. The user enters a name, picks images and at most one
 * video, and opens separate pages for the description, price and shipping, and labels; each page
 * returns its value through onActivityResult. The user also picks a city, either by hand or from
 * location lookup, and an optional studio prototype. On submit the form is checked, picUpLoadBeans
 * is rebuilt from both media adapters, and OssService starts uploading while a progress dialog
 * shows. The "TAG_Upload" event then builds a field map from the form state and those same beans
 * and hands it to the presenter's productAdd. Because of this, picUpLoadBeans must not change
 * between submit and the event.
 */
package com.dralania.mokeng.module.product.productCreate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.component.AppComponent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.ScreenUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.BaiDu
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSimple
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.LocationUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.module.product.productCreate.adapter.LabelAdapter
import com.dralania.mokeng.module.product.productCreate.di.DaggerProductNewComponent
import com.dralania.mokeng.module.product.productCreate.di.ProductNewContract
import com.dralania.mokeng.module.product.productCreate.di.ProductNewPresenter
import com.dralania.mokeng.widget.MyProgressDialog
import com.zbc.mwkdialog.AddressDialog
import kotlinx.android.synthetic.main.product_activity_new.*
import org.simple.eventbus.Subscriber
import pub.devrel.easypermissions.EasyPermissions
import java.util.HashMap
import java.util.Locale

class ProductNewActivity : MySupportActivity<ProductNewPresenter>(), ProductNewContract.View, BaseQuickAdapter.OnItemChildClickListener, EasyPermissions.PermissionCallbacks {
    @JvmField
    var protoInfo: ProtoInfoSimple? = null
    private var mCity: String? = null
    /**
     * Sent to the price page as KEY_TYPE and to the server as expressType. It also picks the
     * postage label shown next to the price.
     */
    private var type = 1 //"0" 或者"1"   0代表包邮  1代表货到付款。
    /**
     * Comes back from the price page and is sent to the server as paymentType.
     */
    private var priceType = 0
    /**
     * Zero means no price has been set yet, so submit is refused while it is exactly 0.0.
     */
    private var price: Double = 0.toDouble()//单品现价.
    /**
     * Set only from the 6001 result. Submit is refused while it is null or empty.
     */
    private var mDesc: String? = null
    private var progressDialog: MyProgressDialog? = null
    /**
     * Filled from protoInfo or from onEvent. When non-null, its four fields are copied into the
     * submitted map.
     */
    private var prototype: StudioPrototype? = null

    /**
     * The backing list shared with labelAdapter. Adding skips duplicates, and removal works by
     * adapter position.
     */
    private val labelList: MutableList<String> by lazy {
        ArrayList<String>()
    }

    private val labelAdapter: LabelAdapter by lazy {
        LabelAdapter(labelList)
    }

    private val picAdapter: GridImageAdapter by lazy {
        GridImageAdapter(activity)
    }

    /**
     * Limited to one item in initData. Its items become mediaType 2 beans on submit.
     */
    private val videoAdapter: GridImageAdapter by lazy {
        GridImageAdapter(activity)
    }

    /**
     * Bound to picAdapter and listens for the preview delete action. It is registered in initData
     * and unregistered in onDestroy with the same action string.
     */
    private val broadcastReceiver: BroadcastReceiverImpl by lazy {
        BroadcastReceiverImpl(picAdapter)
    }

    /**
     * Cleared and refilled on each submit, then read by getImageUrl and getVideoUrl once the
     * upload event arrives.
     */
    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy {
        ArrayList<PicUpLoadBean>()
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerProductNewComponent //如找不到该类,请编译一下项目
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int =
            R.layout.product_activity_new

    override fun initData(savedInstanceState: Bundle?) {
        // 图片选择使用默认的类型和数量
        picAdapter.setOnAddPicClickListener(OnAddPicClickListenerImpl(
                activity, adapter = picAdapter, listener = MyResultCallback(picAdapter)))
        // The size check ignores positions beyond the current data. Video items open in the
        // external player, using androidQToPath when it is non-empty. Other items open the image
        // preview at that position over the whole list.
        picAdapter.setOnItemClickListener { _, position ->
            if (picAdapter.data.size > position) {
                val media = picAdapter.data[position]
                val pictureType = PictureMimeType.getMimeType(media.mimeType)
                if (pictureType == PictureConfig.TYPE_VIDEO) {// 预览视频
                    PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(picAdapter.onAddPicClickListener.pictureStyle)
                            .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                } else {// 预览图片
                    PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(picAdapter.onAddPicClickListener.pictureStyle)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(false)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, picAdapter.data)
                }
            }
        }
        this.product_new_pic.layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        // Three columns with 15dp spacing, matching the column count of the layout manager.
        this.product_new_pic.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15f), false))
        this.product_new_pic.adapter = picAdapter

        videoAdapter.setSelectMax(1)
        // The picker here is limited to video, with at most one selection.
        videoAdapter.setOnAddPicClickListener(OnAddPicClickListenerImpl(
                activity, PictureMimeType.ofVideo(), 1, videoAdapter, MyResultCallback(videoAdapter)))
        videoAdapter.setOnItemClickListener { _, position ->
            if (videoAdapter.data.size > position) {
                val media = videoAdapter.data[position]
                val pictureType = PictureMimeType.getMimeType(media.mimeType)
                if (pictureType == PictureConfig.TYPE_VIDEO) {// 预览视频
                    PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(videoAdapter.onAddPicClickListener.pictureStyle)
                            .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                } else {// 预览图片
                    PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(videoAdapter.onAddPicClickListener.pictureStyle)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(false)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, videoAdapter.data)
                }
            }
        }
        this.product_new_video.layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        this.product_new_video.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15f), false))
        this.product_new_video.adapter = videoAdapter

        this.product_new_label_recycler.layoutManager = GridLayoutManager(this, 3)
        this.product_new_label_recycler.addItemDecoration(com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration(3, dp2px(20), false))
        this.labelAdapter.bindToRecyclerView(this.product_new_label_recycler)
        this.labelAdapter.setOnItemChildClickListener(this)

        // With permission, the location is read and the city is requested as "latitude,longitude",
        // for example "31.2,121.4". The presenter answers through updateCity. Without permission,
        // it asks with request code 1, and the answer arrives in onPermissionsGranted or
        // onPermissionsDenied.
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            LocationUtils.getCNBylocation(activity)
            if (LocationUtils.location != null) {
                mPresenter?.getCityName("${LocationUtils.location.latitude},${LocationUtils.location.longitude}")
            }
        } else {
            EasyPermissions.requestPermissions(this, "需要申请定位权限", 1, *mPerms)
        }
        BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        // The name is prefilled whenever protoInfo exists. The studio text and prototype are set
        // only when the id is non-empty, and studioId becomes the prototype's userId.
        if (null != protoInfo) {
            this.product_new_content.setText(protoInfo!!.name ?: "")
            if (!protoInfo!!.id.isNullOrEmpty()) {
                this.product_new_studio.text = "${protoInfo!!.userName}->${protoInfo!!.name}"
                prototype = StudioPrototype()
                prototype!!.userId = protoInfo!!.studioId
                prototype!!.userName = protoInfo!!.userName
                prototype!!.id = protoInfo!!.id
                prototype!!.name = protoInfo!!.name
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    @OnClick(R.id.product_new_city, R.id.product_new_desc_layout, R.id.product_new_price_layout, R.id.product_new_label, R.id.product_new_studio_layout, R.id.header_left, R.id.header_corner)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.header_corner -> {
                // Checks run in order: name, then at least one image, then a non-zero price, then
                // a description. The first failure shows a message and stops. The video is
                // optional.
                if (TextUtils.isEmpty(this.product_new_content.text.toString().trim { it <= ' ' })) {
                    showMessage(getString(R.string.product_name_not_been_added))
                    return
                }
                if (picAdapter.data.size == 0) {
                    showMessage(getString(R.string.product_pic_not_been_added))
                    return
                }
                if (price == 0.00) {
                    showMessage(getString(R.string.product_price_not_been_added))
                    return
                }
                if (TextUtils.isEmpty(mDesc)) {
                    showMessage(getString(R.string.product_desc_not_been_added))
                    return
                }
                // Clearing first stops a second submit from adding the same media twice.
                picUpLoadBeans.clear()
                picAdapter.data.forEach {
                    picUpLoadBeans.add(PicUpLoadBean().apply {
                        // Images use the compressed path when one exists and are tagged mediaType
                        // 1, which getImageUrl includes.
                        picPath = if (it.isCompressed) it.compressPath else it.path
                        serviceName = it.webDirs(activity, "image/product")
                        mediaType = 1
                        height = it.height
                        width = it.width
                    })
                }
                videoAdapter.data.forEach {
                    picUpLoadBeans.add(PicUpLoadBean().apply {
                        // For videos the order is androidQToPath when non-empty, then compressPath
                        // if compressed, then path. They are tagged mediaType 2 for getVideoUrl.
                        picPath = if (!TextUtils.isEmpty(it.androidQToPath)) it.androidQToPath
                        else if (it.isCompressed) it.compressPath else it.path
                        serviceName = it.webDirs(activity, "video/product")
                        mediaType = 2
                        height = it.height
                        width = it.width
                    })
                }
                // The result does not return here. It arrives later as the "TAG_Upload" event
                // handled by uploadEvent.
                OssService.startService(activity, picUpLoadBeans)
                if (null == progressDialog)
                    progressDialog = MyProgressDialog.newInstance()
                // Showing the dialog only when it is not already added, visible or being removed
                // stops a repeated tap from adding the same fragment twice.
                if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving)
                    progressDialog!!.show(supportFragmentManager, "Dialog_Progress")
            }
            R.id.product_new_desc_layout -> {
                // Opens the text editor with request code 6001 and prefills it with the current
                // description text.
                ARouter.getInstance()
                        .build("/PAGE/base/edit")
                        .withInt("KEY_ATTACH", 300)
                        .withString("KEY_OTHER", getString(R.string.product_desc))
                        .withString("KEY_TYPE", "TYPE_DESC")
                        .withString("KEY_NAME", this.product_new_desc.text.toString().trim { it <= ' ' })
                        .navigation(activity, 6001)
            }
            R.id.product_new_price_layout -> {
                // Passes the current shipping type, price type and price so the price page starts
                // from them. The reply comes back as request code 6000.
                ARouter.getInstance()
                        .build("/PAGE/product/new/price")
                        .withInt("KEY_TYPE", this.type) //"0" 或者"1"   0代表包邮  1代表货到付款。
                        .withInt("KEY_OBJECT", this.priceType)
                        .withDouble("KEY_ATTACH", this.price)
                        .navigation(activity, 6000,
                                LoginNavigationCallbackImpl())
            }
            R.id.product_new_label ->
                ARouter.getInstance().build("/PAGE/product/new/label").navigation(activity, 6006, LoginNavigationCallbackImpl())
            R.id.product_new_studio_layout ->
                if (protoInfo == null || protoInfo!!.id.isNullOrEmpty())
                    ARouter.getInstance().build("/PAGE/product/new/studio").navigation()
            R.id.product_new_city ->
                AddressDialog.Builder(activity)
                        .setTitle(getString(R.string.address_title))
                        .setIgnoreArea()
                        .setListener { _, _, city, _ ->
                            mCity = city
                            this.product_new_city.text = city
                        }
                        .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so earlier values stay.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                6001 -> {//TYPE_DESC
                    this.mDesc = data!!.getStringExtra("KEY_OBJECT")
                    this.product_new_desc.text = this.mDesc
                }
                6000 -> {
                    // The reply keys differ from the ones sent: shipping type comes under
                    // KEY_ATTACH, price under KEY_OBJECT and price type under KEY_TYPE. For
                    // example, price 12.5 with type 0 shows "¥12.50，" followed by the free postage
                    // text.
                    this.type = data!!.getIntExtra("KEY_ATTACH", 1)//0 包邮 1货到付款
                    this.price = data.getDoubleExtra("KEY_OBJECT", 0.0)
                    this.priceType = data.getIntExtra("KEY_TYPE", 0)
                    this.product_new_price.text = String.format(Locale.getDefault(), "¥%.2f，%s", price, getString(if (type == 0) R.string.free_postage else R.string.cash_on_delivery))
                }
                6006 -> {
                    val label = data!!.getStringExtra("KEY_OBJECT")
                    // A label that is already present is dropped, and return leaves the whole
                    // method.
                    if (labelList.contains(label))
                        return
                    labelList.add(label)
                    labelAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        // The dialog is dismissed and its reference cleared whether the upload succeeded or
        // failed, so the next submit creates a new one.
        progressDialog?.let {
            if (it.dialog?.isShowing == true)
                it.dismiss()
            progressDialog = null
        }
        if (event.isSuccess) {
            val map = HashMap<String, Any>()
            if (null != prototype) {
                map["studioId"] = prototype!!.userId
                map["studioName"] = prototype!!.userName
                map["protoId"] = prototype!!.id
                map["protoName"] = prototype!!.name
            }
            // Always sent: the trimmed name, the price, both URL strings, expressType and
            // paymentType. The studio, description and city keys are added only when their values
            // are non-null.
            map["name"] = this.product_new_content.text.toString().trim { it <= ' ' }
            map["presentPrice"] = price
            if (null != mDesc)
                map["description"] = mDesc!!
            if (null != mCity)
                map["proAddress"] = mCity!!
            map["picUrls"] = getImageUrl()
            map["videoUrl"] = getVideoUrl()
            map["expressType"] = type
            map["paymentType"] = priceType
            // Joins the labels with commas and removes the trailing one, so ["a","b"] becomes
            // "a,b," and then "a,b". No labels key is sent when the list is empty.
            if (this.labelList.size > 0) {
                val label = StringBuilder()
                for (s in labelList) {
                    label.append("$s,")
                }
                val labels = label.substring(0, label.length - 1)
                map["labels"] = labels
            }
            mPresenter?.productAdd(map)
        } else
            showMessage(event.errorMsg)
    }

    override fun showMessage(message: String) = showToast(this, message)

    override fun killMyself() = finish()

    @Subscriber
    fun onEvent(studioPrototype: StudioPrototype?) {
        // A null event clears the prototype but leaves the last studio text on screen.
        this.prototype = studioPrototype
        if (studioPrototype != null) {
            this.product_new_studio.text = "${prototype!!.userName}->${prototype!!.name}"
        }
    }

    /**
     * Collects every bean whose mediaType is not 2, puts the storage base before each serviceName,
     * and joins them with commas. It returns an empty string when there are none.
     */
    private fun getImageUrl(): String {
        val builder = StringBuilder()
        picUpLoadBeans.forEach {
            if (it.mediaType != 2) {
                builder.append("https://bucket.storage.example/${it.serviceName}")
                builder.append(",")
            }
        }
        return if (builder.isEmpty()) "" else builder.substring(0, builder.length - 1)
    }

    private fun getVideoUrl(): String {
        val builder = StringBuilder()
        picUpLoadBeans.forEach {
            if (it.mediaType == 2) {
                builder.append("https://bucket.storage.example/${it.serviceName}")
                // Adds the size after the video address, so a 720×1280 video ends in "?720x1280".
                // With at most one video, this string usually holds a single entry.
                builder.append("?${it.width}x${it.height}")
                builder.append(",")
            }
        }
        return if (builder.isEmpty()) "" else builder.substring(0, builder.length - 1)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // Called for child clicks in the label list. The position indexes labelList directly.
        labelList.removeAt(position)
        labelAdapter.notifyDataSetChanged()
    }

    /**
     * Holds only fine location. It is initialised when the activity is built, so it is ready
     * before initData uses it.
     */
    private val mPerms = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION)

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Checks again for every permission in mPerms before reading the location, then follows
        // the same city lookup as initData.
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            LocationUtils.getCNBylocation(activity)
            if (LocationUtils.location != null) {
                mPresenter?.getCityName("${LocationUtils.location.latitude},${LocationUtils.location.longitude}")
            }
        } else
            showToast(this, "尚未赋予对应权限")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showToast(this, "尚未赋予对应权限")
    }

    override fun updateCity(baiDu: BaiDu) {
        // Applies only when the status is "OK" and both the result and addressComponent exist.
        // Otherwise any city already shown stays.
        if ("OK" == baiDu.status && null != baiDu.result && null != baiDu.result.addressComponent) {
            mCity = baiDu.result.addressComponent.city
            this.product_new_city.text = mCity
        }
    }

    override fun updateWarn(text: String) {
        // Empty text leaves the warning view as it was, and it is never hidden again here.
        if (!TextUtils.isEmpty(text)) {
            this.product_new_warn.text = text
            this.product_new_warn.visibility = View.VISIBLE
        }
    }
}
