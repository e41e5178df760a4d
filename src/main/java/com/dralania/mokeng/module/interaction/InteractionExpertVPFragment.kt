/*
 * Shows one page of the expert strip: a fixed list of up to three experts passed in through the
 * arguments bundle, rendered by ExpertAdapter with refresh and load-more switched off. Item taps
 * open that expert's page through PageUtils, while child taps send UserService.follow and write
 * the returned follow state back into the list.
 */
package com.dralania.mokeng.module.interaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_layout_recycler.*

class InteractionExpertVPFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        /**
         * The slice is copied into an ArrayList so it can go into the bundle as a Serializable
         * value under KEY_LIST; initData reads it back with the same key.
         */
        fun newInstance(expertList: List<UserExpertInfo>): InteractionExpertVPFragment {
            return InteractionExpertVPFragment().apply {
                val temp = ArrayList<UserExpertInfo>()
                temp.addAll(expertList)
                arguments = bundleOf("KEY_LIST" to temp)
            }
        }

    }

    private var adapter: ExpertAdapter? = null
    private var list: ArrayList<UserExpertInfo>? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing list leaves the page without an adapter, so later follow results return early.
        list = arguments!!.getSerializable("KEY_LIST") as ArrayList<UserExpertInfo>?
        if (list == null) return
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = ExpertAdapter(list!!).also {
            it.bindToRecyclerView(recyclerView)
            it.onItemClickListener = this
            it.onItemChildClickListener = this
        }
        swipeRefresh.isEnableLoadMore = false
        swipeRefresh.isEnableRefresh = false

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rejects positions without a UserExpertInfo, then requires a cached UserInfo; without one
        // it starts the login flow and stops before any request.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is UserExpertInfo) {
            showToast(R.string.date_error)
            return
        }
        (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?) ?: let { LoginNavigationCallbackImpl.login();return }
        val item = adapter.getItem(position) as UserExpertInfo
        // All three listed states send the same request and the new state comes from its result;
        // any other isFollow value is ignored.
        when (item.isFollow) {
            FollowState.UnFollow, FollowState.Followed, FollowState.FollowMutual -> follow(item.id, position)
        }
    }

    // Runs the request on the io scheduler, delivers on the main thread, keeps only the Int result
    // and is cut off with the fragment lifecycle.
    private fun follow(targetId: String, position: Int) {
        (repositoryManager.obtainRetrofitService(UserService::class.java).follow(targetId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                    override fun onNext(t: Int) {
                        super.onNext(t)
                        adapter ?: return
                        list ?: return
                        // The returned Int becomes isFollow of the item at the tapped position,
                        // then the whole adapter is redrawn.
                        list!![position].isFollow = t
                        adapter!!.notifyDataSetChanged()
                    }
                })
    }

    // Opens the route PageUtils chooses from the item's role, id and targetId.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is UserExpertInfo) {
            showToast(R.string.date_error)
            return
        }
        val item = adapter.getItem(position) as UserExpertInfo
        PageUtils.roleJumpRouter(activity, item.role, item.id, item.targetId)
    }
}
