/*
 * Shows a bottom sheet with a paged list of LuckRecord entries for one target id, passed in under
 * the "KEY_ID" argument. newInstance stores the id; onCreate reads it and takes the error handler
 * and repository manager from the app component. onViewCreated then sets up the RecyclerView and
 * adapter and asks the page object for the first page. Each request calls
 * ProductService.luckRecord on an IO thread and delivers the result on the main thread, where it
 * replaces or extends mList for the adapter. onLoadMoreRequested asks for the next page.
 */
package com.dralania.mokeng.module.shang

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ShangDialogRecord : BottomSheetDialogFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    private lateinit var luckId: String
    /**
     * The adapter is built over this list, and the page callback changes it in place before
     * calling notifyDataSetChanged.
     */
    private val mList: MutableList<LuckRecord> by lazy { mutableListOf<LuckRecord>() }
    private val mAdapter: ShangAdapterRecord by lazy { ShangAdapterRecord(mList) }
    /**
     * Lazy, so it is first built in onViewCreated, after onCreate has set luckId, which load reads
     * into the targetId field.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = mutableMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["targetId"] = luckId
                // The request runs on Schedulers.io and results come back on the main thread,
                // because onNext changes the list and the adapter.
                repositoryManager.obtainRetrofitService(ProductService::class.java).luckRecord(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).map { it.result as List<LuckRecord> }
                        .subscribe(object : ErrorHandleSubscriber<List<LuckRecord>>(errorHandler) {
                            override fun onNext(t: List<LuckRecord>) {
                                // The dialog's view is gone, nothing to update
                                if (view?.findViewById<RecyclerView>(R.id.shang_record_recycler) == null) {
                                    return
                                }
                                // A first-page load clears the old items, so a reload replaces the
                                // list instead of adding to it.
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(t)
                                mAdapter.notifyDataSetChanged()
                                mAdapter.loadMoreComplete()
                                // A short page ends paging: with pageSize 20 and 7 records
                                // returned, 7 < 20, so the adapter shows its end state and asks
                                // for no more.
                                if (t.size < pageSize) mAdapter.loadMoreEnd(true)
                                // Passes whether this page held any records.
                                page.finishLoad(t.isNotEmpty())
                            }

                            // Ends the page load as failed and shows the adapter's failure state
                            // before the base subscriber handles the error.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mAdapter.loadMoreFail()
                                super.onError(t)
                            }

                            // Runs after onNext, so finishLoad and loadMoreComplete are called a
                            // second time for a successful page.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                mAdapter.loadMoreComplete()
                            }
                        })
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    lateinit var errorHandler: RxErrorHandler
    lateinit var repositoryManager: IRepositoryManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an id the dialog dismisses itself and returns early, so errorHandler and
        // repositoryManager stay unassigned.
        luckId = arguments?.getString("KEY_ID") ?: let {
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_shang_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.shang_record_close).setOnClickListener { dismiss() }
        view.findViewById<RecyclerView>(R.id.shang_record_recycler).layoutManager = LinearLayoutManager(view.context)
        view.findViewById<RecyclerView>(R.id.shang_record_recycler).addItemDecoration(SpacingItemDecoration(20.dp2px()))
        mAdapter.bindToRecyclerView(view.findViewById(R.id.shang_record_recycler))
        // The load-more listener is set after the adapter is bound to the same RecyclerView.
        mAdapter.setOnLoadMoreListener(this, view.findViewById(R.id.shang_record_recycler))
        mAdapter.disableLoadMoreIfNotFullPage()
        // true marks this as the first-page load that clears the list.
        page.loadPage(true)
    }

    override fun onLoadMoreRequested() {
        page.loadPage(false)
    }

    companion object {
        /**
         * Stores the id under "KEY_ID", the key that onCreate reads back.
         */
        fun newInstance(luckId: String): ShangDialogRecord {
            val fragment = ShangDialogRecord()
            fragment.arguments = bundleOf(
                    "KEY_ID" to luckId
            )
            return fragment
        }
    }
}
