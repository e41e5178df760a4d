package com.dralania.mokeng.module.auction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * <p>注意：本类为自动生成，请勿修改 &amp; 删除
 * <p>Discription: This is generated automatically. Please do not modify this class.
 */
class `AuctionSellerUIActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as AuctionSellerUIActivity
    // Assigned only when the extra exists; otherwise auctionId stays uninitialized and initData
    // finishes.
    substitute.intent.getStringExtra("KEY_ID")?.let { substitute.auctionId = it }
  }
}
