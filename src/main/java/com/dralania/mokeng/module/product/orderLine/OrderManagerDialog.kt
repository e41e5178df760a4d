/*
 * Shows a bottom sheet with close, edit and take-off-shelf actions for one product passed in
 * through the fragment arguments. newInstance packs the product and a transfer flag into the
 * arguments, and onCreate reads them back and takes the error handler and repository manager from
 * the app component. Those two references are shared by the network calls and cleared in
 * onDestroy. Edit either fetches transfer info and opens the transfer page, or picks one of three
 * routed pages from the product's flags. Delete asks for confirmation, takes the product off the
 * shelf, finishes the host activity and posts a home refresh event.
 */
package com.dralania.mokeng.module.product.orderLine

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.event.RefreshHomeEvent
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler

import org.simple.eventbus.EventBus

class OrderManagerDialog : BottomSheetDialogFragment() {

    private var productDetail : ProductDetail ?=  null
    /**
     * Chooses the edit path: true fetches transfer info over the network, false routes straight to
     * an edit page.
     */
    private var transfer : Boolean = false

    private var repositoryManager : IRepositoryManager?=null
    private var errorHandler : RxErrorHandler?=null

    companion object {
        @JvmStatic
        fun newInstance(productDetail : ProductDetail?,transfer : Boolean): OrderManagerDialog {
            val orderManagerDialog = OrderManagerDialog()
            // These keys must match the ones onCreate reads; the product is read back with
            // getSerializable, so it travels as a Serializable.
            val bundle = bundleOf("KEY_OBJECT" to productDetail,"KEY_TYPE" to transfer)
            orderManagerDialog.arguments = bundle
            return orderManagerDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was created without arguments, so instances should come
        // from newInstance.
        productDetail = arguments!!.getSerializable("KEY_OBJECT") as ProductDetail?
        transfer =  arguments!!.getBoolean("KEY_TYPE")
        // Returning early here leaves errorHandler and repositoryManager null.
        if (productDetail == null) {
            showToast(getString(R.string.no_product_info))
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(),R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.widget_dialog_order_manager,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.product_manager_close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.product_manager_edit).setOnClickListener{
            if(transfer){
                // In this branch the sheet stays open until the request succeeds; getOrderDetail
                // dismisses it.
                getOrderDetail()
            }else{
                // The checks run in order, so a product with isMokengHouse 1 and isAuth 1 goes to
                // the transfer page, not the sell-edit page.
                if (productDetail!!.product.isMokengHouse > 0) {
                    ARouter.getInstance()
                        .build("/PAGE/product/new/transfer")
                        .withObject(
                            "KEY_OTHER",
                            DepositInfo(
                                productDetail!!.product.id,
                                productDetail!!.product.baseOrderId,
                                productDetail!!.product.baseOrderCode,
                                productDetail!!.product?.name ?: "",
                                productDetail!!.sku.sku[0].skuProperties,
                                productDetail!!.product.coverPic,
                                productDetail!!.product.releasePrice!!,
                                productDetail!!.product.presentPrice,
                                productDetail!!.product.paymentType,
                                productDetail!!.product.description,
                                productDetail!!.product.transRate
                            )
                        )
                        .navigation(activity,LoginNavigationCallbackImpl())
                } else if (productDetail!!.product.isAuth > 0) {
                    // Only reached when isMokengHouse is 0 or below and isAuth is above 0.
                    ARouter.getInstance()
                        .build("/PAGE/property/goods/sell/edit")
                        .withObject("KEY_OBJECT", productDetail!!)
                        .navigation(activity,LoginNavigationCallbackImpl())
                } else {
                    // Fallback when both flags are 0 or below; this route navigates with context
                    // rather than activity.
                    ARouter.getInstance()
                        .build("/PAGE/product/edit")
                        .withObject("KEY_OBJECT", productDetail!!)
                        .navigation(context,LoginNavigationCallbackImpl())
                }
                // After any of the three routes, the sheet closes and the host activity finishes,
                // so the page that opened the sheet is not kept behind the new one.
                dismiss()
                activity?.finish()
            }
        }

        requireView().findViewById<TextView>(R.id.product_manager_delete).setOnClickListener {
            activity?.let { activity ->
                MessageDialog.Builder(activity)
                    .setMessage(R.string.off_shelf_confirm)
                    .setListener {
                        // Once onDestroy has set repositoryManager to null, confirming does
                        // nothing.
                        repositoryManager?.apply {
                            var productService = obtainRetrofitService(ProductService::class.java)
                            productService?.apply {
                                productOffShelves(productDetail!!.product.id)?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.subscribe(object : ProgressSubscriber<Any>(activity,errorHandler){
                                        override fun onNext(t: Any) {
                                            super.onNext(t)
                                            dismiss()
                                            activity.finish()

                                            // Only subscribers registered under this tag receive
                                            // the RefreshHomeEvent.
                                            EventBus.getDefault().post(RefreshHomeEvent(),"TAG_Refresh_Home")
                                        }
                                    })
                            }
                        }
                    }.show()
            }
        }
    }

    private fun getOrderDetail() {
        // The !! on repositoryManager throws if it was never set or was already cleared in
        // onDestroy.
        repositoryManager!!.obtainRetrofitService(ProductService::class.java)
            .productTransferInfo(productDetail!!.product.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t: CommonResponse<OrderTransferDetail> -> t.result }
            .apply {
                subscribe(object : ProgressSubscriber<OrderTransferDetail>(activity, errorHandler) {
                    override fun onNext(orderTransferDetail: OrderTransferDetail) {
                        super.onNext(orderTransferDetail)
                        ARouter.getInstance()
                            .build("/PAGE/product/new/transfer")
                            .withObject("KEY_ATTACH",orderTransferDetail)
                            .navigation(context,LoginNavigationCallbackImpl())
                        // Dismissed only after navigation; on an error the sheet stays open.
                        dismiss()
                    }
                })
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the shared references; the delete path checks repositoryManager with ?. and skips
        // its call once it is cleared.
        errorHandler = null
        repositoryManager = null
    }
}
