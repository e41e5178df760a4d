/*
 * Shows a paged list of blind-box cabinet items that the user can select for recovery, then hands
 * the selected ones to a recovery tips dialog. initData reads type and roleType from the
 * arguments, wires the select-all toggle, the confirm button, the list and the refresh layout,
 * then loads the first page. The inner Pager builds a request from sort, type and roleType and
 * calls orderBoxMoLiRecover. Its subscriber fills the shared mList and then calls updateBtn.
 * Selection lives in each item's isSelect plus the selectAll flag. Setting sort or receiving a
 * "TAG_BlindBox" event reloads from the first page.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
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
import kotlinx.android.synthetic.main.blindbox_diamond_fragment.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import java.math.BigDecimal

class BlindBoxMoLiDiamondFragment : MySupportFragment<IPresenter>(), OnItemClickListener {
    internal val mList: MutableList<BlindBoxCabinet> by lazy { ArrayList<BlindBoxCabinet>() }

    internal val mAdapter: BlindBoxDealAdapter by lazy { BlindBoxDealAdapter(mList, true) }

    /**
     * One request asks for up to 100 items, and onNext compares each batch's size against this
     * value.
     */
    private val page: IPage by lazy { Pager().apply { pageSize = 100 } }

    internal var type = 12
    internal var roleType = 1
    private var selectAll = false
    /**
     * Every assignment reloads from the first page, even when the value is unchanged.
     */
    var sort = 0
        set(value) {
            field = value
            page.loadPage(true)
        }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.blindbox_diamond_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The fallbacks apply only when arguments is null; a bundle that lacks the key yields 0
        // from getInt.
        type = arguments?.getInt("KEY_TYPE") ?: 12
        roleType = arguments?.getInt("KEY_OTHER") ?: 1
        blindbox_deal_all.setOnClickListener {
            // Each item gets the inverse of the old selectAll before the flag flips, so with
            // selectAll false every item becomes selected and selectAll becomes true.
            mList.forEach {
                it.isSelect = !selectAll
            }
            mAdapter.notifyDataSetChanged()
            selectAll = !selectAll
            GlideArms.with(activity!!).load(if (selectAll) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
            // Called without the flag, so the just-set selectAll is kept and only the button is
            // recounted.
            updateBtn()
        }
        blindbox_deal_btn.setOnClickListener {
            // The button is enabled only when updateBtn counted at least one selection, so this
            // list is normally non-empty.
            val gems: ArrayList<BlindBoxCabinet> = arrayListOf()
            mList.forEach {
                if (it.isSelect) {
                    gems.add(it)
                }
            }
            BlindBoxRecoveryTipsDialog.newInstance(gems, 1).show(childFragmentManager,"Dialog_BlindBox_Recovery_Tips")
        }
        blindbox_deal_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.type = 3
        val emptyView = EmptyView(activity!!)
        emptyView.setImage(R.mipmap.ic_default_commodity)
        emptyView.setMsg(getString(R.string.no_dispose_product))
        mAdapter.emptyView = emptyView
        mAdapter.bindToRecyclerView(blindbox_deal_recycler)
        mAdapter.onItemClickListener = this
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
        // A null item or one that is not a BlindBoxCabinet is rejected with a toast and leaves the
        // selection unchanged.
        if (null == adapter.getItem(position) || adapter.getItem(position) !is BlindBoxCabinet) {
            showToast(R.string.date_error)
            return
        }
        val cabinet = adapter.getItem(position) as BlindBoxCabinet
        cabinet.isSelect = !cabinet.isSelect
        // Passing a payload makes RecyclerView deliver a partial-update bind for this row instead
        // of a plain rebind.
        mAdapter.notifyItemChanged(position, 100)
        // The flag makes selectAll be recomputed, so selecting the last unselected item turns the
        // select-all icon on.
        updateBtn(true)
    }

    // With updateBtn set, also recomputes selectAll and refreshes the select-all icon
    private fun updateBtn(updateBtn: Boolean = false) {
        var money: BigDecimal = BigDecimal.ZERO
        var count = 0
        // With an empty list the loop is skipped, count stays 0, the button is disabled and
        // selectAll keeps its value.
        if (mList.size > 0) {
            if (updateBtn)
                // The flag starts true and any unselected item clears it, so it ends true only if
                // every item is selected.
                selectAll = true
            mList.forEach {
                if (it.isSelect) {
                    count++
                    money = money.add(BigDecimal(it.recoverMoney.toDouble().toString()))
                } else {
                    if (updateBtn)
                        selectAll = false
                }
            }
            if (updateBtn) {
                GlideArms.with(activity!!).load(if (selectAll) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
            }
        }

        blindbox_deal_btn.isEnabled = count > 0
        blindbox_deal_btn.text = if (count == 0) "确认兑换" else "已选${count}件商品，确认兑换"
    }

    @Subscriber(tag = "TAG_BlindBox")
    fun recovery(event: BlindBoxEvent) {
        // The reload replaces the list, so the selection UI is reset here directly rather than
        // through updateBtn.
        page.loadPage(true)
        if(selectAll) {
            selectAll = false
            GlideArms.with(activity!!).load(R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
        }
        blindbox_deal_btn.isEnabled = false
        blindbox_deal_btn.text = "确认兑换"
    }

    private inner class Pager : Page1() {
        override fun load(pageNumber: Int, pageSize: Int) {
            val map = hashMapOf<String, Any>().apply {
                put("pageNumber", pageNumber)
                put("pageSize", pageSize)
                put("sort", sort)
                // When roleType is 3 the request omits the "type" key entirely.
                if(roleType != 3) put("type", type)
                put("roleType", roleType)
            }
            repositoryManager.obtainRetrofitService(OrderService::class.java).orderBoxMoLiRecover(map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .map { t -> t.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@BlindBoxMoLiDiamondFragment)).subscribe(LoadSubscriber(errorHandler))
        }

        private inner class LoadSubscriber(handler: RxErrorHandler) : ErrorHandleSubscriber<List<BlindBoxCabinet>>(handler) {
            public override fun onError(t: Throwable) {
                // Ends the load as failed and stops the refresh indicator before the shared error
                // handler runs; swipeRefresh is null-checked because the view may already be gone.
                page.finishLoad(false)
                if (null != swipeRefresh) swipeRefresh.hideLoading(false)
                super.onError(t)
            }

            public override fun onNext(infoList: List<BlindBoxCabinet>) {
                // A first-page load replaces the list, so a refresh or sort change discards old
                // items, while later pages append.
                if (isFirstPage) {
                    mList.clear()
                }
                mList.addAll(infoList)
                mAdapter.notifyInserted(infoList.size)
                // The flag recomputes selectAll, so newly appended unselected items switch the
                // select-all icon off.
                updateBtn(true)
                // Passes whether the batch was shorter than pageSize, for example 40 items against
                // 100 gives true.
                if (null != swipeRefresh) swipeRefresh.hideLoading(infoList.size < pageSize)
                // Reports success only when the batch contained at least one item.
                page.finishLoad(infoList.isNotEmpty())
            }

            public override fun onComplete() {
                super.onComplete()
                // Ends the load with the default finishLoad argument and stops the indicator once
                // the stream completes.
                page.finishLoad()
                if (null != swipeRefresh) swipeRefresh.hideLoading(false)
            }
        }
    }

    companion object {
        fun newInstance(type: Int, roleType: Int): BlindBoxMoLiDiamondFragment {
            val fragment = BlindBoxMoLiDiamondFragment()
            // Stores the arguments under the same keys that initData reads back.
            fragment.arguments = bundleOf("KEY_TYPE" to type, "KEY_OTHER" to roleType)
            return fragment
        }
    }
}
