/*
 * Lists game store items in a three-column grid, showing either the store's goods or the user's
 * own items, depending on the type argument. initData picks the endpoint by type and fills a list
 * it shares with the adapter, and each response replaces the list's contents. Only the store view
 * (type 0) handles item child clicks, which open a buy dialog for the tapped item. Only type 1
 * reloads its items when a GameRefreshStore event arrives.
 */
package com.dralania.mokeng.module.game.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameStore
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.GameRefreshStore
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.module.game.adapter.GameStoreBuyAdapter
import com.dralania.mokeng.module.game.dialog.GameProtectiveCoverSureDialog
import com.dralania.mokeng.module.game.dialog.GameStoreBuyDialog
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_layout_recycler.view.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class GameStoreBuyFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The adapter holds this same list instance, so the list is changed in place and then followed
     * by notifyDataSetChanged instead of being replaced.
     */
    private val mList by lazy { arrayListOf<GameStore>() }
    private val mAdapter by lazy { GameStoreBuyAdapter(mList) }
    /**
     * 0 means the store, and any other value fetches the user's own items, but only 1 also reloads
     * on refresh events.
     */
    private var type = 0

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // getInt returns 0 for a missing key, and missing arguments also give 0, so the store is
        // the default.
        type = arguments?.getInt("KEY_TYPE") ?: 0
        requireView().recyclerView.layoutManager = GridLayoutManager(context, 3)
        // The column count of the spacing decoration matches the layout manager's span count of 3.
        requireView().recyclerView.addItemDecoration(GridSpacingItemDecoration(3, dp2px(22), true))
        mAdapter.setType(type)
        mAdapter.emptyView = EmptyView(mContext).apply {
            setImage(R.mipmap.ic_default_commodity)
        }
        mAdapter.bindToRecyclerView(requireView().recyclerView)
        // Pull-to-refresh and load-more are both off, so the list loads once here and, for type 1,
        // again on refresh events.
        requireView().swipeRefresh.setEnableRefresh(false)
        requireView().swipeRefresh.setEnableLoadMore(false)
        // type 0 is the store itself, any other type lists the user's own items
        if (type == 0) {
            // Child clicks are wired only for the store, so the user's item list never calls
            // onItemChildClick.
            mAdapter.onItemChildClickListener = this
            // The request is bound to this fragment's lifecycle, and errors go to the shared
            // errorHandler.
            repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameStore()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ErrorHandleSubscriber<List<GameStore>>(errorHandler) {
                        override fun onNext(storeItems: List<GameStore>) {
                            // Clearing first makes each response a full replacement, so an empty
                            // result leaves the adapter showing the EmptyView.
                            mList.clear()
                            mList.addAll(storeItems)
                            mAdapter.notifyDataSetChanged()
                        }
                    })
        } else {
            repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameStoreMy()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ErrorHandleSubscriber<List<GameStore>>(errorHandler) {
                        override fun onNext(storeItems: List<GameStore>) {
                            mList.clear()
                            mList.addAll(storeItems)
                            mAdapter.notifyDataSetChanged()
                        }
                    })
        }
    }

    /**
     * Runs on GameRefreshStore events from the event bus, and every type other than 1 ignores it.
     */
    @Subscriber
    fun refreshEvent(event: GameRefreshStore) {
        if (type == 1) {
            repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameStoreMy()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ErrorHandleSubscriber<List<GameStore>>(errorHandler) {
                        override fun onNext(storeItems: List<GameStore>) {
                            mList.clear()
                            mList.addAll(storeItems)
                            mAdapter.notifyDataSetChanged()
                        }
                    })
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Guards against a position with no item, or with an item of another class, by showing an
        // error toast instead of opening the dialog.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is GameStore) {
            showToast(R.string.date_error)
        } else {
            // Hands the tapped GameStore to GameStoreBuyDialog, which is shown as a child of this
            // fragment.
            GameStoreBuyDialog.newInstance(adapter.getItem(position) as GameStore)
                    .show(childFragmentManager, GameProtectiveCoverSureDialog::class.simpleName)
        }
    }

    companion object {
        fun newInstance(type: Int) = GameStoreBuyFragment().apply {
            arguments = bundleOf("KEY_TYPE" to type)
        }
    }
}
