/*
 * Shows one home-page floor as a horizontal, swipeable row of square product cards, loaded from
 * one of three product endpoints chosen by the floor's interfaceType. newInstance puts the tab id
 * and FloorInfo into the arguments, and initData reads them back, sets up the RecyclerView and
 * header views, then calls getData. getData replaces the contents of mList, which the adapter also
 * holds, and then notifies the adapter. Item clicks are routed by interfaceType and item state,
 * and a "TAG_Refresh_Tangram" event reloads the row. initData has to run before any click or
 * refresh, because those read floorInfo with !!.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.TangramHorizontalSquare
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.main.adapter.TangramHorizontalSquareAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.tangram_horizontal_rectangle_fragment.*
import org.simple.eventbus.Subscriber

/**
 * 首页方形商品推荐列
 */
class HorizontalSquareFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * Both values may be null here, but initData dereferences floorInfo with !!, so a null
         * floor fails when the view is set up.
         */
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): HorizontalSquareFragment {
            return HorizontalSquareFragment().apply {
                arguments = bundleOf(
                    "KEY_ID" to tabId,
                    "KEY_OBJECT" to floorInfo
                )
            }
        }
    }

    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null
    /**
     * The adapter is built on mList itself, so getData changes mList in place and then calls
     * notifyDataSetChanged to redraw the row.
     */
    private val mAdapter by lazy { TangramHorizontalSquareAdapter(mList) }
    private val mList by lazy { mutableListOf<TangramHorizontalSquare>() }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tangram_horizontal_rectangle_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments!!.let {
            tabId = it.getString("KEY_ID")
            floorInfo = it.getSerializable("KEY_OBJECT") as FloorInfo?
        }
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // The count check stops the 14dp spacing decoration from being added a second time if
        // initData runs again on the same RecyclerView, which would double the gaps.
        if (recyclerView.itemDecorationCount == 0)
            recyclerView.addItemDecoration(HorizontalSpacingItemDecoration(14.dp2px(), true))
        mAdapter.bindToRecyclerView(recyclerView)

        /** Listener */
        mAdapter.onItemClickListener = this

        // From Floor
        tangram_title.text = floorInfo!!.title
        tangram_subtitle.text = floorInfo!!.subTitle
        // A null or empty subtitle is set to GONE so it takes no space, while "more" below uses
        // INVISIBLE so the header keeps its slot.
        tangram_subtitle.visibility = if (TextUtils.isEmpty(floorInfo!!.subTitle)) View.GONE else View.VISIBLE
        tangram_more.visibility = if (floorInfo!!.isMore == 1) View.VISIBLE else View.INVISIBLE

        getData()
    }

    @OnClick(R.id.tangram_more)
    fun onClick() {
        // Only interfaceType 12 opens a page, and every other type just shows a toast.
        when (floorInfo!!.interfaceType) {
            12 -> ARouter.getInstance().build("/PAGE/proto/todaynew").navigation()
            else -> showToast("removed")
        }
    }

    private fun getData() {
        // Each supported interfaceType calls one endpoint, and any other value makes no request,
        // so the row stays empty. Every branch runs the call on the io scheduler, unwraps result
        // on the main thread and binds the subscription to this fragment's lifecycle.
        when (floorInfo!!.interfaceType) {
            3 -> {// 热推商品
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .productRecommend(HashMap<String, Any>().apply {
                        put("isDefault", 1)
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { entity: CommonResponse<MutableList<TangramHorizontalSquare>> ->
                        return@map entity.result
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe { list ->
                        mList.clear()
                        // Clearing before addAll replaces the contents, so repeated refreshes do
                        // not append duplicates.
                        mList.addAll(list)
                        mAdapter.notifyDataSetChanged()
                    }
            }
            6 -> {// 歇业待推
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .productCloseToday(HashMap<String, Any>().apply {
                        put("isDefault", 1)
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { entity: CommonResponse<MutableList<TangramHorizontalSquare>> ->
                        return@map entity.result
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe { list ->
                        mList.clear()
                        mList.addAll(list)
                        mAdapter.notifyDataSetChanged()
                    }
            }
            12 -> {// 职人直推
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .protoToday(mutableMapOf("pageSize" to 10, "pageNumber" to 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { entity ->
                        return@map entity.result
                    }
                    .map { mutableList ->
                        mutableList.forEach {
                            // Type 12 items are fitted to the fields the shared adapter reads. A
                            // non-empty avatar overwrites coverPic and a non-null price overwrites
                            // presentPrice. For example, an empty avatar leaves coverPic
                            // unchanged.
                            if(!it.avatar.isNullOrEmpty()) {//avatar图片优先使用
                                it.coverPic = it.avatar
                            }
                            if(it.price != null){//presentPrice更优先
                                it.presentPrice = it.price
                            }
                        }
                        return@map mutableList
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe { list ->
                        mList.clear()
                        mList.addAll(list)
                        mAdapter.notifyDataSetChanged()
                    }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position with no item, or with an item of another type, shows an error toast instead
        // of failing the cast below.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is TangramHorizontalSquare) {
            showToast(R.string.date_error)
            return
        }
        val entity = adapter.getItem(position) as TangramHorizontalSquare
        when (floorInfo!!.interfaceType) {
            12 -> {//职人直推
                // For type 12, state 6 items open the auction page by auctionId and the rest go
                // through jumpRouter with the item id. Every other floor type uses
                // productJumpCheck.
                if (entity.state == 6) {//实物拍卖，路由在非实物里面取
                    PageUtils.jumpAuction(activity, entity.auctionId)
                } else {
                    PageUtils.jumpRouter(activity, 0, entity.id)
                }
            }
            else -> {
                PageUtils.productJumpCheck(activity, entity.id)
            }
        }
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // An empty event tabId reloads every floor, and otherwise only floors created with an
        // equal tabId reload. For example, an event for tab "A" skips fragments of tab "B".
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {
            getData()
        }
    }
}
