/*
 * Shows a bottom sheet that fetches one list of records from ProductService and displays it in a
 * RecyclerView. onCreate obtains the error handler and repository manager from the app component;
 * onViewCreated wires the close button, list and empty view, then calls request(). request()
 * flattens each record and its children into one list and swaps it into mList, which the adapter
 * displays. onDestroy clears both services, so request() must run between onCreate and onDestroy.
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

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter3

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class BountyMKRecordDialog2 : BottomSheetDialogFragment() {


    private var repositoryManager: IRepositoryManager? = null

    private var errorHandler: RxErrorHandler? = null

    /**
     * The adapter is built with this same list object, so the adapter shows whatever mList holds.
     */
    private val mList: MutableList<MultiItemEntity> by lazy { ArrayList<MultiItemEntity>() }
    private val mAdapter: BountyRightAdapter3 by lazy { BountyRightAdapter3(mList) }


    companion object {

        fun newInstance(): BountyMKRecordDialog2 {
            return BountyMKRecordDialog2()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // context!! throws if the fragment is not attached.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // These are set in onCreate so they exist before onViewCreated calls request().
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.bounty_mk_record_dialog1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.mk_record_close).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        mAdapter.setEmptyView(View.inflate(activity, R.layout.bounty_item_right_empty1, null))
        // Runs on every view creation, so a recreated view fetches the data again.
        request()
    }

    private fun request() {
        // The !! throws if request() runs after onDestroy has cleared repositoryManager.
        repositoryManager!!
            .obtainRetrofitService(ProductService::class.java)
            .dfRecord()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map {
                // Each record is followed by its own children, so record A with children a1, a2
                // and record B with none give [A, a1, a2, B] of size 4.
                val list = ArrayList<MultiItemEntity>()
                it.forEach { record ->
                    list.add(record)
                    val subList: List<MultiItemEntity> = record.list
                    list.addAll(subList)
                }
                list
            }.subscribe(object : ErrorHandleSubscriber<List<MultiItemEntity>>(errorHandler) {
                override fun onNext(list: List<MultiItemEntity>) {

                    // Clearing first replaces the previous contents instead of appending to them.
                    mList.clear()
                    mList.addAll(list)
                    mAdapter.notifyInserted(list.size)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        this.errorHandler = null
        this.repositoryManager = null
    }

}
