/*
 * Shows a full-width dialog that lists the people applying to one alliance, with pull-to-refresh,
 * load-more paging and an agree action on each row. The alliance id arrives as the "KEY_ID"
 * argument set by newInstance. onCreate checks it and fetches the error handler and repository
 * manager, and the page object's load then uses all three to request each page. Fetched applicants
 * land in mList, which GameApplyAdapter renders. Agreeing flags the row, redraws it and posts an
 * AllianceRefresh event.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AlliancePerson
import com.dralania.mokeng.app.event.AllianceRefresh
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameApplyAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class GameAllianceApplyDialog : DialogFragment() {

    /**
     * Assigned only in onCreate, and only when the "KEY_ID" argument is non-empty; being lateinit,
     * reading it before then throws.
     */
    lateinit var allianceId: String

    var errorHandler: RxErrorHandler? = null

    /**
     * Filled in onCreate and dereferenced with !! in load and in the agree handler, so both must
     * run after onCreate.
     */
    var repositoryManager: IRepositoryManager? = null

    /**
     * Shared by the adapter and the page callbacks; click positions from the adapter index
     * straight into this list.
     */
    private val mList by lazy { mutableListOf<AlliancePerson>() }

    private val mAdapter by lazy { GameApplyAdapter(mList) }

    /**
     * Refresh and the initial load call loadPage(true), load-more calls loadPage(false), and this
     * override's load performs the actual request.
     */
    private val page: IPage by lazy {
        object : Page1() {
            // "size" is the requested size; the end-of-list check below compares against Page1's pageSize
            override fun load(number: Int, size: Int) {
                // The request sends the page number, the page size and the alliance id as unionId.
                val map = hashMapOf<String, Any>().apply {
                    put("pageNumber", number)
                    put("pageSize", size)
                    put("unionId", allianceId)
                }
                repositoryManager!!.obtainRetrofitService(GameService::class.java)
                        .gameAllianceApplyList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // Unchecked cast of the response's result; a result of another shape
                            // fails here and goes to onError.
                            it.result as List<AlliancePerson>
                        }
                        .subscribe(object : ErrorHandleSubscriber<List<AlliancePerson>>(errorHandler) {
                            override fun onNext(applicants: List<AlliancePerson>) {
                                // The first page replaces the list and later pages append to it:
                                // 10 rows on page one gives a list of 10, then 4 more on page two
                                // gives 14.
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(applicants)
                                mAdapter.notifyInserted(applicants.size)
                                // The dialog's view can be gone by the time the response arrives,
                                // so the lookup uses a safe call and skips the layout when it is
                                // null.
                                val swipeRefresh = this@GameAllianceApplyDialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                if (swipeRefresh != null) {
                                    // True only for a short batch: with pageSize 20, 4 applicants
                                    // passes true, while a full 20 passes false.
                                    swipeRefresh.hideLoading(applicants.size < pageSize)
                                }
                                // Tells the page whether this batch had any rows.
                                page.finishLoad(applicants.isNotEmpty())
                            }

                            // On failure the load is finished with false and the spinner is
                            // stopped before the shared handler reports the error.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                val swipeRefresh = this@GameAllianceApplyDialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                if (swipeRefresh != null) {
                                    swipeRefresh.hideLoading(false)
                                }
                                super.onError(t)
                            }

                            // Completion also finishes the load and stops the spinner.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                val swipeRefresh = this@GameAllianceApplyDialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                if (swipeRefresh != null) {
                                    swipeRefresh.hideLoading(false)
                                }
                            }
                        })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // A missing or empty id shows a toast, dismisses and returns early, leaving allianceId and
        // both services unset.
        val str = arguments?.getString("KEY_ID")
        if (str.isNullOrEmpty()) {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
        allianceId = str
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_alliance_apply_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        // Binding comes after the layout manager is set on the same RecyclerView.
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // Gives the adapter a view carrying the no-apply message.
        mAdapter.emptyView = EmptyView(requireActivity()).apply {
            setMsg(getString(R.string.no_apply))
        }

        // The position indexes mList directly, so it must still match the list when a click
        // arrives.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.game_alliance_apply -> {
                    repositoryManager!!.obtainRetrofitService(GameService::class.java)
                            .gameAllianceAgreeApply(mList[position].id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                override fun onNext(t: Any) {
                                    super.onNext(t)
                                    showToast(R.string.agree_apply)
                                    // Runs only after the server accepts the agree request; the
                                    // row is flagged through doAction and redrawn in place.
                                    mList[position].doAction = true
                                    mAdapter.refreshNotifyItemChanged(position)
                                    // Posted under the "TAG_Alliance" tag so that subscribers to
                                    // that tag can react to the change.
                                    EventBus.getDefault().post(AllianceRefresh(), "TAG_Alliance")
                                }
                            })
                }
                R.id.game_join_item_avatar -> {
                    // A tap on the avatar opens the user centre for that applicant's userId.
                    PageUtils.jumpUserCenter(activity, mList[position].userId)
                }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        page.loadPage(true)
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        page.loadPage(false)
                    }
                })
        // Starts the first load as soon as the view exists, without waiting for a pull gesture.
        page.loadPage(true)
    }

    override fun onResume() {
        // Set on every resume, when the dialog's window is available.
        super.onResume()
        // full width, height wraps content
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(allianceId: String): GameAllianceApplyDialog {
            // Stores the id under "KEY_ID", the same key onCreate reads back.
            return GameAllianceApplyDialog()
                    .apply {
                        this.arguments = bundleOf("KEY_ID" to allianceId)
                    }
        }
    }
}
