/*
 * Shows a full-screen dialog that lists the figures that can be dispatched to one pit, in a
 * three-column grid loaded 20 at a time. A paging helper's load callback fills a shared list,
 * refreshes the adapter and ends the refresh layout's loading state. Tapping an item makes it the
 * only selected entry and shows the bottom button. Pressing that button sends the selected entry's
 * order id and the pit id to the capture call, and on success posts a close-and-refresh event and
 * dismisses. onCreate must read the pit id from the arguments before onViewCreated starts the
 * first load, and the dialog dismisses itself when that id is missing.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.DispatchInfo
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameBoardPickAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class GameBoardPickDialog : DialogFragment(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        @JvmStatic
        fun newInstance(pitId: String) = GameBoardPickDialog().apply {
            // The key must match the one read back in onCreate.
            arguments = bundleOf("KEY_ID" to pitId)
        }
    }

    /**
     * The one list behind the adapter, shared by the paging callbacks, item clicks and the bottom
     * button.
     */
    private val mList by lazy { mutableListOf<DispatchInfo>() }
    private val mAdapter by lazy { GameBoardPickAdapter(mList) }
    /**
     * The page size of 20 is set when the lazy value is first built, before any load runs.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, pageSize: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = pageSize
                params["pitId"] = pitId
                // This reads pitId and repositoryManager, so it must run only after onCreate has
                // set them.
                repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameDispatchList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result as List<DispatchInfo> }
                    .subscribe(object : ErrorHandleSubscriber<List<DispatchInfo>>(errorHandler) {
                        override fun onNext(t: List<DispatchInfo>) {
                            // The first page replaces the list and later pages are appended to it.
                            if (isFirstPage()) mList.clear()
                            mList.addAll(t)
                            mAdapter.notifyDataSetChanged()
                            // The flag tells the layout whether the page came back short: 12 items
                            // against a pageSize of 20 passes true, and a full 20 passes false.
                            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < pageSize)
                            // Reports whether this page returned any entries at all.
                            page.finishLoad(t.isNotEmpty())
                        }

                        // The page is closed as unsuccessful and the loading state is cleared
                        // before the shared error handler deals with the failure.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }.apply { setPageSize(20) }
    }
    lateinit var pitId: String
    private lateinit var errorHandler: RxErrorHandler
    private lateinit var repositoryManager: IRepositoryManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // An id that is missing or empty dismisses the dialog and returns early, so errorHandler
        // and repositoryManager stay unset; onViewCreated makes the same empty check before
        // loading.
        pitId = arguments?.getString("KEY_ID") ?: ""
        if (pitId.isEmpty()) {
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_board_pick, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.game_board_close).setOnClickListener { dismiss() }
        view.findViewById<RecyclerView>(R.id.game_board_pick_recycler).layoutManager = GridLayoutManager(context, 3)
        mAdapter.bindToRecyclerView(view.findViewById<RecyclerView>(R.id.game_board_pick_recycler))
        // Shown in place of the grid when the list has no entries.
        mAdapter.setEmptyView(EmptyView(requireActivity()).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(getString(R.string.no_figures_can_be_dispatched))
        })
        mAdapter.onItemClickListener = this

        // Pull-to-refresh is turned off, and only load-more is left, which requests the next page.
        view.findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        view.findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener { page.loadPage(false) }
        // Passing true requests the first page, which clears the list when it arrives.
        if (pitId.isNotEmpty()) page.loadPage(true)

        AnimUtils.zoom(view.findViewById(R.id.game_board_bottom_btn))
        view.findViewById<LinearLayout>(R.id.game_board_bottom_btn).setOnClickListener {
            // Dispatch only the first selected figure to this pit
            for (info in mList) {
                if (info.selected) {
                    repositoryManager.obtainRetrofitService(GameService::class.java)
                        .gameCapture(pitId, info.orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { r -> r.result }
                        .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                            override fun onNext(t: String) {
                                super.onNext(t)
                                // The result string from the capture call is forwarded in the
                                // event together with 0, then the dialog closes.
                                EventBus.getDefault().post(GameEventCloseAllAndRefresh(t, 0))
                                dismiss()
                            }

                        })
                    break
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume so the dialog's window exists when it is stretched to fill the screen
        // both ways.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A tap on an entry whose isDispatch is 1 is ignored, so that entry can never be selected.
        if (mList[position].isDispatch == 1) return
        // Exactly one entry ends up selected: tapping position 2 sets index 2 to true and every
        // other entry to false. The bottom button becomes visible and is never hidden again.
        mList.forEachIndexed { index, it ->
            it.selected = index == position
            if (index == position) this@GameBoardPickDialog.view?.findViewById<LinearLayout>(R.id.game_board_bottom_btn)?.visibility = View.VISIBLE
        }
        mAdapter.notifyDataSetChanged()
    }
}
