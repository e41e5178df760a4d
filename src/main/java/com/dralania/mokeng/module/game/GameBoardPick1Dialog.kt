/*
 * Lets the user choose not-yet-dispatched items from a paged list and submits them as one merge
 * request for two pit ids, one passed in by id and one taken from a BoardDetail. newInstance
 * writes the arguments, and onCreate reads them. onViewCreated sets up a three-column grid and
 * asks the lazy page object for page one. Each page's results fill mList, the list the adapter
 * shows. The chosen order ids live in mSelectedList, which the first-page preselection,
 * onItemClick and the confirm button all read or change. A successful merge is announced through
 * two EventBus events.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail
import com.dralania.mokeng.app.data.entity.newversion.DispatchInfo
import com.dralania.mokeng.app.event.GameEventCloseAll
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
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

class GameBoardPick1Dialog : DialogFragment(), BaseQuickAdapter.OnItemClickListener {
    /**
     * Set from the "KEY_ID" argument in onCreate; an empty value makes the dialog dismiss itself.
     */
    lateinit var pitId1: String
    /**
     * Read from the "KEY_ATTACH" argument; its l field sets how many items must be picked (l + 1)
     * and which tip text is shown.
     */
    lateinit var mDetail: BoardDetail
    internal var repositoryManager: IRepositoryManager? = null
    internal var errorHandler: RxErrorHandler? = null

    /**
     * Order ids of the chosen items, kept in the order they were chosen, which is also the order
     * sent to gameMerge.
     */
    internal val mSelectedList: MutableList<String> by lazy { mutableListOf<String>() }
    /**
     * Backing list shared with mAdapter; items are changed in place through isSelected, and the
     * adapter is then refreshed with notifyDataSetChanged.
     */
    internal val mList: MutableList<DispatchInfo> by lazy { mutableListOf<DispatchInfo>() }
    internal val mAdapter: GameBoardPickAdapter by lazy { GameBoardPickAdapter(mList) }
    /**
     * Built on first use, after onCreate has set pitId1, mDetail and repositoryManager, all of
     * which load reads.
     */
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // Each call requests one page using both pit ids and casts the result to a list of
                // DispatchInfo.
                repositoryManager!!.obtainRetrofitService(GameService::class.java)
                    .gameDispatchMergeList(hashMapOf(
                        "pageNumber" to pageNumber,
                        "pageSize" to size,
                        "userPitId1" to pitId1,
                        "userPitId2" to mDetail.userPitId
                    ))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result as List<DispatchInfo> }
                    .map { data ->
                        // on the first page, preselect the first (l + 1) figures that are not dispatched yet
                        if (pageNumber == 1) {
                            (0..mDetail.l).forEach {
                                // With l = 2 the range 0..2 checks indexes 0, 1 and 2. If item 1
                                // is already dispatched, only 0 and 2 get selected, and the user
                                // must pick one more before confirming. The size check skips
                                // indexes past a short page.
                                if (data.size > it && data[it].isDispatch == 0) {
                                    data[it].isSelected = true
                                    mSelectedList.add(data[it].orderId)
                                }

                            }
                        }
                        return@map data
                    }
                    .subscribe(object : ErrorHandleSubscriber<List<DispatchInfo>>(errorHandler) {
                        override fun onNext(t: List<DispatchInfo>) {
                            // A first page replaces the list contents, and later pages are
                            // appended to it.
                            if (isFirstPage()) mList.clear()
                            mList.addAll(t)
                            mAdapter.notifyDataSetChanged()
                            // hideLoading is told whether this page came back with fewer than
                            // pageSize (20) items.
                            this@GameBoardPick1Dialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < pageSize)
                            finishLoad(t.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            finishLoad(false)
                            this@GameBoardPick1Dialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            finishLoad()
                            this@GameBoardPick1Dialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }

        }.apply { pageSize = 20 }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        pitId1 = (arguments?.getString("KEY_ID") ?: "")
        (arguments?.getSerializable("KEY_ATTACH") as BoardDetail?)?.run { mDetail = this }

        // Without both arguments the dialog closes and returns before the error handler and
        // repository manager are fetched.
        if (pitId1.isEmpty() || !::mDetail.isInitialized) {
            dismiss()
            return
        }

        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_board_pick1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //关闭
        requireView().findViewById<ImageView>(R.id.game_board_close).setOnClickListener { dismiss() }
        //文字提示
        requireView().findViewById<TextView>(R.id.game_board_top_tips).text = Html.fromHtml(getBoardColorText())

        // Three-column grid; the adapter is bound to this same RecyclerView right after.
        requireView().findViewById<RecyclerView>(R.id.game_board_pick_recycler).layoutManager = GridLayoutManager(context, 3)

        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.game_board_pick_recycler))
        mAdapter.emptyView = EmptyView(requireActivity()).apply {
            this.setImage(R.mipmap.ic_default_commodity)
            this.setMsg(getString(R.string.no_figures_can_be_dispatched))
        }

        mAdapter.onItemClickListener = this

        // Pull-to-refresh is off, so the layout only triggers load-more, which asks the page
        // object for the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener { page.loadPage(false) }

        // Loads the first page, which also runs the preselection.
        page.loadPage(true)

        //增加按钮动画
        AnimUtils.zoom(requireView().findViewById(R.id.game_board_bottom_btn))

        //确定按钮
        requireView().findViewById<LinearLayout>(R.id.game_board_bottom_btn).setOnClickListener _btn@{
            // Fewer than l + 1 selections blocks the merge; onItemClick stops clicks from adding
            // more than l + 1.
            if (mSelectedList.size < mDetail.l + 1) {
                showToast(R.string.put_in_designated_figures)
                return@_btn
            }
            // Joins the ids with commas, then substringBeforeLast drops the trailing comma: ids a,
            // b and c give "a,b,c," and then "a,b,c".
            StringBuilder().apply {
                mSelectedList.forEach {
                    append(it).append(",")
                }
            }.run {
                repositoryManager!!.obtainRetrofitService(GameService::class.java).gameMerge(pitId1, mDetail.userPitId, this.toString().substringBeforeLast(","))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                        // On success, a close-all event is posted first, then the result string is
                        // passed on together with 2 in GameEventCloseAllAndRefresh.
                        override fun onNext(t: String) {
                            super.onNext(t)
                            EventBus.getDefault().post(GameEventCloseAll())
                            EventBus.getDefault().post(GameEventCloseAllAndRefresh(t, 2)) //合并成功后刷新页面
                        }
                    })
            }
        }
    }

    /**
     * Maps l values 1 to 5 to HTML tips, each with one coloured word, and each naming l + 1 as the
     * count. Any other l yields an empty string, which leaves the tip view blank.
     */
    private fun getBoardColorText(): String = when (mDetail.l) {
        1 -> "<font color=\"#9ADC83\">绿色</font>地块需派遣2个驻场手办"
        2 -> "<font color=\"#FF9F9F\">红色</font>地块需派遣3个驻场手办"
        3 -> "<font color=\"#E79CE9\">紫色</font>地块需派遣4个驻场手办"
        4 -> "<font color=\"#FFA358\">橙色</font>地块需派遣5个驻场手办"
        5 -> "<font color=\"#FFB700\">黄色</font>地块需派遣6个驻场手办"
        else -> ""
    }

    companion object {
        @JvmStatic
        fun newInstance(pitId1: String, detail: BoardDetail) =
            GameBoardPick1Dialog().apply {
                // The keys must match those read in onCreate; detail is stored as a Serializable
                // so that getSerializable can read it back.
                arguments = bundleOf("KEY_ID" to pitId1, "KEY_ATTACH" to detail)
            }
    }

    override fun onResume() {
        super.onResume()
        // Stretches the dialog window to fill the screen; this is done here, after the dialog and
        // its window exist.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Items with isDispatch == 1 can be neither chosen nor unchosen.
        if (mList[position].isDispatch == 1) return
        // A click on an already chosen item removes it. The method returns right after the
        // removal, so the loop never advances over the changed list.
        for (i in mSelectedList) {
            if (i == mList[position].orderId) {
                mSelectedList.remove(i)
                // Recomputes every item's isSelected from mSelectedList rather than toggling one
                // item, which keeps the flags and the ids in step.
                mList.forEach { tmp ->
                    tmp.isSelected = false
                    mSelectedList.forEach { if (it == tmp.orderId) tmp.isSelected = true }
                }
                mAdapter.notifyDataSetChanged()
                return
            }
        }
        // New choices stop at l + 1: with l = 1, a third pick shows the limit toast.
        if (mSelectedList.size >= mDetail.l + 1) {
            showToast(R.string.quantity_exceeds_limit)
            return
        }
        mSelectedList.add(mList[position].orderId)
        // Same full recompute as after a removal, so the newly added id shows as selected.
        mList.forEach { tmp ->
            tmp.isSelected = false
            mSelectedList.forEach { if (it == tmp.orderId) tmp.isSelected = true }
        }
        mAdapter.notifyDataSetChanged()
    }
}
