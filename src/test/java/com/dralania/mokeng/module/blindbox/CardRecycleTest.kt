/*
 * Opens a two-card album where only one card is held and reaches the recycle screen through the
 * album's first button. It picks both held copies and confirms in the recovery dialog. It then
 * checks the success toast, the user's balance and the card's remaining stock in the stub backend.
 * Those values come from the seeded recoverMoney of 3.5, the two copies and the starting balance
 * of 10.
 */
package com.dralania.mokeng.module.blindbox

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.blindbox.card.CardActionActivity
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Recycling cards from an album: only held cards are offered; the chosen ones are paid for and leave the album. */
@RunWith(RobolectricTestRunner::class)
class CardRecycleTest : BackendTest() {

    @Test
    fun recyclingPaysHeldCards() {
        // recoverMoney 3.5 is what each recycled copy pays.
        Goods.add("cards", """{"id":"rk1","pId":"rs1","skuName":"No.01","skuProperties":"银卡 勇者","skuPicture":"","skuPictureGrey":"","sort":1,"price":5.0,"recoverMoney":3.5}""")
        // This card has no userCards row, so the action screen must not list it.
        Goods.add("cards", """{"id":"rk2","pId":"rs1","skuName":"No.02","skuProperties":"未得到的卡","skuPicture":"","skuPictureGrey":"","sort":2,"price":5.0,"recoverMoney":3.5}""")
        val held = Goods.add("userCards", """{"userId":"rcu2","skuId":"rk1","availableStock":2,"saleNum":2}""")
        Goods.login("rcu2", money = 10)
        val main = AppRun.launch()
        val album = AppRun.open(main, "/PAGE/blindBox/card/list") { withString("KEY_ID", "rs1") }!!
        assertTrue(Goods.shows(album, "银卡 勇者"))
        AppRun.forgetStarted()
        album.findViewById<View>(R.id.card_detail_btn1).performClick()

        val action = AppRun.next(CardActionActivity::class.java)!!
        assertTrue("action: ${AppRun.texts(action)}", Goods.shows(action, "银卡 勇者"))
        assertTrue(AppRun.texts(action).none { it.contains("未得到的卡") })
        val row = action.findViewById<RecyclerView>(R.id.card_list_recycler).getChildAt(0)
        // Both held copies are picked, paying 2 × 3.5 = 7.
        repeat(2) { row.findViewById<View>(R.id.card_item_add).performClick() }
        action.findViewById<View>(R.id.card_detail_btn2).performClick()
        // Finds the dialog that contains the recovery confirm button and taps that button.
        AppRun.dialog { it.findViewById<View>(R.id.blindbox_recovery_sure) != null }!!.findViewById<View>(R.id.blindbox_recovery_sure).performClick()

        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "回收成功" })
        // 10 + 2 × 3.5 = 17.0; the 0.001 delta allows for floating-point rounding.
        assertEquals(17.0, BackendServer.find("users", "id", "rcu2")["money"].asDouble, 0.001)
        // 2 held − 2 recycled = 0.
        assertEquals(0, held["availableStock"].asInt)
    }
}
