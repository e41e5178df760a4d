/*
 * A fragment lists blind-box cabinet items for recovery, loads them page by page from
 * OrderService, and lets the user select items and see their summed recovery amount. The paging
 * object builds each request from type, roleType and sort, replaces the list on the first page and
 * appends otherwise, then updates swipeRefresh. Row taps and the select-all control flip isSelect
 * flags in the shared mList, after which updateBtn recounts the selection and relabels the button.
 * The button hands the selected items to a recovery tips dialog, and a TAG_BlindBox event reloads
 * the list and clears the selection.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.blindbox.adapter.BlindBoxDealAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlinx.android.synthetic.main.blindbox_deal_fragment.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class BlindBoxMoLiDealFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * The adapter is built on this same list, so every in-place change here needs an adapter
     * notification after it.
     */
    private val mList by lazy { mutableListOf<BlindBoxCabinet>() } // 当前页面的数据列表
    private val mAdapter by lazy { BlindBoxDealAdapter(mList, true) } // 列表容器
    /**
     * Mirrors the select-all icon: the select-all control flips it, updateBtn(true) recomputes it,
     * and recovery resets it.
     */
    private var selectAll = false // 全选
    private val page: IPage by lazy { // 分页加载工具
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = mutableMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // type, sort and roleType are read when each page loads, so setSort followed by a
                // reload sends the new sort.
                map["type"] = type
                map["sort"] = sort
                map["roleType"] = roleType
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                        .orderBoxMoLiRecover(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle<List<BlindBoxCabinet>>(this@BlindBoxMoLiDealFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<BlindBoxCabinet>>(errorHandler) {
                            override fun onNext(infoList: List<BlindBoxCabinet>) {
                                // Clearing only on the first page makes a refresh replace the rows
                                // while load-more appends to them.
                                if (isFirstPage()) { // 之前清空一下列表
                                    mList.clear()
                                }
                                mList.addAll(infoList)
                                mAdapter.notifyInserted(infoList.size)
                                // Passes true when a page comes back shorter than the page size,
                                // e.g. 40 items against the size of 100 set below.
                                swipeRefresh?.hideLoading(infoList.size < pageSize)
                                page.finishLoad(infoList.isNotEmpty())
                            }

                            // Resets paging and refresh state before delegating to the error
                            // handler's default handling.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }
                        })
            }
        }.apply { setPageSize(100) }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.blindbox_deal_fragment, container, false)
    }

    /**
     * These defaults match the fallbacks used in initData.
     */
    private var type: Int = 12
    private  var roleType: Int = 0
    private var sort: Int = 0
    override fun initData(savedInstanceState: Bundle?) {
        // Bundle.getInt returns 0 for a missing key, so the fallback of 12 applies only when
        // arguments itself is null.
        type = arguments?.getInt("KEY_TYPE") ?: 12
        roleType = arguments?.getInt("KEY_OTHER") ?: 0

        // Each item takes the negation of the old selectAll before the flag flips, so items
        // toggled one by one all end in the same state.
        blindbox_deal_all.setOnClickListener { // 处理 全选方法
            for (box in mList) {
                box.isSelect = !selectAll // 状态反一下
            }
            mAdapter.notifyDataSetChanged()
            selectAll = !selectAll // 组件状态反一下
            GlideArms.with(activity!!).load(if (selectAll) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
            updateBtn() // 更新按钮状态
        }

////////////////////////////////////回收金额//////////////////////////////////
        blindbox_deal_btn.setOnClickListener {
            // Collects the selected items in list order. The button is disabled while nothing is
            // selected.
            val list = mutableListOf<BlindBoxCabinet>()
            for (box in mList) {
                if (box.isSelect) {
                    list.add(box)
                }
            }
            BlindBoxRecoveryTipsDialog.newInstance(list)
                    .show(childFragmentManager, "Dialog_BlindBox_Recovery_Tips")
        }

        blindbox_deal_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.type = 0
        mAdapter.setEmptyView(EmptyView(activity!!).apply {
            setImage(R.mipmap.ic_default_commodity) // 无待处理商品
            setMsg(getString(R.string.no_dispose_product))
        })
        mAdapter.bindToRecyclerView(blindbox_deal_recycler)
        mAdapter.setOnItemClickListener(this)

        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }
        })
        updateBtn()
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rejects positions with no item or with an item that is not a BlindBoxCabinet.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is BlindBoxCabinet) {
            showToast(R.string.date_error)
            return
        }
        adapter.getItem(position)?.apply {
            this@apply as BlindBoxCabinet
            isSelect = !isSelect // 反选一下
            // The 100 is passed as a RecyclerView payload, so the adapter receives a partial
            // update for this row.
            mAdapter.notifyItemChanged(position, 100)
            // Passing true recomputes selectAll, so selecting the last unselected row lights the
            // select-all icon.
            updateBtn(true)
        }
    }

    /**
     * With updateBtn true, selectAll starts true and any unselected item sets it false. For
     * example, three items with two selected leave it false. An empty list leaves count at 0 and
     * selectAll untouched.
     */
    private fun updateBtn(updateBtn: Boolean = false) {
        var count = 0 // 显示已选中的个数
        var amount = BigDecimal.ZERO
        if (mList.size > 0) {
            if (updateBtn) selectAll = true
            for (m in mList) {
                if (m.isSelect) {
                    ++count
                    // Summing BigDecimals built from the string form avoids float drift, so 1.1
                    // plus 2.2 totals exactly 3.3.
                    amount = amount.add(BigDecimal(m.recoverMoney.toString())) // 累加金额
                } else {
                    if (updateBtn) selectAll = false // 查询哪个没有选中的颠倒一下
                }
            }
            if (updateBtn) GlideArms.with(activity!!).load(if (selectAll) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
        }
        blindbox_deal_btn.isEnabled = count > 0
        // The amount label is shown only when at least one item is selected.
        blindbox_deal_btn.text = if (count == 0) getString(R.string.recycle_confirm) else getString(R.string.recycle_amount_confirm, amount)
    }

    @Subscriber(tag = "TAG_BlindBox")
    fun recovery(event: BlindBoxEvent) {
        // The reload clears and refills mList. The button state is reset directly below instead of
        // through updateBtn.
        page.loadPage(true) // 刷新列表
        if (selectAll) { // 如果是全选，颠倒一下
            selectAll = false
            GlideArms.with(activity!!).load(R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
        }
        blindbox_deal_btn.isEnabled = false
        blindbox_deal_btn.text = getString(R.string.recycle_confirm)
    }

    /**
     * Changing the sort restarts paging from the first page.
     */
    fun setSort(sort: Int) {
        this.sort = sort
        page.loadPage(true)
    }

    companion object {
        /**
         * The values are stored under the keys that initData reads back.
         */
        fun newInstance(type: Int,roleType:Int) =
                BlindBoxMoLiDealFragment().apply {
                    arguments = bundleOf(
                            "KEY_TYPE" to type,
                      "KEY_OTHER" to roleType)
                }
    }
}
