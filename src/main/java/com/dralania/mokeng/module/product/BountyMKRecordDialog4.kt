/*
 * Shows a bottom sheet with a paged list of records from UserService, with pull-to-refresh and
 * load-more. The fragment handles refresh and load-more itself and passes each one to a Page1
 * object: refresh asks for the first page, load-more asks for the next. The overridden load()
 * fetches one page and, on the main thread, replaces or appends to mList, updates the adapter and
 * closes the refresh layout's loading state. The services come from the app component in onCreate
 * and are cleared in onDestroy.
 */
package com.dralania.mokeng.module.product

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.TreeRecord1
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter4
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class BountyMKRecordDialog4 : BottomSheetDialogFragment(), OnRefreshLoadMoreListener {

    internal var repositoryManager: IRepositoryManager? = null

    internal var errorHandler: RxErrorHandler? = null

    /**
     * The adapter receives this same list, so changing mList changes the rows it shows.
     */
    private val mList: MutableList<TreeRecord1> by lazy { ArrayList<TreeRecord1>() }
    private val mAdapter: BountyRightAdapter4 by lazy { BountyRightAdapter4(mList) }

    companion object {

        fun newInstance(): BountyMKRecordDialog4 {
            return BountyMKRecordDialog4()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.bounty_mk_record_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.mk_record_close).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        mAdapter.setEmptyView(View.inflate(activity, R.layout.bounty_item_right_empty1, null))
        // This fragment receives both refresh and load-more events through onRefresh and
        // onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // Loads the first page as soon as the view exists, which is also the first use of the lazy
        // page.
        page.loadPage(true)
    }

    /**
     * Built lazily on first access. isFirstPage, pageSize and finishLoad used below come from
     * Page1.
     */
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, limit: Int) {
                // The service receives the page number and page size under the keys pageNumber and
                // pageSize.
                val params = HashMap<String, Any>()
                params.put("pageNumber", pageNumber)
                params.put("pageSize", limit)
                // The !! throws if a page is requested after onDestroy has cleared
                // repositoryManager.
                repositoryManager!!.obtainRetrofitService(UserService::class.java)
                    .backCardLotteryRecord(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ErrorHandleSubscriber<List<TreeRecord1>>(errorHandler) {
                        override fun onNext(o: List<TreeRecord1>) {

                            // Only the first page clears the list; later pages append to it.
                            if (isFirstPage) {

                                mList.clear()
                            }
                            mList.addAll(o)
                            mAdapter.notifyInserted(o.size)
                            // view is null once the fragment's view is gone, so the refresh layout
                            // is only touched while the view exists; mList is still updated.
                            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {

                                // Passes true when the page came back shorter than pageSize, e.g.
                                // with pageSize 20 and 7 items, 7 >= 20 is false, so true is
                                // passed.
                                hideLoading(
                                    it,
                                    !(o.size >= pageSize)
                                )
                            }
                            // An empty page is reported as false, a non-empty one as true.
                            page.finishLoad(o.isNotEmpty())
                        }

                        // On failure the page load is marked unsuccessful and the loading state is
                        // closed before super hands the error to errorHandler.
                        override fun onError(t: Throwable) {

                            page.finishLoad(false)
                            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {

                                hideLoading(it, false)
                            }
                            super.onError(t)
                        }

                        // Closes the load again after onNext: finishLoad() is called with no
                        // argument and the loading state is closed with false.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {

                                hideLoading(it, false)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Pull-to-refresh reloads from the first page, which clears mList in onNext.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

        page.loadPage(true)
    }

    /**
     * Load-more asks Page1 for the next page, which is appended to mList.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

        page.loadPage(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.errorHandler = null
        this.repositoryManager = null
    }

}
