/*
 * Shows one floor's header and a horizontally scrolling list of rectangle items, then opens a page
 * when an item is tapped. newInstance packs the floor and tab id into arguments, and initData
 * reads them back, builds the header and list, and calls getData. getData fills the shared mList
 * that the adapter wraps, and refreshEvent calls getData again when a matching refresh event
 * arrives.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.TangramHorizontalRectangle
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.main.adapter.TangramHorizontalRectangleAdapter
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.tangram_horizontal_rectangle_fragment.*

import org.simple.eventbus.Subscriber

class HorizontalRectangleFragment : MySupportFragment<IPresenter>(),BaseQuickAdapter.OnItemClickListener{
    private var floorInfo: FloorInfo? = null
    private var tabId:String? = null
    /**
     * The adapter is handed the same mList instance, so getData's clear and addAll change the
     * adapter's data directly and only a notify call is needed.
     */
    private val mAdapter:TangramHorizontalRectangleAdapter by lazy { TangramHorizontalRectangleAdapter(mList) }
    private val mList:MutableList<TangramHorizontalRectangle> by lazy { ArrayList<TangramHorizontalRectangle>() }


    /**
     * The layout is inflated without attaching it to the container; the fragment base class adds
     * it.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.tangram_horizontal_rectangle_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both keys are written by newInstance, and arguments!! throws if the fragment was created
        // without them.
        tabId=arguments!!.getString("KEY_ID")
        floorInfo = arguments!!.getSerializable("KEY_OBJECT") as FloorInfo?
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Items are spaced 14 dp apart by the decoration.
        recyclerView.addItemDecoration(HorizontalSpacingItemDecoration(dp2px(14), true))
        // Binding the adapter before any data arrives shows an empty list until getData's callback
        // runs.
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnItemClickListener(this)
        tangram_title.text=floorInfo!!.title
        tangram_subtitle.text=floorInfo!!.subTitle
        // A null or empty subtitle collapses the view with GONE, so it takes up no space.
        tangram_subtitle.visibility=if(TextUtils.isEmpty(floorInfo!!.subTitle)) View.GONE else View.VISIBLE
        // INVISIBLE, unlike GONE, keeps the more button's space when isMore is anything other than
        // 1.
        tangram_more.visibility=if(floorInfo!!.isMore==1) View.VISIBLE else View.INVISIBLE
        getData()
    }

    @OnClick(R.id.tangram_more)
    fun onClick() {
        showToast(this, "removed")
    }

    private fun getData() {
        val params: MutableMap<String, Any> = HashMap()
        params["isDefault"] = 1
        // The request runs on the io scheduler with a fixed isDefault of 1, and its result is
        // handled on the main thread. The response's result field is unwrapped, and the
        // subscription is tied to this fragment's lifecycle.
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .productNotice(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it: CommonResponse<MutableList<TangramHorizontalRectangle>> -> it.result }
            .compose(RxLifecycleUtils.bindToLifecycle<MutableList<TangramHorizontalRectangle>>(this))
            .subscribe { list: MutableList<TangramHorizontalRectangle> ->
                mList.clear()
                // Clearing before adding replaces the old items rather than adding to them, so a
                // refresh never duplicates entries.
                mList.addAll(list)
                mAdapter.notifyDataSetChanged()
            }
    }

    /**
     * The item at the tapped position is checked before the cast, so a missing item or another
     * type shows an error toast instead of throwing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is TangramHorizontalRectangle) {
            showToast(this, R.string.date_error)
            return
        }
        val rectangle = adapter.getItem(position) as TangramHorizontalRectangle
        // Route by the item's jump type code
        when (rectangle.jumpType) {
            // Codes 0, 16 and 15 use jumpTargetId, while 21 and 14 use the item's own id.
            0 -> {
                PageUtils.productJumpCheck(activity, rectangle.jumpTargetId)
            }
            21 -> {
                PageUtils.jumpLuck(activity, rectangle.id)
            }
            14 -> {
                ARouter.getInstance()
                    .build("/PAGE/news/detail")
                    .withString("KEY_ID", rectangle.id)
                    .withInt("KEY_TYPE", 2)
                    .navigation()
            }
            16->{
                ARouter.getInstance()
                    .build("/PAGE/prssoduct")
                    .withString("KEY_ID",rectangle.jumpTargetId)
                    .navigation()
            }
            15->{
                // The studio page receives a StudioInfo built from the item's jumpTargetId and
                // jumpPublishTargetId.
                val info=StudioInfo()
                info.id=rectangle.jumpTargetId
                info.userId=rectangle.jumpPublishTargetId
                ARouter.getInstance()
                    .build("/PAGE/studio/home")
                    .withObject("KEY_OBJECT",info)
                    .navigation()
            }
            else -> {}
        }
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // An empty event tabId refreshes every fragment of this kind, while a non-empty one
        // refreshes only the matching tab. For example, "3" reloads only the fragment created with
        // tabId "3".
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {
            getData()
        }
    }

    companion object {
        fun newInstance(floorInfo: FloorInfo?,tabId:String?): HorizontalRectangleFragment {
            val fragment = HorizontalRectangleFragment()
            val bundle = bundleOf(
                    "KEY_ID" to tabId,
                    "KEY_OBJECT" to floorInfo
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
