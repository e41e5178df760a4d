/*
 * Shows a bottom sheet listing the luck records of the target id passed in the arguments, loaded
 * page by page. onCreate reads the id and obtains the RxErrorHandler and IRepositoryManager.
 * onViewCreated sets up the list and pull-to-refresh, then starts the first load. RecordPage
 * performs the requests and writes straight into this fragment's public targetId, errorHandler,
 * repositoryManager, mList, mAdapter and page, so those must be set before any load.
 */
package com.dralania.mokeng.module.product

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter1
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/*
 * Bottom sheet with the paged luck records of a target.
 */
class BountyMKRecordDialog : BottomSheetDialogFragment(), OnRefreshLoadMoreListener {

    /**
     * Read from the KEY_ID argument in onCreate; RecordPage sends it as targetId only when it is
     * not blank.
     */
    var targetId: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * Both are filled in onCreate and cleared in onDestroy; RecordPage dereferences
     * repositoryManager with !!, so loads must only run in between.
     */
    var errorHandler: RxErrorHandler? = null
    var repositoryManager: IRepositoryManager? = null

    val mList: MutableList<LuckRecord> by lazy { mutableListOf<LuckRecord>() }
    val mAdapter: BountyRightAdapter1 by lazy { BountyRightAdapter1(mList) }
    /**
     * RecordPage holds this fragment and appends each result to mList, which mAdapter shows.
     */
    val page: IPage by lazy { RecordPage(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetId = arguments?.getString("KEY_ID")
        // A missing or empty id shows a toast and dismisses, returning before the handler and
        // repository are fetched.
        if (targetId.isNullOrEmpty()) {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bounty_mk_record_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.mk_record_close).setOnClickListener { dismiss() }
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(view.findViewById(R.id.recyclerView))
        mAdapter.setEmptyView(View.inflate(activity, R.layout.bounty_item_right_empty1, null))
        view.findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // The initial load passes the same true flag as a pull-to-refresh, and RecordPage clears
        // mList only when isFirstPage.
        page.loadPage(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.errorHandler = null
        this.repositoryManager = null
    }

    companion object {
        /*
         * 自定义构造方法（newInstance）
         */
        fun newInstance(targetId: String): BountyMKRecordDialog {
            val fragment = BountyMKRecordDialog()
            // Stores the id under KEY_ID, the key onCreate reads back.
            val bundle = androidx.core.os.bundleOf("KEY_ID" to targetId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
