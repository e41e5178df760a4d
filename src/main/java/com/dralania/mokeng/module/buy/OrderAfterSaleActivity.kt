/*
 * Screen where the user applies for after-sale service on one order, giving a reason and
 * optionally attaching pictures or videos. initData shows the product from the injected
 * orderDetail and wires the media grid and its preview. The submit button either posts the reason
 * at once or first uploads the picked media through OssService and waits for a "TAG_Upload" event.
 * The upload list is filled before the upload and read again in imageUrl afterwards. The lazily
 * built adapter and broadcast receiver are shared between setup, submit and onDestroy.
 */
package com.dralania.mokeng.module.buy

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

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
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.widget.MyProgressDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import org.simple.eventbus.Subscriber

class OrderAfterSaleActivity : MySupportActivity<IPresenter>() {

    @JvmField
    var orderDetail: OrderDetail? = null

    override fun initData(savedInstanceState: Bundle?) {
        // Without an order the screen only shows a toast; the product views, grid and receiver
        // registration below are then skipped.
        orderDetail ?: let { showToast(this, R.string.params_error); return }

        orderDetail?.let {
            findViewById<TextView>(R.id.order_detail_product_name).text = it.getpName()
            // The count label is followed by "：%d", so buyCounts 3 gives the label then "：3".
            findViewById<TextView>(R.id.order_detail_product_count).text = String.format(Locale.getDefault(), getString(R.string.count) + "：%d", it.buyCounts)
            // Two decimals with a yuan sign, so 12.5 becomes "¥12.50".
            findViewById<TextView>(R.id.order_detail_product_price).text = String.format(Locale.getDefault(), "¥%.2f", it.orderMoney)
            GlideArms.with(activity).load(it.coverPic).into(findViewById<ImageView>(R.id.order_detail_product_pic))
        }

        //图片配置
        adapter.setOnAddPicClickListener(OnAddPicClickListenerImpl(activity, adapter = adapter, listener = MyResultCallback(adapter)))
        // The size check ignores clicks on positions past the current data, such as the
        // add-picture cell.
        adapter.setOnItemClickListener { _, position ->
            if (adapter.data.size > position) {
                val media = adapter.data[position] as LocalMedia
                // The normalized mime type picks the video player for videos; every other type
                // opens the image preview at the clicked position.
                val mimeType = PictureMimeType.getMimeType(media.mimeType)
                when (mimeType) {
                    PictureConfig.TYPE_VIDEO ->
                        //预览视频
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                                .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                    else ->
                        //预览图片
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
                                .setRequestedOrientation(-1)
                                .isNotPreviewDownload(false)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, adapter.data)
                }
            }
        }
        // Three columns, with 15dp spacing converted to pixels for this screen.
        findViewById<RecyclerView>(R.id.order_after_sale_pic).layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.order_after_sale_pic).addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15f), false))
        findViewById<RecyclerView>(R.id.order_after_sale_pic).adapter = adapter

        // The receiver wraps the same adapter and listens for the picture library's delete-preview
        // action; onDestroy removes it under the same action string.
        BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    /**
     * Created on the first upload and set back to null in uploadEvent, so each upload gets a new
     * dialog.
     */
    private var progressDialog: MyProgressDialog? = null

    //点击事件
    @OnClick(R.id.header_left, R.id.header_right)
    fun onClick(view: View?) {
        when (view!!.id) {
            R.id.header_left -> finish()
            R.id.header_right -> {
                // Trimming every char up to space means a reason made only of blanks or control
                // characters counts as empty.
                val msg = findViewById<EditText>(R.id.order_after_sale_reason).text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(msg)) {
                    showToast(this, R.string.apply_desc_not_been_added)
                    return
                }

                // With no media there is nothing to upload, so the reason is posted without an
                // image URL.
                if (adapter.data.size == 0) {
                    submit(null)
                    return
                }
                val picUpLoadBeans = picUpLoadBeans
                // Cleared so entries from an earlier failed attempt don't reach imageUrl after
                // this upload.
                picUpLoadBeans.clear()
                for (localMedia in adapter.data) {
                    val bean = PicUpLoadBean()
                    // Path choice: the Android Q copy if present, else the compressed file when
                    // compressed, else the original path.
                    bean.picPath = if (!TextUtils.isEmpty(localMedia.androidQToPath)) localMedia.androidQToPath
                    else if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                    //设置阿里云服务目录
                    bean.serviceName = localMedia.webDirs(activity, "image/afterSale")
                    picUpLoadBeans.add(bean)
                }
                // The upload finishes asynchronously; its result comes back through uploadEvent,
                // which then calls submit.
                OssService.startService(activity, picUpLoadBeans)
                progressDialog ?: let { progressDialog = MyProgressDialog.newInstance() }
                // Showing only when not already added, visible or being removed keeps repeated
                // taps from adding the same dialog fragment twice.
                if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving)
                    progressDialog?.show(supportFragmentManager, "Dialog_Progress")
            }
        }
    }

    private fun submit(url: String?) {
        val params = HashMap<String, Any>().apply {
            put("orderId", orderDetail!!.id)
            put("reason", findViewById<EditText>(R.id.order_after_sale_reason).text.toString().trim { it <= ' ' })
            // A null or blank url leaves out the imgUrl key entirely.
            if (url != null && url.isNotBlank()) put("imgUrl", url)
        }

        // The response body is replaced by true; ProgressSubscriber gets failures through
        // errorHandler, and the lifecycle binding drops the subscription when the activity ends.
        repositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderAfterSaleApply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
                .compose(RxLifecycleUtils.bindToLifecycle<Boolean>(this))
                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                        override fun onNext(success: Boolean) {
                            super.onNext(success)
                            showToast(this@OrderAfterSaleActivity, R.string.submit_success)
                            finish()
                        }
                    })
    }

    //图片上传
    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(emEvent: UploadEvent?) {
        // The dialog is dismissed only if showing, but the reference is always cleared so the next
        // submit builds a new one.
        if (progressDialog != null) {
            if (progressDialog!!.dialog != null && progressDialog!!.dialog!!.isShowing)
                progressDialog!!.dismiss()
            progressDialog = null
        }

        // On success the uploaded names become a URL list for submit; on failure only the error
        // message is shown and the user may tap submit again.
        if (emEvent!!.isSuccess) {
            submit(imageUrl)
        } else
            showToast(this, emEvent.errorMsg)
    }

    /**
     * Built on first access so the grid, click handlers, receiver and submit all use the same
     * adapter and its media list.
     */
    private var _adapter: GridImageAdapter? = null
    private val adapter: GridImageAdapter
        get() {
            if (_adapter == null) _adapter = GridImageAdapter(activity)
            return _adapter!!
        }

    private var _broadcastReceiver: BroadcastReceiverImpl? = null
    /**
     * Lazily built around the same adapter so registration and unregistration use one instance.
     */
    private val broadcastReceiver: BroadcastReceiverImpl
        get() {
            _broadcastReceiver ?: let { _broadcastReceiver = BroadcastReceiverImpl(adapter) }
            return _broadcastReceiver!!
        }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.getInstance(activity).apply {
            unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        }
    }

    private var _picUpLoadBeans: MutableList<PicUpLoadBean>? = null
    /**
     * Reused across submit attempts and read by imageUrl after the upload event.
     */
    private val picUpLoadBeans: MutableList<PicUpLoadBean>
        get() {
            if (_picUpLoadBeans == null) _picUpLoadBeans = ArrayList()
            return _picUpLoadBeans!!
        }

    /**
     * Joins a fixed base address plus each bean's serviceName with commas; beans "a" and "b" give
     * base+"a,"+base+"b", the trailing comma being cut, and an empty list gives "".
     */
    private val imageUrl: String
        get() {
            val url = StringBuilder()
            for (bean in picUpLoadBeans) {
                url.append("https://uploads.example/${bean.serviceName}")
                url.append(",")
            }
            return if (url.isEmpty()) "" else url.substring(0, url.length - 1)
        }

    /**
     * Returns the layout resource the base activity inflates for this screen.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.order_activity_after_sale
    }
}
