/*
 * Shows the SKUs of one prototype as a single-choice list and, from a bottom button, opens the
 * buy-demand page for the chosen SKU. newInstance packs a ProtoInfo and a show type into the
 * arguments, and initData reads them, wires the button and list clicks, and then loads the SKUs
 * from ProductService. The list, the adapter, the click handler and the button all share mList,
 * and selection lives in each item's selected flag. Choosing an item also posts a
 * SkuPicChangeEvent and reveals the bottom layout.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandSku
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.event.newversion.SkuPicChangeEvent
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.adapter.BuyDemandSkuAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

/**
 *
 *买家需求 - 选择sku
 */
class BuyDemandSkuFragment : MySupportFragment<IPresenter>() {

    /**
     * The ids bottom_text, swipeRefresh, recyclerView and bottom_layout that initData looks up
     * must exist in this layout.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler_with_button, container, false)
    }

    private var protoInfo: ProtoInfo? = null

    private var showType: Int = 0

    private val mList by lazy { ArrayList<BuyDemandSku>() }
    private val mAdapter by lazy { BuyDemandSkuAdapter(mList, showType) }

    companion object {
        fun newInstance(protoInfo: ProtoInfo, showType: Int): BuyDemandSkuFragment {
            val fragment = BuyDemandSkuFragment()
            fragment.arguments = bundleOf(
                    "KEY_OBJECT" to protoInfo,
                    "KEY_TYPE" to showType)
            return fragment
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no arguments or no ProtoInfo, initData stops here: no listeners and no request, so
        // protoInfo is non-null whenever the request below runs.
        protoInfo = arguments?.getSerializable("KEY_OBJECT") as ProtoInfo? ?: return
        // getInt gives 0 when the key is absent, the same as the field default.
        showType = arguments?.getInt("KEY_TYPE") ?: 0

        requireView().findViewById<TextView>(R.id.bottom_text).text = getString(R.string.publish_buy_demand)
        // The button navigates once per selected item, and the click handler keeps at most one
        // selected; with none selected, a tap does nothing.
        requireView().findViewById<TextView>(R.id.bottom_text).setOnClickListener { view ->
            mList.forEach { item ->
                if (item.selected) {
                    ARouter.getInstance()
                            .build("/PAGE/prssoduct/buydemand/ready")
                            .withString("KEY_ID", item.id)
                            .withInt("KEY_TYPE", showType)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    //等待navigation跳转
                    view.postDelayed({ activity?.finish() }, 500)
                }
            }
        }

        // Paging and pull-to-refresh are off because the list is loaded only once, at the end of
        // initData.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        val mEmptyView = EmptyView(requireActivity())
        mAdapter.emptyView = mEmptyView
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var flag = false
            // Items with canWant of 0 ignore taps and leave the current selection as it is.
            if (mList[position].canWant == 0) return@setOnItemClickListener
            // Tapping the selected item clears it (flag false, bottom bar hidden); tapping another
            // item selects it and clears the rest.
            mList.forEachIndexed { index, item ->
                if (index != position) {
                    //其他状态改为未选中
                    item.selected = false
                } else {
                    //改变当前item状态
                    item.selected = !item.selected
                    flag = item.selected
                    if (flag) {
                        //选中后，需要改变sku图
                        EventBus.getDefault().post(
                                SkuPicChangeEvent(item.skuPicture))
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
            // flag is true only when the tapped item ended selected, so the publish bar shows only
            // while one item is chosen.
            AnimUtils.showOrGone(requireView().findViewById<LinearLayout>(R.id.bottom_layout), flag)
        }

        // The request is tied to the fragment lifecycle, and ProgressSubscriber handles progress
        // and errors through errorHandler.
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .buyDemandSku(protoInfo!!.id, showType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Only the result list of the response reaches onNext.
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<List<BuyDemandSku>>(activity, errorHandler) {
                    override fun onNext(skuList: List<BuyDemandSku>) {
                        super.onNext(skuList)
                        // The list is refilled in place because the adapter holds this same mList
                        // instance.
                        mList.clear()
                        mList.addAll(skuList)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

}
