/*
 * Shows the user's pits as a paged list in a full-screen dialog. From it the user can open an
 * upgrade dialog for one pit or pick several pits and open a sale confirmation. Each page comes
 * from GameService.gameBoardMy through the page object: the map step updates the count label and
 * stamps the current selectMode on each record, then onNext adds the records to mList, which the
 * adapter reads directly. The selectMode and selectAll flags drive the bottom buttons and item
 * clicks. The EventBus registration made in onCreate is undone in onDestroy, and a
 * GameEventCloseAllAndRefresh closes the dialog.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.BoardMy
import com.dralania.mokeng.app.data.entity.newversion.GameDetailLite
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameBoardMyAdapter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.FontTextView1
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 我的领地
 */
class GameBoardMyDialog :DialogFragment(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Set in onCreate from the app component; page.load dereferences repositoryManager with !!, so
     * it must run only after onCreate.
     */
    var errorHandler: RxErrorHandler? = null
    var repositoryManager: IRepositoryManager? = null

    /**
     * The adapter is built on this same list instance, so every change here must be followed by a
     * notify call to reach the screen.
     */
    private val mList by lazy {
        mutableListOf<BoardMy.BoardPit>()
    }
    private val mAdapter :GameBoardMyAdapter by lazy {
        GameBoardMyAdapter(mList)
    }
    /**
     * True only when every pit in mList is selected; the select-all bar flips it and onItemClick
     * recomputes it.
     */
    private var selectAll =false
    /**
     * Copied onto each pit's selectMode, both when entering or leaving selection mode and for each
     * page loaded later.
     */
    var selectMode = false
    /**
     * Holds the network subscriptions added through doOnSubscribe, so onDestroyView can dispose
     * them before callbacks that call requireView() run without a view.
     */
    private val disposables = CompositeDisposable()

    companion object {
        @JvmStatic
        fun newInstance() = GameBoardMyDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style; the window is stretched to full screen in onResume.
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
        // Needed for updateUI to receive events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_board_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.game_board_pick_recycler).layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.game_board_pick_recycler))
        // 设置空布局
        val emptyView = EmptyView(activity!!)
        emptyView.setImage(R.mipmap.ic_default_commodity)
        emptyView.setMsg(getString(R.string.no_resident_figure))
        // Shown by the adapter whenever mList is empty.
        mAdapter.emptyView = emptyView
        mAdapter.onItemClickListener = this
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(mList[position].l < 6) {
                GameUpgradeDialog.newInstance(GameDetailLite(mList[position].coverPic,mList[position].userPitId,mList[position].l)).run {
                    show(fragmentManager!!, "Game_UpGrade")
                }
            }
        }
        // Pull-to-refresh is off; only load-more is enabled, and it asks the page object for the
        // next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener { page.loadPage(false) }
        // Requests the first page right away; isFirstPage in onNext then clears mList before the
        // results are added.
        page.loadPage(true)
        requireView().findViewById<ImageView>(R.id.game_board_close).setOnClickListener { dismiss() }
        // Leaves selection mode: hides the cancel button and the select-all bar, restores the sell
        // label and clears selectMode on each pit. The selected flags and selectAll keep their
        // values.
        requireView().findViewById<FontTextView1>(R.id.game_board_top_cancel).setOnClickListener {
            selectMode = false
            requireView().findViewById<FontTextView1>(R.id.game_board_top_cancel).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.game_board_bottom_select_layout).visibility = View.GONE
            requireView().findViewById<FontTextView1>(R.id.game_home_bottom_point).text = getString(R.string.sale)
            mList.forEach{
                it.selectMode = false
            }
            mAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<LinearLayout>(R.id.game_board_bottom_select_layout).setOnClickListener {
            // The select-all bar works only in selection mode.
            if(!selectMode) {
                return@setOnClickListener
            }
            // Sets every pit to the new value, e.g. with two of three pits selected and selectAll
            // false, one tap selects all three.
            selectAll = !selectAll
            mList.forEach{
                it.selected = selectAll
            }
            mAdapter.notifyDataSetChanged()
            requireView().findViewById<LinearLayout>(R.id.game_board_bottom_select_layout).isSelected = selectAll
        }
        AnimUtils.zoom(requireView().findViewById(R.id.game_home_bottom_point))
        // The first tap enters selection mode and relabels the button; later taps collect the
        // selected pits for sale.
        requireView().findViewById<FontTextView1>(R.id.game_home_bottom_point).setOnClickListener {
            // 出售
            if(selectMode) {
                val stringBuilder = StringBuilder()
                var price =0.0
                // Builds a comma-separated id list and sums capturePrice, e.g. pits 11 (1.5) and
                // 12 (2.0) give "11,12," and 3.5.
                mList.forEach {
                    if(it.selected) {
                        stringBuilder.append(it.userPitId).append(",")
                        price+=it.capturePrice
                    }
                }
                if(stringBuilder.isNotEmpty()) {
                    // Drops the trailing comma, giving "11,12"; the price string goes through
                    // removeZero first.
                    val userPitIds = stringBuilder.substring(0,stringBuilder.length-1)
                    GameBoardAlertDialog.newInstance(userPitIds, removeZero(price.toString())).apply {
                        show(this@GameBoardMyDialog.fragmentManager!!, "Game_Alert")
                    }
                }else {
                    // An empty builder means no pit is selected.
                    showToast(R.string.choose_resident_figure)
                }
            }else {
                selectMode = true
                requireView().findViewById<FontTextView1>(R.id.game_board_top_cancel).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.game_board_bottom_select_layout).visibility = View.VISIBLE
                requireView().findViewById<FontTextView1>(R.id.game_home_bottom_point).text = getString(R.string.sure)
                mList.forEach{
                    it.selectMode = true
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            // Stretches the dialog window to fill the screen each time the dialog resumes.
            dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        // Disposing here stops pending loads from touching the view after it is destroyed.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 关闭dialog
    @Subscriber
    fun updateUI(event:GameEventCloseAllAndRefresh) {
        // Closes even if the state has already been saved, where dismiss() would throw.
        dismissAllowingStateLoss()
    }

    private val page:IPage by lazy {
        object : Page1() {
            /**
             * Called by Page1 with the page number and size to fetch; the results reach mList
             * through onNext below.
             */
            override fun load(pageNo: Int, size: Int) {
                val params =  mutableMapOf<String,Any>()
                params["pageNumber"] = pageNo
                params["pageSize"] = size
                repositoryManager!!.obtainRetrofitService(GameService::class.java).gameBoardMy(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposables.add(it) }
                    .map {
                        // Runs on the main thread because observeOn comes before map, so views can
                        // be changed here; the count shows the server's total, not mList.size.
                        requireView().findViewById<TextView>(R.id.game_board_my_count).text = "${getString(R.string.land)}（${it.result.total}）"
                        // Pages loaded during selection mode must show the selection state too.
                        it.result.records.forEach { record ->
                            record.selectMode = selectMode
                        }
                        it.result.records
                    }
                    .subscribe(object : ErrorHandleSubscriber<List<BoardMy.BoardPit>>(errorHandler) {
                        override fun onNext(pitList: List<BoardMy.BoardPit>) {
                            // A first-page load replaces the list; later pages are appended.
                            if (isFirstPage) mList.clear()
                            mList.addAll(pitList)
                            mAdapter.notifyDataSetChanged()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.run {
                                // The second argument is true when the page came back short, e.g.
                                // 7 records with pageSize 10.
                                hideLoading(this, pitList.size < pageSize)
                            }
                            // Tells the page object whether this load returned any records.
                            page.finishLoad(pitList.isNotEmpty())
                            // The sell button is hidden while there is nothing to sell.
                            requireView().findViewById<FontTextView1>(R.id.game_home_bottom_point).visibility = if(mList.isEmpty()) View.GONE else View.VISIBLE
                        }
                        override fun onError(t: Throwable) {
                            // Ends the load as failed and stops the loading indicator before the
                            // default error handling runs.
                            page.finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.run {
                                hideLoading(this, false)
                            }
                            super.onError(t)
                        }
                        override fun onComplete() {
                            super.onComplete()
                            // Completion also ends the load and stops the loading indicator.
                            page.finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.run {
                                hideLoading(this, false)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Item taps only toggle selection in selection mode.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if(!selectMode) {
            return
        }
        mList[position].selected = !mList[position].selected
        // Refreshes just this row instead of the whole list.
        mAdapter.refreshNotifyItemChanged(position)
        // Recomputed on each tap: with three pits, selecting the last unselected one makes
        // selectAll true and marks the bar as selected.
        selectAll = true
        for (it in mList) {
            if(!it.selected) {
                selectAll = false
                break
            }
        }
        requireView().findViewById<LinearLayout>(R.id.game_board_bottom_select_layout).isSelected = selectAll
    }
}
