/*
 * Walks the listing form step by step. Each field is a separate activity started for a result, and
 * answer passes that result back, because the test must hand it over itself. The pages under test
 * are the new-listing page opened with a prototype under KEY_ATTACH, the standalone price page,
 * and the edit page reached from one's own product detail. The outcome is checked in
 * BackendServer's products collection.
 */
package com.dralania.mokeng.module.product

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSimple
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.product.productCreate.ProductEditActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.io.File

/** Publishing one's own listing (/PAGE/product/new, as the studio picker opens it with the chosen prototype), and
 *  editing it (/PAGE/product/edit, from its page's 管理 → 编辑), both on product_activity_new. */
@RunWith(RobolectricTestRunner::class)
class ProductNewTest : BackendTest() {

    companion object {
        /** Hands the answer of [opened] (started for a result by [from]) back to [from]. */
        fun answer(from: Activity, opened: Activity) {
            // The wait comes first because the result code and intent are only final once the
            // opened activity finishes. receiveResult then delivers them to from's
            // onActivityResult with the intent opened was started with.
            assertTrue(AppRun.waitUntil { opened.isFinishing })
            shadowOf(from).receiveResult(opened.intent, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
        }
    }

    @Test
    fun listingWithPictureDescriptionAndPriceIsPublished() {
        Goods.login("pn-u1")
        BackendServer.coll("userBands").add(Gson().fromJson("""{"userId":"pn-u1","type":0,"isBand":1}""", JsonObject::class.java))
        val main = AppRun.launch()
        val page = AppRun.open(main, "/PAGE/product/new") { withObject("KEY_ATTACH", ProtoInfoSimple("proto9", "星舰原型", "st1", "星舰工作室")) }!!
        assertTrue("the prototype and the warning show: ${AppRun.texts(page)}", Goods.shows(page, "星舰工作室->星舰原型", "请如实描述商品成色", "发布"))
        // Publishing before any picture is added must be refused with the "picture not added"
        // toast.
        page.findViewById<View>(R.id.header_corner).performClick()              // no picture yet
        assertEquals(page.getString(R.string.product_pic_not_been_added), ShadowToast.getTextOfLatestToast()?.toString())

        val pics = page.findViewById<RecyclerView>(R.id.product_new_pic)
        // The picture list needs a laid-out child before the test can tap it. Tapping the first
        // child opens the picker activity.
        AppRun.waitUntil { pics.childCount > 0 }
        pics.getChildAt(0).performClick()
        val picker = AppRun.next()!!
        val png = File(page.cacheDir, "listing.png")
        // A real 40×40 PNG is written to the cache directory, so the file Uri returned to the
        // picker points at readable image data.
        png.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker itself starts a system activity for a result. The test answers that activity
        // with RESULT_OK and the PNG's Uri, and after that the list should hold 2 items.
        val system = shadowOf(picker).nextStartedActivityForResult
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertTrue("the picture is added", AppRun.waitUntil { pics.adapter!!.itemCount == 2 })

        Goods.tap(page.findViewById(R.id.product_new_desc_layout))
        val edit = AppRun.next()!!
        edit.findViewById<EditText>(R.id.edit_edit).setText("合金机身，附底座")
        edit.findViewById<View>(R.id.header_right).performClick()
        answer(page, edit)

        Goods.tap(page.findViewById(R.id.product_new_price_layout))
        val price = AppRun.next()!!
        assertTrue(Goods.shows(price, "确定"))
        // 到付 and 包邮, picked or not, read at 3:1 or more
        assertTrue(listOf(R.id.product_new_price_express_left, R.id.product_new_price_express_right).all { AppRun.contrast(price.findViewById(it)) >= 3 })
        price.findViewById<EditText>(R.id.product_new_price_edit).setText("88")
        price.findViewById<View>(R.id.header_corner).performClick()
        answer(page, price)
        assertTrue(Goods.shows(page, "¥88.00"))

        // The final publish should close the page and create a products row matched by protoId.
        // Its name comes from the prototype, "88" is stored as 88.0, and the picture is stored as
        // an https URL.
        Goods.tap(page.findViewById(R.id.header_corner))
        assertTrue("the page closes: ${ShadowToast.getTextOfLatestToast()}",
            AppRun.waitUntil { page.isFinishing })
        val listed = BackendServer.find("products", "protoId", "proto9")!!
        assertEquals("pn-u1", listed.get("userId").asString)
        assertEquals("星舰原型", listed.get("name").asString)
        assertEquals(88.0, listed.get("presentPrice").asDouble, 0.001)
        assertEquals("合金机身，附底座", listed.get("description").asString)
        assertTrue(listed.get("picUrls").asString.startsWith("https://"))
    }

    /** On the price page a whole digit past the seventh is cut off; the cents stay as typed. */
    @Test
    fun priceCutToSevenWholeDigitsKeepsItsCents() {
        Goods.login("pn-u3")
        val price = AppRun.open(AppRun.launch(), "/PAGE/product/new/price")!!
        val edit = price.findViewById<EditText>(R.id.product_new_price_edit)
        // The eighth whole digit is dropped and the cents kept: "12345678.55" becomes
        // "1234567.55".
        edit.setText("12345678.55")
        assertEquals("1234567.55", edit.text.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun ownListingIsRenamedOnItsEditPage() {
        Goods.login("pn-u2")
        val listing = Goods.add("products", """{"id":"pn-p2","name":"旧机甲","coverPic":"https://bucket.storage.example/a.png",
            "imgUrls":["https://bucket.storage.example/a.png"],"presentPrice":50.0,"description":"旧描述","state":12,"type":1,"userId":"pn-u2"}""")
        val detail = AppRun.open(AppRun.launch(), "/PAGE/product/detail") { withString("KEY_ID", "pn-p2") }!!
        assertTrue(Goods.shows(detail, "管理"))
        // On one's own product the same bottom button opens the sku sheet, which here offers
        // product_manager_edit. That leads to ProductEditActivity.
        Goods.tap(detail.findViewById(R.id.product_detail_buy))
        Goods.tap(Game.dialog(detail, "Order_Sku")!!.requireView().findViewById(R.id.product_manager_edit))
        val edit = AppRun.next(ProductEditActivity::class.java)!!
        val name = edit.findViewById<EditText>(R.id.product_new_content)
        assertEquals("旧机甲", name.text.toString())
        // Once the name is emptied, the field shows its hint and saving is refused with a toast.
        // The second save, with a name filled in, is expected to update the server's listing row.
        name.setText("")                                                     // an emptied name is refused
        assertEquals("商品名称", name.hint)
        Goods.tap(edit.findViewById(R.id.header_corner))
        assertEquals(edit.getString(R.string.product_name_not_been_added), ShadowToast.getTextOfLatestToast()?.toString())
        name.setText("新机甲 二代")
        Goods.tap(edit.findViewById(R.id.header_corner))
        assertTrue("the new name is stored", AppRun.waitUntil { listing["name"].asString == "新机甲 二代" })
    }
}
