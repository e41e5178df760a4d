/*
 * Shows a bottom-sheet dialog that pages through selling products fetched with
 * CommonService.sellingProduct, lays them out in a two-column grid, and lets the user pick one.
 * onCreate reads a UserInfo from the app component's extras and obtains the error handler and
 * repository manager; onViewCreated builds the grid and loads the first page only when the
 * repository manager was set. The paging object, the adapter and the click handlers all share
 * mData: each response replaces or extends it, an item click marks exactly one entry selected, and
 * submit posts that entry as a ProtoInfoSmall over EventBus.
 */
package com.dralania.mokeng.module.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSmall
import com.dralania.mokeng.app.data.entity.newversion.UserCenterSell
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration5
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class DynamicProductDialog :BottomSheetDialogFragment() ,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    companion object {

        @JvmStatic
        fun newInstance(): DynamicProductDialog {
            return DynamicProductDialog()
        }
    }

    /**
     * Backing list handed to the adapter by reference, so page loads change it in place and then
     * notify the adapter rather than setting a new list.
     */
    private val mData by lazy { mutableListOf<CommentProduct>() }
    private val mAdapter by lazy { CommentProductAdapter(mData) }
    var errorHandler: RxErrorHandler? = null
    var repositoryManager: IRepositoryManager? = null
    var targetId: String? = null
    /**
     * Page1 calls load with the page number and size to request; isFirstPage and pageSize used in
     * the response come from that base class.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val params = mutableMapOf<String, Any>(
                    "pageNumber" to pageNumber,
                    "pageSize" to size
                )
                // A blank or missing targetId is left out of the request rather than sent empty.
                if (!targetId.isNullOrBlank())
                    params["targetId"] = targetId!!
                // Depends on onCreate having set repositoryManager; the first load in
                // onViewCreated is skipped when it is null.
                repositoryManager!!.obtainRetrofitService(CommonService::class.java)
                    .sellingProduct(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ErrorHandleSubscriber<MutableList<UserCenterSell>>(errorHandler) {
                        override fun onNext(t: MutableList<UserCenterSell>) {
                            // A response arriving after the dialog's view is gone is dropped, so
                            // the adapter is not updated for a destroyed screen.
                            if (view?.findViewById<RecyclerView>(R.id.recyclerView) == null)//页面销毁
                                return
                            // The first page replaces the list, so a reload does not duplicate
                            // items; later pages append.
                            if (isFirstPage)
                                mData.clear()
                            mData.addAll(AdapterDataFactory.fromUserSell(t))
                            mAdapter.notifyDataSetChanged()
                            mAdapter.loadMoreComplete()
                            // A short page marks the end, e.g. with a page size of 10, a response
                            // of 7 items stops further load-more requests.
                            if (t.size < pageSize) mAdapter.loadMoreEnd(true)
                            page.finishLoad(t.isNotEmpty())
                        }

                        // Resets the page state and marks load-more as failed before the base
                        // subscriber reports the error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            mAdapter.loadMoreFail()
                            super.onError(t)
                        }

                        // Runs after onNext, so finishLoad is called a second time here, this time
                        // with no argument.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            mAdapter.loadMoreComplete()
                        }

                    })
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme)
        // Without this UserInfo the dialog closes at once; returning early leaves
        // repositoryManager null, which makes onViewCreated skip loading.
        val info = ArmsUtils.obtainAppComponentFromContext(activity).extras()[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
        if (info == null) {
            showToast(this, R.string.params_error)
            dismiss()
            return
        }
        targetId = info.id
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_dynamic_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.dynamic_product_cancel).setOnClickListener { dismiss() }
        // Only the first selected item is posted; with nothing selected the dialog just closes.
        requireView().findViewById<TextView>(R.id.dynamic_product_submit).setOnClickListener {
            for (item in mData) {
                if (item.isSelect) {
                    EventBus.getDefault().post(ProtoInfoSmall(
                        id = item.id,
                        avatar = item.coverPic,
                        name = item.content,
                        price = item.price,
                        collNum = item.collNum
                    ))
                    break
                }
            }
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration5(dp2px(8), dp2px(7)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        // The adapter must be bound before the empty view and load-more listener are attached to
        // it.
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        val emptyView = EmptyView(activity!!)
        emptyView.setImage(R.mipmap.ic_default_commodity)
        emptyView.setMsg(getString(R.string.no_product))
        mAdapter.emptyView = emptyView
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.recyclerView))
        // Stops load-more from firing when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage()
        if (repositoryManager != null)
            page.loadPage(true)
    }

    override fun onLoadMoreRequested() {
        page.loadPage(false)
    }

    /**
     * Single selection: the tapped position becomes selected and every other item is cleared, then
     * submit is enabled.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        requireView().findViewById<TextView>(R.id.dynamic_product_submit).isEnabled = true
        for ((index, item) in mData.withIndex()) {
            item.isSelect = index == position
        }
        mAdapter.notifyDataSetChanged()
    }
}
