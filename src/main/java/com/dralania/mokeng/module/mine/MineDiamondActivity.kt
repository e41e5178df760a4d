/*
 * Shows the user's diamond balance, a tip text and a three-column grid of feature icons, with
 * header links to a record page and a recharge page. initData wires the views and click handlers
 * once, and onResume calls request on each resume. request fetches diamond info on an IO thread,
 * then on the main thread fills the labels and replaces the list that the adapter renders. Tapping
 * a grid item routes by that item's type and param, then sends a tracking call if the item has an
 * event.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.DiamondFeature
import com.dralania.mokeng.app.data.entity.newversion.UserDiamondInfo
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.DiamondFeatureAdapter
import com.dralania.mokeng.widget.FontTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MineDiamondActivity : MySupportActivity<IPresenter>() {

    /**
     * Backing list shared with mAdapter: request rewrites it, and the item click handler reads it
     * by position.
     */
    private val mList by lazy { ArrayList<DiamondFeature>() }
    private val mAdapter by lazy { DiamondFeatureAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?) = R.layout.mine_diamond_activity

    override fun initData(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.header_title).text = getString(R.string.diamond)
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.detail2)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        // The record route and the recharge route below both pass LoginNavigationCallbackImpl as
        // the navigation callback.
        findViewById<TextView>(R.id.header_corner).setOnClickListener { ARouter.getInstance().build("/PAGE/mine/diamond/record").navigation(activity, LoginNavigationCallbackImpl()) }

        findViewById<TextView>(R.id.diamond_recharge).setOnClickListener { ARouter.getInstance().build("/PAGE/mine/diamond/recharge").navigation(activity, LoginNavigationCallbackImpl()) }

        findViewById<RecyclerView>(R.id.diamond_recycler).layoutManager = GridLayoutManager(activity, 3)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.diamond_recycler))
        // i is used as a direct index into mList, so adapter positions and list order must match.
        mAdapter.setOnItemClickListener { _, _, i ->
            PageUtils.jumpRouter(activity, mList[i].type, mList[i].param)
            // Report the feature's tracking event, if any
            mList[i].event?.also {
                // Nothing observes this call and it has no lifecycle binding, so its result and
                // any error go unhandled here.
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mutableMapOf<String, Any>("event" to it))
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after initData, so the screen refetches
        // its data each time it becomes visible again.
        request()
    }

    private fun request() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .diamondInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle<UserDiamondInfo>(this))
                .subscribe(object : ProgressSubscriber<UserDiamondInfo>(activity, errorHandler) {
                    override fun onNext(t: UserDiamondInfo) {
                        super.onNext(t)
                        findViewById<FontTextView>(R.id.diamond_count).text = t.diamond.removeZero()
                        findViewById<TextView>(R.id.diamond_tips).text = t.text
                        // Clearing before adding replaces the list rather than appending to it.
                        // For example, three old items and four new ones leave exactly four.
                        mList.clear()
                        mList.addAll(t.iconList)
                        mAdapter.notifyInserted(t.iconList.size)
                    }
                })
    }
}
