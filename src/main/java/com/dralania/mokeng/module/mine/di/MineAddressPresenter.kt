/*
 * Drives the address list screen. It loads addresses through the model, keeps them in the shared
 * list the adapter renders, and reacts to item child clicks and long presses. Each load, delete
 * and set-default is bound to the view's lifecycle and shows progress through ProgressSubscriber.
 * On success, each one clears and refills the list and calls notifyDataSetChanged. Delete and
 * set-default chain a fresh list fetch with flatMap, so the list shown after a change comes from
 * the server. A long press opens a popup that copies the address to the clipboard.
 */
package com.dralania.mokeng.module.mine.di

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.event.AddressEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.MineAddressAdapter
import com.dralania.mokeng.widget.PopupTips
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus
import javax.inject.Inject

@ActivityScope
class MineAddressPresenter @Inject constructor(model: MineAddressContract.Model, rootView: MineAddressContract.View) : BasePresenter<MineAddressContract.Model, MineAddressContract.View>(model, rootView), BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemLongClickListener {
    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAdapter: MineAddressAdapter

    /**
     * This is the same activity-scoped instance the adapter was built with, so refilling it
     * changes what the adapter shows.
     */
    @Inject
    lateinit var mList: MutableList<AddressInfo>

    /**
     * Despite its name, this runs on every ON_RESUME. The list is therefore refetched each time
     * the screen comes back, for example after returning from the edit page.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onCreate() {
        getAddressList()
    }

    private fun getAddressList() {
        mModel.addressList()
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<List<AddressInfo>>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(addressInfos: List<AddressInfo>) {
                    super.onNext(addressInfos)
                    // Clearing and then calling addAll keeps the list object the adapter holds.
                    // Reassigning mList instead would leave the adapter showing the old list.
                    mList.clear()
                    mList.addAll(addressInfos)
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun deleteAddress(id: String) {
        mModel.addressDelete(id)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .flatMap {
                mModel.addressList()
            }
            .subscribe(object : ProgressSubscriber<List<AddressInfo>>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(addressInfos: List<AddressInfo>) {
                    super.onNext(addressInfos)
                    mList.clear()
                    mList.addAll(addressInfos)
                    mAdapter.notifyDataSetChanged()
                    // This event is posted only after both the delete and the refetch succeed. It
                    // is tagged so that subscribers of TAG_Address can react.
                    EventBus.getDefault().post(AddressEvent(), "TAG_Address")
                }
            })
    }

    private fun defaultAddress(id: String) {
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        // Only this entry is sent with isDefault 1. The other entries' flags are not touched here,
        // and the refetched list shows them as the server returns them.
        map["isDefault"] = 1
        mModel.addressUpdate(map)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .flatMap {
                mModel.addressList()
            }
            .subscribe(object : ProgressSubscriber<List<AddressInfo>>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(addressInfos: List<AddressInfo>) {
                    super.onNext(addressInfos)
                    mList.clear()
                    mList.addAll(addressInfos)
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // If the position has no item, or the item is not an AddressInfo, the data-error string is
        // shown and nothing else happens.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is AddressInfo) {
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
            return
        }
        val info = adapter.getItem(position) as AddressInfo
        when (view.id) {
            R.id.address_item_default_layout -> {
                // An update is sent only when isDefault is 0, so tapping an address that is
                // already default, or has any other value, makes no request.
                if (info.isDefault == 0) defaultAddress(info.id)
            }
            R.id.address_item_delete -> deleteAddress(info.id)
            // Opens the address editor route, passing the tapped item under KEY_OBJECT.
            R.id.address_item_edit -> ARouter.getInstance().build("/PAGE/mine/address/new").withObject("KEY_OBJECT", info).navigation(mAppManager.topActivity as Context, LoginNavigationCallbackImpl())
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is AddressInfo) {
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
            // Returns true even for bad data, so the long press is consumed in every case.
            return true
        }
        val info = adapter.getItem(position) as AddressInfo
        // 长按弹出提示，点击后将地址信息复制到剪贴板
        PopupTips(view.context) { _ ->
            mAppManager.topActivity?.apply {
                val cmb = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Spaces are removed from the full address and a null address becomes empty. For
                // example, a fullAddress of "A B" is copied as "AB".
                cmb.setPrimaryClip(ClipData.newPlainText("addressWord", "收货人: " + info.reciver + "\n手机号码: " + info.mobile + "\n详细地址: " + (info.fullAddress?:"").replace(" ", "")))
                mAppManager.topActivity?.getString(R.string.copy_success)?.let { mRootView.showMessage(it) }
            }
        }.apply {
            setPopupGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
            linkTo(view)
            showPopupWindow(view)
        }
        return true
    }
}
