/*
 * Shows a paged list of blind-box cabinet items for one cabinet type, taken from the fragment
 * arguments. That type chooses which buttons and layouts are visible, which routes and extras the
 * buttons send, and a flag given to the adapter. Loading runs through the page object: a refresh,
 * load-more, sort change or resume calls loadPage, load builds the request from type and sort, and
 * onNext fills mList, notifies the adapter and ends the refresh state. For type 3 only, a text
 * switcher is filled first from stored chat rows for room 1, then from event-bus messages.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ProductType
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.socket.SocketInfo
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.blindbox.adapter.BlindBoxDealAdapter
import com.dralania.mokeng.module.newversion.MKChatRoomActivity
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.TextSwitcherView4
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class BlindBoxCabinetFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener {

    companion object {
        /**
         * The type is stored under "KEY_TYPE"; initData reads it back and falls back to 0 when
         * there are no arguments.
         */
        fun newInstance(type: Int): BlindBoxCabinetFragment {
            val fragment = BlindBoxCabinetFragment()
            fragment.arguments = bundleOf("KEY_TYPE" to type)
            return fragment
        }
    }

    private val socketInfoDao by lazy {
        DaoManager.getInstance().daoSession.socketInfoDao
    }

    /**
     * This one list backs the adapter, receives each loaded page, and is checked by the buttons
     * before they navigate.
     */
    internal val mList by lazy { mutableListOf<BlindBoxCabinet>() }
    /**
     * The flag is fixed when the adapter is first created: it is true for types 1, 3 and 5. Any
     * access before initData assigns type would freeze it at false.
     */
    internal val mAdapter by lazy { BlindBoxDealAdapter(mList, type == 5 || type == 3 || type == 1) }
    /**
     * Every request sends pageNumber, pageSize, type and sort, so a change to sort only takes
     * effect on the next load.
     */
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = type
                map["sort"] = sort
                // Results arrive on the main thread. The call is bound to this fragment's
                // lifecycle, so it is tied to the fragment's views before they are touched.
                repositoryManager
                    .obtainRetrofitService(OrderService::class.java)
                    .orderBoxCabinet(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@BlindBoxCabinetFragment))
                    .subscribe(object :
                        ErrorHandleSubscriber<List<BlindBoxCabinet>>(errorHandler) {
                        override fun onNext(blindBoxCabinets: List<BlindBoxCabinet>) {
                            // When the loaded page is the first one, its results replace the list;
                            // any other page is appended. notifyInserted receives only the count
                            // of new rows.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(blindBoxCabinets)
                            mAdapter.notifyInserted(blindBoxCabinets.size)
                            // The flag is true when the page came back short. For example, 15 rows
                            // against a page size of 21 gives true, and a full 21 gives false.
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(blindBoxCabinets.size < pageSize)
                            finishLoad(blindBoxCabinets.isNotEmpty())
                        }

                        // The refresh state is ended before the error goes to the shared error
                        // handler, so the spinner does not hang when a request fails.
                        override fun onError(t: Throwable) {
                            finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(false)
                            super.onError(t)
                        }

                        // Completion calls finishLoad and hideLoading again after onNext has
                        // already done so, with false both times.
                        override fun onComplete() {
                            super.onComplete()
                            finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(false)
                        }
                    })
            }

        }.apply {
            // This is the default page size. onResume may later replace it with the current row
            // count.
            setPageSize(21)
        }
    }

    /**
     * Values handled below are 0, 1, 2, 3 and 5. sort toggles between 0 and 1 and goes to the
     * server unchanged.
     */
    var type = 0
    var sort = 0
    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.blindbox_cabinet_activity, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Type must be read before the first use of mAdapter, because the lazy adapter captures
        // type when it is created.
        type = arguments?.getInt("KEY_TYPE") ?: 0
        requireView().findViewById<RecyclerView>(R.id.blindbox_cabinet_recycler).layoutManager =
            LinearLayoutManager(activity)
        val emptyView =
            EmptyView(requireView().findViewById<RecyclerView>(R.id.blindbox_cabinet_recycler).context)
        emptyView.setImage(R.mipmap.ic_default_commodity)
        emptyView.setMsg(getString(if (type == 1) R.string.no_reclaimed_product else R.string.cabinet_empty))
        // The adapter gets 2 for type 1 and -1 for every other type.
        mAdapter.type = if (type == 1) 2 else -1
        mAdapter.emptyView = emptyView
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.blindbox_cabinet_recycler))
        mAdapter.onItemClickListener = this
        // Visibility by type: the bottom bar is hidden for type 1, the recovery button is hidden
        // for type 2, and the diamond button is shown only for types 3 and 5.
        requireView().findViewById<LinearLayout>(R.id.blindbox_cabinet_bottom).visibility =
            if (type == 1) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.blindbox_cabinet_recovery).visibility =
            if (type == 2) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.blindbox_cabinet_diamond).visibility =
            if (type == 3 || type == 5) View.VISIBLE else View.GONE

        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(this@BlindBoxCabinetFragment)

        // An empty list shows a toast instead of navigating. Type 3 opens the moli route with
        // KEY_TYPE 0 and type 5 opens it with KEY_TYPE 2. Any other type opens the deal route with
        // KEY_TYPE 0 and KEY_ATTACH 0, or 1 when the type is 2.
        requireView().findViewById<TextView>(R.id.blindbox_cabinet_recovery).setOnClickListener {
            if (mList.size == 0) {
                showToast(getString(R.string.no_dispose_product_in_cabinet))
                return@setOnClickListener
            }
            when (type) {
                3 -> ARouter.getInstance().build("/PAGE/blindBox/deal/moli")
                    .withInt("KEY_TYPE", 0)
                    .navigation(context, LoginNavigationCallbackImpl())
                5 -> ARouter.getInstance().build("/PAGE/blindBox/deal/moli")
                    .withInt("KEY_TYPE", 2)
                    .navigation(context, LoginNavigationCallbackImpl())
                else -> ARouter.getInstance().build("/PAGE/blindBox/deal")
                    .withInt("KEY_TYPE", 0)
                    .withInt("KEY_ATTACH", if (type == 2) 1 else 0)
                    .navigation(context, LoginNavigationCallbackImpl())
            }
        }


        // Unlike the other buttons, this one has no empty-list check. Types other than 3 and 5
        // fall through the when and do nothing.
        requireView().findViewById<TextView>(R.id.blindbox_cabinet_diamond).setOnClickListener {
            when (type) {
                3 -> ARouter.getInstance().build("/PAGE/blindBox/deal/moli/diamond")
                    .withInt("KEY_TYPE", 1)
                    .navigation(context, LoginNavigationCallbackImpl())
                5 -> ARouter.getInstance().build("/PAGE/blindBox/deal/moli/diamond")
                    .withInt("KEY_TYPE", 3)
                    .navigation(context, LoginNavigationCallbackImpl())
            }
        }

        requireView().findViewById<TextView>(R.id.blindbox_cabinet_deliver).setOnClickListener {
            if (mList.size == 0) {
                showToast(getString(R.string.no_dispose_product_in_cabinet))
                return@setOnClickListener
            }
            // Delivery always sends KEY_TYPE 1, and KEY_ATTACH comes from the type. For example,
            // type 5 sends 3 and type 1 sends 0.
            ARouter.getInstance().build("/PAGE/blindBox/deal")
                .withInt("KEY_TYPE", 1)
                .withInt(
                    "KEY_ATTACH", when (type) {
                        2 -> 1
                        3 -> 2
                        5 -> 3
                        else -> 0
                    }
                )
                .navigation(context, LoginNavigationCallbackImpl())
        }

        // The top layout is shown for types 0, 2, 3 and 5 and hidden for type 1.
        requireView().findViewById<LinearLayout>(R.id.blindbox_top_layout).visibility =
            if (type == 0 || type == 2 || type == 3 || type == 5) View.VISIBLE else View.GONE

        requireView().findViewById<TextSwitcherView4>(R.id.textSwitcherView)
            .setSwitcherLayout(R.layout.item_switcher_view)

        requireView().findViewById<TextSwitcherView4>(R.id.textSwitcherView).setOnClickListener {
            MKChatRoomActivity.startChatRoom(mContext, true)
        }

        // Each tap flips sort, swaps the label between its two texts, and reloads with
        // loadPage(true), so the new order replaces the list.
        requireView().findViewById<LinearLayout>(R.id.blindbox_sort_layout).setOnClickListener {
            sort = if (sort == 0) 1 else 0
            requireView().findViewById<TextView>(R.id.blindbox_sort_text).setText(if (sort == 0) "获得时间" else "到期时间")
            page.loadPage(true)
        }
    }

    /**
     * Raising the page size to the current row count lets a single reload fetch everything already
     * shown. For example, after scrolling to 42 rows the resume request asks for 42. An empty list
     * keeps the previous size.
     */
    override fun onResume() {
        super.onResume()
        if (mList.size != 0) {
            page.setPageSize(mList.size)
        }
        page.loadPage(true)
        // Playback starts here and stops in onPause. initSwitchMessage returns at once for every
        // type except 3.
        requireView().findViewById<TextSwitcherView4>(R.id.textSwitcherView).startPlay()
        initSwitchMessage()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<TextSwitcherView4>(R.id.textSwitcherView).stopPlay()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /**
     * A missing item, or one that is not a BlindBoxCabinet, gets an error toast and opens no
     * dialog.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is BlindBoxCabinet) {
            showToast(R.string.date_error)
            return
        }
        val item = adapter.getItem(position) as BlindBoxCabinet
        // Tree items and items with getType 1 open no dialog.
        if (item.pType == ProductType.Tree || item.getType == 1) return
        // The dialog gets mode 3 for a pType 9 item in a type 1 cabinet. Otherwise it gets the
        // fragment's own type.
        BlindBoxAgainDialog.newInstance(item, if (type == 1 && item.pType == 9) 3 else type)
            .show(childFragmentManager, "Dialog_BlindBox_Again")
    }

    /**
     * Receives event-bus messages tagged "TAG_MoLi_Chat_Receive". A message is appended only in a
     * type 3 cabinet and only when its chatRoomId is the string "1".
     */
    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(singleMessage: SocketInfo) {
        if (type == 3 && singleMessage.chatRoomId == "1") {
            requireView().findViewById<TextSwitcherView4>(R.id.textSwitcherView).addData(singleMessage)
        }
    }

    /**
     * Runs on every resume, and for type 3 it restarts the socket service each time. The switcher
     * is seeded from stored room 1 rows only while its layout is still hidden, so once it is
     * shown, later resumes do not seed it again. With no stored rows, the layout stays hidden.
     */
    private fun initSwitchMessage() {
        if (type != 3)
            return
        activity?.let { WebSocketService.startService(it) }//重启Socket服务
        if (requireView().findViewById<LinearLayout>(R.id.textSwitcherViewLayout) != null && requireView().findViewById<LinearLayout>(R.id.textSwitcherViewLayout).visibility == View.GONE) {
            val chatRoomList = socketInfoDao.queryBuilder()
                .where(SocketInfoDao.Properties.ChatRoomId.eq(1)).build().list()
            if (!chatRoomList.isNullOrEmpty()) {
                requireView().findViewById<TextSwitcherView4>(R.id.textSwitcherView)
                    .setData(chatRoomList)
                requireView().findViewById<LinearLayout>(R.id.textSwitcherViewLayout).visibility =
                    View.VISIBLE
            }
        }
    }
}
