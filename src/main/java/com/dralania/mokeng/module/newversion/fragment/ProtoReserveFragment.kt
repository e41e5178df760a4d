/*
 * Shows a prototype's reservations as an expandable list, where each reserve row owns its sku rows
 * as sub-items. getList fetches the list from ProductService on every resume, on pull-to-refresh
 * and on the "ReserveSuccess" event. Its result replaces the contents of mList, which the adapter
 * wraps, and then re-expands a group. Item taps check the cached UserInfo before opening a chat, a
 * reservation dialog or a black-card notice, and sku taps also push that sku's image to the host
 * ProductOperateActivity. getList reads protoId, which is a lateinit set in initData, so calling
 * getList before initData throws.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.ReserveState
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.bean.ProtoReserve
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.newversion.ProductOperateActivity
import com.dralania.mokeng.module.newversion.adapter.ProtoReserveAdapter
import com.dralania.mokeng.module.newversion.dialog.ProtoReserveDialog
import com.dralania.mokeng.widget.EmptyView
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_layout_recycler.view.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class ProtoReserveFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * The id is stored under "KEY_ID", the same key initData reads back.
         */
        fun newInstance(protoId: String): ProtoReserveFragment {
            return ProtoReserveFragment().apply {
                arguments = bundleOf("KEY_ID" to protoId)
            }
        }
    }

    /**
     * Assigned only in initData; both the request and the chat payload use it.
     */
    lateinit var protoId: String
    /**
     * True only until the first onResume, so the first load expands group 0 and later resumes
     * restore whichever group was open.
     */
    private var mFirst = true
    /**
     * The adapter and onNext share this same list instance, and onNext clears and refills it in
     * place, so the adapter sees new data without being rebuilt.
     */
    private val mList: MutableList<MultiItemEntity> by lazy {
        mutableListOf<MultiItemEntity>()
    }
    private val mAdapter: ProtoReserveAdapter by lazy {
        ProtoReserveAdapter(mList)
    }


    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // If the argument is missing, the method returns before the recycler gets a layout manager
        // or adapter; arguments!! throws when there is no bundle at all.
        protoId = arguments!!.getString("KEY_ID")
                ?: return
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        requireView().recyclerView.addItemDecoration(SpacingItemDecoration(8.dp2px()))
        mAdapter.bindToRecyclerView(requireView().recyclerView)
        mAdapter.emptyView = EmptyView(mContext).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(resources.getString(R.string.no_data))
        }
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        // Only pull-to-refresh is enabled, because a single request returns the whole list.
        requireView().swipeRefresh.setEnableLoadMore(false)
        requireView().swipeRefresh.setOnRefreshListener {
            getList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so that states changed on other screens show up here.
        getList(mFirst)
        mFirst = false
    }

    @Subscriber(tag = "ReserveSuccess")
    fun getList(expandFirst: Boolean = true) {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .protoTypeReserve(protoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }.map {
                    // Rewrites each reserve in place and returns the same list.
                    it.forEach { reserve ->
                        if (reserve.skuList.isNullOrEmpty()) {
                            // A reserve with no skus gets no sub-items and stays a plain row.
                            return@forEach
                        }
                        // Copy the parent reserve's data onto each sku and attach them as expandable sub-items
                        reserve.skuList.forEach { sku ->
                            sku.productName = reserve.name
                            // Each sku receives its parent's name, id and state, plus protoId, so
                            // a tapped sku carries everything the dialog and the state check need.
                            sku.productId = reserve.id
                            sku.state = reserve.state
                            sku.protoId = protoId
                        }
                        // Only the final sku of a group is flagged; for example, with three skus
                        // only index 2 gets last = true.
                        reserve.skuList[reserve.skuList.size - 1].last = true
                        reserve.setSubItems(reserve.skuList)
                    }
                    it
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<ProtoReserve>>(errorHandler) {
                    override fun onNext(t: List<ProtoReserve>) {
                        // Counts only ProtoReserve rows in the old list, so the index is a group
                        // number. For example, the old list [R0, sku, sku, R1 expanded] gives
                        // expandIndex 1, and if several groups are open the last one wins.
                        var expandIndex = -1
                        var expandIndexWrapper = -1
                        mList.forEach {
                            if (it is ProtoReserve) {
                                expandIndexWrapper++
                                if (it.isExpanded) {
                                    expandIndex = expandIndexWrapper
                                }
                            }
                        }
                        // The expanded index must be read before this clear, because the clear
                        // discards the old rows.
                        mList.clear()
                        mList.addAll(t)
                        mAdapter.notifyDataSetChanged()
                        mAdapter.expandAll()
                        // A first load opens group 0; otherwise the previously open group is
                        // reopened, and nothing extra happens if none was open.
                        if (expandFirst) {
                            mAdapter.expand(0)
                        } else {
                            if (expandIndex != -1) {
                                mAdapter.expand(expandIndex)
                            }
                        }
                        requireView().swipeRefresh?.let {
                            it.hideLoading(true)
                        }
                        // The image is updated only on loads that expand the first group, and only
                        // when that group has a sku; it uses sku 0 of reserve 0.
                        if (expandFirst && t.isNotEmpty() && t[0].skuList.isNotEmpty()) {
                            (activity as ProductOperateActivity).updateImage(t[0].skuList[0], 0)
                        }
                    }

                    override fun onError(t: Throwable) {
                        // hideLoading(false) ends the refresh as failed before errorHandler
                        // reports the error.
                        requireView().swipeRefresh?.let {
                            it.hideLoading(false)
                        }
                        super.onError(t)
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem returns null for a position outside the data, so a toast is shown instead of
        // acting.
        if (adapter.getItem(position) == null) {
            showToast(R.string.date_error)
            return
        }
        if (view.id == R.id.proto_reserve_item_chat) {
            val reserve = adapter.getItem(position) as ProtoReserve
            (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?).apply {
                if (this == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // The chat is skipped when the reserve belongs to the current user.
                if (this.id == reserve.userId) {
                    return
                }
            }
            PageUtils.jumpChat(activity as Activity, reserve.userId, reserve.userName, ConversationProduct(protoId, reserve.name,
                    reserve.presentPrice, reserve.coverPic, 4))
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null) {
            showToast(R.string.date_error)
            return
        }
        when (adapter.getItem(position)) {
            is ProtoReserve -> {
                val reserve = (adapter.getItem(position) as ProtoReserve)
            }
            is Sku -> {
                val sku = (adapter.getItem(position) as Sku)
                // Only skus with state 5 and reserveState NotShow go through the login and
                // reservation path; every other sku just updates the host image.
                if (sku.state == 5 && sku.reserveState == ReserveState.NotShow) {
                    (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?).apply {
                        // As with chat, a missing cached user triggers login and returns before
                        // the image update below.
                        if (this == null) {
                            LoginNavigationCallbackImpl.login()
                            return
                        }
                        // Black-card-only sku for a user without super VIP
                        if (sku.isSuperVip == 1 && superVip != 1) {
                            // Nothing is shown if the fragment is detached; the dialog's listener
                            // routes to the VIP center page.
                            activity?.let { activity ->
                                MessageDialog.Builder(activity)
                                        .setTitle(R.string.moc_black_card_limit)
                                        .setMessage(R.string.moc_black_card_limit_tips)
                                        .setListener { dialog ->
                                            ARouter.getInstance().build("/PAGE/vip/center").navigation(activity, LoginNavigationCallbackImpl())
                                        }.show()
                            }
                        } else {
                            // Users who qualify get the reservation dialog in the child fragment
                            // manager under a fixed tag.
                            ProtoReserveDialog.newInstance(sku).show(childFragmentManager, "Dialog_Proto_Reserve")
                        }
                    }
                }
                (activity as ProductOperateActivity).updateImage(sku, 0)
            }
        }
    }
}
