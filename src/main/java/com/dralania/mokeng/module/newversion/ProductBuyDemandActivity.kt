/*
 * Passes the injected ProtoInfo straight on to the buy-demand page through ARouter with a login
 * callback, then closes itself at once. It also holds the two tab titles that
 * TitleNavigatorAdapter reads.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.event.newversion.SkuPicChangeEvent
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.product_activity_buy_demand.*
import org.simple.eventbus.Subscriber

class ProductBuyDemandActivity : MySupportActivity<IPresenter>() {

    @Autowired(name = "KEY_OBJECT")
    lateinit var protoInfo: ProtoInfo

    /**
     * These titles are lazy because getString needs the Activity to be set up first.
     */
    internal val title by lazy { arrayOf(getString(R.string.buy_demand_spot), getString(R.string.buy_demand_transfer)) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_buy_demand
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!this::protoInfo.isInitialized) {
            finish()
            return
        }
        // KEY_TYPE is 1 only when stage equals 1; any other stage, including 0, sends 0.
        ARouter.getInstance().build("/PAGE/prssoduct/buydemand/a")
            .withObject("KEY_OBJECT", protoInfo)
            .withInt("KEY_TYPE", if (protoInfo.stage != 1) 0 else 1)
            .navigation(this, LoginNavigationCallbackImpl())
        finish()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * The simple EventBus calls this with a SkuPicChangeEvent, and its pic is loaded into
     * product_operate_image.
     */
    @Subscriber
    fun picChangeEvent(event: SkuPicChangeEvent) {
        GlideArms.with(this).load(event.pic).into(product_operate_image)
    }
}
