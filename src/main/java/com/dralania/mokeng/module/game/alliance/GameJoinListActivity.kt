/*
 * Shows a paged list of alliances the user can apply to join, held in mList, which the adapter
 * renders and which paging, click handlers and events all change in place. initData sets up the
 * list and refresh/load-more, loads the first page through page, and separately asks the server
 * about new invites and whether the user may create an alliance. The create button depends on that
 * second response through isCreate. Events tagged TAG_Alliance close the screen after creation or
 * mark a row as applied.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceCheck
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.event.AllianceApply
import com.dralania.mokeng.app.event.AllianceCreateSuccess
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration1
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameJoinAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_join_list.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

/**
 *加入联盟
 */
class GameJoinListActivity : MySupportActivity<IPresenter>() {

    /**
     * Stays false until the invite check in initData succeeds with a true isCreate; while false
     * the create button only shows a toast.
     */
    private var isCreate = false

    /**
     * The adapter is built on this same list instance, so every clear, add or field change here
     * must be followed by an adapter notify call.
     */
    internal val mList: MutableList<AllianceInfo> by lazy { mutableListOf<AllianceInfo>() }
    internal val mAdapter: GameJoinAdapter by lazy { GameJoinAdapter(mList) }

    /**
     * Refresh calls loadPage(true) and load-more calls loadPage(false); load receives the page
     * number and limit Page1 picks, and isFirstPage, pageSize and finishLoad below belong to
     * Page1.
     */
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, pageLimit: Int) {
                val params: HashMap<String, Any> = hashMapOf()
                params["pageNumber"] = pageNumber
                params["pageSize"] = pageLimit
                repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameAllianceList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle<List<AllianceInfo>>(this@GameJoinListActivity))
                    .subscribe(
                        object : ErrorHandleSubscriber<List<AllianceInfo>>(errorHandler) {
                            override fun onNext(t: List<AllianceInfo>) {
                                // A first-page result replaces the list, so a pull-to-refresh does
                                // not duplicate rows; later pages append.
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(t)
                                mAdapter.notifyInserted(t.size)
                                // Passes true when the page came back short, for example 7 items
                                // against a page size of 10, and false for a full page of 10.
                                swipeRefresh?.hideLoading((t.size < pageSize))
                                // An empty page is reported to Page1 as an unsuccessful load.
                                page.finishLoad(t.isNotEmpty())

                                // Checked against the whole list, not this page, so an empty later
                                // page keeps the rows and the placeholder hidden.
                                game_alliance_join_empty.visibility =
                                    if (mList.isNotEmpty()) View.GONE else View.VISIBLE
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            // On success this runs after onNext, so finishLoad and hideLoading are
                            // called a second time.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }
                        }
                    )
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.game_join_list

    override fun initData(savedInstanceState: Bundle?) {
        AnimUtils.zoom(game_alliance_create)
        AnimUtils.zoom(game_alliance_join_invitation_list)

        game_alliance_join_recycler.layoutManager = LinearLayoutManager(activity)
        // Keeps a second 10dp spacing decoration from stacking if initData runs again on the same
        // RecyclerView.
        if (game_alliance_join_recycler.itemDecorationCount == 0) {
            game_alliance_join_recycler.addItemDecoration(SpacingItemDecoration1(dp2px(10)))
        }

        mAdapter.bindToRecyclerView(game_alliance_join_recycler)
        // Tapping a row opens the detail dialog for that alliance with a mode argument of 0.
        mAdapter.setOnItemClickListener { _, _, position ->
            val dialog = GameAllianceDetailDialog.newInstance(mList[position], 0)
            dialog.show(supportFragmentManager, GameAllianceDetailDialog::class.simpleName)
        }
        // Tapping a child view of a row sends a join application for that row's alliance id, with
        // ProgressSubscriber handling progress and errors.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            repositoryManager.obtainRetrofitService(GameService::class.java)
                .gameAllianceApply(mList[position].id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object :
                    ProgressSubscriber<Any>(activity, errorHandler) {
                    override fun onNext(t: Any) {
                        super.onNext(t)
                        // The apply event handler below writes the same value 2, so both paths
                        // leave the row in the same state.
                        mList[position].isJoin = 2
                        mAdapter.refreshNotifyItemChanged(position)
                        showToast(R.string.apply_submitted)
                    }
                })
        }

        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }
        })
        page.loadPage(true)

        // Independent of paging: shows the invitation dialog when the server flags a new invite,
        // and records whether creating an alliance is allowed.
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAllianceNewInvite()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<AllianceCheck>(errorHandler) {
                override fun onNext(t: AllianceCheck) {
                    if (t.isNewInvite == 1) {
                        val dialog = GameAllianceInvitationDialog.newInstance()
                        dialog.show(
                            supportFragmentManager,
                            GameAllianceInvitationDialog::class.simpleName
                        )
                    }
                    isCreate = t.isCreate
                }

                // Replaces the inherited handler, so a failed check is only printed and isCreate
                // stays false.
                override fun onError(t: Throwable) {
                    t.printStackTrace()
                }
            })
    }

    /**
     * The invitation list can be opened here even when no new invite was flagged.
     */
    fun onClick(view: View) {
        when (view.id) {
            com.ixvavik.oqsl.R.id.game_alliance_create -> {//创建联盟
                if (isCreate) {
                    ARouter.getInstance().build("/PAGE/game/alliance/create")
                        .navigation(activity, LoginNavigationCallbackImpl())
                } else {
                    showToast(this, "创建联盟需要达到勋章4级")
                }
            }
            com.ixvavik.oqsl.R.id.game_alliance_join_invitation_list -> {//邀请列表
                val dialog = GameAllianceInvitationDialog.newInstance()
                dialog.show(supportFragmentManager, GameAllianceInvitationDialog::class.simpleName)
            }
            com.ixvavik.oqsl.R.id.game_close -> finish()
        }
    }

    @Subscriber(tag = "TAG_Alliance")
    fun event(event: AllianceCreateSuccess) {
        finish()
    }

    @Subscriber(tag = "TAG_Alliance")
    fun event(event: AllianceApply) {
        // Marks only the first row with a matching id; the return leaves the whole handler because
        // forEachIndexed is inline. With no match nothing changes.
        mList.forEachIndexed { index, allianceInfo ->
            if (allianceInfo.id == event.id) {
                allianceInfo.isJoin = 2
                mAdapter.refreshNotifyItemChanged(index)
                return
            }
        }
    }
}
