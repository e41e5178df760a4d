/*
 * Copies the KEY_POSITION integer from an AuctionMySellFragment's arguments bundle into its
 * defaultPosition field when ARouter injects that fragment.
 */
package com.dralania.mokeng.module.auction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuctionMySellFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target: AuctionMySellFragment = `object` as AuctionMySellFragment
        // Throws if the fragment has no arguments bundle at all; a bundle without the key yields
        // 0, which selects the first tab.
        target.defaultPosition = target.arguments!!.getInt("KEY_POSITION")
    }
}
