/*
 * Shows one home-page floor as a four-column grid of icon-and-text entries, loaded from one of two
 * list requests chosen by the floor's interface type. newInstance stores the tab id and FloorInfo
 * in the arguments, and initData reads them back, sets up the grid and adapter and starts the
 * first load. Each load replaces the shared mList in place and tells the adapter to redraw.
 * Tapping an entry opens a page chosen by its jumpType, and a tagged refresh event reloads the
 * list when it targets this tab or every tab.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.ActionType
import com.dralania.mokeng.app.constant.FloorInterfaceType
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.TangramIconText
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.main.adapter.TangramIconTextAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.tangram_icontext_fragment.*
import org.simple.eventbus.Subscriber

class IconTextFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Read from the "KEY_ID" argument; passed to ipClassifyList and compared with the tab id of
     * incoming refresh events.
     */
    private var tabId: String? = null
    /**
     * Read from the "KEY_OBJECT" argument; getData and the IP-list click branch dereference it
     * with !!, so it must be set before either runs.
     */
    private var floorInfo: FloorInfo? = null
    private var mAdapter: TangramIconTextAdapter? = null
    /**
     * Owned by this fragment and handed to the adapter once, so later loads must change its
     * contents rather than swap in a new list.
     */
    private val mList: MutableList<TangramIconText.IconTextInfo> = mutableListOf()

    companion object {
        // The keys written here must match the ones initData reads; FloorInfo is read back with
        // getSerializable, so it travels as a Serializable.
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): IconTextFragment {
            val fragment = IconTextFragment()
            fragment.arguments = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to floorInfo)
            return fragment
        }
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.tangram_icontext_fragment, container, false)

    /**
     * The arguments are read first because getData needs floorInfo, and the adapter is bound
     * before getData so results have a view to show in.
     */
    override fun initData(savedInstanceState: Bundle?) {
        tabId = arguments!!.getString("KEY_ID")
        floorInfo = arguments!!.getSerializable("KEY_OBJECT") as FloorInfo?
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        // The column count 4 passed to the decoration matches the GridLayoutManager's span count.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(4, dp2px(14), true))
        mAdapter = TangramIconTextAdapter(mList)
        mAdapter!!.bindToRecyclerView(recyclerView)
        mAdapter!!.onItemClickListener = this

        getData()
    }

    private fun getData() {
        // Only Tab2 and IpClassify floors make a request; any other interface type leaves the grid
        // as it is.
        if (floorInfo!!.interfaceType == FloorInterfaceType.Tab2) {
            repositoryManager.obtainRetrofitService(
                CommonService::class.java
            ).tab2List()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(
                    RxLifecycleUtils.bindToLifecycle<TangramIconText>(this)
                )
                .subscribe {
                    // The image size is set before notifyDataSetChanged, so the rebound cells use
                    // the new size.
                    mAdapter!!.setImageSize(it.imageSize)
                    // Clearing before addAll means a reload replaces the entries instead of adding
                    // to them.
                    mList.clear()
                    mList.addAll(it.list)
                    mAdapter!!.notifyDataSetChanged()
                }
        } else if (floorInfo!!.interfaceType == FloorInterfaceType.IpClassify) {
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                .ipClassifyList(tabId!!).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<TangramIconText>(this))
                .subscribe {
                    mAdapter!!.setImageSize(it.imageSize)
                    mList.clear()
                    mList.addAll(it.list)
                    mAdapter!!.notifyDataSetChanged()
                }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A missing item or one of another type shows an error toast instead of navigating.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is TangramIconText.IconTextInfo) {
            showToast(R.string.date_error)
            return
        }
        val item = adapter.getItem(position) as TangramIconText.IconTextInfo
        // A jumpType that matches none of these branches makes the tap do nothing.
        when (item.jumpType) {
            ActionType.ActionCalendar ->
                ARouter.getInstance().build("/PAGE/calendar")
                    .navigation()
            ActionType.ActionStudioList ->
                ARouter.getInstance().build("/PAGE/studio/all")
                    .navigation()
            ActionType.ActionIPList -> {
                // The shared FloorInfo's title is changed to the tapped name before the list page
                // opens.
                floorInfo!!.title = item.name
                ARouter.getInstance().build("/PAGE/proto/list")
                    .withString("KEY_ID", item.id)
                    .withString("KEY_NAME", item.name).navigation()
            }
            // Only this route passes the activity and a LoginNavigationCallbackImpl to navigation;
            // the others use the no-argument form.
            ActionType.ActionBuyList ->
                ARouter.getInstance().build("/PAGE/buy/home")
                    .withInt("KEY_TYPE", 1)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // An empty tabId targets every tab: with tabId "3", events carrying "" or "3" reload this
        // grid, while "5" is ignored.
        if (event.tabId.isEmpty() || event.tabId == tabId) {
            getData()
        }
    }
}
