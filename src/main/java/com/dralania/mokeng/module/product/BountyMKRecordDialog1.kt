/*
 * Shows a bottom sheet with the luck records of one target, fetched in a single request and shown
 * as a flat list where each record is followed by its child entries. onCreate reads the id and
 * gets the RxErrorHandler and IRepositoryManager. onViewCreated sets up the list with its empty
 * view and calls request, and onDestroy drops the two dependencies again. Unlike the paged dialog
 * there is no refresh or load-more, and every result replaces what mList held.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import android.app.Dialog

class BountyMKRecordDialog1 : BottomSheetDialogFragment() {

    private var targetId: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    private var errorHandler: RxErrorHandler? = null

    private var repositoryManager: IRepositoryManager? = null

    /**
     * Holds both record rows and child rows as MultiItemEntity, so BountyRightAdapter2 gets one
     * mixed list.
     */
    private val mList: MutableList<MultiItemEntity> by lazy { mutableListOf<MultiItemEntity>() }
    private val mAdapter: BountyRightAdapter2 by lazy { BountyRightAdapter2(mList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetId = arguments?.getString("KEY_ID")
        // An empty id shows a toast and dismisses before the dependencies are fetched; request's
        // own id check then skips the network call.
        if (targetId.isNullOrEmpty()) {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bounty_mk_record_dialog1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.mk_record_close).setOnClickListener { dismiss() }
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(view.findViewById(R.id.recyclerView))
        mAdapter.setEmptyView(View.inflate(activity, R.layout.bounty_item_right_empty1, null))
        // Runs once per view creation; request needs repositoryManager from onCreate, which it
        // dereferences with !!.
        request()
    }

    private fun request() {
        // Nothing is requested when targetId is null or empty.
        targetId?.takeIf { it.isNotEmpty() }?.also {
            // Both map steps come after observeOn, so the flattening happens on the main thread,
            // where mList is also changed.
            repositoryManager!!.obtainRetrofitService(ProductService::class.java)
                .luckRecord1(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { resp -> resp.result }
                // Flatten each record followed by its child entries
                .map {
                    // For record A with children a1 and a2 and record B with none, the result is
                    // A, a1, a2, B.
                    mutableListOf<MultiItemEntity>().apply {
                        for (treeRecord in it) {
                            add(treeRecord)
                            addAll(treeRecord.list)
                        }
                    }
                }
                .subscribe(object : ErrorHandleSubscriber<List<MultiItemEntity>>(errorHandler) {
                    override fun onNext(list: List<MultiItemEntity>) {
                        /*
                         * 填纪录列表
                         */
                        mList.clear()
                        mList.addAll(list)
                        // The list is cleared first, so the whole new list is reported as
                        // inserted; list.size is the flattened count of records plus children.
                        mAdapter.notifyInserted(list.size)
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After these are nulled, request must not run again, since it dereferences
        // repositoryManager.
        this.errorHandler = null
        this.repositoryManager = null
    }

    companion object {
        /*
         * 自定义构造方法（newInstance）
         */
        fun newInstance(targetId: String): BountyMKRecordDialog1 {
            val fragment = BountyMKRecordDialog1()
            // Uses KEY_ID, the same key onCreate reads.
            val bundle = androidx.core.os.bundleOf("KEY_ID" to targetId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
