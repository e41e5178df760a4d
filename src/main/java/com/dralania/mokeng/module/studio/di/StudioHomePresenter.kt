/*
 * Drives the studio home screen by loading the studio detail, the homepage counts and the series
 * tags through the model, binding each request to the view's lifecycle and pushing the results to
 * the view. The series records are kept in the injected list. After every change to that list,
 * both adapters are notified. The click, reset and submit handlers use isSelected for the first
 * six tags and isMoreSelected for the later ones, and they tell the view which tag id to filter
 * by.
 */
package com.dralania.mokeng.module.studio.di

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.StudioDetail
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.studio.adapter.StudioTagAdapter
import com.dralania.mokeng.module.studio.adapter.StudioTagMoreAdapter
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import javax.inject.Inject

@ActivityScope
class StudioHomePresenter @Inject constructor(model: StudioHomeContract.Model, rootView: StudioHomeContract.View) :
    BasePresenter<StudioHomeContract.Model, StudioHomeContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mAdapter: StudioTagAdapter
    @Inject
    lateinit var mMoreAdapter: StudioTagMoreAdapter
    @Inject
    lateinit var mList: MutableList<StudioSeries.RecordsBean?>

    /**
     * 工作室详情
     */
    fun getStudioDetail(agentID: String) {
        val map = HashMap<String, Any>()
        map["id"] = agentID
        mModel.studioDetail(map)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<StudioDetail>(mErrorHandler) {
                public override fun onNext(studioDetail: StudioDetail) {
                    //更新工作室详情
                    mRootView.updateStudioDetail(studioDetail)
                }
            })
    }

    /**
     * 主页作品数量
     */
    fun getUserHomepageNum(agentID: String) {
        mModel.getUserHomepageNum(agentID)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<UserHomePageNum>(mErrorHandler) {
                public override fun onNext(homePageNum: UserHomePageNum) {
                    //更新主页作品数量
                    mRootView.updateHomePageNum(homePageNum)
                }

                override fun onError(t: Throwable) {
                    //忽略错误
                }
            })
    }

    /**
     * 系列
     */
    fun getStudioSeries(targetID: String) {
        // Requests series with type 2. Because errors are ignored, a failure leaves the current
        // tag list as it was.
        mModel.studioSeries(targetID, 2)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<StudioSeries>(mErrorHandler) {
                public override fun onNext(studioSeries: StudioSeries) {
                    mRootView.updateTag(studioSeries)
                    // The list is cleared before refilling, so a repeated load replaces the tags
                    // instead of appending to them. With null records the list ends up empty, and
                    // both adapters still refresh.
                    mList.clear()
                    if (studioSeries.records != null) {
                        mList.addAll(studioSeries.records!!)
                    }
                    mAdapter.notifyDataSetChanged()
                    mMoreAdapter.notifyDataSetChanged()
                }

                override fun onError(t: Throwable) {
                    //忽略错误
                }
            })
    }

    /**
     * 关注事件
     */
    fun follow(agentID: String) {
        mModel.follow(agentID)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                public override fun onNext(follow: Int) {
                    super.onNext(follow)
                    mRootView.updateFollow(follow)
                }
            })
    }

    //重置标签选择
    fun resetTag() {
        // Selects index 0, the entry the model prepends when records exist, and clears every
        // more-selection. For an empty list the view is given null.
        for (i in 0 until mList.size) {
            mList.get(i)!!.isSelected = (i == 0)
            mList.get(i)!!.isMoreSelected = false
        }
        mRootView.selectTagId(if (mList.size > 0) mList.get(0)!!.id else null, false)

        mAdapter.notifyDataSetChanged()
        mMoreAdapter.notifyDataSetChanged()
    }

    //提交标签选择
    fun submitTag() {
        //是否 显示选择全部标签
        var isShowAll = mList.any { it?.isMoreSelected ==true }
        // Only the first more-selected record is reported, with true as the second argument. If no
        // record is more-selected, the view is told nothing, but the adapters still refresh.
        for (recordsBean in mList) {
            if (recordsBean!!.isMoreSelected) {
                mRootView.selectTagId(recordsBean.getId(), true)
                break
            }
        }
        // When a more-selected tag exists, every isSelected flag is cleared, so none of the first
        // six tags shows as selected beside it.
        if (isShowAll){
            for (recordsBean in mList) {
                recordsBean!!.isSelected = false
            }
        }
        mAdapter.notifyDataSetChanged()
        mMoreAdapter.notifyDataSetChanged()
    }

    /**
     * Indices 0 to 5 use isSelected and later indices use isMoreSelected, and each flag is set
     * true only at the clicked position. Example: clicking 8 marks record 8 as more-selected and
     * clears isSelected on 0 to 5, while clicking 3 selects record 3 and clears every
     * more-selection.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        //重置所有状态
        for (i in 0 until mList.size) {
            if (i > 5) {
                mList.get(i)!!.isMoreSelected = (i == position)
            } else {
                mList.get(i)!!.isSelected = (i == position)
            }
        }
        // Only a click within the first six tags reports a new id here; a later tag is reported
        // when submitTag runs.
        if (position <= 5) mRootView.selectTagId(mList.get(position)!!.getId(), false)
        mAdapter.notifyDataSetChanged()
        mMoreAdapter.notifyDataSetChanged()
    }
}
