/*
 * Lets the user edit a listed product and publish it again: the injected productDetail fills the
 * form with price, images, remark, ship-from city, payment method and express type, and a text
 * watcher derives the received price from the asking price. Submitting runs a chain: input checks
 * in onClick, then getBandStatus confirms a bound account for the chosen payment method, then
 * nextStep uploads images through OssService when the grid has any, then uploadEvent resumes after
 * the upload, and finally sell posts the edit to ProductService. The steps share type, mCity and
 * picUpLoadBeans, and getImageUrl reads picUpLoadBeans to build the picture list. When location
 * permission is held, a reverse geocode can fill the city.
 */
package com.dralania.mokeng.module.property

import android.Manifest
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.ScreenUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.BaiDu
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.UserBand
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.GoodsEvent
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.LocationUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.widget.BandAliDialog
import com.dralania.mokeng.widget.MyProgressDialog
import com.zbc.mwkdialog.AddressDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

import pub.devrel.easypermissions.EasyPermissions

class GoodsSellEditActivity : MySupportActivity<IPresenter>(), EasyPermissions.PermissionCallbacks {

    /**
     * Set by the ARouter autowired injector from the KEY_OBJECT extra before initData runs; it
     * stays uninitialized when the service is absent or the parse yields null.
     */
    lateinit var productDetail: ProductDetail

    /**
     * Created in nextStep when an upload starts and set back to null in uploadEvent, so nextStep
     * builds a fresh one for each upload.
     */
    private var progressDialog: MyProgressDialog? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.property_activity_sell
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reading an uninitialized lateinit property throws, so a launch without injected data
        // closes the screen before any field of productDetail is touched.
        if (!this::productDetail.isInitialized) {
            finish()
            return
        }
        // 图片选择 adapter
        adapter.setOnAddPicClickListener(OnAddPicClickListenerImpl(activity, adapter = adapter, listener = MyResultCallback(adapter)))
        adapter.setOnItemClickListener { v, position ->
            //预览图片
            if (adapter.data.size > position) {
                val media = adapter.data[position]
                // Video items open in an external player; every other type opens the image preview
                // at the tapped position over the whole list.
                when (PictureMimeType.getMimeType(media.mimeType)) {
                    PictureMimeType.ofVideo() ->
                        //预览视频
                        PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .setPictureStyle(adapter.onAddPicClickListener.getPictureStyle())//预览区域样式配置
                            .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                    else ->
                        PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .setPictureStyle(adapter.onAddPicClickListener.getPictureStyle())//预览区域样式配置
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 横竖屏不限
                            .isNotPreviewDownload(false)//预览图片长按是否可以下载
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, adapter.data)
                }
            }
        }
        findViewById<RecyclerView>(R.id.product_new_pic).adapter = adapter
        findViewById<RecyclerView>(R.id.product_new_pic).layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.product_new_pic).addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15f), false))
        findViewById<RecyclerView>(R.id.product_new_pic).adapter = adapter
        //售价(实到)
        val absoluteSizeSpan = AbsoluteSizeSpan(15, true)
        val ssbPrice = SpannableString(getString(R.string.auto_calculate))
        ssbPrice.setSpan(absoluteSizeSpan, 0, ssbPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.goods_sell_price_real).hint = SpannedString(ssbPrice)
        //售价(挂售)
        val ssbPriceS = SpannableString(getString(R.string.input_selling_price))
        ssbPriceS.setSpan(absoluteSizeSpan, 0, ssbPriceS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.goods_sell_price_edit).hint = SpannedString(ssbPriceS)
        findViewById<EditText>(R.id.goods_sell_price_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                var s = sequence
                if (s.toString().contains(".")) {
                    // i counts the digits after the dot; for "12.345" it is 6 - 1 - 2 = 3, so the
                    // text is cut at indexOf + 3 to "12.34".
                    val i = s.length - 1 - s.toString().indexOf(".")
                    if (i > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3)
                        // setText inside onTextChanged runs this watcher again on the new text,
                        // and afterTextChanged then sees the corrected value; setSelection puts
                        // the cursor back at the end.
                        findViewById<EditText>(R.id.goods_sell_price_edit).setText(s)
                        findViewById<EditText>(R.id.goods_sell_price_edit).setSelection(s.length)
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim { it <= ' ' }.substring(0) == ".") {
                    s = "0$s"
                    findViewById<EditText>(R.id.goods_sell_price_edit).setText(s)
                    findViewById<EditText>(R.id.goods_sell_price_edit).setSelection(2)
                }

                // A leading zero followed by a digit is cut back to "0", so "05" becomes "0";
                // "0.5" is kept because its second character is the dot.
                if (s.toString().startsWith("0")) {
                    if (s.toString().trim { it <= ' ' }.length > 1) {
                        val subSequence = s.toString().substring(1, 2)
                        if (subSequence != ".") {
                            findViewById<EditText>(R.id.goods_sell_price_edit).setText(s.subSequence(0, 1))
                            findViewById<EditText>(R.id.goods_sell_price_edit).setSelection(1)
                            return
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Clearing the asking price also clears the derived field, which onClick later
                // parses as a double.
                if (s.toString().isBlank()) {
                    findViewById<EditText>(R.id.goods_sell_price_real).setText("")
                    return
                }
                // The received price is the asking price less one percent, cut down to two places:
                // 10.55 - 0.1055 = 10.4445 gives 10.44, and 200 gives 198.00.
                val price = BigDecimal(s.toString())
                val realPrice = price.subtract(price.multiply((BigDecimal("1").divide(BigDecimal(100)))))
                        .setScale(2, BigDecimal.ROUND_DOWN)
                findViewById<EditText>(R.id.goods_sell_price_real).setText(realPrice.toString())
            }
        })
        // Loads the SKU picture at 160dp, center-cropped with 4dp rounded corners.
        GlideArms.with(activity).load(productDetail.vipCodeInfo.skuPicture).apply(RequestOptions()
            .override(dp2px(160))
            .transform(CenterCrop(), RoundedCorners(dp2px(4)))).into(findViewById<ImageView>(R.id.property_card_pic))
        findViewById<TextView>(R.id.property_card_name).text = productDetail.vipCodeInfo.pName
        findViewById<TextView>(R.id.property_card_activation_code).text = productDetail.vipCodeInfo.vipCode
        findViewById<TextView>(R.id.order_goods_sell_sku).text = productDetail.vipCodeInfo.skuProperties
        // The reserve price is formatted with two decimals in the device locale before
        // CommonUtils.changTVsize styles it.
        findViewById<TextView>(R.id.order_goods_sell_reserve).text = CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", productDetail.vipCodeInfo.price), false)
        // With the permission held, the current fix is reverse-geocoded into a city; otherwise the
        // request's answer arrives in onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            LocationUtils.getCNBylocation(activity)
            if (LocationUtils.location != null) {
                // The query is passed as a single "latitude,longitude" string.
                getCityName(LocationUtils.location.latitude.toString() + "," + LocationUtils.location.longitude)
            }
        } else {
            EasyPermissions.requestPermissions(this, "需要申请定位权限", 1, *mPerms)
        }
        // type mirrors the product's expressType and is sent back as is unless the user toggles
        // it.
        type = productDetail.product.expressType
        updateView()

        // 返显图片
        val pathList = ArrayList<LocalMedia>()
        productDetail.image?.forEach {
            val localMedia = LocalMedia()
            localMedia.path = it.url
            // The "123" cutPath marks images that came with the product, so nextStep gives them a
            // bean with no serviceName and getImageUrl reuses their stored path.
            localMedia.cutPath = "123"
            pathList.add(localMedia)
        }
        adapter.setList(pathList)
        adapter.notifyDataSetChanged()

        // 设置备注
        if (productDetail.product.description != null) {
            findViewById<EditText>(R.id.goods_sell_remark).setText(productDetail.product.description)
        }

        // 发货地址
        if (productDetail.product.proAddress != null && productDetail.product.proAddress.isNotBlank()) {
            // A non-blank stored address sets mCity now, but a geocode answer that arrives later
            // still replaces it.
            mCity = productDetail.product.proAddress
            findViewById<TextView>(R.id.product_new_city).text = mCity
        }

        // 售价
        findViewById<EditText>(R.id.goods_sell_price_edit).setText(String.format(Locale.US, "%.2f", productDetail.product.presentPrice))

        // 支付方式
        findViewById<CheckBox>(R.id.pay_ali).isChecked = productDetail.product.paymentType == 0
        findViewById<CheckBox>(R.id.pay_wechat).isChecked = productDetail.product.paymentType == 21 || productDetail.product.paymentType == 22


        // Paired with the unregister call in onDestroy, which uses the same action string.
        BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    @OnClick(R.id.header_left, R.id.header_corner, R.id.product_new_price_express, R.id.product_new_city,R.id.pay_ali_layout,R.id.pay_wechat_layout)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.header_corner -> {
                // Checks run in order: first a non-empty, non-zero asking price, then limits on
                // the received price that apply only when pay_ali is unchecked, and only then the
                // binding check.
                val sellPrice = findViewById<EditText>(R.id.goods_sell_price_edit).text.toString().trim()
                if (TextUtils.isEmpty(sellPrice) || sellPrice.toFloat() == 0f) {
                    showToast(this@GoodsSellEditActivity, R.string.not_input_correct_amount)
                    return
                }
                // Read from the derived field, so an asking price of 5050 gives 4999.50 received
                // and passes the 5000 ceiling.
                val money = findViewById<EditText>(R.id.goods_sell_price_real).text.toString().trim().toDouble()
                if (!findViewById<CheckBox>(R.id.pay_ali).isChecked && money > 5000.0) {
                    MessageDialog.Builder(activity)
                            .setMessage("微信收款金额不得高于5000元请重新输入，若要发布高于5000元的商品请选择支付宝作为收款方式")
                            .setConfirm(R.string.common_cancel)
                            .setCancel(null)
                            .show()
                    return
                }
                if (!findViewById<CheckBox>(R.id.pay_ali).isChecked && money < 1) {
                    showToast(this@GoodsSellEditActivity, "微信收款金额不得低于1元，请重新输入")
                    return
                }
                // The empty string only fills the parameter that getBandStatus needs as an event
                // handler.
                getBandStatus("")
            }
            R.id.product_new_price_express -> {
                // Toggles type between 0 and 1; any other stored value becomes 0 on the first tap.
                type = if (type == 0) 1 else 0
                updateView()
            }

            R.id.pay_ali_layout -> {
                findViewById<CheckBox>(R.id.pay_ali).isChecked = true
                findViewById<CheckBox>(R.id.pay_wechat).isChecked = false
            }
            R.id.pay_wechat_layout -> {
                findViewById<CheckBox>(R.id.pay_ali).isChecked = false
                findViewById<CheckBox>(R.id.pay_wechat).isChecked = true
            }
            R.id.product_new_city -> {
                AddressDialog.Builder(activity)
                    .setTitle(getString(R.string.address_title))
                    .setIgnoreArea()
                    .setListener { _, _, city, _ ->
                        mCity = city
                        findViewById<TextView>(R.id.product_new_city).text = mCity
                    }
                    .show()
            }
        }
    }

    // 运费方式（expressType）
    private var type = 0

    /**
     * Shows type through the two label colors and the two indicator views; values other than 0 or
     * 1 leave the views as they were.
     */
    private fun updateView() {
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.product_new_price_express_left).setTextColor(resources.getColor(R.color.custom_gray_light))
                findViewById<TextView>(R.id.product_new_price_express_right).setTextColor(resources.getColor(R.color.custom_black))
                findViewById<View>(R.id.product_new_price_express_view1).visibility = View.GONE
                findViewById<View>(R.id.product_new_price_express_view2).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<TextView>(R.id.product_new_price_express_left).setTextColor(resources.getColor(R.color.custom_black))
                findViewById<TextView>(R.id.product_new_price_express_right).setTextColor(resources.getColor(R.color.custom_gray_light))
                findViewById<View>(R.id.product_new_price_express_view1).visibility = View.VISIBLE
                findViewById<View>(R.id.product_new_price_express_view2).visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    /**
     * Runs both from onClick and as the handler for the TAG_UserBand_Success event, so the check
     * repeats when that event reports a successful binding.
     */
    @Subscriber(tag = "TAG_UserBand_Success")
    fun getBandStatus(string: String) {
        repositoryManager
            .obtainRetrofitService(UserService::class.java)
            .checkUserBand()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<UserBand>>(errorHandler) {
                override fun onNext(userBandList: List<UserBand>) {
                    for (userBand in userBandList) {
                        // A match needs isBand 1 and the type that goes with the current choice: 0
                        // with pay_ali checked, 21 without it. The first match proceeds, while an
                        // empty or unmatched list opens BandAliDialog for that type.
                        if ((userBand.isBand == 1) && (userBand.type == 0 && findViewById<CheckBox>(R.id.pay_ali).isChecked || (userBand.type == 21 && !findViewById<CheckBox>(R.id.pay_ali).isChecked))) {
                            nextStep()
                            return
                        }
                    }
                    (BandAliDialog.newInstance(if (findViewById<CheckBox>(R.id.pay_ali).isChecked) 0 else 21)).show(supportFragmentManager, "Band_Ali")
                }
            })
    }

    /**
     * Lazy, so the adapter is built before the receiver wraps it.
     */
    private val broadcastReceiver by lazy { BroadcastReceiverImpl(adapter) }
    /**
     * Filled by nextStep and read by getImageUrl during sell, so its contents must last across the
     * upload round trip.
     */
    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy { ArrayList<PicUpLoadBean>() }
    /**
     * Lazy, so it is created on first use in initData, once activity is available.
     */
    private val adapter: GridImageAdapter by lazy { GridImageAdapter(activity) }

    fun nextStep() {
        // With no images, sell runs at once; otherwise sell waits for the TAG_Upload event.
        if (adapter.data.size > 0) {
            OssService.startService(activity, picUpLoadBeans.apply {
                // Cleared on every attempt so a retried upload does not repeat entries.
                clear()
                adapter.data.forEach { localMedia ->
                    val picUpLoadBean = PicUpLoadBean().apply {
                        // Images that came with the product take the Android Q copy path when
                        // present, else the compressed path, else the original path, and they get
                        // no serviceName.
                        if (!TextUtils.isEmpty(localMedia.cutPath) && localMedia.cutPath == "123") {
                            picPath = if (!TextUtils.isEmpty(localMedia.androidQToPath)) {
                                localMedia.androidQToPath
                            } else if (localMedia.isCompressed) {
                                localMedia.compressPath
                            } else {
                                localMedia.path
                            }
                        } else {
                            picPath = if (localMedia.isCompressed) {
                                localMedia.compressPath
                            } else {
                                localMedia.path
                            }
                            // New images get a remote object name under image/transfer, which
                            // getImageUrl turns into their URL.
                            serviceName = localMedia.webDirs(activity, "image/transfer")
                        }
                    }
                    add(picUpLoadBean)
                }
            })
            if (progressDialog == null) {
                progressDialog = MyProgressDialog.newInstance()
            }
            // Stops the same dialog fragment from being shown twice if nextStep runs again while
            // it is still attached.
            if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving) {
                progressDialog!!.show(supportFragmentManager, "Dialog_Progress")
            }
        } else {
            sell()
        }
    }

    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        // The dialog is dismissed only if it is showing, then the field is dropped so nextStep
        // creates a new one.
        if (progressDialog != null && progressDialog!!.dialog != null && progressDialog!!.dialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        progressDialog = null
        // Only a successful upload goes on to sell; a failure shows its message and leaves the
        // form open for another try.
        if (event.isSuccess) {
            sell()
        } else {
            showToast(this@GoodsSellEditActivity, event.errorMsg)
        }
    }

    /**
     * Sends the edited fields. paymentType is reduced to 0 or 21, so a stored 22 is sent back as
     * 21.
     */
    fun sell() {
        repositoryManager
            .obtainRetrofitService(ProductService::class.java)
            .productEdit(hashMapOf<String, Any>().apply {
                put("id", productDetail.product.id)
                put("presentPrice", findViewById<EditText>(R.id.goods_sell_price_edit).text.toString())
                put("paymentType", if (findViewById<CheckBox>(R.id.pay_ali).isChecked) 0 else 21)
                put("expressType", type)
                // The comma-joined picture addresses built from picUpLoadBeans as the last upload
                // attempt filled them.
                put("picUrls", getImageUrl())
                put("description", findViewById<EditText>(R.id.goods_sell_remark).text.toString())
                put("proAddress", mCity)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                // The response body is discarded by the map to true; success shows a toast, closes
                // the screen and posts GoodsEvent.
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    showToast(this@GoodsSellEditActivity, R.string.publish_success)
                    finish()
                    EventBus.getDefault().post(GoodsEvent())
                }
            })
    }

    /**
     * Joins the address of each non-video bean with commas. It uses the stored path when
     * serviceName is empty, else a URL made of a fixed prefix and serviceName, so two images "a"
     * and "b" give "a,b" once the trailing comma is cut.
     */
    private fun getImageUrl(): String {
        val builder = StringBuilder()
        picUpLoadBeans.forEach {
            if (it.mediaType != PictureConfig.TYPE_VIDEO) {// 不是视频
                if (TextUtils.isEmpty(it.serviceName)) {
                    builder.append(it.picPath)
                } else {
                    builder.append("https://oss-bucket.example/" + it.serviceName)
                }
                builder.append(",")
            }
        }
        // Empty when no bean qualifies, otherwise the text without its last comma.
        return if (builder.isEmpty()) "" else builder.substring(0, builder.length - 1)
    }


    private var mCity = ""
    private val mPerms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Checks again before acting, since this callback may report only part of the requested
     * permissions.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            LocationUtils.getCNBylocation(activity)
            if (LocationUtils.location != null) {
                getCityName(LocationUtils.location.latitude.toString() + "," + LocationUtils.location.longitude)
            }
        } else {
            showToast(this, "尚未赋予对应权限")
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showToast(this, "尚未赋予对应权限")
    }

    /**
     * Reverse-geocodes a "lat,lng" string. The city is read in onError, where a ServiceException
     * carries the raw response JSON, which is parsed into BaiDu.
     */
    fun getCityName(location: String) {
        repositoryManager
            .obtainRetrofitService(CommonService::class.java)
            .baidu("json", location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<BaiDu>(errorHandler) {
                override fun onError(t: Throwable) {
                    if (t is ServiceException) {
                        val json = t.json
                        try {
                            val baiDu = Gson().fromJson(json, BaiDu::class.java)
                            // Only a status of "OK" with a result and an addressComponent updates
                            // mCity and its label; parse errors are printed and ignored.
                            if ("OK" == baiDu.status && baiDu.result != null && baiDu.result.addressComponent != null) {
                                mCity = baiDu.result.addressComponent.city
                                findViewById<TextView>(R.id.product_new_city).text = mCity
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Successful emissions are ignored, so the city is set only through the onError
                // path.
                override fun onNext(baiDu: BaiDu) {
                }
            })
    }
}
