/*
 * Presenter for the agent home screen that loads agent detail, homepage counts and series tags
 * through the model and pushes results to the view. Each subscription is bound to the view's
 * lifecycle; detail errors go to mErrorHandler, while count and tag errors are dropped. The tag
 * list is also driven locally: item clicks select one entry, resetTag clears all, and submitTag
 * reports the selected id.
 */
package com.dralania.mokeng.module.agent.di

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.AgentDetail
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.agent.adapter.AgentTagAdapter
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import javax.inject.Inject

@ActivityScope
class AgentHomePresenter @Inject constructor(model: AgentHomeContract.Model
  , rootView: AgentHomeContract.View)
    : BasePresenter<AgentHomeContract.Model, AgentHomeContract.View>(model, rootView)
  , BaseQuickAdapter.OnItemClickListener{

    @Inject
    lateinit var mAdapter: AgentTagAdapter
    @Inject
    lateinit var mList: MutableList<StudioSeries.RecordsBean>
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager

    fun getAgentDetail(agentID: String) {
        val map = HashMap<String, Any>()
        // The model receives only this id key for the detail request.
        map["id"] = agentID

        mModel.agentDetail(map)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object: ErrorHandleSubscriber<AgentDetail>(mErrorHandler) {
                override fun onNext(agentDetail: AgentDetail) {
                    mRootView.updateAgentDetail(agentDetail)
                }
            })
    }

    fun getUserHomepageNum(agentID: String) {
        mModel.getUserHomepageNum(agentID)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object: ErrorHandleSubscriber<UserHomePageNum>(mErrorHandler) {
                override fun onNext(homePageNum: UserHomePageNum) {
                    mRootView.updateHomePageNum(homePageNum)
                }

                override fun onError(t: Throwable) {
                    //忽略错误，不交给mErrorHandler处理
                }
            })
    }

    fun getAgentSeries(targetID: String) {
        mModel.studioSeries(targetID, 1)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object: ErrorHandleSubscriber<StudioSeries>(mErrorHandler) {
                override fun onNext(studioSeries: StudioSeries) {
                    // Clearing first replaces any previous tags; when records is null the list
                    // stays empty.
                    mList.clear()
                    studioSeries.records?.let {
                        mList.addAll(it)
                    }
                    mAdapter.notifyDataSetChanged()

                }

                override fun onError(t: Throwable) {
                    //忽略错误，不交给mErrorHandler处理
                }
            })
    }

    fun follow(agentId: String) {
        mModel.follow(agentId)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(follow: Int) {
                    // The parent onNext runs before the view sees the new follow value.
                    super.onNext(follow)
                    mRootView.updateFollow(follow)
                }
            })
    }

    fun resetTag() {
        mList.forEach {
            it.isSelected = false
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Reports the id of the first selected entry, or an empty string when none is selected; right
     * after onItemClick at most one entry is selected.
     */
    fun submitTag() {
        for (it in mList) {
            if (it.isSelected) {
                mRootView.updateTagId(it.id)
                return
            }
        }
        mRootView.updateTagId("")
    }

    /**
     * Single selection: only the entry at position is flagged, so position 2 in a list of 5
     * selects the third entry, and a position outside the list leaves every entry unselected.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        mList.forEachIndexed { index, any ->
            any.isSelected = position == index
        }
        mAdapter.notifyDataSetChanged()
    }
}
