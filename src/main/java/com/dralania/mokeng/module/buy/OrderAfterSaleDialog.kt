/*
 * Shows a bottom sheet with the after-sale details of one order: product name, count, price, cover
 * image, uploaded pictures and reason. newInstance puts the order id into the arguments, and
 * onCreate reads it back. If the id is empty, onCreate dismisses the sheet before it gets the
 * error handler and repository manager. Because onViewCreated only calls initView when the
 * repository manager is set, an empty id never sends a request. initView sets up the close button
 * and the picture grid, then fetches the info; onNext fills the views and refills imageList, which
 * the grid click handler reads.
 */
package com.dralania.mokeng.module.buy

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.AfterSaleInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.NineGridlayout
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import java.util.Locale

class OrderAfterSaleDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * Stores the id under "KEY_ID", the same key onCreate reads, so both places must change
         * together.
         */
        fun newInstance(orderId: String): OrderAfterSaleDialog {
            val dialog = OrderAfterSaleDialog()
            val bundle = bundleOf("KEY_ID" to orderId)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var orderId: String? = null
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null
    /**
     * Written only by onNext and read by the grid click handler, so a clicked grid position
     * indexes into this list.
     */
    val imageList: MutableList<String> = mutableListOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses context!!, so this throws if the fragment is not attached when the dialog is built.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments!!.run {
            orderId = getString("KEY_ID")
        }
        // TextUtils.isEmpty is true for null as well as for "", so a missing argument also
        // dismisses the sheet. The return leaves repositoryManager null, which is the signal
        // onViewCreated checks.
        if (TextUtils.isEmpty(orderId)) {
            showToast(R.string.no_product_info)
            dismiss()
            return
        }

        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.widget_dialog_after_sale, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all view setup and the network call when onCreate bailed out on a missing id.
        if (repositoryManager == null) return
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        requireView().findViewById<TextView>(R.id.order_after_sale_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<NineGridlayout>(R.id.order_after_sale_pic).setTotalWidth(
            ArmsUtils.getScreenWidth(activity) - dp2px(28))
        requireView().findViewById<NineGridlayout>(R.id.order_after_sale_pic).setGap(dp2px(7))
        requireView().findViewById<NineGridlayout>(R.id.order_after_sale_pic)
            .setMyOnClickListener(object :
                NineGridlayout.OnClickListener {
                override fun onClick(position: Int) {
                    if (activity != null) {
                        // Builds a new LocalMedia list from imageList on every click, so the
                        // browser always gets the pictures from the latest response, and passes
                        // the clicked position unchanged.
                        PhotoBrowserActivity.start(activity!!,
                            ArrayList<LocalMedia>().apply {
                                imageList.forEach {
                                    val localMedia = LocalMedia()
                                    localMedia.path = it
                                    // The match ignores case, so "a.GIF" gets the gif mime type;
                                    // other paths keep LocalMedia's default type.
                                    if (it.endsWith("gif", true)) {
                                        localMedia.mimeType = "image/gif"
                                    }
                                    this.add(localMedia)
                                }
                            }, position)
                    }
                }
            })

        // Fetched on the io scheduler but observed on the main thread, because onNext writes to
        // views.
        repositoryManager!!.obtainRetrofitService(OrderService::class.java)
            .orderAfterSaleInfo(orderId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t -> t.result }
            .subscribe(object :
                ProgressSubscriber<AfterSaleInfo>(activity, errorHandler) {
                // Runs on the main thread because of observeOn, after map has unwrapped the
                // response's result.
                override fun onNext(afterSale: AfterSaleInfo) {
                    super.onNext(afterSale)
                    // A response can arrive after the view is destroyed; without this return,
                    // requireView would throw.
                    if (view == null) return

                    requireView().findViewById<TextView>(R.id.order_detail_product_name).text =
                        afterSale.pName
                    // Puts the localized count label before a full-width colon, for example pNum 3
                    // gives "<label>：3".
                    requireView().findViewById<TextView>(R.id.order_detail_product_count).text =
                        String.format(
                            Locale.getDefault(),
                            "${getString(R.string.count)}：%d",
                            afterSale.pNum
                        )
                    requireView().findViewById<TextView>(R.id.order_detail_product_price).text =
                        String.format(Locale.getDefault(), "¥%.2f", afterSale.pPrice)
                    GlideArms.with(context!!).load(afterSale.pCoverPic)
                        .into(requireView().findViewById<ImageView>(R.id.order_detail_product_pic))

                    // Clearing first stops a repeated response from appending duplicates. When
                    // picUrls is null or empty, the grid gets no new data and the empty label is
                    // shown instead.
                    imageList.clear()
                    if (afterSale.picUrls != null && afterSale.picUrls!!.size > 0) {
                        imageList.addAll(afterSale.picUrls!!)
                        requireView().findViewById<NineGridlayout>(R.id.order_after_sale_pic)
                            .setImagesData(imageList)
                    }
                    requireView().findViewById<TextView>(R.id.order_after_sale_pic_empty).visibility =
                        if (imageList.size == 0) View.VISIBLE else View.GONE

                    // Puts the reason straight after the localized label, with no separator added
                    // here.
                    requireView().findViewById<TextView>(R.id.order_after_sale_reason).text =
                        "${getString(R.string.apply_desc_colon)}${afterSale.reason}"
                }
            })
    }
}
