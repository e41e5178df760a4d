/*
 * Shows the creator growth screen: a horizontal, page-snapping list of levels, a count of unlocked
 * rights with their list, and a task count, all filled from one TopicService.authorGrowUp() call.
 * initData wires the header, the two RecyclerViews and the click targets, then calls request() and
 * sends a browse record. request() runs the call on the io thread and switches to the main thread.
 * It then refills the lazily created lists held by the two adapters, so those list and adapter
 * instances must not be replaced.
 */
package com.dralania.mokeng.module.author

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.AuthorGrowUp
import com.dralania.mokeng.app.data.entity.newversion.AuthorLevel
import com.dralania.mokeng.app.data.entity.newversion.AuthorRight
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration6
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.author.adapter.AuthorLevelAdapter
import com.dralania.mokeng.module.author.adapter.AuthorRightAdapter
import com.dralania.mokeng.widget.dialog.AuthorVideoUpgradeDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * 成长计划
 */
class AuthorGrowUpActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.author_grow_up_activity

    override fun initData(savedInstanceState: Bundle?) {
        // The header back area closes the screen; the tips icon opens a web page route, passing
        // the page address under KEY_URL.
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_title).text = "创作者成长计划"
        findViewById<ImageView>(R.id.header_title_tips).setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/base/web")
                .withString("KEY_URL", "https://agreements-host.example/agreements/creatorGrowPlan.html")
                .navigation()
        }

        // Levels scroll sideways with 16 dp spacing converted to pixels, and PagerSnapHelper makes
        // a fling settle on a single item.
        findViewById<RecyclerView>(R.id.author_level_recycler).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.author_level_recycler).addItemDecoration(GridSpacingItemDecoration6(16.dp2px()))
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.author_level_recycler))
        mLevelAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.author_level_recycler))

        // The task entry navigates with a LoginNavigationCallbackImpl as its navigation callback
        // and this activity as the context.
        findViewById<ConstraintLayout>(R.id.author_task_layout).setOnClickListener {
            ARouter.getInstance().build("/PAGE/author/task").navigation(activity, LoginNavigationCallbackImpl())
        }

        findViewById<TextView>(R.id.auction_growup_video_tips).setOnClickListener {
            AuthorVideoUpgradeDialog(activity).show()
        }

        findViewById<RecyclerView>(R.id.auction_growup_benefit_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.auction_growup_benefit_recycler))

        // The browse record is sent on the io thread with no subscriber callbacks, so neither its
        // result nor any error is handled here.
        request()
        // 上报浏览记录
        repositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(mapOf("event" to "author_browse", "extra" to "1")).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Created on first access, which happens inside initData even though these are declared below
     * it; each adapter keeps its list, so updates change the list in place.
     */
    private val mList: MutableList<AuthorRight> by lazy { mutableListOf<AuthorRight>() }
    private val mAdapter: AuthorRightAdapter by lazy { AuthorRightAdapter(mList) }
    private val mLevelList: MutableList<AuthorLevel> by lazy { mutableListOf<AuthorLevel>() }
    private val mLevelAdapter: AuthorLevelAdapter by lazy { AuthorLevelAdapter(mLevelList) }

    private fun request() {
        // ErrorHandleSubscriber passes errors to errorHandler, and onNext receives only the result
        // field of the response.
        repositoryManager.obtainRetrofitService(TopicService::class.java)
            .authorGrowUp()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<AuthorGrowUp>(errorHandler) {
                @SuppressLint("SetTextI18n")
                override fun onNext(data: AuthorGrowUp) {
                    // Clearing before addAll keeps a repeated onNext from stacking duplicate
                    // levels; the adapter is then given the number of items added.
                    mLevelList.clear()
                    mLevelList.addAll(data.levelList)
                    notifyInserted(mLevelAdapter, data.levelList.size)

                    // 滚动到当前等级
                    for ((index, author) in mLevelList.withIndex()) {
                        // Every match scrolls, so the last level whose current equals 2 wins. For
                        // current values 1, 2, 1, the list scrolls to index 1.
                        if (author.current == 2) {
                            findViewById<RecyclerView>(R.id.author_level_recycler).scrollToPosition(index)
                        }
                    }

                    findViewById<TextView>(R.id.auction_growup_benefit_count).text = "已解锁 ${data.rights.lockNum} 项成长权益"
                    findViewById<TextView>(R.id.author_task_wip_count).text = "${data.missionNum}个任务进行中"

                    // Rights follow the same clear, refill and notify order as the levels.
                    mList.clear()
                    mList.addAll(data.rights.rightsList)
                    notifyInserted(mAdapter, data.rights.rightsList.size)
                }
            })
    }

}
