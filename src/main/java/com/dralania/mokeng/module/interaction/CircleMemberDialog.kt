/*
 * Shows a circle's members in a bottom sheet as a paged list that can be filtered by a search
 * keyword; tapping a member opens CircleMemberInteractionDialog. Every load goes through
 * page.loadPage, which calls the anonymous Page1.load to build the query, request
 * TopicService.circleMemberList and write the results into mData, the list the adapter displays.
 * onCreate must run first: it reads the arguments and fetches repositoryManager and errorHandler,
 * and the first load in onViewCreated needs them. EventBus events can trigger a reload or close
 * the sheet; the subscription lasts from onCreate to onDestroy.
 */
package com.dralania.mokeng.module.interaction

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.interaction.adapter.CircleExpertAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.widget_dialog_circle_member.view.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class CircleMemberDialog : BottomSheetDialogFragment(), BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        TextView.OnEditorActionListener, TextWatcher {
    private var circleId: String? = null
    private var admin = 0
    /**
     * context!! throws if the fragment is not attached when the dialog is built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The keys match those written by newInstance; if KEY_TYPE is missing, getInt returns 0.
        circleId = arguments!!.getString("KEY_ID")
        admin = arguments!!.getInt("KEY_TYPE")
        // With no id the method returns before repositoryManager is set, so the guard in
        // onViewCreated skips loading for a sheet that is already dismissing.
        if (TextUtils.isEmpty(circleId)) {
            showToast(R.string.params_error)
            this@CircleMemberDialog.dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.widget_dialog_circle_member, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // A null repositoryManager means onCreate bailed out on a missing id.
        if (repositoryManager != null) page.loadPage(true)
    }

    private fun initView() {
        view!!.circle_setting_member_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(view!!.circle_setting_member_recycler)
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnLoadMoreListener(this, view!!.circle_setting_member_recycler)
        mAdapter.disableLoadMoreIfNotFullPage()
        view!!.circle_setting_member_search.addTextChangedListener(this)
        view!!.circle_setting_member_search.setOnEditorActionListener(this)
        view!!.circle_setting_back.setOnClickListener { this@CircleMemberDialog.dismiss() }
    }

    override fun onLoadMoreRequested() {
        page.loadPage(false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem can return null or another type, so both are checked before the cast; anything
        // else shows a data error toast.
        if (adapter.getItem(position) != null && adapter.getItem(position) is UserExpertInfo) {
            val item = adapter.getItem(position) as UserExpertInfo
            CircleMemberInteractionDialog.newInstance(circleId, admin, item)
                    .show(childFragmentManager, "Dialog_Circle_Member_Interaction")
        } else {
            showToast(R.string.date_error)
        }
    }

    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(event: CircleStateEvent?) {
        // Reloads every row shown so far in a single request by making the page size equal to the
        // current count, e.g. 40 loaded rows give one request for 40 rows starting from the first
        // page. If nothing is loaded, nothing is reloaded.
        if (mData.size > 0) {
            page.setPageSize(mData.size)
            page.loadPage(true)
        }
    }

    @Subscriber(tag = "TAG_Circle_Page")
    fun circlePageEvent(event: CirclePageEvent) {
        // isDismissAll is checked first, so an event with both flags set closes the sheet without
        // reloading.
        if (event.isDismissAll) {
            dismiss()
        } else if (event.isBack2MemberList) {
            page.loadPage(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun afterTextChanged(editable: Editable) {
        // Each edit stores the new keyword and restarts from the first page, so the list follows
        // the text as it is typed.
        mKeyWord = editable.toString()
        page.loadPage(true)
    }

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Typing has already triggered the search, so the search key only toggles the keyboard;
        // returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodUtils.showOrHide(activity, view!!.circle_setting_member_search)
            return true
        }
        return false
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * The adapter is built on the same mData instance, so changing mData and then calling
     * notifyDataSetChanged updates the list.
     */
    private val mAdapter: CircleExpertAdapter by lazy { CircleExpertAdapter(mData) }
    private val mData: MutableList<UserExpertInfo> by lazy { ArrayList<UserExpertInfo>() }
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    private var mKeyWord: String? = null
    private val page: IPage by lazy {
        object : Page1() {
            /**
             * Optional filters are left out when they are blank, so an empty search box sends no
             * keyword at all.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                if (circleId.isNullOrBlank().not()) {
                    map["targetId"] = circleId!!
                }
                if (mKeyWord.isNullOrBlank().not()) {
                    map["keyword"] = mKeyWord!!
                }
                // This relies on onCreate having set repositoryManager before any load is started.
                repositoryManager!!
                        .obtainRetrofitService(TopicService::class.java)
                        .circleMemberList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .subscribe(object : ErrorHandleSubscriber<List<UserExpertInfo>>(errorHandler) {
                            override fun onNext(userInfoList: List<UserExpertInfo>) {
                                // the dialog may already be closed when the response arrives
                                if (this@CircleMemberDialog.view?.circle_setting_member_recycler == null) {
                                    return
                                }
                                // A first-page load replaces the rows; a later page appends to
                                // them.
                                if (isFirstPage()) mData.clear()
                                mData.addAll(userInfoList)
                                mAdapter.notifyDataSetChanged()
                                mAdapter.loadMoreComplete()
                                // A short page means there is nothing more to fetch, e.g. with
                                // pageSize 20 a reply of 7 rows ends load-more.
                                if (userInfoList.size < pageSize) mAdapter.loadMoreEnd(true)
                                // The page is told whether any rows arrived.
                                page.finishLoad(userInfoList.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                // The page and the adapter footer are both put into the failed
                                // state before the error handler reports the error.
                                page.finishLoad(false)
                                mAdapter.loadMoreFail()
                                super.onError(t)
                            }

                            override fun onComplete() {
                                // After a successful onNext this runs as well, so finishLoad and
                                // loadMoreComplete are called a second time.
                                super.onComplete()
                                page.finishLoad()
                                mAdapter.loadMoreComplete()
                            }
                        })
            }
        }
    }

    companion object {
        /**
         * Use this factory: onCreate reads circleId and admin from the arguments it sets.
         */
        fun newInstance(circleId: String?, admin: Int) = CircleMemberDialog().apply {
            this.arguments = bundleOf("KEY_ID" to circleId, "KEY_TYPE" to admin)
        }
    }
}
