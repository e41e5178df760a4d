/*
 * Shows a full-screen dialog listing the dispatchable entries for one board and lets the user pick
 * exactly boardDetail.l of them before submitting. onCreate reads the arguments from newInstance
 * and fetches errorHandler and repositoryManager. onViewCreated binds the three-column grid and
 * loads pages through page, whose first page pre-selects free entries. mSelectedList holds the
 * chosen orderIds, and each entry's isSelected flag in mList is rebuilt from it after every
 * change. Confirming sends the ids comma-joined to gameFight; on success it posts
 * GameEventCloseAllAndRefresh and dismisses.
 */
package com.dralania.mokeng.module.game

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail
import com.dralania.mokeng.app.data.entity.newversion.DispatchInfo
import com.dralania.mokeng.app.data.entity.newversion.GameDispatchResult
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameBoardPickAdapter
import com.dralania.mokeng.module.game.dialog.GameDispatchDialog
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_dialog_board_pick.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class GameBoardPick2Dialog : DialogFragment(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        @JvmStatic
        fun newInstance(boardDetail: BoardDetail, people: Int): GameBoardPick2Dialog {
            val dialog = GameBoardPick2Dialog()
            // These two keys must match the ones read back in onCreate.
            dialog.arguments = bundleOf("KEY_OBJECT" to boardDetail, "KEY_ATTACH" to people)
            return dialog
        }
    }

    private var people = 0
    lateinit var boardDetail: BoardDetail
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)

        // A missing argument falls back to 0, which is passed unchanged to gameFight.
        people = arguments?.getInt("KEY_ATTACH") ?: 0
        arguments?.getSerializable("KEY_OBJECT")?.let {
            boardDetail = it as BoardDetail
        }
        // Without a BoardDetail the dialog dismisses and returns before initBack, so errorHandler
        // and repositoryManager stay null.
        if (!::boardDetail.isInitialized) {
            dismiss()
            return
        }

        initBack()
    }

    internal var errorHandler: RxErrorHandler? = null
    internal var repositoryManager: IRepositoryManager? = null
    private fun initBack() {
        // Both objects come from the app component reached through the fragment's context, so this
        // runs in onCreate, after the fragment is attached.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(this.context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(this.context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_board_pick, container, false)
    }

    // 已选中
    internal val mSelectedList by lazy { mutableListOf<String>() }
    internal val mList by lazy { mutableListOf<DispatchInfo>() }
    internal val mAdapter by lazy { GameBoardPickAdapter(mList) }
    /**
     * Built lazily on first use. Each load requests one page of entries for boardDetail.pitId.
     */
    val page: IPage by lazy {
        @Suppress("CheckResult")
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                repositoryManager!!
                    . obtainRetrofitService(GameService::class.java)
                    . gameDispatchList(hashMapOf("pageNumber" to pageNumber, "pageSize" to size, "pitId" to boardDetail.pitId))
                    . subscribeOn(Schedulers.io())
                    . observeOn(AndroidSchedulers.mainThread())
                    . map { it.result as List<DispatchInfo> }     // 初始化首页选中数据
                    . map {
                        // Only the first page pre-selects entries, and only among its first l
                        // entries. Example: with l = 3 and a first page of [dispatched, free,
                        // free, free], indices 1 and 2 are selected. That gives 2 selections,
                        // fewer than l, so the confirm button shows a toast until the user picks
                        // one more.
                        if (pageNumber == 1) {
                            for (i in 0 until boardDetail.l) {
                                // The size check guards against a page shorter than l.
                                if (it.size > i && it[i].isDispatch == 0) {
                                    it[i].isSelected = true
                                    mSelectedList += it[i].orderId
                                }
                            }
                        }
                        it
                    }
                    . subscribe(object : ErrorHandleSubscriber<List<DispatchInfo>>(errorHandler) {
                        override fun onNext(t: List<DispatchInfo>) {
                            // On the first page the list is replaced rather than appended.
                            if (isFirstPage) {
                                mList.clear()
                            }
                            mList.addAll(t)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when fewer than pageSize entries came back (for example
                            // 12 of 20).
                            swipeRefresh?.hideLoading(t.size < pageSize)
                            page.finishLoad(t.isNotEmpty())
                        }
                        // Ends the load as unsuccessful before the shared error handling runs.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }
        }.apply {
            // Each request asks for 20 entries.
            pageSize = 20
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 关闭键
        game_board_close.setOnClickListener { dismiss() }

        // 列表
        game_board_pick_recycler.layoutManager = GridLayoutManager(context, 3)
        mAdapter.bindToRecyclerView(game_board_pick_recycler)
        mAdapter.emptyView = EmptyView(activity!!).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(getString(R.string.no_figures_can_be_dispatched))
        }
        mAdapter.onItemClickListener = this
        // Pull-to-refresh is off, so more data arrives only through load-more.
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setOnLoadMoreListener { page.loadPage(false) }
        // Starts the first page; page is created here on first access.
        page.loadPage(true)

        // 确认派遣
        AnimUtils.zoom(game_board_bottom_btn)
        game_board_bottom_btn.setOnClickListener {
            // onItemClick never lets the selection exceed l, so passing this check means exactly l
            // ids are selected.
            if (mSelectedList.size < boardDetail.l) {
                showToast(R.string.put_in_designated_figures)
                return@setOnClickListener
            }

            // Builds "a,b,c,", and substringBeforeLast then drops the trailing comma to give
            // "a,b,c".
            StringBuilder().let { builder ->
                mSelectedList.forEach {
                    builder.append(it).append(",")
                }

                @Suppress("CheckResult")
                repositoryManager!!.obtainRetrofitService(GameService::class.java)
                    .gameFight(boardDetail.userPitId, people, builder.toString().substringBeforeLast(","))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object :ProgressSubscriber<GameDispatchResult>(activity, errorHandler){
                        override fun onNext(t: GameDispatchResult) {
                            super.onNext(t)

                            // The result is tagged with TypeChaiQian and the board's coordinate
                            // before it is posted with code 99.
                            t.type = GameDispatchDialog.TypeChaiQian
                            t.coordinate = boardDetail.coordinate
                            EventBus.getDefault().post(GameEventCloseAllAndRefresh("", 99, t))
                            this@GameBoardPick2Dialog.dismiss()
                        }
                    })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The window is sized here because the dialog's window exists by this point; the size
        // fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Entries already dispatched cannot be selected or deselected.
        if (mList[position].isDispatch == 1)
            return

        // If the clicked id is already selected, it is removed and the method returns at once, so
        // the loop over mSelectedList does not continue after the removal.
        mSelectedList.forEach {        // 取消选定
            if (it == mList[position].orderId) {
                mSelectedList.remove(it)
                // Every entry's flag is reset and then set again only if its orderId is still in
                // mSelectedList.
                mList.forEach { info ->
                    info.isSelected = false
                    mSelectedList.forEach {
                        if (it == info.orderId) {
                            info.isSelected = true
                            // This label refers to the innermost forEach, so it only ends the
                            // current call for one id.
                            return@forEach
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
                return
            }
        }
        // When l is 1 a new click replaces the previous choice; otherwise a click at the limit is
        // refused with a toast.
        if (boardDetail.l == 1) {
            mSelectedList.clear()
        } else if (mSelectedList.size >= boardDetail.l) {
            showToast(R.string.quantity_exceeds_limit)
            return
        }

        // The id is added, and the flags are then rebuilt from mSelectedList in the same way as on
        // deselect.
        mSelectedList += mList[position].orderId
        mList.forEach { info ->     // 选中
            info.isSelected = false
            mSelectedList.forEach {
                if (it == info.orderId) {
                    info.isSelected = true
                    return@forEach
                }
            }
        }
        // The whole list is refreshed because any entry's flag may have changed.
        mAdapter.notifyDataSetChanged()
    }
}
