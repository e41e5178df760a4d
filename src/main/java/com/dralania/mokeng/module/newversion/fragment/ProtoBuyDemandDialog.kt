/*
 * Shows a bottom sheet that loads the SKU list for one id, lets the user select at most one SKU,
 * and opens a next page for the chosen one. newInstance stores the id in the arguments, onCreate
 * reads it and gets the error handler and repository manager, and onViewCreated sets up the list
 * and calls getList. Fetched SKUs replace the contents of mList, which the adapter shares.
 * Clicking an item toggles its selection and shows or hides a bottom bar whose button navigates
 * with that SKU's id and then closes the dialog.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandSku
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSell
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.adapter.BuyDemandSku1Adapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * 求购：选择规格底部弹框
 */
class ProtoBuyDemandDialog : BottomSheetDialogFragment(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Set only in onCreate from the "KEY_ID" argument, and read by getList, so onCreate must run
     * before the view is created.
     */
    lateinit var protoId: String
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private val mList: MutableList<BuyDemandSku> by lazy { ArrayList() }
    private val mAdapter: BuyDemandSku1Adapter by lazy { BuyDemandSku1Adapter(mList) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id shows a toast and dismisses the dialog, and the return skips getting the
        // error handler and repository manager.
        arguments?.getString("KEY_ID")?.let { protoId = it } ?: let {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.product_fragment_sell_fast, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.dialog_title).text = "请选择规格"
        requireView().findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
        // Both pull gestures are turned off, so the list loads only once, from onViewCreated.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        val emptyView = EmptyView(requireActivity())
        emptyView.setImage(R.mipmap.ic_default_order_form)
        emptyView.setMsg(resources.getString(R.string.no_data))
        mAdapter.emptyView = emptyView
        mAdapter.onItemClickListener = this

        // The shared layout has a tips view that this dialog hides.
        requireView().findViewById<TextView>(R.id.proto_sell_fast_tips).visibility = View.GONE

        getList()
    }

    companion object {

        /**
         * Puts the id under the same "KEY_ID" key that onCreate reads back.
         */
        fun newInstance(protoId: String): ProtoBuyDemandDialog {
            val dialog = ProtoBuyDemandDialog()
            dialog.arguments = bundleOf("KEY_ID" to protoId)
            return dialog
        }
    }

    /**
     * 获取规格列表
     */
    private fun getList() {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // onError has an empty body, so a failed request leaves the list as it was.
        repositoryManager!!.obtainRetrofitService(ProductService::class.java)
            .productFastSellList(protoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<ProtoFastSell>(errorHandler) {
                override fun onError(t: Throwable) {}
                override fun onNext(result: ProtoFastSell) {
                    // Clearing and refilling the list keeps the adapter's reference valid before
                    // the refresh.
                    mList.clear()
                    mList.addAll(result.skuList)
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null &&  adapter.getItem(position) !is BuyDemandSku) {
            showToast(R.string.date_error)
            return
        }
        val sku = adapter.getItem(position) as BuyDemandSku
        var state = false
        // Deselects every other item and flips the clicked one. For example, with item 1 selected,
        // clicking item 1 sets all flags false and state false. Clicking item 2 instead clears
        // item 1, selects item 2 and sets state true.
        mList.forEachIndexed { index, data ->
            if (index != position) {
                data.selected = false
            } else {
                data.selected = !data.selected
                state = data.selected
            }
        }
        mAdapter.notifyDataSetChanged()
        // The bar is shown only while some item is selected. Deselecting hides it and returns
        // before the button is touched.
        AnimUtils.showOrGone(requireView().findViewById(R.id.bottom_layout), state)
        if (!state) {
            return
        }
        // The button is restyled and given a new listener on each selection, so it always uses the
        // SKU clicked last.
        requireView().findViewById<TextView>(R.id.bottom_text).text = "议价"
        requireView().findViewById<TextView>(R.id.bottom_text).setTextColor(resources.getColor(R.color.black))
        requireView().findViewById<TextView>(R.id.bottom_text).background = ResourcesCompat.getDrawable(resources, R.drawable.shape_c_000000_12, null)
        requireView().findViewById<TextView>(R.id.bottom_text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        requireView().findViewById<TextView>(R.id.bottom_text).setOnClickListener {
            // Passes the SKU id as KEY_ID and type 1 through the login navigation callback, then
            // dismisses the dialog.
            ARouter.getInstance().build("/PAGE/prssoduct/buydemand/ready").withString("KEY_ID", sku.id).withInt("KEY_TYPE", 1).navigation(activity, LoginNavigationCallbackImpl())
            dismiss()
        }

    }


}
