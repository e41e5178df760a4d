/*
 * Restores three fields of AuctionNewStepTwoActivity from string extras, parsing each one with the
 * SerializationService found through ARouter. Each field is parsed and assigned on its own, so a
 * null result for one does not stop the others.
 */
package com.dralania.mokeng.module.auction

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AuctionNewInfo
import com.luck.picture.lib.entity.LocalMedia

/**
 * 注入 AuctionNewStepTwoActivity 的 map (KEY_LIST), picList (KEY_ATTACH) 和 newInfo (KEY_OBJECT);
 * an extra that is missing leaves its field unset.
 */
class `AuctionNewStepTwoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // Fetched fresh on each inject. When it is absent, none of the three fields is touched,
        // and the single logged error names only map.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AuctionNewStepTwoActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the full generic type MutableMap<String,
            // Any>, so the service is asked for that exact type rather than a raw Map.
            val map: MutableMap<String, Any>? = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_LIST"), object : TypeWrapper<MutableMap<String, Any>>() {
            }.getType())
            if (map != null) {
                substitute.map = map
            }
            // Same null guard as for map: a null parse leaves picList as it was.
            val picList: MutableList<LocalMedia>? = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_ATTACH"), object : TypeWrapper<MutableList<LocalMedia>>() {
            }.getType())
            if (picList != null) {
                substitute.picList = picList
            }
            // Parsed last, but it does not depend on the two results above.
            val newInfo: AuctionNewInfo? = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<AuctionNewInfo>() {
            }.getType())
            if (newInfo != null) {
                substitute.newInfo = newInfo
            }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'map' in class 'AuctionNewStepTwoActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
