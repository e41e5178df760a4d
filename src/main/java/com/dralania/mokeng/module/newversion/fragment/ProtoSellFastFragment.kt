/*
 * Shows a bottom sheet that lists the SKUs of a ProtoInfo for fast selling, loaded from
 * ProductService once the view exists. Tapping an SKU toggles a single selection, posts a
 * picture-change event and reveals a bottom button whose look depends on maxSellPrice. Pressing
 * that button when a price exists fetches a sell detail, routes to the fast-sell page and finishes
 * the host activity 500 ms later. onCreate must set protoInfo before the view or the lazy adapter
 * use it; newInstance supplies it under "KEY_OBJECT".
 */
package com.dralania.mokeng.module.newversion.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandSku
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSell
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.event.newversion.SkuPicChangeEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.adapter.BuyDemandSkuAdapter
import com.dralania.mokeng.widget.EmptyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.product_fragment_sell_fast.*

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus

class ProtoSellFastFragment : BottomSheetDialogFragment(), OnItemClickListener {


    /**
     * Uses the fixed-height sheet dialog with the custom theme; context!! throws if the fragment
     * is not attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(
            context!!,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    private var errorHandler: RxErrorHandler? = null
    lateinit var protoInfo: ProtoInfo
    private var repositoryManager: IRepositoryManager? = null
    /**
     * The adapter holds this same list instance, so clearing or filling it and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private val mList: MutableList<BuyDemandSku> by lazy {
        ArrayList<BuyDemandSku>()
    }
    /**
     * Built on first access in onViewCreated, so protoInfo must already be assigned. Mode is 1
     * only for stage 1; stage 0 or 2 gives 0.
     */
    private val mAdapter: BuyDemandSkuAdapter by lazy {
        BuyDemandSkuAdapter(
            mList, if (protoInfo.stage != 1) 0 else 1
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null when the argument is missing or of another type. In that case
        // the user gets a toast, the sheet is dismissed, and the method returns before the
        // component lookups.
        protoInfo = arguments?.getSerializable("KEY_OBJECT") as? ProtoInfo ?: run {

            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
        // Both getList and the bottom button's handler read these with !!.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.product_fragment_sell_fast, container, false)
    }

    companion object {
        /**
         * Keeping protoInfo in the arguments Bundle lets onCreate read it back under the same key.
         */
        fun newInstance(protoInfo: ProtoInfo) = ProtoSellFastFragment().apply {
            arguments = bundleOf("KEY_OBJECT" to protoInfo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog_cancel.setOnClickListener {
            dismiss()
        }
        // Refresh and load-more are both off, so the list is loaded only once, by getList.
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setEnableRefresh(false)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        // Shown by the adapter while mList is empty, including after a failed load.
        mAdapter.emptyView = (
                EmptyView(activity!!).apply {
                    setImage(R.mipmap.ic_default_order_form)
                    setMsg(resources.getString(R.string.no_data))
                }
                )
        mAdapter.onItemClickListener = this
        // The tips line is hidden for stage 0. Its text reads presell for stage 1 and spot for any
        // other stage.
        proto_sell_fast_tips.visibility =
            (if (protoInfo.stage == 0) View.GONE else View.VISIBLE)
        proto_sell_fast_tips.text =
            getString(if (protoInfo.stage != 1) R.string.product_state_spot else R.string.product_state_presell)
        getList()
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread. map unwraps
     * result, and onNext replaces the whole list rather than appending to it.
     */
    private fun getList() {
        repositoryManager!!.obtainRetrofitService(ProductService::class.java)
            .productFastSellList(protoInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .subscribe(object : ErrorHandleSubscriber<ProtoFastSell>(errorHandler) {
                override fun onNext(fastSellData: ProtoFastSell) {
                    mList.clear()
                    mList.addAll(fastSellData.skuList)
                    mAdapter.notifyDataSetChanged()
                }

                // This empty override replaces the base onError, so failures are not passed to
                // errorHandler and the list stays as it was.
                override fun onError(t: Throwable) {
                }
            })
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null && adapter.getItem(position) !is BuyDemandSku) {
            showToast(R.string.date_error)
            return
        }
        val sku = adapter.getItem(position) as BuyDemandSku
        // An SKU with canWant 0 only triggers a toast and leaves every selection unchanged.
        if (sku.canWant == 0) {
            showToast(R.string.on_sale_exception)
            return
        }
        // Enforces at most one selected row. Example: row 2 is selected and row 4 is tapped, so
        // row 2 is cleared, row 4 becomes selected, select is true and its skuPicture is posted.
        // Tapping row 4 again deselects it and leaves select false.
        var select = false
        for (index in mList.withIndex()) {
            if (index.index != position) {
                index.value.selected = false
            } else {
                index.value.selected = !index.value.selected
                select = index.value.selected
                if (select) {
                    EventBus.getDefault().post(SkuPicChangeEvent(index.value.skuPicture))
                }
            }
        }
        mAdapter.notifyDataSetChanged()
        // The bottom bar is visible only while a row is selected; returning early when nothing is
        // selected leaves the button untouched.
        AnimUtils.showOrGone(bottom_layout, select)
        if (!select) {
            return
        }
        // When maxSellPrice is null, empty or "-", the button shows the no-bid text in gray on the
        // light shape at 14dp. Otherwise it shows the sale text in white on the dark shape at
        // 18dp.
        bottom_text.text =
            getString(if (sku.maxSellPrice.isNullOrEmpty() || sku.maxSellPrice == "-") R.string.specification_nobody_bid else R.string.sale)
        bottom_text.setTextColor(resources.getColor((if (sku.maxSellPrice.isNullOrEmpty() || sku.maxSellPrice == "-") R.color.custom_gray else R.color.custom_white)))
        bottom_text.background =
            ResourcesCompat.getDrawable(
                resources,
                (if (sku.maxSellPrice.isNullOrEmpty() || sku.maxSellPrice == "-") R.drawable.shape_c_eeeeee_12 else R.drawable.shape_c_000000_12),
                null
            )
        bottom_text.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            (if (sku.maxSellPrice.isNullOrEmpty() || sku.maxSellPrice == "-") 14f else 18f)
        )
        // The listener is replaced on every selection and captures the current sku. It re-checks
        // the price and canWant, so a no-bid button does nothing.
        bottom_text.setOnClickListener {
            if (!sku.maxSellPrice.isNullOrEmpty() && sku.maxSellPrice != "-" && sku.canWant != 0) {
                repositoryManager!!.obtainRetrofitService(ProductService::class.java)
                    .productFastSellDetail(mutableMapOf<String, Any>().apply {
                        put("skuId", sku.id)
                        // Uses type 1 for stage 1 and 0 otherwise, the same split the adapter mode
                        // uses.
                        put("type", (if (protoInfo.stage == 1) 1 else 0))
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result
                    }
                    .subscribe(object : ErrorHandleSubscriber<ProtoFastSellDetail>(errorHandler) {
                        // Navigation goes through the login callback. view is the tapped item's
                        // view from onItemClick, and activity?. skips finishing if the fragment
                        // has been detached by then.
                        override fun onNext(fastSellDetail: ProtoFastSellDetail) {
                            ARouter.getInstance().build("/PAGE/prssoduct/sell/fast")
                                .withObject(
                                    "KEY_OBJECT",
                                    fastSellDetail
                                ).navigation(activity, LoginNavigationCallbackImpl())
                            view.postDelayed({
                                activity?.finish()
                            }, 500)
                        }
                    })
            }
        }
    }

}
