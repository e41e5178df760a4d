/*
 * Screen for listing a held property item for resale. It shows the item passed in propertyInfo and
 * takes an asking price, a payment account, a shipping choice, a city, a remark and pictures, then
 * submits them. Submission runs as a chain: the header_corner click validates the price,
 * getBandStatus checks that the chosen payment account is bound, nextStep uploads any pictures
 * through OssService, uploadEvent receives the TAG_Upload result, and sell posts the form. Along
 * the way the chain reads the adapter's media list, picUpLoadBeans, type, mCity and the views
 * themselves. The city comes from a location lookup at start or from the address dialog.
 */
package com.dralania.mokeng.module.property

import android.content.pm.ActivityInfo
import android.Manifest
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
import com.luck.picture.lib.tools.ScreenUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.BaiDu
import com.dralania.mokeng.app.data.entity.PropertyInfo
import com.dralania.mokeng.app.data.entity.UserBand
import com.dralania.mokeng.app.event.GoodsEvent
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.LocationUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.widget.BandAliDialog
import com.dralania.mokeng.widget.MyProgressDialog
import com.zbc.mwkdialog.AddressDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.HashMap
import java.util.Locale

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

import pub.devrel.easypermissions.EasyPermissions

/**
 * 挂卖商品
 */
class GoodsSellActivity : MySupportActivity<IPresenter>(), EasyPermissions.PermissionCallbacks {
    /**
     * Filled before initData by the ARouter autowired injector from the KEY_OBJECT extra; initData
     * finishes the screen if it is still unset.
     */
    lateinit var propertyInfo: PropertyInfo

    private val adapter by lazy { GridImageAdapter(activity) }
    /**
     * Shipping choice, only ever 0 or 1; it is toggled by product_new_price_express and sent as
     * expressType.
     */
    private var type = 0
    private val broadcastReceiver by lazy { BroadcastReceiverImpl(adapter) }
    /**
     * Created lazily in nextStep and set back to null by uploadEvent, so a later upload gets a
     * fresh dialog.
     */
    private var progressDialog: MyProgressDialog? = null
    /**
     * City sent as proAddress; it stays empty unless the location lookup or the address dialog
     * sets it.
     */
    private var mCity: String = ""
    private val mPerms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Rebuilt from the adapter on each nextStep; imageUrl later reads the same list, so sell sends
     * the pictures of the last upload.
     */
    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy { ArrayList<PicUpLoadBean>() }

    override fun initView(savedInstanceState: Bundle?) = R.layout.property_activity_sell

    override fun initData(savedInstanceState: Bundle?) {
        // The return keeps every later line from reading the uninitialized lateinit field, which
        // would throw.
        if (!this::propertyInfo.isInitialized) {
            finish()
            return
        }
        adapter.onAddPicClickListener = OnAddPicClickListenerImpl(activity, adapter = adapter, listener = MyResultCallback(adapter))
        // Tapping a picture opens a video player for videos and a swipeable preview of all adapter
        // items for anything else; the size check ignores positions past the end of the list.
        adapter.setOnItemClickListener { v, position ->
            if (adapter.data.size > position) {
                val media = adapter.data[position]
                when (PictureMimeType.getMimeType(media.mimeType)) {
                    // video
                    PictureConfig.TYPE_VIDEO -> {
                        // Prefer androidQToPath when it is set, else the plain path.
                        val path = if (TextUtils.isEmpty(media.androidQToPath)) {
                            media.path
                        } else {
                            media.androidQToPath
                        }
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                                .externalPictureVideo(path)
                    }
                    else -> {
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(false)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, adapter.data)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.product_new_pic).adapter = adapter
        // Three columns with 15dp spacing between cells.
        findViewById<RecyclerView>(R.id.product_new_pic).layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.product_new_pic).addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15f), false))
        findViewById<RecyclerView>(R.id.product_new_pic).adapter = adapter

        // One 15dip span is shared by both hints, so they render at that size regardless of the
        // EditText text size.
        var span = AbsoluteSizeSpan(15, true)
        var string = SpannableString(getString(R.string.auto_calculate))
        string.setSpan(span, 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.goods_sell_price_real).hint = SpannedString(string)

        string = SpannableString(getString(R.string.input_selling_price))
        string.setSpan(span, 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.goods_sell_price_edit).hint = SpannedString(string)

        findViewById<EditText>(R.id.goods_sell_price_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Clearing the price also clears the net amount instead of parsing an empty
                // string.
                if (s.toString().isBlank()) {
                    findViewById<EditText>(R.id.goods_sell_price_real).setText("")
                    return
                }
                val money = BigDecimal(s.toString())
                // The net amount is the price minus 1%, cut rather than rounded to two places:
                // 123.45 − 1.2345 = 122.2155, shown as 122.21.
                val pureMoney = money.subtract(money.multiply(BigDecimal("1").divide(BigDecimal(100))))
                        .setScale(2, BigDecimal.ROUND_DOWN)
                findViewById<EditText>(R.id.goods_sell_price_real).setText(pureMoney.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Shadowed so the rewrites below can chain; each setText re-enters this watcher
                // with the corrected text.
                var s = s

                if (s.toString().contains(".")) {
                    // More than two digits after the point are cut off. For "12.345" the point is
                    // at index 2 and 6 − 1 − 2 = 3 > 2, so the text becomes "12.34" and the cursor
                    // moves to the end.
                    if (s.length - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3)
                        findViewById<EditText>(R.id.goods_sell_price_edit).setText(s)
                        findViewById<EditText>(R.id.goods_sell_price_edit).setSelection(s.length)
                    }
                }

                // A lone point becomes "0." with the cursor after it.
                if (s.toString().trim { it <= ' ' } == ".") {
                    s = "0$s"
                    findViewById<EditText>(R.id.goods_sell_price_edit).setText(s)
                    findViewById<EditText>(R.id.goods_sell_price_edit).setSelection(2)
                }

                // A leading zero may only be followed by a point: "05" is reduced to "0", while
                // "0.5" is left alone.
                if (s.toString().startsWith("0") && s.toString().trim { it <= ' ' }.length > 1) {
                    if (s.toString().substring(1, 2) != ".") {
                        findViewById<EditText>(R.id.goods_sell_price_edit).setText(s.subSequence(0, 1))
                        findViewById<EditText>(R.id.goods_sell_price_edit).setSelection(1)

                    }
                }
            }
        })

        // The item picture is requested at 160dp, center-cropped, with 4dp rounded corners.
        GlideArms.with(activity)
                .load(propertyInfo.skuPicture)
                .apply(RequestOptions().override(dp2px(160)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(findViewById<ImageView>(R.id.property_card_pic))
        findViewById<TextView>(R.id.property_card_name).text = propertyInfo.pName
        findViewById<TextView>(R.id.property_card_activation_code).text = propertyInfo.vipCode
        findViewById<TextView>(R.id.order_goods_sell_sku).text = propertyInfo.skuProperties
        // The reserve price is formatted to two decimals in the device's default locale before
        // changTVsize is applied.
        findViewById<TextView>(R.id.order_goods_sell_reserve).text = CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", propertyInfo.price), false)

        // Location is read straight away only if permission is already held; otherwise the result
        // arrives in onPermissionsGranted or onPermissionsDenied. A null last location skips the
        // city lookup and leaves mCity as it is.
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            LocationUtils.getCNBylocation(activity)
            val location = LocationUtils.location
            if (null != location) getCityName("${location.latitude},${location.longitude}")
        } else {
            EasyPermissions.requestPermissions(this, "需要申请定位权限", 1, *mPerms)
        }

        // Listens for the picture selector's delete-from-preview broadcast with a receiver that
        // holds this adapter; onDestroy unregisters it with the same action.
        BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")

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

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    /**
     * Single handler for the back and publish header buttons, the city picker, the two payment
     * rows and the shipping toggle.
     */
    @OnClick(R.id.header_left, R.id.product_new_city, R.id.pay_ali_layout, R.id.pay_wechat_layout, R.id.product_new_price_express, R.id.header_corner)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.product_new_city -> {
                // The city picker ignores the area level; the picked city replaces any city found
                // by location.
                AddressDialog.Builder(activity)
                        .setTitle(getString(R.string.address_title))
                        .setIgnoreArea()
                        .setListener { dialog, province, city, area ->
                            mCity = city
                            findViewById<TextView>(R.id.product_new_city).text = city
                        }
                        .show()
            }

            // The two payment rows act as radio buttons. Later steps read only whether pay_ali is
            // checked, so that state alone decides paymentType.
            R.id.pay_ali_layout -> {
                findViewById<CheckBox>(R.id.pay_ali).isChecked = true
                findViewById<CheckBox>(R.id.pay_wechat).isChecked = false
            }
            R.id.pay_wechat_layout -> {
                findViewById<CheckBox>(R.id.pay_ali).isChecked = false
                findViewById<CheckBox>(R.id.pay_wechat).isChecked = true
            }
            R.id.product_new_price_express -> {
                type = if (type == 0) 1 else 0
                updateView()
            }
            R.id.header_corner -> {

                // The price must be present and non-zero; "0.00" parses to 0.0 and is rejected.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.goods_sell_price_edit).text.toString().trim { it <= ' ' })
                        || 0.0 == findViewById<EditText>(R.id.goods_sell_price_edit).text.toString().trim { it <= ' ' }.toDouble()
                ) {
                    showToast(this, R.string.not_input_correct_amount)
                    return
                }
                // The limits below use the net amount, not the typed price, and apply only when
                // pay_ali is unchecked: a net 5000.01 opens the dialog and a net 0.99 shows a
                // toast.
                var money = findViewById<EditText>(R.id.goods_sell_price_real).text.toString().trim { it <= ' ' }.toDouble()

                if (!findViewById<CheckBox>(R.id.pay_ali).isChecked) {
                    if (money > 5000) {
                        MessageDialog.Builder(activity)
                                .setMessage("微信收款金额不得高于5000元请重新输入，若要发布高于5000元的商品请选择支付宝作为收款方式")
                                .setConfirm(R.string.common_cancel)
                                .setCancel(null)
                                .show()
                        return
                    } else if (money < 1) {
                        showToast(this, "微信收款金额不得低于1元，请重新输入")
                        return
                    }
                }

                // The empty string only satisfies the subscriber signature; getBandStatus never
                // reads its argument.
                getBandStatus("")
            }
        }
    }

    /**
     * Highlights one side of the shipping toggle: type 0 darkens the right label and shows view2,
     * type 1 darkens the left label and shows view1.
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

    /**
     * With pictures, it uploads them first and defers sell to uploadEvent; with none, it sells at
     * once with an empty picUrls.
     */
    fun nextStep() {
        if (adapter.data.size > 0) {
            picUpLoadBeans.clear()
            adapter.data.forEach {
                var bean = PicUpLoadBean()
                var path: String
                // Path order: androidQToPath, then compressPath if the item was compressed, else
                // the original path.
                if (!TextUtils.isEmpty(it.androidQToPath)) {
                    path = it.androidQToPath
                } else {
                    path = if (it.isCompressed) it.compressPath
                    else it.path
                }

                bean.setPicPath(path)
                // The remote name that webDirs builds under image/transfer is what imageUrl later
                // joins into picUrls.
                bean.setServiceName(webDirs(it, activity, "image/transfer"))
                // Every bean is marked as an image whatever its media type, so imageUrl includes
                // all of them.
                bean.setMediaType(PictureConfig.TYPE_IMAGE)
                bean.setHeight(it.height)
                bean.setWidth(it.width)
                picUpLoadBeans.add(bean)
            }

            OssService.startService(activity, picUpLoadBeans)

            if (null == progressDialog) {
                progressDialog = MyProgressDialog.newInstance()
            }
            // The dialog is shown only if it is not already attached, visible or being removed,
            // which avoids a second show on repeated taps.
            if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving) {
                progressDialog?.show(supportFragmentManager, "Dialog_Progress")
            }
        } else {
            sell()
        }
    }


    /**
     * Runs both from the publish button and whenever a TAG_UserBand_Success event is posted, so
     * the binding check repeats after an account is bound.
     */
    @Subscriber(tag = "TAG_UserBand_Success")
    fun getBandStatus(string: String) {
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .checkUserBand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { baseResult -> baseResult.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<UserBand>>(errorHandler) {
                    override fun onNext(userBands: List<UserBand>) {
                        for (userBand in userBands) {
                            // The first bound account whose type matches the selection moves on:
                            // type 0 with pay_ali checked, type 21 with it unchecked. If none
                            // matches, including on an empty list, a binding dialog opens for the
                            // selected type, using the same 0/21 codes that sell sends as
                            // paymentType.
                            if (userBand.isBand == 1) {
                                if ((userBand.type == 0 && findViewById<CheckBox>(R.id.pay_ali).isChecked) || (userBand.type == 21 && !findViewById<CheckBox>(R.id.pay_ali).isChecked)) {
                                    nextStep()
                                    return
                                }
                            }
                        }

                        BandAliDialog.newInstance(if (findViewById<CheckBox>(R.id.pay_ali).isChecked) 0 else 21).show(supportFragmentManager,
                                "Band_Ali")
                    }
                })

    }

    /**
     * On the upload result, the progress dialog is dismissed and dropped either way; success
     * continues to sell and failure shows the event's error message.
     */
    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        if (null != progressDialog) {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                progressDialog?.dismiss()
            }
            progressDialog = null
        }
        if (event.isSuccess) {
            sell()
        } else {
            showToast(this, event.errorMsg)
        }
    }

    /**
     * Builds the transfer request and, on success, closes the screen and posts GoodsEvent.
     */
    fun sell() {
        val map = HashMap<String, Any>()
        val vipCodeId = propertyInfo.vipCodeId
        // vipCodeId is sent only when it is non-null and not blank.
        vipCodeId?.run {
            if (vipCodeId.isNotBlank()) {
                map["vipCodeId"] = vipCodeId
            }
        }
        // presentPrice is the typed price, not the net amount shown below it.
        map["presentPrice"] = findViewById<EditText>(R.id.goods_sell_price_edit).text.toString()
        map["paymentType"] = if (findViewById<CheckBox>(R.id.pay_ali).isChecked) 0 else 21
        map["expressType"] = type
        map["picUrls"] = imageUrl
        map["remark"] = findViewById<EditText>(R.id.goods_sell_remark).text.toString()
        map["proAddress"] = mCity

        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .propertyTransfer(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                    override fun onNext(aBoolean: Boolean) {
                        super.onNext(aBoolean)
                        showToast(this@GoodsSellActivity, R.string.publish_success)
                        finish()
                        EventBus.getDefault().post(GoodsEvent())
                    }
                })

    }

    /**
     * Joins the remote URL of each non-video bean with commas and drops the trailing one: beans a
     * and b give "<base>a,<base>b", and an empty list gives an empty string.
     */
    private val imageUrl: String
        get() {
            var builder = StringBuilder()
            for (it in picUpLoadBeans) {
                if (it.getMediaType() != PictureConfig.TYPE_VIDEO) {
                    builder.append("https://media-bucket.example/" + it.getServiceName())
                    builder.append(",")
                }
            }
            return if (builder.length == 0)
                ""
            else
                builder.substring(0, builder.length - 1)
        }


    /**
     * Rechecks all of mPerms before repeating the same location lookup that initData runs.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            LocationUtils.getCNBylocation(activity)
            val location = LocationUtils.location
            if (null != location) getCityName("${location.latitude},${location.longitude}")
        } else {
            showToast(this, "尚未赋予对应权限")
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast(this, "尚未赋予对应权限")
    }


    /**
     * 根据经纬度获取城市信息
     */
    private fun getCityName(location: String) {
        // Reverse-geocodes a "latitude,longitude" string through the baidu endpoint with JSON
        // output.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .baidu("json", location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<BaiDu>(errorHandler) {
                    // Nothing happens on a normal result; the city is taken only in onError below.
                    override fun onNext(baiDu: BaiDu) {
                    }


                    override fun onError(t: Throwable) {
                        // Only a ServiceException is used. Its JSON is parsed as BaiDu, and when
                        // the status is "OK" and addressComponent is present, the city fills mCity
                        // and the label. Parse failures are printed and ignored, so mCity stays
                        // unchanged.
                        if (t is ServiceException) {
                            var json = t.json
                            try {
                                val baiDu = Gson().fromJson(json, BaiDu::class.java)
                                if ("OK" == baiDu.status) {
                                    if (null != baiDu.result && null != baiDu.result.addressComponent) {
                                        mCity = baiDu.result.addressComponent.city
                                        findViewById<TextView>(R.id.product_new_city).text = mCity
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
    }

}
