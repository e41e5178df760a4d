/*
 * Loads one page of luck records for a BountyMKRecordDialog and writes the result into that
 * dialog's list, adapter and refresh layout. load builds the query from the page number and size,
 * then reports the outcome to the dialog's page through finishLoad on success, error and
 * completion.
 */
package com.dralania.mokeng.module.product

import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.page.Page1
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class RecordPage(private val dialog: BountyMKRecordDialog) : Page1() {

    override fun load(pageNumber: Int, count: Int) {
        // Page 2 of size 20 for target abc gives pageNumber=2, pageSize=20, targetId=abc; a null
        // or blank id leaves targetId out.
        val map = HashMap<String, Any>().apply {
            put("pageNumber", pageNumber)
            put("pageSize", count)
            dialog.targetId?.also {
                if (it.isNotBlank()) {
                    put("targetId", it)
                }
            }
        }
        dialog.repositoryManager!!
            .obtainRetrofitService(ProductService::class.java)
            .luckRecord(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<List<LuckRecord>>(dialog.errorHandler) {
                override fun onNext(list: List<LuckRecord>) {
                    /*
                     * 填纪录列表
                     */
                    if (this@RecordPage.isFirstPage) {
                        dialog.mList.clear()
                    }
                    dialog.mList.addAll(list)
                    dialog.mAdapter.notifyInserted(list.size)
                    dialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.also {
                        // Compares against pageSize rather than count: with pageSize 20, a page of
                        // 7 rows passes true and a page of 20 rows passes false.
                        it.hideLoading(list.size < pageSize)
                    }
                    dialog.page.finishLoad(list.isNotEmpty())
                }

                // Resets paging and the refresh layout before passing the error on to the
                // RxErrorHandler.
                override fun onError(t: Throwable) {
                    dialog.page.finishLoad(false)
                    dialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.also {
                        it.hideLoading(false)
                    }
                    super.onError(t)
                }

                override fun onComplete() {
                    super.onComplete()
                    // Runs after onNext, calling finishLoad without arguments and
                    // hideLoading(false) again; the layout lookup is skipped when the dialog has
                    // no view.
                    dialog.page.finishLoad()
                    dialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.also {
                        it.hideLoading(false)
                    }
                }
            })
    }
}
