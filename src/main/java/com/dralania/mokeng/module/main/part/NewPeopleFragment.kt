/*
 * Fetches a list of HotSell items from ProductService.protoNewPeople and shows them in a
 * horizontally scrolling RecyclerView, opening a product page when an item is tapped. newInstance
 * stores a tab id and a FloorInfo in the arguments, and initData reads them back, sets up the list
 * and adapter, then makes the first request. request replaces the contents of the shared mList and
 * tells the adapter to redraw. refreshEvent runs request again when a refresh event targets this
 * fragment's tab or names no tab.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.newversion.HotSell
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.newversion.adapter.HotSellAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.tangram_newpeople_fragment.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class NewPeopleFragment : MySupportFragment<IPresenter>() {
    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null
    private val mList: MutableList<HotSell> by lazy { mutableListOf<HotSell>() }
    /**
     * The adapter wraps the same mList instance, so request changes that list in place and then
     * calls notifyDataSetChanged instead of handing over a new list.
     */
    private val mHotSellAdapter by lazy { HotSellAdapter(mList) }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tangram_newpeople_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // These keys match the ones newInstance writes, and the safe call leaves both fields null
        // if the fragment has no arguments.
        tabId = arguments?.getString("KEY_ID")
        floorInfo = arguments?.getSerializable("KEY_OBJECT") as FloorInfo?

        tangram_newpeople_recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        tangram_newpeople_recycler.addItemDecoration(HorizontalSpacingItemDecoration(dp2px(16), true))
        mHotSellAdapter.bindToRecyclerView(tangram_newpeople_recycler)
        // The tapped item's id is passed to the product page route under KEY_ID.
        mHotSellAdapter.setOnItemClickListener { adapter, _, position ->
            val hotSell = adapter.getItem(position) as HotSell
            ARouter.getInstance().build("/PAGE/prssoduct")
                .withString("KEY_ID", hotSell.id)
                .navigation()
        }
        request()
    }

    private fun request() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .protoNewPeople()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ErrorHandleSubscriber<List<HotSell>>(errorHandler) {
                    override fun onNext(result: List<HotSell>) {
                        // Clearing before addAll makes each response replace the list rather than
                        // append to it, so an empty result leaves the list showing nothing.
                        mList.clear()
                        mList.addAll(result)
                        mHotSellAdapter.notifyDataSetChanged()
                    }
                })
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // A null or empty event tabId refreshes every listening fragment, because
        // TextUtils.isEmpty is true for both; for example, tabId "3" refreshes only the fragment
        // created with tabId "3".
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) request()
    }

    companion object {
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): NewPeopleFragment {
            val fragment = NewPeopleFragment()
            // bundleOf accepts null values, so a fragment built with a null tab or floor still
            // gets an arguments bundle.
            val bundle = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to floorInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
