/*
 * Address management screen: Dagger injects the adapter and the presenter, and initData binds the
 * adapter to the recycler view. Item long clicks and item child clicks go straight to the
 * presenter. The "new" button opens a route through ARouter, the header back button finishes the
 * activity, and messages from the presenter appear as toasts.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.MineAddressAdapter
import com.dralania.mokeng.module.mine.di.DaggerMineAddressComponent
import com.dralania.mokeng.module.mine.di.MineAddressContract
import com.dralania.mokeng.module.mine.di.MineAddressPresenter

import javax.inject.Inject

class MineAddressActivity : MySupportActivity<MineAddressPresenter>(), MineAddressContract.View {
    @Inject
    lateinit var mAdapter: MineAddressAdapter

    /**
     * initData reads mAdapter and mPresenter, so injection must run before it, or the lateinit
     * access throws.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerMineAddressComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.mine_activity_address


    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.address_manage)

        findViewById<RecyclerView>(R.id.address_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.address_recycler))
        // The presenter holds the per-item behaviour; the activity only wires it in.
        mAdapter.onItemLongClickListener = mPresenter
        mAdapter.onItemChildClickListener = mPresenter
    }

    /**
     * ButterKnife routes both ids to this one handler, and the when picks the action by view id.
     */
    @OnClick(R.id.address_new, R.id.header_left)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            // The callback passed here gets the result of the navigation.
            R.id.address_new -> ARouter.getInstance()
                    .build("/PAGE/mine/address/new")
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
    }


    override fun showMessage(message: String) {
        showToast(this, message)
    }
}
