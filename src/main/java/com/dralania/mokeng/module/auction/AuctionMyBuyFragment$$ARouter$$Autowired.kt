/*
 * Sets AuctionMyBuyFragment.defaultPosition from the KEY_POSITION int stored in the fragment's
 * arguments when inject is called on it.
 */
package com.dralania.mokeng.module.auction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuctionMyBuyFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives anything other than an
        // AuctionMyBuyFragment.
        val substitute = target as AuctionMyBuyFragment

        // The !! throws if the fragment has no arguments Bundle; newInstance always sets one, and
        // getInt yields 0 when the key is absent.
        substitute.defaultPosition = substitute.arguments!!
                .getInt("KEY_POSITION")
    }
}
