/*
 * Lets the user pick a flag and create an alliance with it, using the name and optional intro
 * passed in through the KEY_NAME and KEY_ATTACH extras. initData loads the flags into a
 * three-column grid, preselects the first one and keeps the selection single. Without a name it
 * shows a toast and closes. The confirm button sends the name, the selected flag and any non-empty
 * intro. On success it stores the new alliance in the cached UserInfo, opens the alliance page,
 * posts AllianceCreateSuccess with the "TAG_Alliance" tag and finishes.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.data.entity.newversion.FlagBean
import com.dralania.mokeng.app.event.AllianceCreateSuccess
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.game.adapter.GameAllianceFlagAdapter
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

/**
 * ================================================
 * 创建联盟
 *
 * ================================================
 */
class GameAllianceFlagActivity : MySupportActivity<IPresenter>() {
    /**
     * Optional: when it is null or empty, no "intro" entry goes into the create request.
     */
    @JvmField
    @Autowired(name = "KEY_ATTACH")
    var intro: String? = null

    /**
     * Required: initData ends the screen if it was never injected or is empty.
     */
    @Autowired(name = "KEY_NAME")
    lateinit var name: String

    private val mList: MutableList<FlagBean> by lazy { mutableListOf<FlagBean>() }
    private val mAdapter by lazy { GameAllianceFlagAdapter(mList) }

    override fun initData(savedInstanceState: Bundle?) {
        // isInitialized guards against a missing KEY_NAME extra, which would otherwise throw on
        // the first read of the lateinit field.
        if (::name.isInitialized && name.isNotEmpty()) {
            AnimUtils.zoom(findViewById<FontTextView1>(R.id.game_sure))
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 3)
            mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
            // Single selection: only the tapped flag stays selected
            mAdapter.setOnItemClickListener { _, _, position ->
                for (i in 0 until mList.size) {
                    // Tapping position 2 in a list of 4 gives false, false, true, false, so at
                    // most one flag is ever selected.
                    mList[i].selected = i == position
                }
                // A full refresh is used because up to two rows change: the old selection and the
                // new one.
                mAdapter.notifyDataSetChanged()
            }
            // Each raw flag in the response result is wrapped in a FlagBean and collected into one
            // list. The subscriber therefore receives all flags at once.
            repositoryManager.obtainRetrofitService(GameService::class.java).gameAllianceFlag()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .flatMap { list ->
                        Observable.fromIterable(list)
                                .map { flag -> FlagBean(flag) }
                                .toList()
                                .toObservable()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<List<FlagBean>>(activity, errorHandler) {
                        override fun onNext(t: List<FlagBean>) {
                            super.onNext(t)
                            if (t.isNotEmpty()) {
                                // Preselecting the first flag lets the user confirm without
                                // tapping. An empty response leaves nothing selected.
                                t[0].selected = true
                            }
                            mList.clear()
                            mList.addAll(t)
                            mAdapter.notifyInserted(t.size)
                        }
                    })
        } else {
            showToast(R.string.no_alliance_name)
            finish()
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.game_close -> finish()
            R.id.game_sure -> {
                // Only the first selected bean is used, and the return below stops the loop after
                // one request is sent.
                for (bean in mList) {
                    if (bean.selected) {
                        val service = repositoryManager.obtainRetrofitService(GameService::class.java)
                        val map = mutableMapOf<String, Any>()
                        map["name"] = name
                        map["avatar"] = bean.flag
                        val intro = this.intro
                        if (intro != null && intro.isNotEmpty()) {
                            map["intro"] = intro
                        }
                        service.gameAllianceCreate(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ProgressSubscriber<AllianceInfo>(activity, errorHandler) {
                                    override fun onNext(t: AllianceInfo) {
                                        super.onNext(t)
                                        // If no UserInfo is cached under the keep key, the union
                                        // update is skipped, but navigation and the event still
                                        // happen.
                                        val info = this@GameAllianceFlagActivity.cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
                                        info?.union = t
                                        PageUtils.jumpAlliance(this@GameAllianceFlagActivity.activity, t.id)
                                        EventBus.getDefault().post(AllianceCreateSuccess(), "TAG_Alliance")
                                        this@GameAllianceFlagActivity.finish()
                                    }
                                })
                        return
                    }
                }
                // Reached only when no bean is selected, for example when the flag list came back
                // empty.
                showToast(R.string.choose_flag_first)
            }
        }
    }

    /**
     * The base activity inflates the layout id returned here.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.game_alliance_flag
}
