/*
 * Searches the user's orders as they type and keeps a search history. Each edit clears the results
 * and schedules a first-page load 300 ms later, so only the last keystroke in a burst sends a
 * request. The Page1 loader calls either the business list or the plain order list and passes the
 * current role. It fills mList, which the adapter renders directly. Past searches are kept as one
 * comma-separated string in shared preferences and redrawn as tappable chips. Item buttons open a
 * seller page, route to a detail screen chosen by role and order state, or delete the order after
 * confirmation.
 */
package com.dralania.mokeng.module.buy

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.OrderState
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderListInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.buy.adapter.BuyListAdapter
import com.dralania.mokeng.module.sell.adapter.SellListAdapter
import com.dralania.mokeng.widget.EditTextWithDel
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.search_order_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class OrderSearchActivity : MySupportActivity<IPresenter>(), TextView.OnEditorActionListener, TextWatcher, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    /**
     * Filled from the KEY_BOOLEAN extra; true means the seller role: roleType 1, SellListAdapter
     * and the seller detail routes.
     */
    @JvmField
    var sellType: Boolean = false
    /**
     * Filled from the KEY_TYPE extra; true makes the loader call orderBusinessList instead of
     * orderList.
     */
    @JvmField
    var business: Boolean = false
    /**
     * The search text of the latest edit; the loader sends it, and onNext compares it with the
     * keyword captured at request time.
     */
    var keyword: String = ""
    /**
     * Comma-separated past searches, mirrored under SP_History_Order; kept non-null after initData
     * so the later !! calls cannot fail.
     */
    private var history: String? = null

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.search_order_activity

    override fun initData(savedInstanceState: Bundle?) {

        search_edit.addTextChangedListener(this)
        search_edit.setOnEditorActionListener(this)
        // Null when nothing was ever saved; the next line turns that into "", which the isEmpty
        // checks and split rely on.
        history = DataHelper.getStringSF(activity, "SP_History_Order")
        if (history == null) history = ""

        search_history.visibility = if (!TextUtils.isEmpty(history)) View.VISIBLE else View.GONE

        updateHistory()
        search_edit.requestFocus()

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // First access to mAdapter, whose lazy init picks the adapter by sellType, so the extras
        // must already be injected.
        mAdapter.bindToRecyclerView(recyclerView)

        val emptyView = EmptyView(activity!!)
        emptyView.setImage(R.mipmap.ic_default_order_form)
        emptyView.setMsg(getString(R.string.here_is_empty))
        mAdapter.emptyView = emptyView
        mAdapter.onItemChildClickListener = this
        // A pull-to-refresh reloads the first page and a scroll to the end asks for the next one.
        swipeRefresh.setOnRefreshLoadMoreListener(this)
    }

    @OnClick(
            R.id.search_cancel,
            R.id.search_clear
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.search_cancel ->finish()
            R.id.search_clear ->{
                // Clears both the stored value and the in-memory copy, so updateHistory then
                // leaves the chip row empty.
                DataHelper.removeSF(activity, "SP_History_Order")
                history = ""
                search_history.visibility= View.GONE
                updateHistory()
            }
        }
    }

    /**
     * Rebuilds every chip from history and skips empty segments; "".split(",") gives [""], so an
     * empty history draws nothing. Tapping a chip puts its text in the box, and afterTextChanged
     * then starts the search.
     */
    private fun updateHistory() {
        search_flex.removeAllViews()
        for (text in history!!.split(",").toTypedArray()) {
            if (!TextUtils.isEmpty(text)) {
                val textContent = ArmsUtils.inflate(activity, R.layout.search_layout_flex_text)
                val textView = textContent.findViewById<TextView>(R.id.search_flex_text)
                textView.text = text
                textView.setOnClickListener { view ->
                    val s = (view as TextView).text.toString().trim { it <= ' ' }
                    search_edit.setText(s)
                    // Puts the cursor after the inserted text.
                    search_edit.setSelection(s.length)
                    InputMethodUtils.showOrHide(activity, activity)
                }
                search_flex.addView(textContent)
            }
        }
    }

    /**
     * Handles only the keyboard's search action and records the trimmed query. With history "a,b",
     * searching "c" stores "a,b,c", while searching "b" returns early and changes nothing.
     */
    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false

        InputMethodUtils.showOrHide(activity, activity)

        // The first entry is stored without a leading comma.
        if (TextUtils.isEmpty(history)) {
            history = search_edit.text.toString().trim { it <= ' ' }
            DataHelper.setStringSF(activity, "SP_History_Order", history)
        } else {

            // Already in the history: nothing to store or redraw
            for (text in history!!.split(",").toTypedArray()) {
                if (text == search_edit.text.toString().trim { it <= ' ' }) {
                    return true
                }
            }
            // Appends to the end, so chips appear in the order they were first searched.
            history += "," + search_edit.text.toString().trim { it <= ' ' }
            DataHelper.setStringSF(activity, "SP_History_Order", history)
        }
        updateHistory()
        return true
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Every change clears the shown results and cancels any pending search. A non-empty text
     * schedules a new search, so typing "abc" quickly sends one request, for "abc", 300 ms after
     * the last key.
     */
    override fun afterTextChanged(editable: Editable) {
        animation_view.visibility=if(TextUtils.isEmpty(editable.toString())) View.GONE else View.VISIBLE
        search_result_layout.visibility =if(TextUtils.isEmpty(editable.toString())) View.GONE else View.VISIBLE
        // History is shown only while the box is empty and at least one past search exists.
        search_history.visibility=if(TextUtils.isEmpty(editable.toString())&&!TextUtils.isEmpty(history)) View.VISIBLE else View.GONE
        keyword=search_edit.text.toString()
        mList.clear()
        mAdapter.notifyDataSetChanged()
        // Removing the pending search works because runnable is one lazily created instance, the
        // same one that was posted.
        search_edit.removeCallbacks(runnable)
        if(keyword.isNotEmpty()){
            search_edit.postDelayed(runnable,300)
        }
    }

    private val runnable by lazy {
        Runnable {
            // true asks for the first page, which onNext treats as replacing mList.
            page.loadPage(true)
        }
    }



    /**
     * Created once on first use; its load override builds each request from the current fields.
     */
    internal val page: IPage by lazy {

        object : Page1() {
            override fun load(pageIndex: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageIndex
                map["pageSize"] = size
                // sellType fixes the role the server filters by.
                map["roleType"] = if (sellType) 1 else 0 //查询角色;0-买家,1-卖家
                // Captured now so that a reply arriving after the text has changed can be
                // recognised in onNext.
                val requestKeyword = keyword
                map["keyword"] = requestKeyword
                (if (business) repositoryManager.obtainRetrofitService(OrderService::class.java).orderBusinessList(map) else repositoryManager.obtainRetrofitService(OrderService::class.java).orderList(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .doFinally { findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@OrderSearchActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<OrderListInfo>>(errorHandler) {
                            // Marks the load as failed and stops the refresh indicator before the
                            // base class handles the error.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }



                            override fun onComplete() {
                                super.onComplete()
                                // Runs after onNext, so finishLoad is called a second time here
                                // with its default argument.
                                page.finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }

                            override fun onNext(t: List<OrderListInfo>) {
                                // The first page replaces the list, and later pages append to it.
                                // A reply for a keyword that no longer matches the text is not shown.
                                if (requestKeyword == keyword) {
                                    // Clearing only on the first page keeps earlier pages when
                                    // more are loaded.
                                    if (isFirstPage) {
                                        mList.clear()
                                    }
                                    mList.addAll(t)
                                    mAdapter.notifyDataSetChanged()
                                }
                                // Passes true when fewer items than pageSize arrive; for example,
                                // 7 items with a pageSize of 10. This and finishLoad run even for
                                // a stale reply.
                                swipeRefresh?.hideLoading(t.size < pageSize)
                                // An empty reply passes false.
                                page.finishLoad(t.isNotEmpty())
                            }
                        })
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Guards against an item that is missing or not an OrderListInfo before it is cast.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is OrderListInfo) {
            showToast(R.string.date_error)
            return
        }

        val info = adapter.getItem(position) as OrderListInfo
        when (view.id) {
            // Uses the order's target type and IDs to open the page of the other party.
            R.id.buy_item_seller_layout -> PageUtils.roleJumpRouter(activity, info.targetType, info.targetId, info.publishTargetId)
            // A seller opens the refund detail (KEY_BOOLEAN true) for refunding or refunded orders
            // and the sell detail otherwise. A buyer's ticket order opens the ticket page unless
            // it is awaiting payment, cancelled or timed out. Otherwise refund states open the
            // refund detail (KEY_BOOLEAN false), and any other order opens the order detail.
            R.id.buy_item_detail -> if (sellType) {
                if (info.state == OrderState.STATE_REFUNDIND || info.state == OrderState.STATE_REFUND_SUCCESS)
                    ARouter.getInstance().build("/PAGE/order/detail/refund").withBoolean("KEY_BOOLEAN", true).withString("KEY_ID", info.id).navigation(activity, LoginNavigationCallbackImpl())
                else ARouter.getInstance().build("/PAGE/order/detail/sell").withString("KEY_ID", info.id).navigation(activity, LoginNavigationCallbackImpl())
            } else {
                if (info.orderType == OrderType.Ticket && info.state != OrderState.STATE_WAITPAY && info.state != OrderState.STATE_CANCEL && info.state != OrderState.STATE_TIMEOUT)
                    // Unlike the other routes, this navigation passes no activity or
                    // LoginNavigationCallbackImpl.
                    ARouter.getInstance().build("/PAGE/ticket").withString("KEY_ID", info.id).navigation()
                else if (info.state == OrderState.STATE_REFUNDIND || info.state == OrderState.STATE_REFUND_SUCCESS)
                    ARouter.getInstance().build("/PAGE/order/detail/refund").withBoolean("KEY_BOOLEAN", false).withString("KEY_ID", info.id).navigation(activity, LoginNavigationCallbackImpl())
                else ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", info.id).navigation(activity, LoginNavigationCallbackImpl())
            }
            // Deletes only after the dialog is confirmed, and sends the same 0/1 role as the
            // search.
            R.id.buy_item_delete -> MessageDialog.Builder(activity)
                    .setMessage(R.string.delete_order_confirm)
                    .setListener {
                        repositoryManager.obtainRetrofitService(OrderService::class.java).orderDelete(info.id, if (sellType) 1 else 0)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { true }
                                .compose(RxLifecycleUtils.bindToLifecycle(this@OrderSearchActivity))
                                .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                                    // A successful delete reloads from the first page, so the
                                    // deleted order disappears from the results.
                                    override fun onNext(t: Boolean) {
                                        page.loadPage(true)
                                    }
                                })
                    }
                    .show()
        }
    }

    /**
     * The same list instance is given to the adapter, so changing it and calling
     * notifyDataSetChanged updates the screen.
     */
    internal val mList: MutableList<OrderListInfo> by lazy { mutableListOf<OrderListInfo>() }

    /**
     * The adapter type is fixed at first access; changing sellType later does not switch it.
     */
    internal val mAdapter: BaseQuickAdapter<OrderListInfo, BaseViewHolder> by lazy {
        (if (sellType) SellListAdapter(mList) else BuyListAdapter(mList)) as BaseQuickAdapter<OrderListInfo, BaseViewHolder>
    }



    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // false asks for the next page, which onNext appends to mList.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }
}
