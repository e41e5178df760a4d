/*
 * Lets the user submit a new refund request or edit an existing one, depending on which injected
 * object is present: with orderDetail it applies for a refund, otherwise it edits the refund in
 * orderRefundDetail. initData fills the product summary and, when editing, prefills the reason,
 * remark and existing images in a three-column picture grid. The header's right button checks the
 * reason, then either submits at once or hands the images to OssService and waits for an upload
 * event. On upload success, submit receives a comma-separated URL string. Refund reasons are
 * fetched once, cached, and chosen through a dialog.
 */
package com.dralania.mokeng.module.buy

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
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
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.OrderRefundDetail
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.widget.MyProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.simple.eventbus.Subscriber

class OrderRefundActivity : MySupportActivity<IPresenter>() {

    /**
     * Filled from the KEY_OBJECT extra. When non-null, it selects the new-application mode and
     * takes priority over orderRefundDetail for every displayed value.
     */
    @Autowired(name = "KEY_OBJECT")
    @JvmField
    var orderDetail: OrderDetail? = null

    /**
     * Used only when orderDetail is null. It supplies the refund id and the prefilled values for
     * editing.
     */
    @Autowired(name = "KEY_ATTACH")
    @JvmField
    var orderRefundDetail: OrderRefundDetail? = null

    /**
     * Picks the home route opened after a successful application: the business home when true, the
     * buy home otherwise.
     */
    @Autowired(name = "KEY_BOOLEAN")
    @JvmField
    var business: Boolean = false

    override fun initView(savedInstanceState: Bundle?) = R.layout.order_activity_refund

    private var progressDialog: MyProgressDialog? = null
    /**
     * Cache of refund reasons. It stays empty until fetchReasonList succeeds with a non-empty
     * list, and tapping the reason field triggers the fetch whenever it is empty.
     */
    private val reasonList: MutableList<String> by lazy {
        ArrayList<String>()
    }

    private val adapter: GridImageAdapter by lazy {
        GridImageAdapter(activity)
    }

    /**
     * Receiver for the picture library's delete-preview broadcast, wired to the same adapter as
     * the grid. It is registered at the end of initData and unregistered in onDestroy.
     */
    private val broadcastReceiver: BroadcastReceiverImpl by lazy {
        BroadcastReceiverImpl(adapter)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without either object, nothing can be shown or submitted. The method returns after the
        // toast, so the grid, listeners and receiver are never set up.
        if (orderDetail == null && orderRefundDetail == null) {
            showToast(this, R.string.params_error)
            return
        }
        // Every summary field follows the same rule: use orderDetail if present, else
        // orderRefundDetail. The !! is reached only when orderDetail is null, and the check above
        // then guarantees orderRefundDetail is non-null.
        findViewById<TextView>(R.id.order_detail_product_name).let { view ->
            view.text = if (orderDetail != null) orderDetail!!.getpName() else orderRefundDetail!!.pName
        }
        findViewById<TextView>(R.id.order_detail_product_count).let { view ->
            view.text = String.format(
                Locale.getDefault(),
                getString(R.string.count) + "：%d",
                orderDetail?.buyCounts ?: orderRefundDetail!!.pNum
            )
        }
        // Formats the price with two decimals, for example 12.5 is shown as ¥12.50.
        findViewById<TextView>(R.id.order_detail_product_price).let { view ->
            view.text = String.format(
                Locale.getDefault(),
                "¥%.2f",
                if (orderDetail != null) orderDetail!!.orderMoney else orderRefundDetail!!.pPrice
            )
        }
        GlideArms.with(activity)
            .load(if (orderDetail != null) orderDetail!!.coverPic else orderRefundDetail!!.pCoverPic)
            .into(findViewById<ImageView>(R.id.order_detail_product_pic))
        findViewById<TextView>(R.id.order_refund_money).let { view ->
            view.text = String.format(
                Locale.getDefault(),
                "¥%.2f",
                if (orderDetail != null) orderDetail!!.realRefundMoney else orderRefundDetail!!.refundMoney
            )
        }

        // Edit mode only. It restores what was previously submitted so the user changes it rather
        // than starting over.
        if (orderDetail == null && orderRefundDetail != null) {
            findViewById<TextView>(R.id.order_refund_reason).let { view ->
                view.text = orderRefundDetail!!.refundReason
            }
            findViewById<EditText>(R.id.order_refund_remark).setText(
                if (TextUtils.isEmpty(orderRefundDetail!!.refundExplain)) "" else orderRefundDetail!!.refundExplain
            )

            // Existing images are marked with cutPath "123" so they are not uploaded again
            adapter.setList(ArrayList<LocalMedia>().apply {
                if (!TextUtils.isEmpty(orderRefundDetail!!.refundImg)) {
                    val imgUrls = orderRefundDetail!!.refundImg
                    // The stored value is a comma-joined URL list, the same shape getImageUrl
                    // builds. For example, "a.jpg,b.jpg" becomes two grid entries, while a value
                    // without a comma becomes one entry.
                    if (imgUrls.contains(",")) {
                        imgUrls.split(",").forEach {
                            add(LocalMedia().apply {
                                path = it
                                cutPath = "123"
                            })
                        }
                    } else {
                        add(LocalMedia().apply {
                            path = orderRefundDetail!!.refundImg
                            cutPath = "123"
                        })
                    }
                }
            })
        }

        // 点击add
        adapter.setOnAddPicClickListener(
            OnAddPicClickListenerImpl(
                activity, 0, 0,
                adapter, MyResultCallback(adapter)
            )
        )
        // 点击预览
        adapter.setOnItemClickListener { _, position ->
            if (adapter.data.size > position) {
                // The bounds check above skips clicks whose position lies past the current list.
                val media = adapter.data[position]
                // Videos open in the external player, preferring androidQToPath when it is set.
                // Images open the gallery preview at the tapped position, with the whole list so
                // the user can swipe through it.
                if (PictureMimeType.getMimeType(media.mimeType) == PictureConfig.TYPE_VIDEO) {
                    // 预览视频
                    PictureSelector.create(activity)
                        .themeStyle(R.style.picture_default_style)
                        .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                        .externalPictureVideo(
                            if (TextUtils.isEmpty(
                                    media.androidQToPath)
                            ) media.path else media.androidQToPath
                        )
                } else {
                    PictureSelector.create(activity).themeStyle(R.style.picture_default_style)
                        .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isNotPreviewDownload(false)
                        .imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(
                            position,
                            adapter.data
                        )
                }
            }
        }
        // Three columns with 15dp gaps between cells.
        findViewById<RecyclerView>(R.id.order_refund_pic).let { view ->
            view.layoutManager =
                FullyGridLayoutManager(
                    activity,
                    3, GridLayoutManager.VERTICAL, false
                )
        }
        findViewById<RecyclerView>(R.id.order_refund_pic).let { view ->
            view.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    ScreenUtils.dip2px(this, 15f), false
                )
            )
        }
        findViewById<RecyclerView>(R.id.order_refund_pic).adapter = adapter
        // 注册广播
        BroadcastManager.getInstance(activity).registerReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
    }

    /**
     * Unregisters the same receiver and action that initData registered. If initData returned
     * early, that registration never happened.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 注销广播
        BroadcastManager.getInstance(activity).unregisterReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
    }

    @OnClick(R.id.header_left, R.id.header_right, R.id.order_refund_reason)
    fun onClick(view: View?) {
        // Assumes the click binding always passes a view.
        when (view!!.id) {
            R.id.header_left -> finish()
            R.id.header_right -> {
                val reason = findViewById<TextView>(R.id.order_refund_reason).text.toString().trim()
                // A reason is required. The remark and the images are optional.
                if (TextUtils.isEmpty(reason)) {
                    showToast(this, R.string.no_refund_reason_added)
                    return
                }

                // With no images, the request goes out right away without a refundImg key, and no
                // upload or progress dialog is involved.
                if (adapter.data.size == 0) {
                    // 没图可以直接提交
                    submit(null)
                    return
                }

                // Cleared so that tapping submit again does not mix in beans from an earlier
                // attempt. The bean order follows the adapter order, which getImageUrl relies on.
                picUpLoadBeans.clear()
                adapter.data.forEach {
                    val bean = PicUpLoadBean()
                    // New images get a serviceName from webDirs under "image/refund" and are
                    // uploaded from their compressed file when one exists. Images restored in edit
                    // mode get no serviceName here, so getImageUrl reuses their picPath as the
                    // URL.
                    if (TextUtils.isEmpty(it.cutPath) || it.cutPath != "123") {
                        bean.picPath = if (it.isCompressed) it.compressPath else it.path
                        bean.serviceName = webDirs(it, activity, "image/refund")
                    } else {
                        bean.picPath =
                            if (TextUtils.isEmpty(it.androidQToPath)) {
                                if (it.isCompressed) it.compressPath else it.path
                            } else it.androidQToPath
                    }
                    picUpLoadBeans.add(bean)
                }
                // The upload runs outside this screen. submit is reached from uploadEvent, not
                // from here.
                OssService.startService(activity, picUpLoadBeans)
                // The dialog is reused if it still exists. The state checks prevent showing the
                // same fragment twice when submit is tapped repeatedly.
                if (progressDialog == null) {
                    progressDialog = MyProgressDialog.newInstance()
                }
                progressDialog?.run {
                    if (!isAdded && !isVisible && !isRemoving) {
                        show(
                            supportFragmentManager,
                            "Dialog_Progress"
                        )
                    }
                }
            }
            R.id.order_refund_reason -> {
                // On the first tap the list is empty, so the reasons are fetched and the dialog is
                // opened from the fetch's success callback. Later taps open the dialog right away
                // with the cached list.
                if (reasonList.size == 0) {
                    fetchReasonList()
                    return
                }
                // The current reason text is passed in so the dialog can show the existing choice.
                OrderRefundReasonDialog.newInstance(
                    reasonList,
                    findViewById<TextView>(R.id.order_refund_reason).text.toString().trim(),
                    false
                )
                    .show(
                        supportFragmentManager,
                        "Order_Reason"
                    )
            }
        }
    }

    /**
     * Requests the refund reasons with argument 0, unwraps the result on the main thread and stops
     * with the screen's lifecycle. An empty list only shows a toast and leaves the cache empty, so
     * the next tap fetches again.
     */
    @Suppress("UNCHECKED_CAST")
    private fun fetchReasonList() {
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .getRefundReason(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<List<String?>>(activity, errorHandler) {
                override fun onNext(t: List<String?>) {
                    super.onNext(t)
                    if (t.isEmpty()) {
                        showToast(this@OrderRefundActivity, R.string.not_get_refund_reason)
                        return
                    }
                    reasonList.clear()
                    // The suppression on this method covers this cast of the nullable-element
                    // list. addAll copies the elements into the cache.
                    reasonList.addAll(t as MutableList<String>)

                    OrderRefundReasonDialog.newInstance(
                        reasonList,
                        findViewById<TextView>(R.id.order_refund_reason).text.toString().trim(),
                        false
                    )
                        .show(
                            supportFragmentManager,
                            "Order_Reason"
                        )
                }

            })
    }

    /**
     * Builds the request map and sends it. orderDetail selects the apply endpoint keyed by
     * orderId; otherwise the edit endpoint keyed by refundId is used. imgs is null when there are
     * no images, and otherwise holds the comma-joined URLs from getImageUrl.
     */
    private fun submit(imgs: String?) {
        val map = HashMap<String, Any>()
        // run on a non-null orderDetail returns Unit, which is non-null, so the elvis branch runs
        // only when orderDetail is null.
        orderDetail?.run {
            map["orderId"] = id
        } ?: run {
            map["refundId"] = orderRefundDetail!!.id
        }
        findViewById<TextView>(R.id.order_refund_reason).let {
            map["refundReason"] = it.text.toString().trim()
        }
        findViewById<EditText>(R.id.order_refund_remark).let {
            val remark = it.text.toString().trim()
            // A blank remark is left out of the map instead of being sent empty.
            if (!TextUtils.isEmpty(remark)) {
                map["refundExplain"] = remark
            }
        }
        if (!imgs.isNullOrBlank()) map["refundImg"] = imgs
        if (orderDetail != null) {
            repositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderRefundApply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // The response body is discarded. Reaching onNext is what signals success.
                    true
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        showToast(this@OrderRefundActivity, R.string.submit_success)
                        // After applying, the user is taken to the business or buy home with
                        // KEY_TYPE 2, then this screen closes.
                        ARouter.getInstance()
                            .build(
                                if (business) "/PAGE/business/home"
                                else "/PAGE/buy/home"
                            )
                            .withInt("KEY_TYPE", 2)
                            .navigation(
                                activity,
                                LoginNavigationCallbackImpl()
                            )
                        finish()
                    }

                })
        } else {
            repositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderRefundEdit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    true
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        showToast(this@OrderRefundActivity, R.string.update_success)
                        finish()
                    }

                })
        }
    }

    /**
     * Receives the reason selected in the dialog via the TAG_Order_Reason event and shows it in
     * the reason field, which onClick and submit both read.
     */
    @Subscriber(tag = "TAG_Order_Reason")
    fun reasonEvent(event: MessageEvent?) {
        findViewById<TextView>(R.id.order_refund_reason).let {
            it.text = event!!.message
        }
    }

    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent?) {
        // The dialog is dismissed only if it is showing, and the reference is dropped in either
        // case. The next submit then creates a new dialog.
        progressDialog?.run {
            if (dialog != null && dialog!!.isShowing) dismiss()
            progressDialog = null
        }
        // On success, all images are available as URLs and the request is sent. On failure, only
        // the error is shown and the user can tap submit again.
        if (event!!.isSuccess) {
            // 提交
            submit(getImageUrl())
        } else {
            showToast(this, event.errorMsg)
        }
    }

    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy {
        ArrayList<PicUpLoadBean>()
    }

    private fun getImageUrl(): String = with(StringBuilder()) {
        picUpLoadBeans.forEach {
            if (TextUtils.isEmpty(it.serviceName)) {
                append(it.picPath)
            } else {
                append("https://media-bucket.oss.example/${it.serviceName}")
            }
            append(",")
        }
        // Drops the comma appended after the last entry.
        substring(0, length - 1)
    }
}
