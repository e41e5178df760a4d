/*
 * A bottom sheet that pages through the users who applied to a circle, lets a row be marked with
 * state 1 through a child click, and opens a detail dialog for rows still in state 0. newInstance
 * stores the id and name as arguments. onCreate reads them, registers with EventBus and fetches
 * the error handler and repository manager. onViewCreated binds the adapter and loads the first
 * page, and load-more requests fetch later pages. Every request joins requestDisposables, and
 * events on "TAG_Circle_State" patch rows in mData.
 */
package com.dralania.mokeng.module.interaction

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.CircleApplyUser
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.interaction.adapter.ApplyUserAdapter
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.util.HashMap

class CircleApplyListDialog : BottomSheetDialogFragment(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private var circleId: String? = null
    private var circleName: String? = null
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null
    /**
     * Each subscription in this class adds its Disposable here, so onDestroy can cancel every
     * request still in flight.
     */
    private val requestDisposables = CompositeDisposable()
    private val mData: MutableList<CircleApplyUser> by lazy { ArrayList<CircleApplyUser>() }
    /**
     * The adapter holds the same list instance as mData, so changing mData and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private val mAdapter: ApplyUserAdapter by lazy { ApplyUserAdapter(mData) }
    /**
     * Page1 supplies pageNumber and size to load and exposes isFirstPage and pageSize, which the
     * callbacks read. loadPage(true) starts from the first page and loadPage(false) asks for the
     * next one.
     */
    private val page:IPage by lazy {
        object:Page1(){
            override fun load(pageNumber: Int, size: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                val id = circleId
                // targetId is sent only for a non-blank id. onCreate already dismisses on an empty
                // id, so this guard matters only for a blank one.
                if (!id.isNullOrBlank()) {
                    params["targetId"] = id
                }
                repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                        .circleApplyList(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .subscribe(object : ErrorHandleSubscriber<List<CircleApplyUser>>(errorHandler) {
                            override fun onSubscribe(d: Disposable) {
                                requestDisposables.add(d)
                            }
                            override fun onNext(applyUsers: List<CircleApplyUser>) {
                                // The first page replaces the whole list and later pages append to
                                // it. A refresh therefore never duplicates rows.
                                if (isFirstPage){
                                    mData.clear()
                                }
                                mData.addAll(applyUsers)
                                mAdapter.notifyDataSetChanged()

                                mAdapter.loadMoreComplete()
                                // compared against the page's own pageSize field
                                if (applyUsers.size < pageSize) mAdapter.loadMoreEnd(true)
                                // An empty result reports no progress to the page, while any
                                // non-empty result reports success.
                                page.finishLoad(applyUsers.isNotEmpty())
                            }

                            // On failure the page is told the load failed and the adapter shows
                            // its load-more failure footer. The handler then reports the error.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mAdapter.loadMoreFail()
                                super.onError(t)
                            }

                            // After a successful onNext this calls finishLoad a second time, this
                            // time without an argument, and also calls loadMoreComplete again.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                mAdapter.loadMoreComplete()
                            }
                        })
            }

        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! requires the fragment to be attached when the dialog is built.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Arguments must come from newInstance, because arguments!! throws if the fragment was
        // created without them.
        circleId = arguments!!.getString("KEY_ID")
        circleName = arguments!!.getString("KEY_NAME")
        // An empty id returns before the dependencies are fetched. repositoryManager then stays
        // null, and onViewCreated relies on that to skip setup.
        if (TextUtils.isEmpty(circleId)) {
            showToast(R.string.params_error)
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_circle_apply_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This skips all view setup and loading when onCreate bailed out on a missing id.
        if (repositoryManager == null) return
        initView()
        page.loadPage(true)
    }

    /**
     * The layout manager and circleName are set before the adapter is bound to the RecyclerView.
     * The load-more listener is attached before disableLoadMoreIfNotFullPage, which turns
     * load-more off when the first screen is not full.
     */
    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.circle_apply_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.circleName = circleName
        mAdapter.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.circle_apply_recycler))
        val emptyView = EmptyView(activity!!)
        emptyView.setMsg(getString(R.string.no_apply))
        mAdapter.emptyView = emptyView
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        mAdapter.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.circle_apply_recycler))
        mAdapter.disableLoadMoreIfNotFullPage()


        view!!.findViewById<ImageView>(R.id.circle_setting_back).setOnClickListener { dismiss() }

        // The event carries isDismissAll on "TAG_Circle_Page" so other subscribers on that tag can
        // close as well. This sheet then dismisses itself.
        view!!.findViewById<TextView>(R.id.circle_setting_finish).setOnClickListener {
            val event = CirclePageEvent()
            event.isDismissAll = true
            EventBus.getDefault().post(event, "TAG_Circle_Page")
            dismiss()
        }

    }

    /**
     * The item is checked for type before the cast. The response body is discarded by map { true
     * }, so onNext fires only when the request succeeds.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is CircleApplyUser){
            showToast(R.string.date_error)
            return
        }
        val applyUser = adapter.getItem(position) as CircleApplyUser
        repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                .circleApplyManage(applyUser.id,1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
                .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                    override fun onSubscribe(d: Disposable) {
                        requestDisposables.add(d)
                    }
                    override fun onNext(bool: Boolean) {
                        showToast(R.string.setting_success)
                        // The row is found by id rather than by the clicked position, so the right
                        // user is updated even if mData was reloaded while the request ran.
                        for (user in mData) {
                            if (user.id == applyUser.id){
                                user.state = 1
                                mAdapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is CircleApplyUser){
            showToast(R.string.date_error)
            return
        }
        val applyUser = adapter.getItem(position) as CircleApplyUser
        // Clicks on rows in any state other than 0 do nothing.
        if (applyUser.state == 0){
            CircleApplyDetailDialog.newInstance(circleId, circleName, applyUser).show(childFragmentManager, "Dialog_Circle_Apply_Detail")
        }
    }

    /**
     * Only the first row whose id matches takes the new state, and an event with no matching id
     * changes nothing. This receiver is active between the register call in onCreate and the
     * unregister call in onDestroy.
     */
    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(event: CircleStateEvent) {
        for (user in mData) {
            if (user.id == event.id){
                user.state = event.state
                mAdapter.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * The adapter calls this when the list scrolls to its end while load-more is enabled.
     */
    override fun onLoadMoreRequested() {
        page.loadPage(false)
    }

    /**
     * Clearing the disposables stops pending callbacks from touching mData or the adapter after
     * destruction. Unregistering stops state events from arriving.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        requestDisposables.clear()
        repositoryManager = null
        errorHandler = null
    }

    companion object {
        /**
         * Null values are accepted here, but a null or empty circleId makes onCreate show a toast
         * and dismiss the sheet.
         */
        fun newInstance(circleId: String?, circleName: String?): CircleApplyListDialog {
            val circleApplyListDialog = CircleApplyListDialog()
            circleApplyListDialog.arguments = bundleOf("KEY_ID" to circleId, "KEY_NAME" to circleName)
            return circleApplyListDialog
        }
    }
}
