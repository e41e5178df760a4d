/*
 * Screen for refusing a refund request. It shows the product from the injected orderRefundDetail,
 * takes a required refusal reason, an optional remark and optional attached media, then posts the
 * refusal. Without media, header_right calls submit directly. With media, it starts the upload
 * service and shows a progress dialog. The TAG_Upload event then resumes in uploadEvent, which
 * calls submit with URLs built from picUpLoadBeans. Reasons are fetched on the first tap and
 * cached in reasonList, and the chosen reason returns through the TAG_Order_Reason event.
 */
package com.dralania.mokeng.module.buy

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.tools.ScreenUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderRefundDetail
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.widget.MyProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.Locale
import org.simple.eventbus.Subscriber

class OrderRefundRefuseActivity : MySupportActivity<IPresenter>() {
    /**
     * Holds the selected media. The grid, the add-picture listener, the preview click handler and
     * the upload loop all read this same instance.
     */
    private val adapter by lazy { GridImageAdapter(activity) }
    /**
     * It is lazy, so the receiver registered in initData is the same instance that onDestroy
     * unregisters.
     */
    private val broadcastReceiver: BroadcastReceiverImpl by lazy { BroadcastReceiverImpl(adapter) }
    /**
     * It is null while no upload is pending. It is created when submitting with media and reset to
     * null in uploadEvent.
     */
    private var progressDialog: MyProgressDialog? = null
    /**
     * It is rebuilt on each submit with media and read again by imageUrl after the upload
     * finishes. The URLs therefore follow the adapter's order.
     */
    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy { ArrayList<PicUpLoadBean>() }
    /**
     * It caches the server's refusal reasons; an empty list means they are not loaded yet.
     */
    internal val reasonList: MutableList<String> by lazy { ArrayList<String>() }

    @JvmField
    var orderRefundDetail: OrderRefundDetail? = null

    override fun initView(savedInstanceState: Bundle?): Int =
            R.layout.order_activity_refund_refuse

    override fun initData(savedInstanceState: Bundle?) {
        // Without the injected detail nothing is bound, the media picker is not wired and the
        // delete receiver is not registered.
        if (orderRefundDetail == null) {
            showToast(R.string.params_error)
            return
        }
        findViewById<TextView>(R.id.order_detail_product_name).text = orderRefundDetail?.getpName()
        findViewById<TextView>(R.id.order_detail_product_count).text = "${getString(R.string.count)}\uff1a${orderRefundDetail?.getpNum()}"
        // The price is formatted to two decimals after the currency sign, so 12.5 shows as 12.50.
        findViewById<TextView>(R.id.order_detail_product_price).text = "${String.format(Locale.getDefault(), "\u00a5%.2f", orderRefundDetail?.getpPrice())}"
        GlideArms.with(activity)
                .load(orderRefundDetail?.getpCoverPic())
                .into(findViewById<ImageView>(R.id.order_detail_product_pic))
        adapter.onAddPicClickListener = OnAddPicClickListenerImpl(activity, adapter = adapter,
                listener = MyResultCallback(adapter))
        // Positions outside the current data are ignored. Videos open in an external player;
        // images open a preview of the whole list starting at the tapped position.
        adapter.setOnItemClickListener { v, position -> // 预览图片或视频
            if (adapter.data.size > position) {
                val media = adapter.data[position]
                // 2 为视频类型
                if (PictureMimeType.getMimeType(media.mimeType) == 2) {
                    // It uses androidQToPath when set, otherwise the plain path.
                    val path: String = if (TextUtils.isEmpty(media.androidQToPath))
                        media.path else media.androidQToPath
                    PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                            .externalPictureVideo(path)
                } else {
                    PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style)  // xml设置主题
                            .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)  // 动态自定义相册主题
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(false)// 预览图片长按是否可以下载
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, adapter.data)
                }
            }
        }
        findViewById<RecyclerView>(R.id.order_refund_pic).layoutManager =
                FullyGridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.order_refund_pic).addItemDecoration(
                GridSpacingItemDecoration(3,
                        ScreenUtils.dip2px(this, 15f), false))
        findViewById<RecyclerView>(R.id.order_refund_pic).adapter = adapter
        // Deletions made in the picture preview arrive as this action, and the receiver built
        // around the adapter handles them.
        BroadcastManager.getInstance(activity)
                .registerReceiver(broadcastReceiver,
                        "com.luck.picture.lib.action.delete_preview_position")
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(activity)
                .unregisterReceiver(broadcastReceiver,
                        "com.luck.picture.lib.action.delete_preview_position")
    }

    @OnClick(R.id.header_left, R.id.order_refund_reason, R.id.header_right)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.header_right -> {
                // trim { it <= ' ' } strips spaces and control characters, so a reason made only
                // of whitespace counts as missing.
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.order_refund_reason).text.toString().trim { it <= ' ' })) {
                    showToast(R.string.no_refund_reason_added)
                    return
                }
                if (adapter.data.isEmpty()) {
                    submit(null)
                } else {
                    // Clearing first stops a repeated submit from uploading earlier entries twice.
                    picUpLoadBeans.clear()
                    for (media in adapter.data) {
                        val picUpBean = PicUpLoadBean()
                        // The file to upload is androidQToPath if present, else the compressed
                        // file when compression ran, else the original path.
                        picUpBean.picPath = if (!TextUtils.isEmpty(media.androidQToPath))
                            media.androidQToPath
                        else if (media.isCompressed) media.compressPath else media.path
                        picUpBean.serviceName = media.webDirs(activity, "image/refuse")
                        picUpLoadBeans.add(picUpBean)
                    }
                    // The upload is asynchronous; its outcome arrives later as a TAG_Upload event
                    // handled by uploadEvent.
                    OssService.startService(activity, picUpLoadBeans)
                    if (progressDialog == null) progressDialog = MyProgressDialog.newInstance();
                    // This guard stops the same dialog fragment being shown twice when the button
                    // is tapped again during an upload.
                    if (!progressDialog?.isAdded!! && !progressDialog?.isVisible!! && !progressDialog?.isRemoving!!) {
                        progressDialog?.show(supportFragmentManager, "Dialog_Progress") //显示
                    }
                }
            }
            R.id.order_refund_reason -> {
                // The first tap fetches the reasons and the fetch opens the dialog. Later taps
                // reuse the cache and pass the current reason text as the preselected entry.
                if (reasonList.size == 0) fetchReasonList()
                else {
                    OrderRefundReasonDialog
                            .newInstance(reasonList, findViewById<TextView>(R.id.order_refund_reason).text.toString().trim { it <= ' ' }, true)
                            .show(supportFragmentManager, "Order_Reason")
                }
            }
        }
    }

    /**
     * 获取退款原因列表
     */
    private fun fetchReasonList() {
        // The request runs on the IO scheduler and is delivered on the main thread. It is bound to
        // the activity lifecycle, so it is disposed with the screen.
        val observable = repositoryManager.obtainRetrofitService(OrderService::class.java)
                .getRefundReason(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在主线程中运行
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this as Lifecycleable<*>))
        observable.subscribe(object : ProgressSubscriber<MutableList<String>>(activity, errorHandler) {
            override fun onNext(result: MutableList<String>) {
                super.onNext(result)
                // An empty result leaves reasonList empty, so the next tap on the reason field
                // fetches again.
                if (result.isNullOrEmpty()) {
                    showToast(R.string.not_get_refuses_reason)
                    return
                }
                // The cache is replaced rather than appended, so duplicates never build up.
                reasonList.clear()
                reasonList.addAll(result)
                OrderRefundReasonDialog
                        .newInstance(reasonList, findViewById<TextView>(R.id.order_refund_reason).text.toString().trim { it <= ' ' }, true)
                        .show(supportFragmentManager, "Order_Reason")
            }
        })
    }

    /**
     * 提交申请
     */
    private fun submit(img: String?) {
        // This is the request body for orderRefundRefuse.
        val params = HashMap<String, Any>()
        // The !! throws if the detail was never injected.
        params["refundId"] = orderRefundDetail?.id!!
        params["refuseReason"] = findViewById<TextView>(R.id.order_refund_reason)
                .text.toString().trim { it <= ' ' }
        // The remark is sent only when it is non-blank after trimming; otherwise refuseExplain is
        // left out.
        findViewById<EditText>(R.id.order_refund_remark)
                .text.toString().trim { it <= ' ' }.let {
                    if (!TextUtils.isEmpty(it)) {
                        params["refuseExplain"] = findViewById<EditText>(R.id.order_refund_remark)
                                .text.toString().trim { it <= ' ' }
                    }
                }
        // The no-media path passes null and a blank string is also skipped, so refuseImg is sent
        // only with real URLs.
        img?.let {
            if (!img.isNullOrBlank()) {
                params["refuseImg"] = img
            }
        }
        val observable = repositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderRefundRefuse(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> true }
                .compose(RxLifecycleUtils.bindToLifecycle(this as Lifecycleable<*>))
        observable.subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
            override fun onNext(result: Boolean) {
                super.onNext(result)
                finish()
            }
        })
    }

    @Subscriber(tag = "TAG_Order_Reason")
    fun reasonEvent(event: MessageEvent) {
        // This receives the reason picked in OrderRefundReasonDialog and writes it into the reason
        // field that submit reads.
        findViewById<TextView>(R.id.order_refund_reason).text = event.message
    }

    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        // The dialog is dismissed only if it is showing, but the reference is always cleared so
        // the next upload creates a new one.
        if (progressDialog != null) {
            if (progressDialog?.dialog != null && progressDialog?.dialog?.isShowing!!) progressDialog?.dismiss()
            progressDialog = null
        }
        if (event.isSuccess) {
            // On success the refusal is posted with the comma-joined uploaded URLs.
            submit(imageUrl)
        } else {
            showToast(event.errorMsg)
        }
    }

    /**
     * 通过数据源构建要展示的图片字符串
     *
     * @return url字符串
     */
    private val imageUrl: String
        get() {
            // Each serviceName is prefixed with a fixed base URL and followed by a comma; the
            // substring drops the last comma. For beans a and b this gives "<base>a,<base>b".
            val builder = StringBuilder()
            for (postImage in picUpLoadBeans) {
                builder.append("https://oss-bucket.example/" + postImage.serviceName)
                builder.append(",")
            }
            return builder.substring(0, builder.length - 1)
        }
}
