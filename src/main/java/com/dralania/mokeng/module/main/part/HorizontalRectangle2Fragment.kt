/*
 * Shows a home-screen floor as a horizontal row of UserPlaying entries loaded from
 * CommonService.userPlayList. initData reads the tab id and FloorInfo stored by newInstance,
 * configures the list and header, then calls getData, which swaps the result into mList, the list
 * the adapter shares. A tap dispatches on the item's type either to a page route or to
 * PageUtils.jumpLuck, and some types also send an action record. A RefreshTangramEvent for this
 * tab or for all tabs triggers a reload.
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

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.newversion.UserPlaying
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.main.adapter.TangramHorizontalRectangle2Adapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.tangram_horizontal_rectangle_fragment.view.*

import org.simple.eventbus.Subscriber

class HorizontalRectangle2Fragment :
    MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener {


    /**
     * Shared by reference with mAdapter. getData refills it in place, so the adapter always reads
     * the latest items.
     */
    private val mList: MutableList<UserPlaying> by lazy { ArrayList<UserPlaying>() }
    private val mAdapter by lazy { TangramHorizontalRectangle2Adapter(mList) }
    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.tangram_horizontal_rectangle_fragment, container, false)

    /**
     * Requires arguments from newInstance with a non-null FloorInfo, because both are dereferenced
     * with !!.
     */
    override fun initData(savedInstanceState: Bundle?) {
        tabId = arguments!!.getString("KEY_ID")
        floorInfo = arguments!!.getSerializable("KEY_OBJECT") as FloorInfo?
        requireView().recyclerView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().recyclerView.addItemDecoration(
            HorizontalSpacingItemDecoration(
                dp2px(14),
                true
            )
        )
        mAdapter.bindToRecyclerView(requireView().recyclerView)
        mAdapter.onItemClickListener = this

        requireView().tangram_title.text = floorInfo!!.title
        requireView().tangram_subtitle.text = floorInfo!!.subTitle
        // The subtitle is dropped from layout when null or empty. tangram_more is hidden but keeps
        // its space.
        requireView().tangram_subtitle.visibility = if (TextUtils.isEmpty(floorInfo!!.subTitle)) View.GONE else View.VISIBLE
        requireView().tangram_more.visibility = View.INVISIBLE
        getData()
    }


    /**
     * Fetched on the io scheduler, delivered on the main thread and tied to this fragment's
     * lifecycle. Each result replaces the whole list, so 4 old items and 2 new ones leave 2.
     */
    private fun getData() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .userPlayList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe {
                mList.clear()
                mList.addAll(it)
                mAdapter.notifyDataSetChanged()
            }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Guards the cast on the next line: a missing or non-UserPlaying item only shows a toast.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is UserPlaying) {
            showToast(this, R.string.date_error)
            return
        }
        val item = adapter.getItem(position)!! as UserPlaying
        // Types 3, 4 and 7 open a page and then log a click event. Type 8 hands item.content to
        // PageUtils.jumpLuck, and type 9 only navigates. Any other value, such as 5, shows the
        // wrong_type_upgrade_app_version toast.
        when (item.type) {
            3 -> {
                // This route receives the item's id under KEY_OTHER and its name under KEY_NAME;
                // the route for type 4 receives only the name.
                ARouter.getInstance().build("/PAGE/proto/list")
                    .withString("KEY_OTHER",item.id)
                    .withString("KEY_NAME",item.name)
                    .navigation()
                // The response is ignored, and the call is not composed with the lifecycle
                // binding, so it is not disposed when the fragment goes away. Navigation above has
                // already started whatever its outcome.
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mutableMapOf("event" to "peopleplay_manghe_click"))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
            4 -> {
                ARouter.getInstance().build("/PAGE/lucky")
                    .withString("KEY_NAME",item.name)
                    .navigation()
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mutableMapOf("event" to "peopleplay_yifanshang_click"))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
            7 -> {
                ARouter.getInstance().build("/PAGE/mokeng/lucky").navigation()
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mutableMapOf("event" to "peopleplay_molishang_click"))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
            8 -> {
                // Unlike the branches for 3, 4 and 7, no action record is sent here.
                PageUtils.jumpLuck(mContext, item.content)
            }
            9 -> {
                ARouter.getInstance().build("/PAGE/mokeng/lucky1").navigation()
            }
            else -> {
                showToast(this, R.string.wrong_type_upgrade_app_version)
            }
        }
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // A null or empty event tabId reloads every instance. Otherwise only a matching tab
        // reloads: an event for tab a reloads a fragment on tab a, while an event for tab b is
        // ignored.
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {
            getData()
        }
    }


    companion object {
        /**
         * Bundles tabId under KEY_ID and floorInfo under KEY_OBJECT, the keys that initData reads
         * back.
         */
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): HorizontalRectangle2Fragment {

            return HorizontalRectangle2Fragment().apply {
                arguments = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to floorInfo)
            }
        }
    }

}
