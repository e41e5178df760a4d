package com.dralania.mokeng.module.property

import android.app.Activity
import android.content.Intent
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import com.uuzuche.lib_zxing.activity.CodeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Property cards (/PAGE/property/goods): a scanned code activates the card into the list; a used code is refused. */
@RunWith(RobolectricTestRunner::class)
class PropertyCardsTest : BackendTest() {

    private fun scanned(screen: Activity, code: String) {
        val data = Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, code)
        GoodsActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(screen, 111, Activity.RESULT_OK, data)
    }

    @Test
    fun scannedCodeActivatesCardOnceOnly() {
        Goods.add("vipCodes", """{"vipCode":"MK20240001","pName":"机甲资产卡","skuProperties":"典藏版","price":99.0,"studioName":"机甲社"}""")
        Goods.login("pcu1")
        val main = AppRun.launch()
        val screen = AppRun.open(main, "/PAGE/property/goods")!!
        scanned(screen, "MK20240001")
        assertTrue("the activated card shows: ${AppRun.texts(screen)}", Goods.shows(screen, "机甲资产卡", "典藏版"))
        assertEquals("pcu1", BackendServer.find("vipCodes", "vipCode", "MK20240001")["userId"].asString)

        scanned(screen, "MK20240001")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "激活码已被使用" })
    }
}
