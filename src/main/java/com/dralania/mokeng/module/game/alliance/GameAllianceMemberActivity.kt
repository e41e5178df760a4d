/*
 * Shows an alliance's members a page at a time and lets the user either hand leadership to one
 * member or remove one member. initData rejects a missing or empty id, then sets up the close
 * button, the list, pull-to-refresh and the two action buttons, and loads the first page last.
 * Each action button takes two taps: the first enters a selection mode that shows checkboxes and
 * hides the other button, and the second sends the request for the ticked member. The close button
 * leaves an active selection mode, or finishes the screen when none is active. mList is shared by
 * the pager, the adapter and every click handler, and selectedMember tracks the row the user
 * ticked.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceMember
import com.dralania.mokeng.app.event.AllianceDialogClose
import com.dralania.mokeng.app.event.AllianceRefresh
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameAllianceMemberAdapter
import com.dralania.mokeng.widget.FontTextView1
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class GameAllianceMemberActivity : MySupportActivity<IPresenter>() {

    /**
     * Injected from "KEY_ID"; used as targetId when paging and as the alliance argument of the
     * transfer and remove requests.
     */
    lateinit var id: String

    /**
     * Injected from "KEY_ATTACH" and shown as the member count; initData reads it without an
     * initialized check, so reading it uninitialized throws UninitializedPropertyAccessException.
     */
    lateinit var personSize: String

    private var mode = 0 // 0 没有切换状态 1 转让盟主模式 2 踢人模式
    /**
     * The member currently ticked in a selection mode, or null; cleared when the mode is left,
     * when its row is unticked or when it is removed.
     */
    private var selectedMember: AllianceMember? = null
    private val mList: MutableList<AllianceMember> by lazy { mutableListOf<AllianceMember>() }
    /**
     * The adapter is built over mList, and each handler below calls a notify method after changing
     * mList.
     */
    private val mAdapter: GameAllianceMemberAdapter by lazy { GameAllianceMemberAdapter(mList) }
    private val page: IPage by lazy {
        object : Page1() {
            /**
             * Requests one page of members for id, with the page number and size it is given.
             */
            override fun load(pageNumber: Int, size: Int) {

                val params = hashMapOf<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                params["targetId"] = id

                repositoryManager.obtainRetrofitService(GameService::class.java)
                        .gameAllianceMember(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // Keeps only the result field, so onNext receives the member list
                            // itself.
                            it.result
                        }
                        .subscribe(object : ErrorHandleSubscriber<List<AllianceMember>>(errorHandler) {
                            override fun onNext(allianceMemberList: List<AllianceMember>) {
                                // A first-page load drops the old rows before appending; later
                                // pages append, so 20 rows plus a 20-row page gives 40.
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(allianceMemberList)
                                mAdapter.notifyInserted(allianceMemberList.size)
                                // Passes true when the batch is shorter than pageSize: 7 of 20
                                // gives true, and 20 of 20 gives false.
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(allianceMemberList.size < pageSize)
                                // An empty batch passes false to finishLoad, and any non-empty
                                // batch passes true.
                                page.finishLoad(allianceMemberList.isNotEmpty())
                            }

                            // On failure, the pager and the refresh layout both get false before
                            // the base handler reports the error.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            // On normal completion, which follows onNext, finishLoad and
                            // hideLoading run again, here with no argument and with false.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?): Int = R.layout.game_alliance_member_activity

    override fun initData(savedInstanceState: Bundle?) {
        // The isInitialized check covers a launch without "KEY_ID"; an empty id is handled the
        // same way, leaving before any view or request is set up.
        if (!::id.isInitialized || id.isEmpty()) {
            showToast(R.string.no_useful_info)
            finish()
            return
        }

        // personSize holds markup, so it is rendered as formatted text.
        findViewById<FontTextView1>(R.id.game_alliance_member_count).text = Html.fromHtml(personSize)
        findViewById<ImageView>(R.id.game_close).setOnClickListener {
            // In mode 0 this leaves the screen; in a selection mode it undoes everything entering
            // the mode changed: ticks, checkboxes, button widths, visibility and labels.
            if (mode == 0) {
                finish()
            } else {
                mode = 0
                selectedMember = null
                mList.forEach { item ->
                    item.selected = false
                }
                mAdapter.showCheckBox = false
                mAdapter.notifyDataSetChanged()
                findViewById<FontTextView1>(R.id.game_alliance_member_transfer_leader).updateBtn(false)
                findViewById<FontTextView1>(R.id.game_alliance_member_remove).updateBtn(false)
                findViewById<FontTextView1>(R.id.game_alliance_member_transfer_leader).visibility = View.VISIBLE
                findViewById<FontTextView1>(R.id.game_alliance_member_remove).visibility = View.VISIBLE
                findViewById<FontTextView1>(R.id.game_alliance_member_transfer_leader).text = "转让盟主"
                findViewById<FontTextView1>(R.id.game_alliance_member_remove).text = "移除"
            }
        }
        findViewById<RecyclerView>(R.id.game_alliance_member_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.game_alliance_member_recycler))

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Tapping an avatar opens the profile of that row's member.
                R.id.game_alliance_member_item_avatar -> PageUtils.jumpUserCenter(activity, mList[position].userId)
                R.id.game_alliance_member_item_selected -> {
                    // Ticks are ignored outside a selection mode.
                    if (mode == 0) return@setOnItemChildClickListener
                    selectedMember = null
                    // The tapped row is toggled and every other row is cleared, so selectedMember
                    // ends as the tapped item if it is now ticked, or null if this tap unticked
                    // it.
                    mList.forEachIndexed { index, item ->
                        if (index == position) {
                            item.selected = !item.selected
                            if (item.selected) selectedMember = item
                        } else {
                            item.selected = false
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        // Pull-to-refresh reloads from the first page, and load-more fetches the next page.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }
        })

        AnimUtils.zoom(findViewById<FontTextView1>(R.id.game_alliance_member_transfer_leader))
        AnimUtils.zoom(findViewById<FontTextView1>(R.id.game_alliance_member_remove))

        findViewById<FontTextView1>(R.id.game_alliance_member_transfer_leader).setOnClickListener {
            // The first tap enters transfer mode: the button widens to full width, remove is
            // hidden and the label changes; a second tap in mode 1 submits.
            if (mode == 0) {
                mode = 1
                mAdapter.showCheckBox = true
                mAdapter.notifyDataSetChanged()
                findViewById<FontTextView1>(R.id.game_alliance_member_remove).visibility = View.GONE
                findViewById<FontTextView1>(R.id.game_alliance_member_transfer_leader).updateBtn(true)
                findViewById<FontTextView1>(R.id.game_alliance_member_transfer_leader).text = "确认转让"
            } else if (mode == 1) {
                if (selectedMember == null) {
                    showToast("请选择成员")
                    return@setOnClickListener
                }
                selectedMember?.let {
                    // A member with role 1 is refused with a toast, and no request is sent.
                    if (it.role == 1) {
                        showToast("你已经是盟主啦")
                        return@setOnClickListener
                    }
                    repositoryManager.obtainRetrofitService(GameService::class.java)
                            .gameAllianceLeaderTransfer(id, it.userId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                // On success, a dialog-close event and a refresh event are posted
                                // on the "TAG_Alliance" tag, then this screen finishes.
                                override fun onNext(t: Any) {
                                    super.onNext(t)
                                    showToast(R.string.transfer_success)
                                    EventBus.getDefault().post(AllianceDialogClose(), "TAG_Alliance")
                                    EventBus.getDefault().post(AllianceRefresh(), "TAG_Alliance")
                                    finish()
                                }
                            })
                }
            }
        }
        findViewById<FontTextView1>(R.id.game_alliance_member_remove).setOnClickListener {
            // Same two-step flow as transfer, but for mode 2, with the transfer button hidden.
            if (mode == 0) {
                mode = 2
                mAdapter.showCheckBox = true
                mAdapter.notifyDataSetChanged()
                findViewById<FontTextView1>(R.id.game_alliance_member_transfer_leader).visibility = View.GONE
                findViewById<FontTextView1>(R.id.game_alliance_member_remove).updateBtn(true)
                findViewById<FontTextView1>(R.id.game_alliance_member_remove).text = "确认移除"
            } else if (mode == 2) {
                if (selectedMember == null) {
                    showToast("请选择成员")
                    return@setOnClickListener
                }
                selectedMember?.let {
                    // As with transfer, role 1 is refused with a toast before any request.
                    if (it.role == 1) {
                        showToast("不能移除自己")
                        return@setOnClickListener
                    }
                    repositoryManager.obtainRetrofitService(GameService::class.java)
                            .gameAllianceMemberRemove(id, it.userId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                override fun onNext(t: Any) {
                                    super.onNext(t)
                                    showToast(R.string.remove_success)
                                    // Unlike transfer, the screen stays open: the removed member
                                    // is dropped from mList locally instead of reloading the page.
                                    mList.remove(it)
                                    // Compared by identity, because another row may have been
                                    // ticked while the request ran; only a selection still
                                    // pointing at the removed member is cleared.
                                    if (selectedMember === it) selectedMember = null
                                    mAdapter.notifyDataSetChanged()
                                    EventBus.getDefault().post(AllianceRefresh(), "TAG_Alliance")
                                }
                            })
                }
            }
        }

        // The first load runs only after the adapter and listeners are in place, so its response
        // has a bound list to update.
        page.loadPage(true)
    }


    /**
     * True stretches the button to MATCH_PARENT for the confirm step, and false returns it to 165
     * dp; reassigning layoutParams makes the view apply the new width.
     */
    private fun View.updateBtn(isFull: Boolean) {
        val lp = layoutParams
        lp.width = if (isFull) ViewGroup.LayoutParams.MATCH_PARENT else dp2px(165)
        layoutParams = lp
    }

}
