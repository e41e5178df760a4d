/*
 * Loads the user's addresses into the shared list behind AddressPickAdapter and reports a tapped
 * address back to the view. Reloading is driven by lifecycle events, and each request is bound to
 * the view's lifecycle through RxLifecycleUtils.
 */
package com.dralania.mokeng.module.mine.di

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.mine.adapter.AddressPickAdapter
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@ActivityScope
class AddressPickPresenter @Inject constructor(model: AddressPickContract.Model, rootView: AddressPickContract.View) :
    BasePresenter<AddressPickContract.Model, AddressPickContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mAdapter: AddressPickAdapter
    @Inject
    lateinit var mList: MutableList<AddressInfo>

    /**
     * Despite its name, this runs on every ON_RESUME dispatched to the presenter, so the list is
     * fetched again whenever the screen comes back to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onCreate() {
        getAddressList()
    }

    private fun getAddressList() {
        mModel.addressList().compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ProgressSubscriber<List<AddressInfo>>(mAppManager.topActivity, mErrorHandler) {
            override fun onNext(addressInfos: List<AddressInfo>) {
                super.onNext(addressInfos)
                // Clearing and refilling keeps the list instance the adapter holds, so
                // notifyDataSetChanged shows the new rows.
                mList.clear()
                mList.addAll(addressInfos)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * A null item, or one that is not an AddressInfo, is skipped by the safe cast.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItem(position) as? AddressInfo)?.let {
            mRootView.resultInfo(it)
        }
    }
}
