/*
 * Shows an alliance's record screen, with a header of summary figures and prize counts above a
 * paged list of match records. initData checks the injected alliance id and wires the header and
 * list clicks. It fills the header once through request and drives the list through the lazily
 * built page object, whose load results land in mList and the adapter. The showArrow flag switches
 * modes: when set, the member link is hidden, header taps do nothing, and list taps fetch a
 * record's prize data to open the detail page. When clear, header taps open the alliance detail
 * dialog and list taps do nothing.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecord
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordPrize
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.sameClickListener
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameAllianceRecord1Adapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_alliance_record.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class GameAllianceRecord1Activity : MySupportActivity<IPresenter>() {
    @Autowired(name = "KEY_ID")
    lateinit var allianceId: String
    @Autowired(name = "KEY_BOOLEAN")
    @JvmField
    var showArrow: Boolean = false
    /**
     * Backing list shared by the adapter and the pager; load clears or appends to it in place, so
     * the adapter keeps reading the same instance.
     */
    private val mList by lazy { ArrayList<AllianceRecord>() }
    /**
     * Built lazily, so showArrow is read at first use in initData rather than when the activity is
     * constructed.
     */
    private val mAdapter by lazy { GameAllianceRecord1Adapter(mList, showArrow) }
    override fun initData(savedInstanceState: Bundle?) {
        // Without an id no request can be made, so the screen closes, and the return stops setup
        // before any view is wired.
        if (!::allianceId.isInitialized || allianceId.isEmpty()) return finish()
        game_close.setOnClickListener { finish() }

        game_alliance_record_member.visibility = if (showArrow) View.GONE else View.VISIBLE
        // Tapping the alliance header shows its detail dialog, except in arrow mode
        sameClickListener(arrayOf(game_alliance_avatar, game_alliance_name, game_alliance_record_member)) {
            // Header taps are ignored in arrow mode, where the member link is also hidden.
            if (showArrow) return@sameClickListener
            repositoryManager.obtainRetrofitService(GameService::class.java)
                .gameAllianceInfo(allianceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }.subscribe(object : ProgressSubscriber<AllianceInfo>(activity, errorHandler) {
                    override fun onNext(t: AllianceInfo) {
                        super.onNext(t)
                        GameAllianceDetailDialog.newInstance(t, 3)
                            .show(supportFragmentManager, GameAllianceDetailDialog::class.simpleName)
                    }
                })
        }

        game_alliance_record_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(game_alliance_record_recycler)
        // Only arrow mode reacts; the tapped record's id fetches its prize data and its matchNum
        // is forwarded to the detail page.
        mAdapter.setOnItemClickListener { _, _, position -> if (showArrow) requestDetail(mList[position].id,mList[position].matchNum) }

        game_alliance_data1_tips.text = "总积分"
        game_alliance_data2_tips.text = "获奖数"
        game_alliance_data3_tips.text = "占地总榜"
        game_alliance_data4_tips.text = "奖励钻石"

        game_alliance_data2_remark.visibility = View.GONE
        game_alliance_data2_btn.visibility = View.GONE


        // The header request and the first page load run independently, and neither waits for the
        // other.
        request()
        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }
        })
        // The initial load goes through loadPage(true), the same path as pull-to-refresh.
        page.loadPage(true)
    }

    /**
     * Fills the header from the rank info; the subscription is tied to the activity lifecycle.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAllianceRankInfo(allianceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<AllianceRecordInfo>(activity, errorHandler) {
                override fun onNext(t: AllianceRecordInfo) {
                    super.onNext(t)
                    GlideArms.with(activity)
                        .load(t.unionInfo.avatar)
                        .into(game_alliance_avatar)
                    game_alliance_name.text = t.unionInfo.name
                    game_alliance_level.text = "Lv.${t.unionInfo.level}"
                    game_alliance_data1.text = t.totalScore
                    game_alliance_data2.text = t.totalPrizeNum
                    game_alliance_data3.text = t.totalRankNum
                    game_alliance_data4.text = t.totalDiamond

                    game_alliance_record_data1.text = t.prizeNum0
                    game_alliance_record_data2.text = t.prizeNum1
                    game_alliance_record_data3.text = t.prizeNum2
                    game_alliance_record_data4.text = t.prizeNum3
                    game_alliance_champ_num.text = "卫冕+${t.champNum}"
                    // The label is shown only when champNum is positive: with 2 it reads 卫冕+2, and
                    // with 0 it is hidden.
                    game_alliance_champ_num.visibility = if (t.champNum > 0) View.VISIBLE else View.GONE
                }
            })
    }


    /**
     * Each loadPage call ends in load with the page number and size chosen by Page1, and load
     * reports back to the pager through finishLoad.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameAllianceRecord(HashMap<String, Any>().also {
                        // The paging keys and the alliance id travel together in one query map.
                        it["pageNumber"] = pageNumber
                        it["pageSize"] = size
                        it["unionId"] = allianceId
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ErrorHandleSubscriber<List<AllianceRecord>>(errorHandler) {
                        override fun onNext(t: List<AllianceRecord>) {
                            // A first page replaces the list and later pages append. For example,
                            // a first page of 20 clears the list and adds 20 rows, and a next page
                            // of 7 adds 7 after them.
                            if (isFirstPage) {
                                mList.clear()
                            }
                            mList.addAll(t)
                            mAdapter.notifyInserted(t.size)
                            // Passes true when the page came back short, for example 7 rows
                            // against a page size of 20.
                            swipeRefresh?.hideLoading(t.size < pageSize)
                            // An empty page reports false.
                            finishLoad(t.isNotEmpty())
                        }

                        // The pager and the refresh view are released before the shared error
                        // handler runs.
                        override fun onError(t: Throwable) {
                            finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }
        }
    }

    /**
     * Either argument may be null; a null id is sent as an empty string.
     */
    private fun requestDetail(id: String?, matchNum: String?) {
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAllianceRecordPrize(id.orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<AllianceRecordPrize>(activity, errorHandler) {
                override fun onNext(t: AllianceRecordPrize) {
                    super.onNext(t)
                    // The prize object travels as KEY_OBJECT and matchNum as KEY_NAME, and the
                    // navigation uses this activity as its context along with a callback object.
                    ARouter.getInstance()
                        .build("/PAGE/game/alliance/record/detail")
                        .withObject("KEY_OBJECT", t)
                        .withString("KEY_NAME", matchNum)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            })
    }

    /**
     * Supplies the layout whose views the synthetic imports reference in initData and the
     * callbacks.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.game_alliance_record
}
