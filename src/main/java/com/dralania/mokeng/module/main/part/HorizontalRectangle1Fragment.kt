/*
 * Shows one home-screen floor as a horizontally scrolling row of Subject cards. initData reads the
 * tab id and FloorInfo stored by newInstance, sets up the list, header texts and click handlers,
 * then calls getData, which loads the list from ProductService into mList, the list the adapter
 * reads. A card tap opens the subject home page with a shared-element transition. A child-view tap
 * opens the subject list. A RefreshTangramEvent aimed at this tab or at all tabs reloads the data.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.core.util.Pair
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
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.newversion.Subject
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.main.adapter.TangramHorizontalRectangle1Adapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.tangram_horizontal_rectangle_fragment.view.*

import org.simple.eventbus.Subscriber

class HorizontalRectangle1Fragment :
    MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener {


    /**
     * This list is shared by reference with mAdapter. getData changes its contents in place and
     * never replaces it, so the adapter always sees the current items.
     */
    private val mList: MutableList<Subject> by lazy { ArrayList<Subject>() }
    private val mAdapter by lazy { TangramHorizontalRectangle1Adapter(mList) }
    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.tangram_horizontal_rectangle_fragment, container, false)

    /**
     * Needs arguments set by newInstance with a non-null FloorInfo under KEY_OBJECT, because both
     * are dereferenced with !!.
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
        // Any child click, whatever its position, opens the general subject list rather than the
        // tapped subject.
        mAdapter.setOnItemChildClickListener { _, _, _ ->
            ARouter.getInstance().build("/PAGE/subject/list").navigation()
        }

        requireView().tangram_title.text = floorInfo!!.title
        requireView().tangram_subtitle.text = floorInfo!!.subTitle
        // A null or empty subtitle is removed from layout. INVISIBLE on tangram_more hides it but
        // keeps its space.
        requireView().tangram_subtitle.visibility = if (TextUtils.isEmpty(floorInfo!!.subTitle)) View.GONE else View.VISIBLE
        requireView().tangram_more.visibility = View.INVISIBLE
        getData()
    }


    /**
     * The request runs on the io scheduler and results arrive on the main thread. The lifecycle
     * binding ties the subscription to this fragment.
     */
    private fun getData() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .subjectList(mutableMapOf("type" to 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe {
                // Each load replaces the whole row: 5 earlier items followed by a result of 3
                // leave exactly 3.
                mList.clear()
                mList.addAll(it)
                mAdapter.notifyDataSetChanged()
            }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Guards the !! cast below: a missing item or one of another type shows a toast and
        // navigates nowhere.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is Subject) {
            showToast(this, R.string.date_error)
            return
        }
        // Pairs the tapped card's tangram_rectangle_image_layout view with the transition name
        // subjectImage so the opened page can animate from it. This requires a non-null activity.
        ARouter.getInstance().build("/PAGE/subject/home")
            .withObject("KEY_OBJECT", adapter.getItem(position)!! as Subject)
            .withOptionsCompat(
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity!!,
                    Pair(
                        view.findViewById<View>(R.id.tangram_rectangle_image_layout),
                        "subjectImage"
                    )
                )
            )
            .navigation(activity)
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // A null or empty event tabId reloads every listening instance. Otherwise only a matching
        // tab reloads: an event for tab a reloads a fragment on tab a and skips tab b.
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {
            getData()
        }
    }


    companion object {
        /**
         * Stores tabId under KEY_ID and floorInfo under KEY_OBJECT, the keys that initData reads
         * back.
         */
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): HorizontalRectangle1Fragment {

            return HorizontalRectangle1Fragment().apply {
                arguments = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to floorInfo)
            }
        }
    }

}
