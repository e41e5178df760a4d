/*
 * Shows a paged list of an alliance's members so the user can pick one prize recipient, then opens
 * a confirmation dialog for that member. Intent extras supply the alliance id, prize image, name
 * and type before initData runs, and without an alliance id the screen closes. The Page1 object
 * fetches pages from GameService into mList, which the adapter displays. Pull-to-refresh reloads
 * the first page and load-more appends the next one. Selection lives in each AllianceMember's
 * selected flag, and the toggle handler clears every other member's flag.
 */
package com.dralania.mokeng.module.game.alliance.distribute

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceMember
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameAllianceMemberAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_alliance_distribute_memeber_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class GameAllianceDistributeMemberChooseActivity: MySupportActivity<IPresenter>() {

    /**
     * initData checks only this property for initialization and finishes the activity when it is
     * unset.
     */
    lateinit var allianceId: String
    lateinit var prizeImage: String
    lateinit var prizeName: String
    @JvmField
    var prizeType: Int = 0

    /**
     * This is the adapter's backing list. Page callbacks and the selection handler change it in
     * place, so each change is followed by an adapter notify.
     */
    private val mList: MutableList<AllianceMember> by lazy { mutableListOf<AllianceMember>() }
    private val mAdapter: GameAllianceMemberAdapter by lazy { GameAllianceMemberAdapter(mList, true) }
    private val page: IPage by lazy { object : Page1() {
        /**
         * Requests one page of members for allianceId, with pageNumber and size chosen by Page1.
         * Results are observed on the main thread, so the callbacks can touch mList and views.
         */
        override fun load(pageNumber: Int, size: Int) {
            repositoryManager!!.obtainRetrofitService(GameService::class.java)
                    .gameAllianceMember(hashMapOf(
                            "pageNumber" to pageNumber,
                            "pageSize" to size,
                            "targetId" to allianceId
                    )).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { baseResp -> baseResp.result as List<AllianceMember> }
                    .subscribe(object : ErrorHandleSubscriber<List<AllianceMember>>(errorHandler) {
                        override fun onNext(allianceMemberList: List<AllianceMember>) {
                            // A first-page result replaces the whole list, as after
                            // pull-to-refresh. Later pages are appended and only the new rows are
                            // announced to the adapter.
                            if (isFirstPage()) {
                                mList.clear()
                                mList.addAll(allianceMemberList)
                                mAdapter.notifyDataSetChanged()
                            } else {
                                mList.addAll(allianceMemberList)
                                mAdapter.notifyInserted(allianceMemberList.size)
                            }
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                // A page shorter than pageSize counts as the last one. For
                                // example, 7 items with a pageSize of 10 passes true.
                                hideLoading(allianceMemberList.size < pageSize)
                            }
                            // An empty page reports false to finishLoad.
                            page.finishLoad(allianceMemberList.isNotEmpty())
                        }

                        // Page state and the refresh layout are released before the base handler
                        // processes the error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                hideLoading(false)
                            }
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                hideLoading(false)
                            }
                        }
                    })
        }
    }}

    @SuppressLint("CheckResult")
    override fun initData(savedInstanceState: Bundle?) {
        // Without an alliance id there is nothing to query. Closing here also keeps the lazy page
        // from reading an uninitialized lateinit, which would throw.
        if (!this::allianceId.isInitialized) {
            finish()
            return
        }

        game_close.setOnClickListener { finish() }
        GlideArms.with(activity)
                .load(prizeImage)
                .apply(RequestOptions()
                        .override(dp2px(180))
                        .transform(CenterCrop(), RoundedCorners(dp2px(16))))
                .into(game_alliance_prize_image)
        game_sure.apply { AnimUtils.zoom(this) }.setOnClickListener {
            // Opens the dialog for the first selected member. return@loop skips the toast, so the
            // toast appears only when no member is selected.
            run loop@ {
                mList.forEach {
                    if (it.selected) {
                        GameAllianceDispatchConfirmDialog
                                .newInstance(allianceId, prizeName, it, prizeType)
                                .show(supportFragmentManager, GameAllianceDispatchConfirmDialog::class.simpleName)
                        return@loop
                    }
                }
                showToast(this, "请先选择发放的成员")
            }
        }

        //列表布局
        recyclerView.layoutManager = LinearLayoutManager(activity)

        //列表绑定adapter
        mAdapter.bindToRecyclerView(recyclerView)

        mAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.game_alliance_member_item_avatar -> {
                    PageUtils.jumpUserCenter(activity, mList[position].userId)
                }
                R.id.game_alliance_member_item_selected -> {
                    // Toggles the tapped member and clears all others. Tapping a selected member
                    // deselects it, and at most one member stays selected.
                    mList.forEachIndexed { index, it ->
                        if(index == position) {
                            it.selected = !it.selected
                        } else {
                            it.selected = false
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }
        })
        // Loads the first page once the listeners are attached.
        page.loadPage(true)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_alliance_distribute_memeber_activity
    }
}
