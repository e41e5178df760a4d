/*
 * Screen that shows a ranking list loaded once from ProductService. initView supplies the layout,
 * and initData wires the back header, sets a fixed title, binds the adapter to the RecyclerView
 * and starts the request. Each result replaces the contents of mList, the list the adapter was
 * built with, and the adapter is then told about the new rows.
 */
package com.dralania.mokeng.module.lucky

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.Ranking
import com.dralania.mokeng.app.utils.ProgressSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RankingActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.ranking_activity
    }

    /**
     * The same list instance is passed to RankingAdapter, and onNext refills it in place.
     */
    private val mList: MutableList<Ranking> by lazy {
        mutableListOf<Ranking>()
    }

    private val mAdapter: RankingAdapter by lazy {
        RankingAdapter(mList)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.header_title).text = "流水排行榜"
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(activity)
            // Binding happens before the request starts, so the adapter is attached when results
            // arrive.
            mAdapter.bindToRecyclerView(this)
        }

        repositoryManager.obtainRetrofitService(
                ProductService::class.java
        )
                .ranking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response ->
                    return@map response.parseData()
                }
                .compose(RxLifecycleUtils.bindToLifecycle<List<Ranking>>(this))
                .subscribe(object : ProgressSubscriber<List<Ranking>>(
                        activity,
                        errorHandler
                ) {
                    override fun onNext(info: List<Ranking>) {
                        super.onNext(info)
                        // Clearing first makes a repeated load replace the rows rather than
                        // append; an empty response leaves the list empty.
                        mList.clear()
                        mList.addAll(info)
                        mAdapter.notifyInserted(mList.size)
                    }
                })
    }
}
