/*
 * Shows an alliance member's own history: summary figures from one request and a paged list of
 * past records from another. initData binds the recycler to the adapter and then starts both
 * requests. The Page1 object's load callback fetches each page for allianceId and merges the
 * results into mList, which the adapter renders. Both requests run on the IO scheduler, deliver on
 * the main thread and are bound to the activity's lifecycle. Because both requests read
 * allianceId, it must be injected before initData runs.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordMy
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordMyInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameAllianceRecordMyAdapter
import com.dralania.mokeng.widget.EmptyView2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_alliance_record_my.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * 战队我的战绩
 */
class GameAllianceRecordMyActivity : MySupportActivity<IPresenter>() {
    /**
     * Set by the injector from the "KEY_ID" extra and sent as unionId or as the info request's
     * argument; reading it before injection throws.
     */
    lateinit var allianceId: String

    /**
     * Shared with mAdapter as its backing list; only the page callback changes it.
     */
    internal val mList by lazy { mutableListOf<AllianceRecordMy>() }
    internal val mAdapter by lazy { GameAllianceRecordMyAdapter(mList) }
    internal val page: Page1 by lazy {
        object : Page1() {
            /**
             * Page1 supplies the page number and size; they go into the request map together with
             * the alliance id.
             */
            override fun load(pageNumber: Int, pageSize: Int) {
                // Keeps a reference to the Page1 object, because inside the subscriber "this" is
                // the subscriber.
                val currentPage = this
                val map = mutableMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = pageSize
                map["unionId"] = allianceId
                repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameAllianceRecordMy(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@GameAllianceRecordMyActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<AllianceRecordMy>>(errorHandler) {

                        override fun onNext(recordList: List<AllianceRecordMy>) {
                            // The first page replaces the list and later pages append to it, so a
                            // refresh does not duplicate records.
                            if (currentPage.isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(recordList)
                            mAdapter.notifyInserted(recordList.size)
                            // Passes true when the page came back short, for example 7 records
                            // with a pageSize of 10, and false for a full page.
                            swipeRefresh?.hideLoading(recordList.size < currentPage.pageSize)
                            // finishLoad gets true only when this page held at least one record.
                            page.finishLoad(recordList.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // A failed request still ends the load and the refresh indicator
                            // before the base subscriber handles the error.
                            page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // onComplete runs after onNext for a successful request, so finishLoad
                            // is called a second time here without an argument.
                            page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })

            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.game_alliance_record_my

    override fun initData(savedInstanceState: Bundle?) {
        game_close.setOnClickListener { finish() }

        game_alliance_record_recycler.run {
            layoutManager = LinearLayoutManager(activity)
            mAdapter.bindToRecyclerView(this)
            mAdapter.setEmptyView(EmptyView2(activity).apply { setMsg("暂无历史战绩") })
        }

        // The summary request and the first page load are started one after the other and are not
        // made to wait for each other.
        requestDetail()
        page.loadPage(true)

    }

    /**
     * Fetches the member's summary for allianceId and writes its five values straight into the
     * labels. ProgressSubscriber receives the activity and the shared errorHandler.
     */
    private fun requestDetail() {
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAllianceRecordMyInfo(allianceId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<AllianceRecordMyInfo>(activity, errorHandler) {
                override fun onNext(t: AllianceRecordMyInfo) {
                    // The base onNext runs before the labels are filled.
                    super.onNext(t)
                    game_alliance_record_my_data1.text = t.rankNum
                    game_alliance_record_my_data2.text = t.donateDiamond
                    game_alliance_record_my_data3.text = t.prizeNum
                    game_alliance_record_my_data4.text = t.score
                    game_alliance_record_my_data5.text = t.diamond
                }
            })
    }
}
