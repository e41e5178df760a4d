/*
 * Shows a list of shipping addresses to pick from, with a header link to manage addresses and a
 * button to add a new one. Dagger injects the adapter and presenter, and the presenter is set as
 * the adapter's item click listener. The chosen address comes back through resultInfo. It is
 * returned to the caller as the activity result and also posted on the event bus, then the screen
 * closes.
 */
package com.dralania.mokeng.module.mine

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.event.AddressEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.AddressPickAdapter
import com.dralania.mokeng.module.mine.di.AddressPickContract
import com.dralania.mokeng.module.mine.di.AddressPickPresenter
import com.dralania.mokeng.module.mine.di.DaggerAddressPickComponent
import kotlinx.android.synthetic.main.mine_activity_address.*
import org.simple.eventbus.EventBus
import javax.inject.Inject

class AddressPickActivity : MySupportActivity<AddressPickPresenter>(), AddressPickContract.View {
    @Inject
    lateinit var mAdapter: AddressPickAdapter

    /**
     * initData reads mAdapter and mPresenter, so this injection must already have run, or the
     * lateinit field throws.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerAddressPickComponent.builder().appComponent(appComponent).view(this).build().inject(this)

    }



    /**
     * Returns only the layout id; the base class inflates it.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.mine_activity_address

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.choose_shopping_address)
        header_corner.text = getString(R.string.manage)
        address_recycler.layoutManager = LinearLayoutManager(activity)
        // Attaches the adapter to the recycler so the adapter can manage that view itself.
        mAdapter.bindToRecyclerView(address_recycler)
        mAdapter.onItemClickListener = mPresenter
    }

    /**
     * ButterKnife routes these three ids here; both navigations pass LoginNavigationCallbackImpl
     * as the navigation callback.
     */
    @OnClick(R.id.header_corner, R.id.address_new, R.id.header_left)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_corner -> ARouter.getInstance().build("/PAGE/mine/address")
                    .navigation(activity, LoginNavigationCallbackImpl())
            R.id.address_new -> ARouter.getInstance().build("/PAGE/mine/address/new")
                    .navigation(activity, LoginNavigationCallbackImpl())
            R.id.header_left -> finish()
        }
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * Reuses the activity's own launching intent as the result carrier, under "KEY_OBJECT". The
     * result is set before finish so the caller receives it. The "TAG_Address" event also reaches
     * subscribers that did not start this screen for a result.
     */
    override fun resultInfo(addressInfo: AddressInfo) {
        intent.putExtra("KEY_OBJECT", addressInfo)
        setResult(Activity.RESULT_OK, intent)
        EventBus.getDefault().post(AddressEvent(addressInfo), "TAG_Address")
        finish()
    }

}
